/*
 * Gson-mapped lesson record that turns raw course-type, level and cover fields into display
 * strings and sized image URLs. getCourseTypeStr tries sources for the course-type label in this
 * order: CourseType helpers, the sales type for minor courses, the server-sent type name, and
 * finally the local table in getCourseTypeToStr. Level text is built by levelName, which both
 * getUnitDetail and getFitLevelDefault reuse. Every cover getter asks AppUtils2 for a resized copy
 * of the same cover URL. Each instance method first offers its call to the Robust PatchProxy and
 * returns the patched result when one is supported.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.utils.AppUtils2;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.toolkit.PhoneDisplayUtils;

import java.io.Serializable;

import kotlin.Pair;

public class Lesson implements Serializable {

    /**
     * Robust hot-patch hook shared by the proxied methods; when PatchProxy reports a supported
     * patch, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only LEVEL_TYPE_KINDERGARTEN is compared in this class; every other value, including UNKNOWN
     * and NORMAL, gets the L prefix from levelName.
     */
    public static final int LEVEL_TYPE_UNKNOWN = 0;
    public static final int LEVEL_TYPE_KINDERGARTEN = 1;
    public static final int LEVEL_TYPE_NORMAL = 2;

    @SerializedName("lesson_id")
    public long mLessonId;

    @SerializedName("lesson_type")
    public int mLessonType;

    @SerializedName("course_type")
    public int mCourseType;

    @SerializedName("lesson_title")
    public String mLessonTitle;

    @SerializedName("content")
    public String mContent;

    /**
     * Cover image whose mUrl feeds all four cover getters; when it is null each of them returns an
     * empty string.
     */
    @SerializedName("cover_img")
    private ImageInfo mCover;

    /**
     * Server-sent label, used by getCourseTypeStr only when the CourseType helpers yield an empty
     * string.
     */
    @SerializedName("course_type_name")
    private String mCourseTypeName;

    @SerializedName("level_no")
    private int mLevelNo;

    @SerializedName("unit_no")
    private int mUnitNo;

    @SerializedName("level_type")
    private int mLevelNoType;

    @SerializedName("lesson_no")
    private int mLessonNo;

    /**
     * Paired index by index with mLevelTypeList; getFitLevelDefault reads only as many entries as
     * the shorter of the two arrays holds.
     */
    @SerializedName("level_list")
    private int[] mLevelList;

    @SerializedName("level_type_list")
    private int[] mLevelTypeList;

    /**
     * When mCourseType is MINOR, getCourseTypeStr calls into this field, so it needs a value
     * before that call for such lessons.
     */
    public CourseBizSalesType mSalesType;

    public String getCourseTypeStr() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13507);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Trial lessons return the trial label before any other lookup, so the sales type and
        // server name are never consulted for them.
        if (CourseType.isTrial(mCourseType)) {
            return "体验课";
        }

        String typeName = CourseType.getPublicCourseTypeStr(mCourseType);
        // Minor courses replace the public-type string with the sales type's string, even when the
        // public-type string was non-empty.
        if (mCourseType == CourseType.MINOR.type) {
            typeName = mSalesType.getTypeString();
        }
        // Fallback order is the server-sent mCourseTypeName first, then the local table; the
        // result can still be empty when both miss.
        if (TextUtils.isEmpty(typeName)) {
            if (TextUtils.isEmpty(mCourseTypeName)) {
                typeName = getCourseTypeToStr(mCourseType);
            } else {
                typeName = mCourseTypeName;
            }
        }
        return typeName;
    }

    public String getCourseTypeStr2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13508);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        return getCourseTypeToStr(mCourseType);
    }

    /**
     * Static lookup with no patch hook; any type not listed here returns an empty string.
     */
    public static String getCourseTypeToStr(int courseType) {
        if (courseType == CourseType.MAJOR.type) {
            return "主修课";
        }
        if (courseType == CourseType.TRIAL.type) {
            return "体验课";
        }
        if (courseType == CourseType.IT_TEST.type) {
            return "IT测试课";
        }
        if (courseType == CourseType.NEW_TUTORIAL.type) {
            return "新生指导课";
        }
        if (courseType == CourseType.CN_TUTORIAL.type) {
            return "中教指导课";
        }
        if (courseType == CourseType.FREE_PUBLIC.type) {
            return "精品";
        }
        if (courseType == CourseType.CORE_PUBLIC.type) {
            return "超级";
        }
        if (courseType == CourseType.MINOR.type) {
            return "专项课";
        }
        return "";
    }

    public String getCourseTypeToStr3() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13509);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // When CourseType.isPublic holds, the generic public-course label is returned without
        // consulting the table.
        if (CourseType.isPublic(mCourseType)) {
            return "公开课";
        }
        return getCourseTypeToStr(mCourseType);
    }

    public String getUnitDetail() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13510);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Public, guide and IT-test lessons get an empty string instead of a level and unit
        // position.
        if (CourseType.isPublic(mCourseType) || CourseType.isGuide(mCourseType)
                || CourseType.isItTest(mCourseType)) {
            return "";
        }
        // Example: mLevelNo 3, mLevelNoType 2, mUnitNo 4, mLessonNo 7 gives "L3 Unit 4 Lesson 7".
        return levelName(mLevelNo, mLevelNoType) + " Unit " + mUnitNo + " Lesson " + mLessonNo;
    }

    /**
     * Static and patchable; produces the same text as LevelInfo.levelName for the same inputs.
     */
    public static String levelName(int levelNo, int type) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(levelNo), new Integer(type)}, null, changeQuickRedirect, true, 13511);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Example: (2, 1) gives "K2"; (5, 0) and (5, 2) both give "L5".
        return (type == LEVEL_TYPE_KINDERGARTEN ? "K" : "L") + levelNo;
    }

    public String getPublicCoureseContent() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13512);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Only public lessons expose mContent here; others return an empty string even when
        // mContent is set.
        if (CourseType.isPublic(mCourseType)) {
            return mContent;
        } else {
            return "";
        }
    }

    public String getCoverUrl(ImageView iv) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{iv}, this, changeQuickRedirect, false, 13513);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        if (mCover == null) {
            return "";
        }

        String cover_url = "";
        // Before layout, or with no view, width and height are 0, so the fixed 320x240 size is
        // requested instead of a zero-sized image.
        if (iv != null && iv.getWidth() > 0 && iv.getHeight() > 0) {
            cover_url = AppUtils2.getResizedImageUrl(mCover.mUrl, iv.getWidth(), iv.getHeight());
        } else {
            cover_url = AppUtils2.getResizedImageUrl(mCover.mUrl, 320, 240);
        }
        // Every resolved cover URL is logged through ExLog before it is returned.
        ExLog.logImage("_cover_：" + cover_url);
        return cover_url;
    }

    public String getCoverScreenWidth() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13514);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        if (mCover == null) {
            return "";
        }

        // Example: a 1080x1920 screen asks for a 1080x640 image, which is full width and a third
        // of the height.
        Pair<Integer, Integer> pair = PhoneDisplayUtils.getScreenSizeSafe(AppEnvironment.getAppContext());

        return AppUtils2.getResizedImageUrl(mCover.mUrl, pair.component1(), pair.component2() / 3);
    }

    public String getCover2Share() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13515);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        if (mCover == null) {
            return "";
        }

        // The int cast truncates the square root: sqrt(7000) is about 83.67, so an 83x83 square is
        // requested.
        int shareThumbSize = (int) Math.sqrt(7000);
        return AppUtils2.getResizedImageUrl(mCover.mUrl, shareThumbSize, shareThumbSize);
    }

    public String getCover2ShareQQZone() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13516);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        if (mCover == null) {
            return "";
        }

        // Fixed 300x300 square, independent of any view or screen size.
        return AppUtils2.getResizedImageUrl(mCover.mUrl, 300, 300);
    }

    /**
     * This method and getFitLevelNewIndexCourseOn only delegate to getFitLevelDefault, so
     * unpatched they return identical text.
     */
    public String getFitLevel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13517);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        return getFitLevelDefault();
    }

    public String getFitLevelNewIndexCourseOn() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13518);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        return getFitLevelDefault();
    }

    public String getFitLevelDefault() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13519);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // If either array is missing or empty the result is an empty string, so the builder below
        // always has at least one pair to print.
        if (mLevelList == null || mLevelList.length <= 0) {
            return "";
        }

        if (mLevelTypeList == null || mLevelTypeList.length <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder("\u9002\u5408 ");// 适合
        // Using the shorter array length keeps a mismatched pair from indexing past either array.
        int levelCount = Math.min(mLevelList.length, mLevelTypeList.length);
        // Four or more levels collapse to a first-to-last range, reading only the two ends; e.g.
        // levels [1,2,3,4] with all types 2 give "适合 L1-L4".
        if (levelCount >= 4) {
            String startLevel = levelName(mLevelList[0], mLevelTypeList[0]);
            String endLevel = levelName(mLevelList[levelCount - 1], mLevelTypeList[levelCount - 1]);
            sb.append(startLevel);
            sb.append('-');
            sb.append(endLevel);
        } else {
            // Fewer than four levels are listed in order; e.g. levels [1,2] with types [1,2] give
            // "适合 K1,L2".
            for (int i = 0; i < levelCount; i++) {
                sb.append(levelName(mLevelList[i], mLevelTypeList[i]));
                sb.append(',');
            }
            // Drops the trailing comma; levelCount is at least 1 here, so there is always a comma
            // to remove.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public CourseType getType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13520);
        if (patchProxyResult.isSupported) {
            return (CourseType) patchProxyResult.result;
        }

        // Maps the raw int through CourseType.ofType; what comes back for an unknown code is
        // decided there.
        return CourseType.ofType(mCourseType);
    }
}
