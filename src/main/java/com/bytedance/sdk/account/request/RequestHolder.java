/*
 * Wraps an ApiRequest with a retry counter that starts at zero and a tag string.
 */
package com.bytedance.sdk.account.request;

public class RequestHolder {
    public int retryCount = 0;
    public ApiRequest request;
    public String tag;

    public RequestHolder(ApiRequest apiRequest) {
        this.request = apiRequest;
    }
}
