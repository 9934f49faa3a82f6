/*
 * Declares three network endpoints, each taking an int deviceId plus a parameter map and returning
 * a b_2 of String: one posts a feedback message, one lists feedback and one uploads an image.
 */
package com.ss.android.ex.business.mine.feedback;

import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.v;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.b_2;

import java.util.Map;

public interface IFeedbackApi {

    @s(a = "/feedback/1/post_message/")
    @p
    b_2<String> postMessage(@n int deviceId,
                          @v Map<String, com.bytedance.retrofit2.d.h> params);

    /**
     * Unlike the two upload-style calls, this one takes plain String values in its map rather than
     * com.bytedance.retrofit2.d.h values.
     */
    @h(a = "/feedback/2/list/")
    b_2<String> feedbackList(@n int deviceId, @z Map<String, String> params);

    @s(a = "/2/data/upload_image/")
    @p
    b_2<String> uploadImage(@n int deviceId,
                          @v Map<String, com.bytedance.retrofit2.d.h> params);
}
