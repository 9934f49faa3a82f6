/*
 * Generic single-method callback that delivers one possibly null result.
 */
package com.bytedance.apm.block.callback;

import androidx.annotation.Nullable;

public interface Callbacks {
    interface Callback<T> {
        void onResult(@Nullable T result);
    }
}
