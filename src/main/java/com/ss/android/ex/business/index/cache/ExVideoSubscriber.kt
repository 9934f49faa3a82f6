/*
 * On subscribe, reads the video JSON cache and emits it once as a parsed list, without completing.
 * A parse exception reaches subscribers as onError through Observable.create.
 */
package com.ss.android.ex.business.index.cache

import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.model.bean.ExVideoInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 视频数据的observable，使用缓存数据
 */
object ExVideoSubscriber : ObservableOnSubscribe<List<ExVideoInfo>>{
  override fun subscribe(emitter: ObservableEmitter<List<ExVideoInfo>>) {
    val cache = CurrentCourse.getVideoCache()
    emitter.onNext(IndexDataLoader.parseList(IndexDataLoader, cache, ExVideoInfo::class.java))
  }
}
