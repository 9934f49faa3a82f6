/*
 * Score for one assessment item with Chinese and English descriptions. getScoreForSeekBar maps the
 * numeric score onto three fixed bands. Each band gives a progress value and an English label,
 * packed in a javatuples Pair.
 */
package com.ss.android.ex.base.model.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import org.javatuples.Pair;

/**
 * 学生评级分数
 */

public class StudentLevelSubItemScore implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private int score;
    private String cn_desc;
    private String en_desc;

    public int getScore() {
        return score;
    }

    /**
     * Bands are below 60, 60 to 79, and 80 or more. For example, 59 gives (34, "Need to improve"),
     * 60 gives 67, 79 still gives 67, and 80 gives 100. Negative scores fall into the lowest band.
     */
    public Pair<Integer, String> getScoreForSeekBar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13544);
        if (proxyResult.isSupported) {
            return (Pair) proxyResult.result;
        }
        String desc;
        int progressNum;
        if (score < 60) {
            progressNum = 34;
            desc = "Need to improve";
        } else if (score < 80) {
            progressNum = 67;
            desc = "Satisfactory";
        } else {
            progressNum = 100;
            desc = "'Excellent'";
        }
        return new Pair<Integer, String>(progressNum, desc);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCn_desc() {
        return cn_desc;
    }

    public void setCn_desc(String cn_desc) {
        this.cn_desc = cn_desc;
    }

    public String getEn_desc() {
        return en_desc;
    }

    public void setEn_desc(String en_desc) {
        this.en_desc = en_desc;
    }
}
