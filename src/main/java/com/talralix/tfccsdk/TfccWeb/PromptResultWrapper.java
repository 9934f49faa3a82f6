/*
 * Passes confirm and cancel through to the WebView's JsPromptResult; a wrapper built with null
 * accepts both calls and does nothing.
 */
package com.talralix.tfccsdk.TfccWeb;

import android.webkit.JsPromptResult;

import com.apkfuns.jsbridge.common.IPromptResult;

/**
 * Hands the JS bridge's answer to the WebView's pending prompt.
 */
public class PromptResultWrapper implements IPromptResult {
    private final JsPromptResult result;

    public PromptResultWrapper(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void confirm(String value) {
        if (result != null) {
            result.confirm(value);
        }
    }

    public void cancel() {
        if (result != null) {
            result.cancel();
        }
    }
}
