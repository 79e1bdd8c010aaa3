// Stand-in for a VK access token (com.vk.sdk.VKAccessToken): the signed-in account.
package com.vk.sdk;

public class VKAccessToken {

    public final String userId;
    public final String email;
    public final String firstName;
    public final String lastName;

    VKAccessToken(String userId, String email, String firstName, String lastName) {
        this.userId = userId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
