/*
 * Session that sits between a request and the caller's IExCallback. The e methods a(call,
 * response) and a(call, throwable) are forwarded to a second e built for this session by the
 * factory in SessionHolder. Meanwhile, onSuccess and onError pass the result to the caller's
 * callback and then destroy the session. Destruction detaches the callback and, through
 * DestructibleCall, releases the bound call. isEnabled reports the caller's callback's own
 * isEnabled().
 */
package com.ss.android.ex.base.destructible;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.DelegateProxy;
import com.ss.android.ex.base.log.LogDispatcher;
import com.ss.android.ex.base.session.SessionHolder;
import com.tt.android.qualitystat.QualityStat;
import com.tt.android.qualitystat.constants.Scene;

public class NetCallbackSession extends DestructibleCall implements CallbackSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final DelegateProxy<IExCallback> callbackHolder = new DelegateProxy<>(IExCallback.class);
    private final e session;

    NetCallbackSession(DestructibleScope scope, IExCallback callback) {
        super(scope);
        this.callbackHolder.setDelegate(callback);
        // SessionHolder.setFactory must have been called before any session is built, because
        // getFactory() is used here without a null check.
        session = SessionHolder.getFactory().createSession(this);
    }

    @Override
    public final void onSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12676).isSupported) {
            return;
        }
        callbackHolder.proxy.onSuccess(response);
        LogDispatcher.error("NetExCallbackSessionImpl onSuccess: " + response);
        // Destroying after the result makes the session one-shot; a later destroy() from the scope
        // finds the flag already set and does nothing.
        destroy();
    }

    @Override
    public final void onError(ERROR error, int code, String msg) {
        if (PatchProxy.proxy(new Object[]{error, new Integer(code), msg}, this, changeQuickRedirect, false, 12677).isSupported) {
            return;
        }
        // Any exception thrown by the quality report is printed and swallowed, so it cannot stop
        // the error from reaching the callback or the session from being destroyed.
        try {
            // Reports the failure under the Request / Request.Network / Network scenes; the
            // boolean passed is error.isNet(), which is true only for NET.
            QualityStat.reportEventSimple(new Scene() {
                @Override
                public String getMainScene() {
                    return "Request";
                }

                @Override
                public String getScene() {
                    return "Request.Network";
                }

                @Override
                public String getSubScene() {
                    return "Network";
                }
            }, "Reaction", error.isNet(), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callbackHolder.proxy.onError(error, code, msg);
        destroy();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12678).isSupported) {
            return;
        }
        // The caller's callback is detached before super.onDestroy() handles the bound call.
        callbackHolder.setDelegate(null);
        super.onDestroy();
    }

    @Override
    public void a(b_2 call, w response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 12679).isSupported) {
            return;
        }
        session.a(call, response);
    }

    @Override
    public void a(b_2 call, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 12680).isSupported) {
            return;
        }
        session.a(call, throwable);
    }

    @Override
    public boolean isEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12681);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return callbackHolder.proxy.isEnabled();
    }

}
