/*
 * Stand-in for the in-house TT video engine SDK (not served): told when a seek has finished.
 */
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
