/*
 * Pair of callbacks reporting when a given view is attached or detached.
 */
package com.ss.android.ex.toolkit.callback;

import android.view.View;

public interface ViewAttachListener {
    void onAttached(View view);

    void onDetached(View view);
}
