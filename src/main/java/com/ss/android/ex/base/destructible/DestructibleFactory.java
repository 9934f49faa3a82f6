/*
 * Lifecycle-bound source of sessions; either create method may return null, as
 * DefaultDestructibleFactory does once it is destroyed.
 */
package com.ss.android.ex.base.destructible;

import androidx.annotation.Nullable;

import com.bytedance.retrofit2.e;

public interface DestructibleFactory extends Destructible {
    @Nullable
    CallSession createCallSession(e call);

    @Nullable
    CallbackSession createCallbackSession(IExCallback cb);
}
