/*
 * On subscribe, parses the banner JSON cache and emits it once, wrapped in an IndexItem tagged
 * with type 4, without calling onComplete. Parse exceptions surface as onError.
 */
package com.ss.android.ex.business.index.cache

import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean
import com.ss.android.ex.business.index.IndexItem
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Banner数据的observable，使用缓存数据
 */
object IndexBannerSubscriber : ObservableOnSubscribe<IndexItem> {
  override fun subscribe(emitter: ObservableEmitter<IndexItem>) {
    val cache = CurrentCourse.getBannerCache()
    val bannerList = IndexDataLoader.parseList(IndexDataLoader, cache, IndexBannerInfoBean::class.java)
    emitter.onNext(IndexItem(4, bannerList))
  }
}
