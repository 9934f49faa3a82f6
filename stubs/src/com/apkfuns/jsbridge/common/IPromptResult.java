/*
 * Stand-in for the apkfuns JsBridge library (not served): the answer to a JS prompt() call.
 */
package com.apkfuns.jsbridge.common;

public interface IPromptResult {
    void confirm(String result);
}
