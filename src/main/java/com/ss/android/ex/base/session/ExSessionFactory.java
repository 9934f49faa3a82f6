/*
 * Builds the e to which a NetCallbackSession forwards its a(...) calls.
 */
package com.ss.android.ex.base.session;

import com.bytedance.retrofit2.e;
import com.ss.android.ex.base.destructible.NetCallbackSession;

public interface ExSessionFactory {
    e createSession(NetCallbackSession session);
}
