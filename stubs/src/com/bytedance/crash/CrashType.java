/*
 * Stand-in for the in-house crash SDK (not served): kinds of crash a listener can register for.
 */
package com.bytedance.crash;

public enum CrashType {
    JAVA,
    LAUNCH,
    NATIVE,
    ANR
}
