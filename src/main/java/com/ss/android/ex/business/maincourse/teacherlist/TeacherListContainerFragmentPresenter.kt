/*
 * Empty presenter bound to TeacherListContainerFragment; all behavior comes from BasePresenter.
 */
package com.ss.android.ex.business.maincourse.teacherlist

import com.ss.android.ex.base.mvp.presenter.BasePresenter

class TeacherListContainerFragmentPresenter : BasePresenter<TeacherListContainerFragment>() {

}
