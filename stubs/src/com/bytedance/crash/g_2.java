/*
 * Stand-in for the in-house crash SDK (not served): listener told about a crash of a given type.
 */
package com.bytedance.crash;

public interface g_2 {
    void a(CrashType type, String message, Thread thread);
}
