package com.ss.android.article.base.app;

import android.content.Context;
import android.content.Intent;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.base.moduleapis.host.IHostService;
import com.ss.android.ex.business.account.ExSendMobileCodeActivity;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.context.HostFragmentTags;

/**
 * The app's two entry screens for links that come from outside: the log-in screen (sign in with
 * an SMS code) and the host on its first tab.
 */
public class MainIntentProvider {
    private static final MainIntentProvider INSTANCE = new MainIntentProvider();

    public static MainIntentProvider getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AppEnvironment.getAppContext();
    }

    public Intent getLoginIntent() {
        return new Intent(context(), ExSendMobileCodeActivity.class);
    }

    public Intent getMainIntent() {
        return ServiceManager.getService(IHostService.class).getHostActivityIntent(context(), HostFragmentTags.TAG_INDEX);
    }
}
