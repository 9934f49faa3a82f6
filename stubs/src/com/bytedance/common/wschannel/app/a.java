// Stand-in for the in-house WsChannel SDK (not served): app.a = the receiver of a channel's messages
// and connect events.
package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

public interface a {
    void onReceiveMsg(WsChannelMsg msg);

    void onReceiveConnectEvent(com.bytedance.common.wschannel.event.a event, JSONObject error);
}
