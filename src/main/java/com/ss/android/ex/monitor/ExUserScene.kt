/*
 * Defines the scenes passed to the quality-stat calls, as one nested enum per main scene. Each
 * constant is a sub-scene: getSubScene returns the constant's own name, and getMainScene returns a
 * fixed label for its enum. Because the sub-scene is the Kotlin name, renaming a constant changes
 * the string that gets reported. The same sub-scene name can appear under different main scenes,
 * such as TeacherFilter in Search and in Request, so only the main and sub-scene together tell
 * them apart.
 */
package com.ss.android.ex.monitor

import com.tt.android.qualitystat.constants.Scene

object ExUserScene {

    /**
     * Holds the single cold-start scene that QualityStatReporter.reportColdStart reports its
     * measured duration under.
     */
    enum class Boot : Scene {
        ColdStart;

        /**
         * Every enum here builds its scene string by passing the constant itself to Scene.nameOf.
         */
        override fun getScene(): String = Scene.nameOf(this)

        override fun getSubScene(): String = name

        override fun getMainScene(): String = "Boot"
    }

    /**
     * TeacherFilter also exists in Request, so code that compares sub-scene strings alone cannot
     * tell the two apart.
     */
    enum class Search : Scene {
        TeacherSearch, TeacherFilter;

        override fun getMainScene(): String = "Search"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    /**
     * The enum name Teacher is also a constant in Detail, but the two are separate scenes with
     * different main scenes.
     */
    enum class Teacher : Scene {
        Filter;

        override fun getMainScene(): String = "Teacher"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    /**
     * Adding or reordering constants here changes ordinal values but not the reported strings,
     * which come only from name.
     */
    enum class WebView : Scene {
        Common, LiveBroadcast, BookingGuide, CourseDetails, CourseReport, TestReport,
        LevelTestReport, UpgradeTestReport, Poster, ClassHourDetails, RewardDetails,
        AllMinorCourse, MyMinorCourse;

        override fun getMainScene(): String = "WebView"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    /**
     * TeacherRecommend is also a constant in List, under a different main scene.
     */
    enum class Video : Scene {
        KidShow, NewStudentGuide, TeacherRecommend, TeacherDetail,
        CourseReplay, WonderfulMoment, Login, CoursePlayback;

        override fun getMainScene(): String = "Video"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    enum class Request : Scene {
        Network, TeacherFilter;

        override fun getMainScene(): String = "Request"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    enum class Booking : Scene {
        ReservePublic, CancelPublic, ReserveMajor, CancelMajor,
        MinorCourseApply, MinorCoursePlan, MajorCalendar, MinorCalendar;

        override fun getMainScene(): String = "Booking"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    /**
     * Inside ExUserScene, Detail.Teacher refers to this constant, while a bare Teacher refers to
     * the nested enum class.
     */
    enum class Detail : Scene {
        PublicCourse, MinorCourse, Teacher;

        override fun getMainScene(): String = "Detail"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    enum class Scan : Scene {
        QR, AI;

        override fun getMainScene(): String = "Scan"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    enum class Orders : Scene {
        Pay;

        override fun getMainScene(): String = "Orders"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

    /**
     * Inside ExUserScene, a bare List refers to this nested enum rather than to
     * kotlin.collections.List.
     */
    enum class List : Scene {
        Index, CourseOn, CourseHistory, TeacherAll, TeacherRecommend,
        TeacherFollowed, Order, Growing, PublicCourseOn, PublicCourseHistory;

        override fun getMainScene(): String = "List"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }

}
