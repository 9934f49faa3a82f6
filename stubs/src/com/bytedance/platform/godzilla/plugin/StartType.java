/*
 * Stand-in for the in-house stability SDK (not served): the moments at which plugins are started.
 */
package com.bytedance.platform.godzilla.plugin;

public enum StartType {
    IMMEDIATE,
    REGISTER_EXCEPTION
}
