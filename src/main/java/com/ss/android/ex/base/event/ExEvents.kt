package com.ss.android.ex.base.event

/**
 * 所有的观察者事件
 */
enum class ExEvents {

    /**
     * 用户数据变更
     */
    ON_ACCOUNT_UPDATED,

    /**
     * 关闭主页
     */
    SHUT_HOST_DOWN,

    /**
     * 老师介绍翻译
     */
    ON_TEACHER_INTRO_TRANSLATE,

    /**
     * 老师列表跳转老师的课表
     */
    ON_GO_TEACHER_COURSE_FROM_BOOK_TEACHER_LIST,

    /**
     * 筛选结果提交
     */
    ON_FILTER_SUBMIT,

    /**
     * 取消筛选
     */
    ON_FILTER_CANCEL,

    /**
     * 筛选更新
     */
    ON_FILTER_UPDATE,

    /**
     * 因重置导致的筛选更新
     */
    ON_FILTER_UPDATE_BY_RESET,

    /**
     * 筛选重置为默认
     */
    ON_FILTER_ALL_RESET,

    /**
     * 筛选导致老师列表为空
     */
    ON_FILTER_TEACHER_COUNT_ZERO,

    /**
     * 筛选后老师数量大于零
     */
    ON_FILTER_TEACHER_COUNT_MORE_THAN_ZERO,

    /**
     * 老师课表页选中老师
     */
    ON_TEACHER_COURSE_PAGE_TEACHER_SELECTED,

    /**
     * 老师视频播放
     */
    ON_TEACHER_VIDEO_PLAY,

    /**
     * 分享弹窗关闭
     */
    ON_SHARE_DIALOG_DISMISS,

    /**
     * 筛选全部课程
     */
    ON_FILTER_ALL_COURSE,

    /**
     * 筛选主修课
     */
    ON_FILTER_MAIN_COURSE,

    /**
     * 筛选辅修课
     */
    ON_FILTER_MINOR_COURSE,

    /**
     * 筛选公共课
     */
    ON_FILTER_PUBLIC_COURSE,

    /**
     * 筛选其他课
     */
    ON_FILTER_OTHER_COURSE,

    /**
     * 未读的课堂反馈
     */
    ON_CLASS_REPORT_UNREAD,

    /**
     * 已读的课堂反馈
     */
    ON_CLASS_REPORT_READ,

    /**
     * 刷新主页
     */
    REFRESH_INDEX_PAGE,

    /**
     * 选课中心tab点击
     */
    ON_COURSE_CENTER_TAB_CLICKED,

    /**
     * 地址更新
     */
    ON_ADDRESS_UPDATE,

    /**
     * 二次编辑的信息已更新
     */
    ON_EDIT_AGAIN_UPDATED
}
