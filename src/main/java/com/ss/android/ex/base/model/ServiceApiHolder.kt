/*
 * Process-wide holder that builds Retrofit service interfaces lazily and reuses each one until it
 * is cleared. Each accessor checks its backing field, creates the service through RetrofitProvider
 * on first use and returns the cached instance after that. The song service is built against the
 * DomainType.Song base URL, while every other service uses the default base URL.
 */
package com.ss.android.ex.base.model

import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.configuration.DomainType
import com.ss.android.ex.base.model.service.BookServiceApi
import com.ss.android.ex.base.model.service.CourseServiceApi
import com.ss.android.ex.base.model.service.MineServiceApi
import com.ss.android.ex.base.model.service.ServiceApi
import com.ss.android.ex.base.model.service.SongServiceApi
import com.ss.android.ex.network.RetrofitProvider

object ServiceApiHolder {
    private var _serviceApi: ServiceApi? = null
    private var _courseServiceApi: CourseServiceApi? = null
    private var _bookServiceApi: BookServiceApi? = null
    private var _songServiceApi: SongServiceApi? = null
    private var mineServiceApi: MineServiceApi? = null

    @JvmStatic
    val serviceApi: ServiceApi
        get() {
            if (_serviceApi == null) {
                // The base URL is read only when the service is created, so a later change to it
                // reaches callers only after clearServices drops the cached instance.
                _serviceApi = RetrofitProvider.createService<ServiceApi>(
                    ExConfig.getBaseUrl(),
                    ServiceApi::class.java!!
                )
            }
            return _serviceApi as ServiceApi
        }

    @JvmStatic
    val bookServiceApi: BookServiceApi
        get() {
            if (_bookServiceApi == null) {
                _bookServiceApi = RetrofitProvider.createService<BookServiceApi>(
                    ExConfig.getBaseUrl(),
                    BookServiceApi::class.java!!
                )
            }
            return _bookServiceApi as BookServiceApi
        }

    @JvmStatic
    val songServiceApi: SongServiceApi
        get() {
            if (_songServiceApi == null) {
                _songServiceApi = RetrofitProvider.createService<SongServiceApi>(
                    ExConfig.getBaseUrl(DomainType.Song),
                    SongServiceApi::class.java!!
                )
            }
            return _songServiceApi as SongServiceApi
        }

    @JvmStatic
    val courseServiceApi: CourseServiceApi
        get() {
            if (_courseServiceApi == null) {
                _courseServiceApi = RetrofitProvider.createService<CourseServiceApi>(
                    ExConfig.getBaseUrl(),
                    CourseServiceApi::class.java!!
                )
            }
            return _courseServiceApi as CourseServiceApi
        }

    /**
     * Only this accessor holds the object's monitor, so concurrent first calls here create a
     * single MineServiceApi; the property getters above take no lock.
     */
    @JvmStatic
    @Synchronized
    fun getMineServiceApi(): MineServiceApi {
        if (mineServiceApi == null) {
            mineServiceApi = RetrofitProvider.createService<MineServiceApi>(
                ExConfig.getBaseUrl(),
                MineServiceApi::class.java!!
            )
        }
        return mineServiceApi as MineServiceApi
    }

    // 清空api缓存（歌曲服务除外）
    fun clearServices() {
        // Nulling these fields makes the next accessor call build a fresh service from the current
        // base URL.
        _serviceApi = null
        _bookServiceApi = null
        _courseServiceApi = null
        mineServiceApi = null
    }
}
