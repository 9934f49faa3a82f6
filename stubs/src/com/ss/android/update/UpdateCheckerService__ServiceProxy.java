/*
 * Stand-in for the in-house update SDK (not served): lets ServiceManager find the UpdateCheckerService
 * implementation (the shared VersionCheckService, which asks the update endpoint).
 */
package com.ss.android.update;

import com.bytedance.news.common.service.manager.IServiceProxy;

import java.util.Map;

public final class UpdateCheckerService__ServiceProxy implements IServiceProxy<UpdateCheckerService> {
    @Override
    public UpdateCheckerService newInstance() {
        return VersionCheckService.INSTANCE;
    }

    @Override
    public void collectService(Map<String, String> map) {
        map.put(UpdateCheckerService.class.getName(), VersionCheckService.class.getName());
    }
}
