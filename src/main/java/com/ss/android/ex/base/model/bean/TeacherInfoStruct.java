package com.ss.android.ex.base.model.bean;

/**
 * 老师详情
 */

public class TeacherInfoStruct extends TeacherInfo {

}
