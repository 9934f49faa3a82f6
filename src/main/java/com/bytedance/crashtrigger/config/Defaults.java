/*
 * Mutable static defaults that new TriggerConfig and CrashFactory values start from.
 */
package com.bytedance.crashtrigger.config;

public class Defaults {

    public static int defaultThreshold = 60;
    public static int defaultSleepMillis = 50000;
}
