/*
 * Declares further remote endpoints: a phone commit, a live show card and a teacher search by
 * name. It also declares two p-tagged calls that send an e or f object under u-tagged keys and get
 * back resources or image info. No state is kept between calls.
 */
package com.ss.android.ex.base.model.service;

import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.u;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d.e;
import com.bytedance.retrofit2.d.f;
import com.ss.android.ex.base.model.bean.ImageInfo;
import com.ss.android.ex.base.model.bean.LiveShowCardResponse;
import com.ss.android.ex.base.model.bean.Resource;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.network.CommonResult;

import java.util.List;

public interface ServiceApi {
    /**
     * The b.e tag is written fully qualified because the simple name e is already taken by the
     * imported d.e type that getResourceByImage uses.
     */
    @g
    @s(a = "/exkid/parent/phone_commit/")
    b_2<CommonResult<Object>> phoneCommit(@com.bytedance.retrofit2.b.e(a = "phone") String phone, @com.bytedance.retrofit2.b.e(a = "region") String region, @com.bytedance.retrofit2.b.e(a = "channel_id") int channelId);

    @h(a = "/api/parent/resource/v1/biggie_live_show_home_card/")
    b_2<CommonResult<LiveShowCardResponse>> getLiveShow();

    /**
     * Same path and result bean as getTeacherList in MineServiceApi, but filtered by name.
     */
    @h(a = "/api/parent/teacher/v2/list/")
    b_2<CommonResult<ParentTeacherV1ListStruct>> searchTeacher(@y(a = "name") String name, @y(a = "page_no") int pageNo, @y(a = "page_count") int pageCount);

    @p
    @s(a = "/exkid/parent/v1/get_resource_by_image/")
    b_2<CommonResult<List<Resource>>> getResourceByImage(@u(a = "image") e image);

    @p
    @s(a = "/exkid/tools/upload_picture/")
    b_2<CommonResult<ImageInfo>> uploadPicture(@u(a = "pic_file") f picFile);
}
