/*
 * Factory and registration entry for IClassroom. newInstance returns a new ExClassroomService, and
 * collectService maps the interface name to that class name. A supporting Robust patch can answer
 * either call first.
 */
package com.ss.android.ex.base.moduleapis.classroom;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.classroom.ExClassroomService;

import java.util.Map;

public class IClassroom__ServiceProxy implements IServiceProxy<IClassroom> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IClassroom newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14355);
        // The patch result is cast without a check, so a patch returning another type throws
        // ClassCastException here.
        if (result.isSupported) {
            return (IClassroom) result.result;
        }
        return new ExClassroomService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14356).isSupported) {
            return;
        }
        map.put("com.ss.android.ex.base.moduleapis.classroom.IClassroom", "com.ss.android.ex.business.classroom.ExClassroomService");
    }
}
