/*
 * Maps numeric course-type codes to enum constants and answers category questions about them. Gson
 * reads and writes each constant by the string in its SerializedName, which matches the number
 * passed to its constructor in every case. Lookups scan values() and fall back to UNKNOWN. The
 * static predicates take raw int codes, so callers can classify a code without converting it
 * first. Several methods first call PatchProxy.proxy with the shared changeQuickRedirect field;
 * when the returned result reports isSupported, they return its result instead of running their
 * own body.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum CourseType {
    @SerializedName("-999")
    UNKNOWN(-999),
    @SerializedName("-100")
    PUBLIC(-100),
    /**
     * 主修课
     */
    @SerializedName("0")
    MAJOR(0),
    /**
     * 体验课
     */
    @SerializedName("1")
    TRIAL(1),
    @SerializedName("2")
    IT_TEST(2),
    /**
     * app端新生指导课
     */
    @SerializedName("3")
    NEW_TUTORIAL(3),
    /**
     * 中教指导课
     */
    @SerializedName("4")
    CN_TUTORIAL(4),
    /**
     * 师资面试课
     */
    @SerializedName("5")
    TEACHER_INTERVIEW(5),
    /**
     * 直播精品公开课
     */
    @SerializedName("100")
    FREE_PUBLIC(100),
    /**
     * 直播超级公开课
     */
    @SerializedName("101")
    CORE_PUBLIC(101),
    /**
     * 专项课
     */
    @SerializedName("200")
    MINOR(200);

    /**
     * Shared hook handle passed to every PatchProxy.proxy call in this enum. Because it is static,
     * one value covers all constants.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Numeric code of the constant. The lookup, predicate and label methods all compare against
     * this value, never against the ordinal.
     */
    public int type;

    CourseType(int type) {
        this.type = type;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals type. A
     * missing code gives UNKNOWN rather than null: ofType(200) is MINOR and ofType(7) is UNKNOWN.
     */
    public static CourseType ofType(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 13759);
        // When the hook reports isSupported, its result replaces the scan below.
        if (result.isSupported) {
            return (CourseType) result.result;
        }
        for (CourseType t : values()) {
            if (t.type == type) return t;
        }
        return UNKNOWN;
    }

    public int getCode() {
        return type;
    }

    /**
     * True only for the three public-course codes 100, 101 and -100. Any other code, including
     * UNKNOWN's -999, gives false.
     */
    public static boolean isPublic(int type) {
        return type == CourseType.FREE_PUBLIC.type || type == CourseType.CORE_PUBLIC.type || type == CourseType.PUBLIC.type;
    }


    public static boolean isItTest(int courseType) {
        return courseType == 2;
    }

    public static boolean isTrial(int courseType) {
        return courseType == 1;
    }

    /**
     * Counts codes 2, 3 and 4, so IT_TEST is a guide here. The instance isGuide() accepts only 3
     * and 4.
     */
    public static boolean isGuide(int courseType) {
        return courseType == 2 || courseType == 3
                || courseType == 4;
    }


    /**
     * 是否公开课
     *
     * @return true 公开课
     */
    public boolean isPublic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13760);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reuses the static check with this constant's code, so PUBLIC, FREE_PUBLIC and
        // CORE_PUBLIC give true.
        return isPublic(this.type);
    }

    /**
     * Identity check against UNKNOWN. Because ofType and getType return UNKNOWN for any unmatched
     * code, this is true both for -999 and for a lookup that found nothing.
     */
    public boolean isUnKnow() {
        return this == UNKNOWN;
    }

    /**
     * Same scan as ofType: the first constant with a matching code, else UNKNOWN. For example,
     * getType(-100) is PUBLIC.
     */
    public static CourseType getType(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 13761);
        if (result.isSupported) {
            return (CourseType) result.result;
        }
        CourseType[] courseTypes = CourseType.values();
        for (CourseType courseType : courseTypes) {
            if (courseType.type == type) {
                return courseType;
            }
        }
        return UNKNOWN;
    }

    /**
     * Labels only codes 100 and 101. Every other code, including PUBLIC's -100, yields an empty
     * string.
     */
    public static String getPublicCourseTypeStr(int courseType) {
        switch (courseType) {
            case 100:
                return "精品公开课";
            case 101:
                return "超级公开课";
            default:
                return "";
        }
    }


    /**
     * Compares against each constant's code in turn and returns its label. Codes 5, -100 and -999,
     * and any number with no constant, have no branch and fall through to the empty string.
     */
    public static String getCourseTypeToStr(int courseType) {
        if (courseType == MAJOR.type) {
            return "主修课";
        } else if (courseType == TRIAL.type) {
            return "体验课";
        } else if (courseType == IT_TEST.type) {
            return "IT测试课";
        } else if (courseType == NEW_TUTORIAL.type) {
            return "新生指导课";
        } else if (courseType == CourseType.CN_TUTORIAL.type) {
            return "中教指导课";
        } else if (courseType == FREE_PUBLIC.type) {
            return "精品公开课";
        } else if (courseType == CORE_PUBLIC.type) {
            return "超级公开课";
        } else if (courseType == MINOR.type) {
            return "专项课";
        }
        return "";
    }

    public boolean isTrial() {
        return type == 1;
    }

    public boolean isFinePublic() {
        return type == FREE_PUBLIC.type;
    }

    public boolean isSuperPublic() {
        return type == CORE_PUBLIC.type;
    }

    public static boolean isSuperPublic(int courseType) {
        return courseType == CORE_PUBLIC.type;
    }

    /**
     * 非主修课、超级公开课及专项课
     */
    public boolean isFreeLesson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13762);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Everything except MAJOR, CORE_PUBLIC and MINOR counts here, so TRIAL, FREE_PUBLIC,
        // PUBLIC and even UNKNOWN return true.
        return type != CourseType.MAJOR.type &&
                type != CourseType.CORE_PUBLIC.type && !isMinor();
    }

    public boolean isItTest() {
        return type == 2;
    }

    public boolean isTypeMain() {
        return type == CourseType.MAJOR.type;
    }

    public static boolean isTypeMain(int courseType) {
        return courseType == MAJOR.type;
    }

    public static boolean isTypeMinor(int courseType) {
        return courseType == MINOR.type;
    }

    public boolean isTypeMinor() {
        return type == MINOR.type;
    }

    public boolean isMainOrTrial() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13763);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only for codes 0 and 1.
        return isTypeMain() || isTrial();
    }

    public boolean isGuide() {
        // Code 2 is not counted here, unlike in the static isGuide(int).
        return type == 3 || type == 4;
    }

    /**
     * 是否是中教指导课
     */
    public boolean isCnGuide() {
        return type == CN_TUTORIAL.type;
    }

    /**
     * 是否是新生指导课
     */
    public boolean isNewUserGuide() {
        return type == NEW_TUTORIAL.type;
    }

    public static CourseType getFinePublic() {
        return CourseType.FREE_PUBLIC;
    }

    public static CourseType getSuperPublic() {
        return CourseType.CORE_PUBLIC;
    }

    /**
     * 是否是专项课
     */
    public boolean isMinor() {
        return type == MINOR.type;
    }

    public String getCourseType2Str() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13764);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Uses the static label chain, so UNKNOWN, PUBLIC and TEACHER_INTERVIEW produce an empty
        // string.
        return getCourseTypeToStr(type);
    }
}
