/*
 * On subscribe, reads the class info JSON cache and emits it once as a parsed list, without
 * completing. A parse exception reaches subscribers as onError through Observable.create.
 */
package com.ss.android.ex.business.index.cache

import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.model.bean.ClassInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * ClassInfo数据的observable，使用缓存数据
 */
object ClassInfoSubscriber : ObservableOnSubscribe<List<ClassInfo>> {
  override fun subscribe(emitter: ObservableEmitter<List<ClassInfo>>) {
    val cache = CurrentCourse.getClassInfoCache()
    emitter.onNext(IndexDataLoader.parseList(IndexDataLoader, cache, ClassInfo::class.java))
  }
}
