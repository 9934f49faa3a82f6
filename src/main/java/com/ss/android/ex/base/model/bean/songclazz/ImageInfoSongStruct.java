package com.ss.android.ex.base.model.bean.songclazz;

import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;

/**
 * The song service's image; same fields as ImageInfoStruct.
 */
public class ImageInfoSongStruct extends ImageInfoStruct {
    private static final long serialVersionUID = 1L;
}
