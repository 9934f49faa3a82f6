/*
 * Album listing, album detail and user-action reporting are forwarded to the song service API from
 * ServiceApiHolder. Each method first checks PatchProxy and returns the patch result when
 * isSupported is set, otherwise it returns the API's result. Instances come from getInstance via
 * ModelFactory, because the constructor is private.
 */
package com.ss.android.ex.base.model.impl;

import com.bytedance.retrofit2.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.model.SongModel;
import com.ss.android.ex.base.model.bean.SingerAlbumPage;
import com.ss.android.ex.base.model.bean.songclazz.SingerAlbumStruct;
import com.ss.android.ex.base.model.bean.songenum.UserActionType;
import com.ss.android.ex.base.mvp.model.BaseModel;
import com.ss.android.ex.base.mvp.model.ModelFactory;

public final class SongModelImpl extends BaseModel implements SongModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SongModelImpl() {}

    public static SongModel getInstance () {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14254);
        if (result.isSupported) {
            return (SongModel) result.result;
        }

        return ModelFactory.createModelProvider()
                .getModel(SongModel.class);
    }

    @Override
    public b_2 getSongList(int lastAlbumId, int ascending, IExCallback<SingerAlbumPage> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(lastAlbumId), new Integer(ascending), callback}, this, changeQuickRedirect, false, 14255);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // Paging uses the caller's lastAlbumId and ascending; the third argument to getAlbumList
        // is always 20.
        return ServiceApiHolder.getSongServiceApi().getAlbumList(lastAlbumId, ascending, 20);
    }

    @Override
    public b_2 getSingerAlbum(long albumId, IExCallback<SingerAlbumStruct> callback) {
        // The long albumId is boxed as a Long, so a patch sees the exact id passed in.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(albumId), callback}, this, changeQuickRedirect, false, 14256);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getSongServiceApi().getAlbumDetails(albumId);
    }

    @Override
    public b_2 doUserAction(long songId, long albumId, int time, UserActionType action, IExCallback<Object> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(songId), new Long(albumId), new Integer(time), action, callback}, this, changeQuickRedirect, false, 14257);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // The enum action is reduced to its getCode() value before sending; a null action throws
        // NullPointerException here, after the patch check.
        return ServiceApiHolder.getSongServiceApi().uploadUserAction(songId, albumId, time, action.getCode());
    }
}
