/*
 * Supplies ICommonService to the service manager: newInstance creates a new ExCommonService on
 * each call, and collectService records the interface-to-implementation class name pair in the
 * given map.
 */
package com.ss.android.ex.base.moduleapis;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.ss.android.ex.business.commonbiz.ExCommonService;

import java.util.Map;

public class ICommonService__ServiceProxy implements IServiceProxy<ICommonService> {
    @Override
    public ICommonService newInstance() {
        return new ExCommonService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        map.put("com.ss.android.ex.base.moduleapis.ICommonService",
                "com.ss.android.ex.business.commonbiz.ExCommonService");
    }
}
