package com.ss.android.ex.business.scan.beans;

import java.io.Serializable;

/** An audio resource found by a scan: its video id, the play URL once fetched, and the album cover. */
public class Audio implements Serializable {
    public String id;
    public String path;
    public String album;

    @Override
    public String toString() {
        return "Audio{id=" + id + ", path=" + path + ", album=" + album + "}";
    }
}
