package com.example.fxjsdk;

/**
 * Receives the message of every JS prompt() the CustomWebView shows; the handler answers it
 * through the result.
 */
public interface FxPromptHandler {
    void onPrompt(String url, FxPromptResult result);
}
