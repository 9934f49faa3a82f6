/*
 * Adds portrait, user name, scopes and extra info to BaseResponse; scopes and extraInfo start as
 * empty objects rather than null.
 */
package com.bytedance.sdk.account.bdplatform.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse {
    public String portraitUrl;
    public String userName;
    public ArrayList<String> scopes = new ArrayList<>();
    public JSONObject extraInfo = new JSONObject();
}
