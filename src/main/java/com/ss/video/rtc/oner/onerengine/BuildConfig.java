package com.ss.video.rtc.oner.onerengine;

/**
 * Build constants of the Oner engine: the decision-centre hosts per environment and the default
 * short-link hosts.
 */
public final class BuildConfig {
    public static final String[] PRODUCT_HOST_LIST = {"rtc.example", "rtc-backup.example"};
    public static final String[] PRODUCT_HOST_LIST_DOMESTIC = {"rtc.example"};
    public static final String[] PRODUCT_HOST_LIST_OVERSEA = {"rtc-oversea.example"};
    public static final String[] BOE_HOST_LIST = {"rtc-boe.example"};
    public static final String[] TEST_HOST_LIST = {"rtc-test.example"};
    public static final String[] HOST_INLINE = {"rtc.example"};

    private BuildConfig() {
    }
}
