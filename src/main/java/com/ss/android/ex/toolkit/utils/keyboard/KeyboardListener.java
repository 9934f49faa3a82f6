/*
 * Callback that receives the keyboard's previous and current visibility and its obscured height in
 * pixels.
 */
package com.ss.android.ex.toolkit.utils.keyboard;

public interface KeyboardListener {
    void onKeyboardChanged(boolean wasVisible, int lastHeight, boolean visible, int height);
}
