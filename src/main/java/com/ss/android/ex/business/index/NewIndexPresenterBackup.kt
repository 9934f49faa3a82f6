/*
 * Declares an empty presenter typed to NewIndexFragment through BasePresenter.
 */
package com.ss.android.ex.business.index

import com.ss.android.ex.base.mvp.presenter.BasePresenter

class NewIndexPresenterBackup : BasePresenter<NewIndexFragment>()
