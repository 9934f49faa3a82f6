/*
 * Converts server response structs into the app's ClassInfo, TeacherInfo, CommentPage and
 * ClassInfoPage models, passing single items to each model's static factory. The list methods
 * build a new ArrayList in input order with one element per input. toClassInfoPage reuses
 * toClassInfoList to fill a page. Each method first asks PatchProxy and returns its result instead
 * when it reports isSupported.
 */
package com.ss.android.ex.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.ClassInfo;
import com.ss.android.ex.base.model.bean.ClassInfoPage;
import com.ss.android.ex.base.model.bean.ClassSummaryResponse;
import com.ss.android.ex.base.model.bean.CommentPage;
import com.ss.android.ex.base.model.bean.TeacherInfo;
import com.ss.android.ex.base.model.bean.classwrapper.ParentTeacherV1CommentListStruct;
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.ClassSummaryStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EditedVideoInfo;
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct;

import java.util.ArrayList;
import java.util.List;

public class ModelConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The two overloads are chosen by argument type; summary and details structs both go to
     * ClassInfo.getClassInfo.
     */
    public static ClassInfo toClassInfo(ClassSummaryStruct struct) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{struct}, null, changeQuickRedirect, true, 14641);
        return proxy.isSupported ? (ClassInfo) proxy.result : ClassInfo.getClassInfo(struct);
    }

    public static ClassInfo toClassInfo(ClassDetailsStruct struct) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{struct}, null, changeQuickRedirect, true, 14642);
        return proxy.isSupported ? (ClassInfo) proxy.result : ClassInfo.getClassInfo(struct);
    }

    /**
     * The list must be non-null, since the for-each loop throws NullPointerException on null; an
     * empty list gives an empty result. Items go through toClassInfo, so a patch on that method
     * applies to each one.
     */
    public static List<ClassInfo> toClassInfoList(List<ClassSummaryStruct> classList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{classList}, null, changeQuickRedirect, true, 14643);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<ClassInfo> infoList = new ArrayList<>();
        for (ClassSummaryStruct struct : classList) {
            ClassInfo info = toClassInfo(struct);
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Requires response, its mPageInfo and its mClassList to be non-null.
     */
    public static ClassInfoPage toClassInfoPage(ClassSummaryResponse response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 14644);
        if (proxy.isSupported) {
            return (ClassInfoPage) proxy.result;
        }
        ClassInfoPage page = new ClassInfoPage();
        // The next page to request is one past the current one: page_no 3 gives mNextPageNum 4.
        page.mNextPageNum = response.mPageInfo.page_no + 1;
        page.setHasMore(response.mPageInfo.hasMore);
        page.mPageInfo = response.mPageInfo;
        page.mClassList = toClassInfoList(response.mClassList);
        return page;
    }

    public static CommentPage toCommentPage(ParentTeacherV1CommentListStruct struct) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{struct}, null, changeQuickRedirect, true, 14645);
        return proxy.isSupported ? (CommentPage) proxy.result : CommentPage.getCommentPage(struct);
    }

    public static TeacherInfo toTeacherInfo(TeacherDetailsStruct struct) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{struct}, null, changeQuickRedirect, true, 14646);
        return proxy.isSupported ? (TeacherInfo) proxy.result : TeacherInfo.getTeacherInfo(struct);
    }

    /**
     * Like toClassInfoList, this needs a non-null list and maps an empty one to an empty result.
     */
    public static List<TeacherInfo> toTeacherInfoList(List<TeacherDetailsStruct> teacherList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{teacherList}, null, changeQuickRedirect, true, 14647);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<TeacherInfo> infoList = new ArrayList<>();
        for (TeacherDetailsStruct struct : teacherList) {
            // Calls TeacherInfo.getTeacherInfo directly rather than toTeacherInfo, so a patch
            // taking over toTeacherInfo does not affect items converted here.
            TeacherInfo info = TeacherInfo.getTeacherInfo(struct);
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Each edited-video entry becomes one ClassInfo through the getClassInfo overload for that
     * type; the list must be non-null.
     */
    public static List<ClassInfo> toClassInfoListFromEdited(List<ParentClassV1EditedVideoInfo> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 14648);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<ClassInfo> infoList = new ArrayList<>();
        for (ParentClassV1EditedVideoInfo info : list) {
            infoList.add(ClassInfo.getClassInfo(info));
        }
        return infoList;
    }
}
