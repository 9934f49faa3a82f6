// Stand-in for the in-house WsChannel (frontier websocket) SDK (not served): c_2 = the SDK facade.
// a(app, receiver) registers the receiver; a(channelInfo) "connects": no socket is ever opened, the
// receivers are told on the main thread that the channel is CONNECTING and then CONNECT_FAILED, so
// callers fall back to their own transport; b(channelId) = is connected (always false);
// a(channelId) closes the channel (CONNECT_CLOSED is reported); a(msg) drops the message (nothing is
// connected) and records it.
package com.bytedance.common.wschannel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c_2 {
    private static final List<com.bytedance.common.wschannel.app.a> RECEIVERS = new CopyOnWriteArrayList<>();
    private static final Map<Integer, a_2> CHANNELS = new ConcurrentHashMap<>();
    private static final List<WsChannelMsg> DROPPED = new CopyOnWriteArrayList<>();

    private c_2() {
    }

    public static void a(Application application, com.bytedance.common.wschannel.app.a receiver) {
        if (receiver != null && !RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }

    public static void a(a_2 channelInfo) {
        CHANNELS.put(channelInfo.channelId, channelInfo);
        String url = channelInfo.urls == null || channelInfo.urls.isEmpty() ? null : channelInfo.urls.get(0);
        report(channelInfo.channelId, url, ConnectionState.CONNECTING, null);
        JSONObject error = new JSONObject();
        try {
            error.put("error", "no frontier connection in this build");
        } catch (JSONException ignored) {
            // JSONObject.put only throws for non-finite numbers
        }
        report(channelInfo.channelId, url, ConnectionState.CONNECT_FAILED, error);
    }

    public static void a(int channelId) {
        if (CHANNELS.remove(channelId) != null) {
            report(channelId, null, ConnectionState.CONNECT_CLOSED, null);
        }
    }

    public static boolean b(int channelId) {
        return false;
    }

    public static void a(WsChannelMsg msg) {
        DROPPED.add(msg);
    }

    /** The messages handed to a(msg) that were not sent. */
    public static List<WsChannelMsg> a() {
        return DROPPED;
    }

    private static void report(int channelId, String url, ConnectionState state, JSONObject error) {
        final com.bytedance.common.wschannel.event.a event = new com.bytedance.common.wschannel.event.a(channelId, url, state);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (com.bytedance.common.wschannel.app.a receiver : RECEIVERS) {
                receiver.onReceiveConnectEvent(event, error);
            }
        });
    }
}
