package com.ss.android.ex.component.videoplayer.api;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.ex.component.videoplayer.VideoInfoParser;
import com.ss.android.ex.network.NetworkMonitor;

import java.net.SocketTimeoutException;

/**
 * Fetches the play info of one video (GET {@link #PLAY_INFO_URL}?video_id=..&item_id=..&play_type=..)
 * on its own thread and reports to the handler:
 * <ul>
 * <li>what 10, obj a {@link VideoInfoParser}, data {"video_id", "url"} when the answer has code 0
 * and video_info.data;</li>
 * <li>what 11, data {"video_id", "url", "error1", "data_error1", "error2", "data_error2"} when it
 * failed, error1/2 being "time out", "empty response", "api fail" or "exception" for the first and
 * (with retry) the second attempt.</li>
 * </ul>
 * Nothing is reported after cancel().
 */
public class PlayUrlThread extends Thread {
    public static final String PLAY_INFO_URL = "https://api.example/video/play_info/";
    private static final int TIMEOUT_MILLIS = 10000;

    private final Handler handler;
    private final String videoId;
    private final long itemId;
    private final int playType;
    private final boolean retry;
    private volatile boolean cancelled;

    public PlayUrlThread(Handler handler, String videoId, long itemId, int playType, boolean retry) {
        super("play-url-" + videoId);
        this.handler = handler;
        this.videoId = videoId;
        this.itemId = itemId;
        this.playType = playType;
        this.retry = retry;
    }

    public void fetch() {
        start();
    }

    public void execute() {
        start();
    }

    public void cancel() {
        cancelled = true;
    }

    private String buildUrl() {
        return Uri.parse(PLAY_INFO_URL).buildUpon()
                .appendQueryParameter("video_id", videoId)
                .appendQueryParameter("item_id", String.valueOf(itemId))
                .appendQueryParameter("play_type", String.valueOf(playType))
                .build().toString();
    }

    @Override
    public void run() {
        String url = buildUrl();
        Bundle data = new Bundle();
        data.putString("video_id", videoId);
        data.putString("url", url);
        int attempts = retry ? 2 : 1;
        for (int attempt = 1; attempt <= attempts && !cancelled; attempt++) {
            String error;
            String dataError = null;
            try {
                String body = NetworkMonitor.doGetWithParams(TIMEOUT_MILLIS, url, false);
                if (TextUtils.isEmpty(body)) {
                    error = "empty response";
                } else {
                    VideoInfoParser parser = VideoInfoParser.parse(body);
                    if (parser.code == 0 && parser.videoDetail != null) {
                        send(10, parser, data);
                        return;
                    }
                    error = "api fail";
                    dataError = parser.code + " " + parser.message;
                }
            } catch (SocketTimeoutException e) {
                error = "time out";
            } catch (Exception e) {
                error = "exception";
                dataError = e.toString();
            }
            data.putString("error" + attempt, error);
            data.putString("data_error" + attempt, dataError);
        }
        send(11, null, data);
    }

    private void send(int what, Object obj, Bundle data) {
        if (cancelled || handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
