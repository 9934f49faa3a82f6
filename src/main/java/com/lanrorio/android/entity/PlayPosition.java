/*
 * Holds a video id with a saved playback position and a watch-time value, marked with DBData for
 * database storage.
 */
package com.lanrorio.android.entity;

import com.ixigua.storage.database.DBData;

/**
 * 播放位置记录数据实体
 */
@DBData
public class PlayPosition {
    public String videoId;
    public long position;

    public PlayPosition(String videoId, long position, long watchTime) {
        this.videoId = videoId;
        this.position = position;
        this.watchTime = watchTime;
    }

    public long watchTime;
}
