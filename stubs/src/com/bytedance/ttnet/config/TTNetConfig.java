// Stand-in for the in-house TTNet SDK (not served): TTNetConfig.getInstance(context).getHttpDnsOption()
// = which HTTP-DNS mode the config asks for (0 = none; there is no remote config here).
package com.bytedance.ttnet.config;

import android.content.Context;

public final class TTNetConfig {
    private static final TTNetConfig INSTANCE = new TTNetConfig();

    private TTNetConfig() {
    }

    public static TTNetConfig getInstance(Context context) {
        return INSTANCE;
    }

    public int getHttpDnsOption() {
        return 0;
    }
}
