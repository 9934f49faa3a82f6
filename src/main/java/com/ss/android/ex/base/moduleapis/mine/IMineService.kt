/*
 * Service contract for the mine tab: its nullable fragment, opening the device-level screen, red
 * dot updates and a flag for whether the speed-up dialog was shown.
 */
package com.ss.android.ex.base.moduleapis.mine

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.moduleapis.host.ExTabFragment

interface IMineService : IService {


    /**
     * 我的页面Fragment
     */
    val mineFragment: ExTabFragment<*>?

    fun startDeviceLevelActivity(context: Context, position: String)

    fun updateRedDotStatus()

    /**
     * @return 是否显示过加速弹窗
     */
    fun isSpeedupDialogShowed(): Boolean

    /**
     * 显示小红点
     */
    fun showSettingRedDot()
}
