/*
 * Extends BaseResponse with only a user id string.
 */
package com.bytedance.sdk.account.bdplatform.model;

public class LoginResponse extends BaseResponse {
    public String userId;
}
