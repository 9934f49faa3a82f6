/*
 * Holds the common outcome fields of a response; errorCodeValue starts at -1 rather than 0.
 */
package com.bytedance.sdk.account.bdplatform.model;

import org.json.JSONObject;

public class BaseResponse {
    public boolean success;
    public String errorMessage;
    public JSONObject data;
    public int errorCodeValue = -1;
}
