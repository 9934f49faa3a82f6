/*
 * Keeps the string constants shared by the bridge code: keys for result fields, a toast icon type,
 * the result messages and the web and rn type values.
 */
package com.ss.android.ex.classroom.slide;

/**
 * 常量
 */
public class BridgeConstants {
    public static final String KEY_CODE = "code";
    public static final String KEY_TYPE = "type";

    //toast 成功的 icon 类型
    public static final String TOAST_ICON_TYPE_SUCCESS = "icon_success";

    //success message
    public static final String MESSAGE_SUCCESS = "success";
    //error message
    public static final String MESSAGE_ERROR = "error";
    //权限错误 message
    public static final String MESSAGE_NO_PRIVILEGE = "noPrivilege";

    public static final String TYPE_WEB = "web";
    public static final String TYPE_RN = "rn";


}
