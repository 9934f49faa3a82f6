/*
 * Holds the debug switch. Other classes copy it into static finals when they load, so set it
 * before they load.
 */
package com.bytedance.module.container;

public class Config {
    public static boolean DEBUG;
}
