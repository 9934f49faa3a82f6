package com.ss.android.ex.business.scan.beans;

import com.ss.android.ex.base.model.bean.Resource;

import java.util.List;

/**
 * One scan outcome: type 1 is a QR code read on the device (its text in url), type 2 the
 * resources the server found for an uploaded picture.
 */
public class Result {
    public static final int TYPE_QR_CODE = 1;
    public static final int TYPE_IMAGE = 2;

    private final int type;
    public String url;
    public List<Resource> resources;

    public Result(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isUrl() {
        return type == TYPE_QR_CODE;
    }
}
