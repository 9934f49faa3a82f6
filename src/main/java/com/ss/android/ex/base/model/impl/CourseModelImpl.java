/*
 * Course and class requests are built here: each public method forwards its arguments to an
 * endpoint on the course service API, or for getClassSummary the book service API, both taken from
 * ServiceApiHolder, and returns what that endpoint returns. Every method, getInstance included,
 * first passes its arguments to PatchProxy with changeQuickRedirect. When the result reports
 * isSupported, that result is returned and the service is never called. Two kinds of method
 * reshape input first: the reservation calls turn BookTime lists into JSON strings, and
 * getClassSummary renders the selected ids as a bracketed list.
 */
package com.ss.android.ex.base.model.impl;

import com.bytedance.retrofit2.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.CourseModel;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.ClassSummaryResponse;
import com.ss.android.ex.base.model.bean.ClassTimeStruct;
import com.ss.android.ex.base.model.bean.ParentClassV2CommentSubmitStruct;
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1BatchReserveStruct;
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1CourseSignUpCheckStruct;
import com.ss.android.ex.base.model.bean.classwrapper.ParentV1CourseMinorListStruct;
import com.ss.android.ex.base.model.bean.cls.ClassCommentTagsStruct;
import com.ss.android.ex.base.model.bean.cls.CourseStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EditedVideoListStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1EnterClassRoomStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1RefreshDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.ParentClassV1ShortMinorListStruct;
import com.ss.android.ex.base.model.bean.cls.ParentUserV1FinishCourseReportInfoStruct;
import com.ss.android.ex.base.model.bean.course.BookCourseCards;
import com.ss.android.ex.base.mvp.model.BaseModel;
import com.ss.android.ex.base.mvp.model.ModelFactory;
import com.ss.android.ex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseModelImpl extends BaseModel implements CourseModel {
    /**
     * Shared by every PatchProxy.proxy call in this class as the redirect argument; it is public
     * and static so it can be assigned from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so callers obtain an instance through getInstance rather than constructing one.
     */
    private CourseModelImpl() {
    }

    public static CourseModel getInstance() {
        // This method is static, so the target is null and the static flag is true; the instance
        // methods below pass this and false. The trailing constant is different for each method in
        // the class.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14121);
        if (result.isSupported) {
            return (CourseModel) result.result;
        }

        // Without a patch, the instance comes from the model provider, looked up by the
        // CourseModel interface type.
        return ModelFactory.createModelProvider().getModel(CourseModel.class);
    }

    @Override
    public b_2 submitClassComment(long classId, int evaluationMenu, String teacherGrade, String tags,
                                String teacherRecommended, String classGrade, String classComment,
                                String uploader, String courseplanId, String courseTime,
                                IExCallback<ParentClassV2CommentSubmitStruct> callback) {
        // Primitive arguments are boxed into the Object array in parameter order, so a patch
        // receives the same values the method did.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classId), new Integer(evaluationMenu), teacherGrade, tags, teacherRecommended, classGrade, classComment, uploader, courseplanId, courseTime, callback}, this, changeQuickRedirect, false, 14122);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // The ten request fields go to commentTeacher in the same order they arrive, with no
        // checks on null or empty strings.
        return ServiceApiHolder.getCourseServiceApi().commentTeacher(classId, evaluationMenu, teacherGrade, tags,
                teacherRecommended, classGrade, classComment, uploader, courseplanId, courseTime);
    }


    @Override
    public b_2 getEditedVideoList(boolean isFirst, int lastId, int isAsc, int specialVideoNum, IExCallback<ParentClassV1EditedVideoListStruct> callback) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, because the proxy argument
        // array holds only objects.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isFirst ? (byte) 1 : (byte) 0), new Integer(lastId), new Integer(isAsc), new Integer(specialVideoNum), callback}, this, changeQuickRedirect, false, 14123);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // Here isFirst is passed on as a boolean; only the proxy array uses the 1/0 form.
        return ServiceApiHolder.getCourseServiceApi().getHistoryVideo(isFirst, lastId, isAsc, specialVideoNum);
    }


    @Override
    public b_2 getClassDetail(long classId, IExCallback<CourseStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classId), callback}, this, changeQuickRedirect, false, 14124);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().getMinorCourseDetails(classId);
    }

    @Override
    public b_2 getCourseMinorList(int lastMsgId, int ascending, int listType, IExCallback<ParentV1CourseMinorListStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(lastMsgId), new Integer(ascending), new Integer(listType), callback}, this, changeQuickRedirect, false, 14125);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().getMinorCourseList(lastMsgId, ascending, listType);
    }

    @Override
    public b_2 getBookDates(long studentId, IExCallback<List<BookDate>> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(studentId), callback}, this, changeQuickRedirect, false, 14126);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // The first argument to getReservableDayList is always 200; only studentId comes from the
        // caller.
        return ServiceApiHolder.getCourseServiceApi().getReservableDayList(200, studentId);
    }

    @Override
    public b_2 getShortMinorList2(long studentId, int lastMsgId, int ascending, IExCallback<ParentClassV1ShortMinorListStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(studentId), new Integer(lastMsgId), new Integer(ascending), callback}, this, changeQuickRedirect, false, 14127);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().getShortMinorList(studentId, lastMsgId, ascending);
    }

    @Override
    public b_2 confirmClass(long courseId, IExCallback<Object> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), callback}, this, changeQuickRedirect, false, 14128);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().minorCourseSignUp(courseId);
    }

    @Override
    public b_2 checkCourseSignUp(long courseId, IExCallback<ParentClassV1CourseSignUpCheckStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), callback}, this, changeQuickRedirect, false, 14129);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().minorCourseSignUpCheck(courseId);
    }

    @Override
    public b_2 startClass(long courseId, IExCallback<Object> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), callback}, this, changeQuickRedirect, false, 14130);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().minorCourseBatchCancel(courseId);
    }

    @Override
    public b_2 cancelBatchReserve(long studentId, List<BookTime> times, IExCallback<Object> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(studentId), times, callback}, this, changeQuickRedirect, false, 14131);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // The BookTime objects are serialized whole by JsonUtils.toJson2 and sent as one string.
        // batchReserveClass differs: it first copies only the begin and end times.
        String classTimes = JsonUtils.toJson2(times);
        return ServiceApiHolder.getCourseServiceApi().completeShortMinorCourseClassApi(studentId, classTimes);
    }

    @Override
    public b_2 cancelClassBooking(long studentId, long teacherId, IExCallback<Object> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(studentId), new Long(teacherId), callback}, this, changeQuickRedirect, false, 14132);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().completeLongMinorCourseClassApi(studentId, teacherId);
    }

    @Override
    public b_2 finishClass(long courseId, IExCallback<Object> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), callback}, this, changeQuickRedirect, false, 14133);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().cancel(courseId);
    }

    @Override
    public b_2 batchReserveClass(long studentId, List<BookTime> times, long teacherId, IExCallback<ParentClassV1BatchReserveStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(studentId), times, new Long(teacherId), callback}, this, changeQuickRedirect, false, 14134);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        // Only the begin and end time of each BookTime are carried into a ClassTimeStruct, so no
        // other BookTime field reaches the request. A null times list throws NullPointerException
        // in this loop.
        List<ClassTimeStruct> classTimes = new ArrayList<>();
        for (BookTime time : times) {
            classTimes.add(new ClassTimeStruct(time.getBeginTime(), time.getEndTime()));
        }

        // Order is kept: two BookTime entries become a JSON array of two ClassTimeStruct entries
        // in the same order.
        String timeStr = JsonUtils.toJson2(classTimes);

        return ServiceApiHolder.getCourseServiceApi().minorCourseBatchReserve(studentId, timeStr, teacherId);
    }


    @Override
    public b_2 getClassSummary(List<Integer> studentCourseListSelect, boolean onlyTrainingClass,
                               boolean onlyWaitingClass, boolean onlyRefundedClass,
                               int lastMinorId, int ascending,
                               IExCallback<ClassSummaryResponse> callback) {
        // The three flags are each boxed as a Byte, 1 or 0, ahead of the paging arguments.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{studentCourseListSelect, new Byte(onlyTrainingClass ? (byte) 1 : (byte) 0), new Byte(onlyWaitingClass ? (byte) 1 : (byte) 0), new Byte(onlyRefundedClass ? (byte) 1 : (byte) 0), new Integer(lastMinorId), new Integer(ascending), callback}, this, changeQuickRedirect, false, 14135);
        if (result.isSupported) {
            return (b_2) result.result;
        }


        // Selected course types are sent as a bracketed, comma-separated list, e.g. "[1,2]"
        String classType = "";
        // A null or empty selection leaves classType as the empty string, so no brackets are sent
        // at all.
        if (!com.bytedance.common.utility.collection.CollectionUtils.isEmpty(studentCourseListSelect)) {
            StringBuilder buffer = new StringBuilder();
            for (Integer id : studentCourseListSelect) {
                // Each id is written with a leading comma; for ids 3 and 7 the buffer holds
                // ",3,7".
                buffer.append(",").append(id);
            }

            // substring(1) drops only the first comma, so ",3,7" becomes "3,7" and classType
            // becomes "[3,7]". A null element would appear as the text null.
            classType = "[" + buffer.substring(1) + "]";
        }

        // Each boolean filter is sent as the int 1 or 0, followed by lastMinorId and ascending
        // unchanged.
        return ServiceApiHolder.getBookServiceApi().getCourseListNewApi(classType,
                onlyTrainingClass ? 1 : 0, onlyWaitingClass ? 1 : 0, onlyRefundedClass ? 1 : 0,
                lastMinorId, ascending);
    }


    @Override
    public b_2 getEnterClassRoom(long classId, IExCallback<ParentClassV1EnterClassRoomStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classId), callback}, this, changeQuickRedirect, false, 14136);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().enterClassroom(classId);
    }

    @Override
    public b_2 refreshClassDetails(long classId, IExCallback<ParentClassV1RefreshDetailsStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classId), callback}, this, changeQuickRedirect, false, 14137);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().refreshClassroomDetail(classId);
    }

    @Override
    public b_2 getCommentTags2(IExCallback<ClassCommentTagsStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14138);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().getCommentTags();
    }

    @Override
    public b_2 getFinishCourseReportInfo2(IExCallback<ParentUserV1FinishCourseReportInfoStruct> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14139);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().getFinishCourseReportInfo();
    }

    @Override
    public b_2 getBookCourseCards2(IExCallback<BookCourseCards> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14140);
        if (result.isSupported) {
            return (b_2) result.result;
        }

        return ServiceApiHolder.getCourseServiceApi().getBookCourseCards();
    }
}
