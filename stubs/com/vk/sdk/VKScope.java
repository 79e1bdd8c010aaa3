// Stand-in for the VK access scopes (com.vk.sdk.VKScope).
package com.vk.sdk;

public class VKScope {

    public static final String WALL = "wall";
    public static final String PHOTOS = "photos";
    public static final String EMAIL = "email";
}
