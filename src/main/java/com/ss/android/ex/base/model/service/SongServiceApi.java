/*
 * Declares the album and song endpoints: a paged album list filtered by resource_type, album
 * details and song content looked up by long resource_id, and an s-tagged call that reports a user
 * action. No state is shared between calls.
 */
package com.ss.android.ex.base.model.service;

import com.bytedance.retrofit2.b.e;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.model.bean.SingerAlbumPage;
import com.ss.android.ex.base.model.bean.songclazz.SingerAlbumStruct;
import com.ss.android.ex.base.model.bean.songclazz.SingerContentStruct;
import com.ss.android.ex.base.network.CommonResult;

public interface SongServiceApi {
    /**
     * Paged with page_count, the same key as getOrderList.
     */
    @h(a = "/api/main/clazz/v1/ggk_album_list_brow/")
    b_2<CommonResult<SingerAlbumPage>> getAlbumList(@y(a = "resource_type") int resourceType, @y(a = "page_no") int pageNo, @y(a = "page_count") int pageCount);

    @h(a = "/api/main/clazz/v1/ggk_album_info_brow/")
    b_2<CommonResult<SingerAlbumStruct>> getAlbumDetails(@y(a = "resource_id") long resourceId);

    @h(a = "/api/main/clazz/v1/ggk_content_info_brow/")
    b_2<CommonResult<SingerContentStruct>> getSongContent(@y(a = "resource_id") long resourceId);

    /**
     * The user id is sent explicitly with each action, along with item_id, num and action_type as
     * plain numbers.
     */
    @g
    @s(a = "/api/main/clazz/v1/user_action_upload/")
    b_2<CommonResult<Object>> uploadUserAction(@e(a = "user_id") long userId, @e(a = "item_id") long itemId, @e(a = "num") int num, @e(a = "action_type") int actionType);
}
