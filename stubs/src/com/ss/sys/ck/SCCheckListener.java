/*
 * Stand-in for the in-house captcha SDK (not served): callbacks of the captcha dialog. The base
 * methods do nothing.
 */
package com.ss.sys.ck;

public abstract class SCCheckListener {
    public void dialogOnReady() {
    }

    public void dialogOnError(String error) {
    }

    public void dialogOnClose(int type) {
    }

    public void dialogOnResult(boolean success, String json) {
    }
}
