/*
 * Supplies the index tab page and builds a new NewIndexFragment each time indexFragment is read.
 */
package com.ss.android.ex.business.index

import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.moduleapis.index.IIndexService

class ExIndexService : IIndexService {

    override val indexFragment: ExTabFragment<*>
        get() {
        return NewIndexFragment()
    }
}
