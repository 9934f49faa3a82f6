/*
 * Holds the app-wide network configuration in an eagerly created singleton. init stores the
 * ParamsProvider and the Application, then adds the carrier_region value to NetExtraParams, then
 * registers that object with NetUtil, and only after that initializes TtNetManager. Before init
 * runs, getConfig returns ParamsProvider.defaultProvider and getContext returns null.
 * CommonParamsInterceptor reads getConfig on each request.
 */
package com.ss.android.ex.network;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.e.f;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.ex.network.tracking.NetExtraParams;
import com.ss.android.ex.network.tracking.ParamsProvider;
import com.ss.android.ex.network.prefs.CarrierRegionHelper;

public class NetworkManager {

    public static ChangeQuickRedirect quickRedirect;
    private static final NetworkManager instance = new NetworkManager();
    private ParamsProvider config = ParamsProvider.defaultProvider;
    private Application application;

    private NetworkManager() {
    }

    public Context getContext() {
        return application;
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public static void init(ParamsProvider config, Application application, com.ss.android.common.AppContext appContext,
                            f callback) {
        if (!PatchProxy.proxy(new Object[]{
         config, application, appContext, callback
        }, null, quickRedirect, true, 25274).isSupported) {
            // Config and application are in place before TtNetManager.init runs.
            instance.config = config;
            instance.application = application;
            //carrier_region
            NetExtraParams.getInstance().addParam("carrier_region", CarrierRegionHelper.getCarrierRegion());
            NetUtil.setExtraparams(NetExtraParams.getInstance());
            TtNetManager.getInstance().init(application, appContext, callback);
        }
    }

    public ParamsProvider getConfig() {
        return config;
    }
}
