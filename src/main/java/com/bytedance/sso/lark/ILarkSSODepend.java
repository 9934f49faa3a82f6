package com.bytedance.sso.lark;

import android.content.Context;

/**
 * Depend of Lark SSO
 */
public interface ILarkSSODepend {

    /**
     * check if the activity has passed the sso validation
     *
     * @param context current context
     * @return true if sso validation already passed
     */
    boolean isSsoPassed(Context context);

    /**
     * check if the activity needs Lark SSO validation
     *
     * @param context current context
     */
    boolean isSsoRequired(Context context);

    /**
     * the file path string of the validation properties file
     *
     * @return null or "" to use the default file
     */
    String getValidationFilePath();


    /**
     * set the latest sso check time for LarkSSOManager
     */
    void setLastCheckTime(long time);

    /**
     * get the latest sso check time for LarkSSOManager
     */
    long getLastCheckTime();

    /**
     * sso process complete
     */
    void onSsoCompleted();
}
