/*
 * Wraps an e so that the object its a() returns is rebuilt with one extra header holding a local
 * clock reading taken around that call. a() reads SystemClock.elapsedRealtime() before and after
 * calling the delegate's a(), and addReferenceTimeHeader stores the midpoint of the two readings.
 * b() is passed straight to the delegate.
 */
package com.ss.android.ex.network.interceptor;

import android.os.SystemClock;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.d;
import com.bytedance.retrofit2.a.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public final class ReferenceTimeInterceptor implements e {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Every call to a() and b() ends up on this delegate; nothing else is kept per instance.
     */
    private final e delegate;

    ReferenceTimeInterceptor(e delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public d a() throws IOException {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body below; every method in these files that calls PatchProxy opens with this same
        // guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25333);
        if (result.isSupported) {
            return (d) result.result;
        }
        // The first reading must come before delegate.a() and the second after it returns, so the
        // pair brackets the delegate's work; elapsedRealtime keeps counting through deep sleep and
        // ignores wall-clock changes.
        long sendTime = SystemClock.elapsedRealtime();
        return addReferenceTimeHeader(this.delegate.a(), sendTime, SystemClock.elapsedRealtime());
    }

    @Override
    public void b() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25334).isSupported) {
            return;
        }
        this.delegate.b();
    }

    // Adds the midpoint of the two elapsed-realtime values as a header to a copy of the response.
    private d addReferenceTimeHeader(d response, long sendTime, long receiveTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, new Long(sendTime), new Long(receiveTime)}, this, quickRedirect, false, 25336);
        if (result.isSupported) {
            return (d) result.result;
        }
        // The headers are copied into a new LinkedList, so the original list is not changed; the
        // new d takes the same a(), b(), c() and e() values as the one passed in.
        List<b> headers = new LinkedList<>(response.d());
        // Example: sendTime 1000 and receiveTime 1300 give (1000 + 1300) >> 1 = 1150, written as
        // "1150"; the shift halves the sum and drops any odd remainder.
        headers.add(new b("X-EXK-Local-Reference-Time", String.valueOf((sendTime + receiveTime) >> 1)));
        return new d(response.a(), response.b(), response.c(), headers, response.e());
    }
}
