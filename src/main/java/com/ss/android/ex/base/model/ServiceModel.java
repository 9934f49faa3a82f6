/*
 * Declares service requests: sending feedback text, listing teachers for a region, uploading an
 * image and fetching a list of Resource beans. Each reports its result through an IExCallback
 * typed to the bean it yields and returns a b_2 value. @ModelBinding names ServiceModelImpl as the
 * bound base class.
 */
package com.ss.android.ex.base.model;

import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.bean.ImageInfo;
import com.ss.android.ex.base.model.bean.Resource;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.impl.ServiceModelImpl;
import com.ss.android.ex.base.mvp.model.Model;
import com.ss.android.ex.base.mvp.model.ModelBinding;

import java.util.List;

@ModelBinding(baseClass = ServiceModelImpl.class)
public interface ServiceModel extends Model {
    public b_2 sendFeedback(String content, IExCallback<Object> callback);

    public b_2 getTeacherList(String regionId, int times, IExCallback<ParentTeacherV1ListStruct> callback);

    public b_2 uploadImage(com.bytedance.retrofit2.d.f input, IExCallback<ImageInfo> callback);

    public b_2 getResources(com.bytedance.retrofit2.d.e request, IExCallback<List<Resource>> callback);
}
