/*
 * Declares the host screen service. It can open the host activity on a chosen tab, optionally with
 * a subTag, or return an Intent for it. It keeps per-tab red-dot state, which is set with a reason
 * and can be queried per reason or per tab, and it reports tab item locations and the current tab.
 */
package com.ss.android.ex.base.moduleapis.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;

import com.bytedance.news.common.service.manager.IService;
import com.ss.android.ex.context.HostFragmentTags;

public interface IHostService extends IService {

    void startHostActivity(Context context, HostFragmentTags hostTag);

    void startHostActivity(Context context, HostFragmentTags hostTag, String subTag);

    /**
     * Unlike startHostActivity, this hands back the Intent so the caller decides how to launch it.
     */
    Intent getHostActivityIntent(Context context, HostFragmentTags hostTag);

    void setHostActivity(Activity hostActivity);

    /**
     * 标记该tab item是否需要显示红点
     */
    void setRedDotVisibility(HostFragmentTags hostTag, boolean showRedDot, String reason);

    boolean isRedDotShowingByReason(HostFragmentTags hostTag, String reason);

    boolean isRedDotShowing(HostFragmentTags hostTag);

    void clearRedDot(HostFragmentTags hostTag);

    /**
     * 获取tab item在view里的位置
     */
    PointF getTabItemLocation(HostFragmentTags hostTag);

    /**
     * The tab the host screen shows now, or null while there is no host screen.
     */
    HostFragmentTags getCurrentTabTag();
}
