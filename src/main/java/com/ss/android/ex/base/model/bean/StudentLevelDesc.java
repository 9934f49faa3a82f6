/*
 * Description of one level: English and Chinese text plus the level type and number it belongs to.
 * It is plain private fields with getter/setter pairs and no derived logic, reached through
 * StudentLevelBean.getLevel_desc.
 */
package com.ss.android.ex.base.model.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 学生关卡信息
 */

public class StudentLevelDesc implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private String en_desc;
    private String cn_desc;
    private int level_type;
    private int level_no;

    public int getLevel_no() {
        return level_no;
    }

    public void setLevel_no(int level_no) {
        this.level_no = level_no;
    }

    public String getEn_desc() {
        return en_desc;
    }

    public void setEn_desc(String en_desc) {
        this.en_desc = en_desc;
    }

    public String getCn_desc() {
        return cn_desc;
    }

    public void setCn_desc(String cn_desc) {
        this.cn_desc = cn_desc;
    }

    public int getLevel_type() {
        return level_type;
    }

    public void setLevel_type(int level_type) {
        this.level_type = level_type;
    }
}
