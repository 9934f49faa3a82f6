/*
 * Service contract exposing the index tab fragment, which may be null.
 */
package com.ss.android.ex.base.moduleapis.index

import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.moduleapis.host.ExTabFragment

interface IIndexService : IService {

    val indexFragment: ExTabFragment<*>?
}
