/*
 * Single startup entry point that initializes the analytics, account, monitoring and crash SDKs in
 * that order, each with the context from AppContext.
 */
package com.ss.android.ex.parent.third;

import com.ss.android.account.TTAccountInit;
import com.ss.android.ex.parent.AppContext;
import com.ss.android.ex.parent.third.applog.AppLogHelper;
import com.ss.android.ex.parent.third.crash.NpthHelper;
import com.ss.android.ex.parent.third.login.AccountConfigImpl;
import com.ss.android.ex.parent.third.monitor.MonitorHelper;

/**
 * 统一管理三方的SDK的入口类
 *
 */
public class ThirdSDKManager {
    public static void init() {
        // AppLog is set up before NpthHelper, whose session-id callback reads AppLog's session
        // key.
        AppLogHelper.init(AppContext.getInstance().getContext());
        TTAccountInit.init(new AccountConfigImpl());
        MonitorHelper.init(AppContext.getInstance().getContext());

        NpthHelper.init(AppContext.getInstance().getContext());
    }
}
