package com.ss.android.update;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.ss.android.ex.parent.configuration.update.UpdateConfigImpl;

import java.util.Map;

/**
 * Maps the update library's IUpdateConfig to the app's UpdateConfigImpl, the way the other
 * *__ServiceProxy classes map the app's services.
 */
public class IUpdateConfig__ServiceProxy implements IServiceProxy<IUpdateConfig> {

    @Override
    public IUpdateConfig newInstance() {
        return new UpdateConfigImpl();
    }

    @Override
    public void collectService(Map<String, String> map) {
        map.put("com.ss.android.update.IUpdateConfig", "com.ss.android.ex.parent.configuration.update.UpdateConfigImpl");
    }
}
