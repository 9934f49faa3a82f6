/*
 * Image upload, teacher search, resource lookup and feedback requests are forwarded to the service
 * API from ServiceApiHolder, and its result is returned. As in the other models, each method first
 * offers its arguments to PatchProxy and returns the patch result when isSupported is set.
 * getInstance resolves ServiceModel through ModelFactory, since the constructor is private.
 */
package com.ss.android.ex.base.model.impl;

import com.bytedance.retrofit2.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.ExConfig;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.model.ServiceModel;
import com.ss.android.ex.base.model.bean.ImageInfo;
import com.ss.android.ex.base.model.bean.Resource;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.mvp.model.BaseModel;
import com.ss.android.ex.base.mvp.model.ModelFactory;

import java.util.List;

public class ServiceModelImpl extends BaseModel implements ServiceModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ServiceModelImpl() {}

    public static ServiceModel getInstance() {

        // Static lookup, so the target is null and the static flag is true.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14248);
        if (result.isSupported) {
            return (ServiceModel) result.result;
        }

        return ModelFactory.createModelProvider()
                .getModel(ServiceModel.class);
    }

    @Override
    public final b_2 uploadImage(com.bytedance.retrofit2.d.f part,
                               IExCallback<ImageInfo> callback) {
        // Declared final, so subclasses cannot replace this path; the part is passed to
        // uploadPicture unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{part, callback}, this, changeQuickRedirect, false, 14249);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getServiceApi().uploadPicture(part);
    }

    @Override
    public b_2 getTeacherList(String queryKeyword, int page,
                                                       IExCallback<ParentTeacherV1ListStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{queryKeyword, new Integer(page), callback}, this, changeQuickRedirect, false, 14250);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // Only the keyword and page come from the caller; the third argument to searchTeacher is
        // always 10.
        return ServiceApiHolder.getServiceApi().searchTeacher(queryKeyword, page, 10);
    }

    @Override
    public b_2 getResources(com.bytedance.retrofit2.d.e answers,
                                          IExCallback<List<Resource>> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{answers, callback}, this, changeQuickRedirect, false, 14251);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // The answers value is passed to getResourceByImage as given.
        return ServiceApiHolder.getServiceApi().getResourceByImage(answers);
    }

    @Override
    public b_2 sendFeedback(String msg, IExCallback<Object> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, callback}, this, changeQuickRedirect, false, 14252);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // The message is sent together with the fixed string "CN" and the channel id read from
        // ExConfig at the time of each call.
        return ServiceApiHolder.getServiceApi()
                .phoneCommit(msg, "CN",
                        ExConfig.getExSpecialChannelId());
    }
}
