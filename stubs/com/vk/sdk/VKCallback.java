// Stand-in for the VK SDK result callback (com.vk.sdk.VKCallback).
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {

    void onResult(T result);

    void onError(VKError error);
}
