package com.talralix.tfccsdk.TfccWeb;

/**
 * Receives the message of every JS prompt() the TfccWebView shows; the handler answers it through
 * the result.
 */
public interface PromptHandler {
    void onPrompt(String message, PromptResultWrapper result);
}
