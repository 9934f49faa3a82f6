package com.ss.android.ex.component.widget.remain

/**
 * The grey bulge drawn at the end of a horizontal list while it is pulled past its end: the
 * business index draws it as ClassTypeByCourseSlideView.
 */
import com.ss.android.ex.business.index.util.ClassTypeByCourseSlideView

typealias SlideReleaseView = ClassTypeByCourseSlideView

typealias ExSlideReleaseView = ClassTypeByCourseSlideView
