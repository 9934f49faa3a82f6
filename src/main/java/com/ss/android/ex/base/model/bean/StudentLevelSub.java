/*
 * One group of assessment details: a Chinese and an English heading plus a list of
 * StudentLevelSubItemBean entries. StudentLevelBean holds two of these, one for ability and one
 * for language. The list getter returns the stored reference, which may be null.
 */
package com.ss.android.ex.base.model.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 学生评级详情
 */

public class StudentLevelSub implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private String cn_name;
    private String en_name;
    private List<StudentLevelSubItemBean> item_list;

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public List<StudentLevelSubItemBean> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<StudentLevelSubItemBean> item_list) {
        this.item_list = item_list;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }
}
