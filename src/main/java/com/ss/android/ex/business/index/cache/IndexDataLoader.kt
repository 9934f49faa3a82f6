/*
 * Stores and reloads home page data through the CurrentCourse string caches. Each cache method
 * serializes its list to JSON on the AsyncTask thread pool. Each load method returns a cold
 * Observable whose subscriber object reads and parses the matching cache on the io scheduler.
 * Writes are fire-and-forget, so a load started right after a cache call may still see the earlier
 * value.
 */
package com.ss.android.ex.business.index.cache

import android.os.AsyncTask
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean
import com.ss.android.ex.base.utils.GsonUtils
import com.ss.android.ex.business.index.IndexItem
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 首页数据的缓存与读取
 */
object IndexDataLoader {
  /**
   * This is the entry point the subscriber objects call. It takes the loader instance explicitly
   * and delegates to the private parser.
   */
  @JvmStatic
  fun <T> parseList(loader: IndexDataLoader, s: String, clz: Class<T>): List<T> {
    return loader.parseJsonList(s, clz)
  }

  private fun <T> parseJsonList(s: String, clz: Class<T>): List<T> {
    val list = ArrayList<T>()
    // Strings of length two or less, such as "[]", return an empty list without any parsing.
    if (s.length > 2) {
      val je = JsonParser().parse(s)
      // Anything other than a JSON array throws here, and so does any element Gson cannot convert
      // to clz. The caller receives the exception.
      val jsonArray = je.asJsonArray
      for (cache in jsonArray) {
        list.add(Gson().fromJson(cache, clz))
      }
    }
    return list
  }

  private fun executeAsync(runnable: Runnable) {
    try {
      // Only failures to submit the task are caught and printed. Exceptions thrown inside the
      // runnable are not handled here.
      AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * 缓存Banner数据，在rx observable中读取
   */
  @JvmStatic
  fun cacheBannerList(list: List<IndexBannerInfoBean>) {
    IndexDataLoader.executeAsync(object : Runnable {
      override fun run() {
        // The list is serialized when the task runs on the pool thread, not when cacheBannerList
        // is called.
        CurrentCourse.saveBannerCache(GsonUtils.objToStr(list))
      }
    })
  }

  /**
   * 创建observable，在读取Banner List完成后执行next操作
   */
  @JvmStatic
  fun loadIndexObservable() : Observable<IndexItem> = Observable.create(IndexBannerSubscriber).subscribeOn(Schedulers.io())

  /**
   * 缓存视频数据，在rx observable中读取
   */
  @JvmStatic
  fun cacheVideoList(list: List<ExVideoInfo>) {
    IndexDataLoader.executeAsync(object : Runnable {
      override fun run() {
        val json = GsonUtils.objToStr(list)
        CurrentCourse.saveVideoCache(json)
      }
    })
  }

  /**
   * 创建observable，在读取Video List完成后执行next操作
   */
  @JvmStatic
  fun loadVideoObservable() : Observable<List<ExVideoInfo>> = Observable.create(ExVideoSubscriber).subscribeOn(Schedulers.io())

  @JvmStatic
  fun cacheClassInfoList(list: List<ClassInfo>) {
    // This follows the same pattern as the banner and video caches: it serializes on a pool
    // thread, then saves through saveClassInfoCache.
    IndexDataLoader.executeAsync(object : Runnable {
      override fun run() {
        val json = GsonUtils.objToStr(list)
        CurrentCourse.saveClassInfoCache(json)
      }
    })
  }

  /**
   * 创建observable，在读取ClassInfo List完成后执行next操作
   */
  @JvmStatic
  fun loadClassInfoObservable() : Observable<List<ClassInfo>> = Observable.create(ClassInfoSubscriber).subscribeOn(Schedulers.io())
}
