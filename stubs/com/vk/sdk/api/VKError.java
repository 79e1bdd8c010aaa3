// Stand-in for a VK SDK error (com.vk.sdk.api.VKError).
package com.vk.sdk.api;

public class VKError {

    public static final int CANCELED = -1;
    public static final int NOT_SIGNED_IN = 5;
    public static final int UNKNOWN_METHOD = 3;

    public final int errorCode;
    public final String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "VKError " + errorCode + ": " + errorMessage;
    }
}
