/*
 * Answers the f interface from fixed inputs. The main-process flag and Application come from the
 * constructor. The version is the update version code as text, and the device id is read through
 * c.a on the Application. The config request is sent as a compressed POST only after TeaAgent
 * reports a server device id; until then it returns null and makes no network call.
 */
package com.ss.android.ex.parent.configuration.patch

import android.app.Application
import android.text.TextUtils
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.frankie.c
import com.bytedance.frankie.f
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ex.base.utils.AppProperties
import com.ss.android.ex.network.BodyCompressor

/**
 * patch配置
 *
 *
 */
class PatchConfigProvider(
    private val _isMainProcess: Boolean,
    private val app: Application
) : f {

    /**
     * 版本号
     */
    override fun b(): String {
        val prop = AppProperties.getInstance()
        // The number is turned into text unchanged, so a version code of 120 becomes "120".
        return prop.updateVersionCode.toString()
    }

    /**
     * 是否主进程
     */
    override fun d(): Boolean {
        return _isMainProcess
    }

    override fun a(): Application {
        return app
    }

    /**
     * 设备id
     */
    override fun c(): String {
        return c.a(a())
    }

    /**
     * 请求补丁配置，未拿到设备id时返回null
     */
    @Throws(Exception::class)
    override fun a(
        method: Int,
        pluginConfigServerUrl: String, localPatchInfoBytes: ByteArray, compress: NetworkUtils.CompressType,
        contentType: String
    ): String? {
        // If the id is null or empty, the request is skipped. Otherwise common params are added to
        // the server URL before posting.
        if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
            return BodyCompressor.postCompressed(
                method,
                NetUtil.addCommonParams(pluginConfigServerUrl, true),
                localPatchInfoBytes, compress, contentType
            )
        }
        return null
    }
}
