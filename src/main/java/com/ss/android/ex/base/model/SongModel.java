/*
 * Declares song requests: a user action on an album entry, a paged song list returned as a
 * SingerAlbumPage, and one singer's album. Results arrive through typed IExCallbacks, and
 * @ModelBinding names SongModelImpl as the bound base class.
 */
package com.ss.android.ex.base.model;

import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.bean.SingerAlbumPage;
import com.ss.android.ex.base.model.bean.songclazz.SingerAlbumStruct;
import com.ss.android.ex.base.model.bean.songenum.UserActionType;
import com.ss.android.ex.base.model.impl.SongModelImpl;
import com.ss.android.ex.base.mvp.model.Model;
import com.ss.android.ex.base.mvp.model.ModelBinding;

@ModelBinding(baseClass = SongModelImpl.class)
public interface SongModel extends Model {
    /**
     * actionType is a UserActionType value; albumType is a plain int passed through unchanged. The
     * callback receives only an Object.
     */
    b_2 doUserAction(long id, long albumId, int albumType, UserActionType actionType, IExCallback<Object> callback);

    b_2 getSongList(int pageNum, int pageSize, IExCallback<SingerAlbumPage> callback);

    b_2 getSingerAlbum(long singerId, IExCallback<SingerAlbumStruct> callback);
}
