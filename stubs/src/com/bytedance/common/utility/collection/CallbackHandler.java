/*
 * Stand-in for the in-house common utility SDK (not served): a Handler that holds its callback
 * weakly and hands each message to it while it is alive (like WeakHandler).
 */
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CallbackHandler extends Handler {
    public interface MessageCallback {
        void handleMsg(Message msg);
    }

    private final WeakReference<MessageCallback> ref;

    public CallbackHandler(MessageCallback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.ref = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = ref.get();
        if (callback != null && msg != null) {
            callback.handleMsg(msg);
        }
    }
}
