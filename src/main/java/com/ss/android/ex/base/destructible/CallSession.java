/*
 * Combines the e methods and Destructible lifetime with binding to a b_2 call.
 */
package com.ss.android.ex.base.destructible;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;

public interface CallSession extends e, Destructible {
    void bind(b_2 call);
}
