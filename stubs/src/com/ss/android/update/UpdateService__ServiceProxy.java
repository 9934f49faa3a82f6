/*
 * Stand-in for the in-house update SDK (not served): lets ServiceManager find the UpdateService
 * implementation (the shared VersionCheckService, which asks the update endpoint).
 */
package com.ss.android.update;

import com.bytedance.news.common.service.manager.IServiceProxy;

import java.util.Map;

public final class UpdateService__ServiceProxy implements IServiceProxy<UpdateService> {
    @Override
    public UpdateService newInstance() {
        return VersionCheckService.INSTANCE;
    }

    @Override
    public void collectService(Map<String, String> map) {
        map.put(UpdateService.class.getName(), VersionCheckService.class.getName());
    }
}
