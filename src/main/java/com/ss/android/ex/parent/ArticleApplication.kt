/*
 * Serves as the process Application, as a ModuleDelegate and as the ActivityHub context listener.
 * onCreate sets this instance on logging, environment, cache and AppInfo, builds the app data,
 * hands off to ProcessInitializer and lastly to IAppService. ProcessInitializer registers this
 * object with ActivityHub, which leads to onContextReady. Each method first asks PatchProxy with
 * patchRedirect; when the call is supported, the method returns the proxied result or skips its
 * body.
 */
package com.ss.android.ex.parent

import android.content.Context
import android.content.Intent

import com.bytedance.common.utility.Logger
import com.bytedance.module.container.ModuleDelegate
import com.bytedance.module.container.provider.Provider
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.common.AppContext
import com.ss.android.ex.applog.AppLogInitializer
import com.ss.android.ex.base.ExAppData as AppData
import com.ss.android.ex.base.legacy.common.app.BaseApplication
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings as BaseAppData
import com.ss.android.ex.base.moduleapis.application.IAppService
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.mvp.model.BaseModel
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.AppInfo
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.framework.storage.DataCache
import com.ss.android.ex.parent.config.ExSongManager
import com.ss.android.ex.toolkit.activity.ActivityHub

class ArticleApplication : BaseApplication(), ModuleDelegate, ActivityHub.ContextListener {

    /**
     * Stays null until onCreate calls createAppData; getAppData casts it to a non-null type, so it
     * must not be called before then.
     */
    private var appData: BaseAppData? = null
    private var application: ArticleApplication = this

    override fun onCreate() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 25475).isSupported) {
            return
        }
        application = this
        // These three calls run before super.onCreate, so BaseApplication's own onCreate already
        // finds them set.
        AppLogInitializer.setApplication(application)
        AppEnvironment.setApplication(application)
        DataCache.init(application)
        Logger.setLogLevel(2)
        super.onCreate()

        // AppInfo must be initialized before createAppData, which reads AppInfo.getInstance().
        AppInfo.init(application, ExSongManager.getAppId(), ExSongManager.getAppKey(), ExSongManager.getAppName(), ExSongManager.getProductId())

        appData = createAppData()
        // appData is assigned first because ProcessInitializer.init calls getAppData.
        ProcessInitializer.init(application)

        /** 此处是初始化数据的入口  */
        val appService = ServiceManager.getService(IAppService::class.java)
        // Application data setup starts only after the per-process setup above.
        appService.initApplication(this)
    }

    /**
     * Builds a new list on each call, holding only the provider from AppData.getCreator().
     */
    override fun getServices(): List<Provider<*>> {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 25476)
        if (result.isSupported) {
            return result.result as List<Provider<*>>
        }
        val providers = ArrayList<Provider<*>>()
        providers.add(AppData.getCreator())
        return providers
    }

    /**
     * No providers: a new empty list is returned on each call.
     */
    override fun getProviders(): List<Provider<*>> {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 25477)
        if (result.isSupported) {
            return result.result as List<Provider<*>>
        }
        return ArrayList()
    }

    /**
     * The entrance is the host activity intent opened on the index tag.
     */
    override fun getEntranceIntent(context: Context): Intent {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context), this, patchRedirect, false, 25478)
        if (result.isSupported) {
            return result.result as Intent
        }
        return ServiceManager.getService(IHostService::class.java).getHostActivityIntent(context, HostFragmentTags.TAG_INDEX)
    }

    /**
     * Models are released at every trim level, not only at the severe ones.
     */
    override fun onTrimMemory(level: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(level), this, patchRedirect, false, 25479).isSupported) {
            return
        }
        super.onTrimMemory(level)
        BaseModel.releaseAllModels()
    }

    /**
     * Widens visibility to public and only delegates to the superclass.
     */
    public override fun attachBaseContext(base: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(base), this, patchRedirect, false, 25480).isSupported) {
            return
        }
        super.attachBaseContext(base)
    }

    /**
     * An Application context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity from it.
     */
    override fun startActivity(intent: Intent) {
        if (PatchProxy.proxy(arrayOf<Any>(intent), this, patchRedirect, false, 25481).isSupported) {
            return
        }
        // The flag is added only when missing; any other flags the caller set are kept.
        if ((intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        super.startActivity(intent)
    }

    override fun onContextReady(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, patchRedirect, false, 25482).isSupported) {
            return
        }
        // Initializes the object from requestWhiteListFile with the context ActivityHub supplies.
        BaseAppData.requestWhiteListFile().initialize(context)
    }

    fun getAppData(): BaseAppData {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 25483)
        if (result.isSupported) {
            return result.result as BaseAppData
        }
        return appData as BaseAppData
    }

    private fun createAppData(): BaseAppData {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 25484)
        if (result.isSupported) {
            return result.result as BaseAppData
        }
        // Uses the "/tt_video" directory and the product id as a string, e.g. 5 becomes "5".
        return AppDataImpl(AppInfo.getInstance(), "/tt_video", ExSongManager.getProductId().toString())
    }

    /**
     * Adds no members; it only forwards its three arguments to AppData.
     */
    private class AppDataImpl(appContext: AppContext, dirName: String, productId: String) : AppData(appContext, dirName, productId)

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
