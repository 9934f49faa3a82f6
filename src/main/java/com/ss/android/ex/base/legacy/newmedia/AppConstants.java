/*
 * Holds app-wide constants: two endpoint URLs, each built once through the inherited
 * ApiUrlBuilder.buildUrl when the class loads, and two string arrays of device brand and model
 * names.
 */
package com.ss.android.ex.base.legacy.newmedia;

import com.ss.android.ex.base.legacy.common.utils.ApiUrlBuilder;

public class AppConstants extends ApiUrlBuilder
{
    public static final String feedbackUrl = ApiUrlBuilder.buildUrl("/command/feedback/");
    public static final String uninstallQuestionnaireUrl = ApiUrlBuilder.buildUrl("/questionnaire/uninstall/");

    public static final String[] dingzhiBrands = new String[]{"wo", "SAMSUNG", "google", "91dingzhi"};
    public static final String[] phoneModelBlacklist =
            new String[]{"com/xiaomi", "itell", "yusun1", "Coolpad8297N-W00", "Coolpad8713", "Coolpad5313S"};

}
