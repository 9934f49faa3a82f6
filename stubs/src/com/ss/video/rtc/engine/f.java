// Stand-in for the Byte RTC SDK (not served): f = one room of the engine (several rooms at once).
// a(handler) sets its callbacks; a(token, info, uid) joins (reported as onJoinRoomSuccess on the main
// thread), b() leaves (onLeaveRoom), a() destroys; the rest keep settings.
package com.ss.video.rtc.engine;

import android.os.Handler;
import android.os.Looper;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.c;
import com.ss.video.rtc.engine.live.LiveTranscoding;

public class f {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String roomId;
    private c handler;
    private boolean joined;
    private RtcEngine.CLIENT_ROLE_TYPE role = RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER;

    f(String roomId) {
        this.roomId = roomId;
    }

    public void a(c handler) {
        this.handler = handler;
    }

    /** destroy */
    public void a() {
        handler = null;
        joined = false;
    }

    /** join */
    public int a(String token, h info, String uid) {
        joined = true;
        main.post(() -> {
            if (handler != null) {
                handler.onJoinRoomSuccess(roomId, uid, 0);
            }
        });
        return 0;
    }

    /** leave */
    public int b() {
        if (joined) {
            joined = false;
            main.post(() -> {
                if (handler != null) {
                    handler.onLeaveRoom(new IRtcEngineEventHandler.g());
                }
            });
        }
        return 0;
    }

    /** publish */
    public int c() {
        return 0;
    }

    /** unpublish */
    public int d() {
        return 0;
    }

    public int a(RtcEngine.CLIENT_ROLE_TYPE role) {
        this.role = role;
        return 0;
    }

    public int a(boolean muted) {
        return 0;
    }

    public int b(boolean muted) {
        return 0;
    }

    public int e() {
        return 0;
    }

    public int f() {
        return 0;
    }

    public int a(String uid) {
        return 0;
    }

    public int b(String uid) {
        return 0;
    }

    public int g() {
        return 0;
    }

    public int h() {
        return 0;
    }

    public int c(String uid) {
        return 0;
    }

    public int d(String uid) {
        return 0;
    }

    public int a(LiveTranscoding transcoding) {
        return 0;
    }
}
