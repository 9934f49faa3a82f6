/*
 * Implements BookModel by turning each call into a request on the book service API from
 * ServiceApiHolder and returning the resulting b_2 call object. Every public method first offers
 * its boxed arguments to the Robust PatchProxy; when the proxy result reports isSupported, that
 * result is returned and the normal body is skipped. Some methods pass their IExCallback to send,
 * which attaches an ExCallbackAdapter to the call, while the others return the call just as the
 * service API built it. A few methods reshape input first: lists become JSON strings, booleans
 * become 1 or 0, and fixed page sizes or defaults are filled in. Besides the static
 * changeQuickRedirect field the class keeps no state, so concurrent calls share nothing here.
 */
package com.ss.android.ex.base.model.impl;

import com.bytedance.retrofit2.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.BookModel;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.ClassInfo;
import com.ss.android.ex.base.model.bean.ClassInfoPage;
import com.ss.android.ex.base.model.bean.ExTagBean;
import com.ss.android.ex.base.model.bean.ExTagResponse;
import com.ss.android.ex.base.model.bean.TeacherClassDaysInfo;
import com.ss.android.ex.base.model.bean.TeacherVideoInfoPage;
import com.ss.android.ex.base.model.bean.VideoPlayCountStruct;
import com.ss.android.ex.base.model.bean.WorldTourVideoInfoPage;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanStruct;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanSubmitStruct;
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct;
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1AdditionalSchedulePlanStruct;
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1SchedulePlanResultStruct;
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonPage;
import com.ss.android.ex.base.model.bean.classwrapper.ParentTeacherV1CommentListStruct;
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct;
import com.ss.android.ex.base.model.bean.custom.ClassSearchTimePair;
import com.ss.android.ex.base.model.bean.index.MarketingMonthShareHomeCardStruct;
import com.ss.android.ex.base.model.bean.index.ParentClassV1RecommendClassStruct;
import com.ss.android.ex.base.model.bean.index.ParentPromotionV1FillDeliveryAddrStruct;
import com.ss.android.ex.base.mvp.model.BaseModel;
import com.ss.android.ex.base.mvp.model.ModelFactory;
import com.ss.android.ex.base.network.CommonResult;
import com.ss.android.ex.base.network.ExCallbackAdapter;
import com.ss.android.ex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless facade over the book service API; each method builds one request and hands back its
 * call object.
 */
public final class BookModelImpl extends BaseModel implements BookModel {
    /**
     * Robust's hook field, passed to every PatchProxy.proxy call in this class; the patch lookup
     * checks it when deciding whether a method is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so callers reach the model through getInstance and the ModelFactory provider rather
     * than by direct construction.
     */
    private BookModelImpl() {
    }

    /**
     * Sends the call; its answer reaches the callback through ExCallbackAdapter on the main thread.
     */
    private static <T> b_2 send(b_2<CommonResult<T>> call, IExCallback<T> callback) {
        // Attaches the adapter to the call and returns the same object, so a method that uses send
        // still hands its caller the live call, typed as the raw b_2.
        call.a(new ExCallbackAdapter<T>(callback));
        return call;
    }

    public static BookModel getInstance() {
        // Static lookup: no arguments, a null target and the static flag set to true, unlike the
        // instance methods, which pass this and false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14085);
        if (proxy.isSupported) {
            return (BookModel) proxy.result;
        }
        // Without a patch, the instance comes from the model provider keyed by the BookModel
        // interface, not from a field cached in this class.
        return ModelFactory.createModelProvider().getModel(BookModel.class);
    }

    @Override
    public b_2 cancelBooking(long firstId, long secondId, IExCallback<Object> callback) {
        // Sends 1 as the third argument of followOrUnfollowTeacher; releaseBooking below uses the
        // same endpoint with 0, and that value is the only difference between the two.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), callback}, this, changeQuickRedirect, false, 14086);
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().followOrUnfollowTeacher(firstId, secondId, 1);
    }

    @Override
    public b_2 releaseBooking(long firstId, long secondId, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), callback}, this, changeQuickRedirect, false, 14087);
        // Same request as cancelBooking except that the third argument is 0.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().followOrUnfollowTeacher(firstId, secondId, 0);
    }

    @Override
    public b_2 cancelClassByIds(long firstId, long secondId, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), callback}, this, changeQuickRedirect, false, 14088);
        // One of the methods wired through send, so the callback is attached to the bookCourse
        // call before it is returned.
        return proxy.isSupported ? (b_2) proxy.result : send(ServiceApiHolder.getBookServiceApi().bookCourse(firstId, secondId), callback);
    }

    @Override
    public b_2 submitFeedback(long id, String firstValue, String secondValue, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(id), firstValue, secondValue, callback}, this, changeQuickRedirect, false, 14089);
        // Both strings go to bookCourseReSchedule unchanged, in the order given.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().bookCourseReSchedule(id, firstValue, secondValue);
    }

    @Override
    public b_2 bookClasses(long id, List<BookTime> list, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(id), list, callback}, this, changeQuickRedirect, false, 14090);
        if (proxy.isSupported) {
            return (b_2) proxy.result;
        }
        // The log lines bracket the JSON step so that the serialized form of the list shows up in
        // the log before the request is built.
        ExLog.log("alterShortMinorCourseClass start");
        // The list is serialized with toJson2, not with the toJsonOrEmpty helper the list queries
        // below use.
        String json = JsonUtils.toJson2(list);
        ExLog.log("alterShortMinorCourseClass objToStr :" + json);
        return ServiceApiHolder.getBookServiceApi().alterShortMinorCourseClassApi(id, json);
    }

    @Override
    public b_2 queryScheduleByIds(long firstId, long secondId, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), callback}, this, changeQuickRedirect, false, 14091);
        // Uses the same cancelBookCourseV2 endpoint as submitRating, but with the code, text and
        // flag fixed at 0L, an empty string and 0.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().cancelBookCourseV2(firstId, secondId, 0L, "", 0);
    }

    @Override
    public b_2 submitRating(long firstId, long secondId, int code, String text, int flag, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), Integer.valueOf(code), text, Integer.valueOf(flag), callback}, this, changeQuickRedirect, false, 14092);
        // Passes every argument straight through; the int code widens to the long slot that
        // queryScheduleByIds fills with 0L.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().cancelBookCourseV2(firstId, secondId, code, text, flag);
    }

    @Override
    public b_2<CommonResult<List<TeacherClassDaysInfo>>> queryClassDays(long firstId, long secondId, long startTime, long endTime, IExCallback<List<TeacherClassDaysInfo>> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), Long.valueOf(startTime), Long.valueOf(endTime), callback}, this, changeQuickRedirect, false, 14094);
        // The four longs go to getBookTeacherTimeForDayNew in the same order they arrive; nothing
        // checks that startTime is before endTime.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getBookTeacherTimeForDayNew(firstId, secondId, startTime, endTime);
    }

    @Override
    public b_2<CommonResult<List<BookTime>>> queryBookTimes(long firstId, long secondId, long time, String str, int type, boolean flag, IExCallback<List<BookTime>> callback) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch proxy, the same pattern every
        // method with boolean parameters in this class uses.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), Long.valueOf(time), str, Integer.valueOf(type), Byte.valueOf(flag ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 14095);
        // The request carries the two ids, time and type, with flag sent as an int (true becomes
        // 1, false becomes 0).
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getCalenderTimeCellsApi(firstId, secondId, time, type, flag ? 1 : 0);
    }

    @Override
    public b_2 queryTeacherDetails(long teacherId, IExCallback<TeacherDetailsStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(teacherId), callback}, this, changeQuickRedirect, false, 14096);
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getTeacherDetailInfo(teacherId);
    }

    @Override
    public b_2 queryCommentList(long teacherId, int page, IExCallback<ParentTeacherV1CommentListStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(teacherId), Integer.valueOf(page), callback}, this, changeQuickRedirect, false, 14097);
        // Page size is fixed at 10 here, while the teacher lists below use 20.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getCommentList(teacherId, page, 10);
    }

    @Override
    public b_2 getTeacherList(int page, List<Long> idList, List<ClassSearchTimePair> timePairs, int type, boolean firstFlag, boolean secondFlag, boolean thirdFlag, List<ExTagBean> tags, long id, String classIdStr, IExCallback<ParentTeacherV1ListStruct> callback) {
        // Three booleans are boxed as Bytes, so a patch receives eleven arguments in the declared
        // order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(page), idList, timePairs, Integer.valueOf(type), Byte.valueOf(firstFlag ? (byte) 1 : (byte) 0), Byte.valueOf(secondFlag ? (byte) 1 : (byte) 0), Byte.valueOf(thirdFlag ? (byte) 1 : (byte) 0), tags, Long.valueOf(id), classIdStr, callback}, this, changeQuickRedirect, false, 14098);
        if (proxy.isSupported) {
            return (b_2) proxy.result;
        }
        // tags must not be null, because it is iterated directly; only each tag's id is kept, so
        // the request carries a list of ids rather than whole tag objects.
        ArrayList tagIds = new ArrayList();
        Iterator<ExTagBean> it = tags.iterator();
        while (it.hasNext()) {
            tagIds.add(it.next().getTagId());
        }
        // Page size is fixed at 20. The id list, time pairs and tag ids are each serialized with
        // toJsonOrEmpty, and the three flags go out as 1 or 0, e.g. (true, false, true) becomes 1,
        // 0, 1.
        return ServiceApiHolder.getBookServiceApi().getTeacherListV2(page, 20, JsonUtils.toJsonOrEmpty(idList), JsonUtils.toJsonOrEmpty(timePairs), type, firstFlag ? 1 : 0, secondFlag ? 1 : 0, thirdFlag ? 1 : 0, JsonUtils.toJsonOrEmpty(tagIds), id, classIdStr);
    }

    @Override
    public b_2 queryVideoPage(int page, IExCallback<TeacherVideoInfoPage> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(page), callback}, this, changeQuickRedirect, false, 14099);
        // The request takes only the fixed count of 20; the page argument appears in the proxy
        // arguments but not in getRecommendTeacherList.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getRecommendTeacherList(20);
    }

    @Override
    public b_2 queryWorldTourPage(int page, IExCallback<WorldTourVideoInfoPage> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(page), callback}, this, changeQuickRedirect, false, 14100);
        // Forwards the page number unchanged to getShowWorldTour.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getShowWorldTour(page);
    }

    @Override
    public b_2 queryWorldTourVideos(IExCallback<WorldTourVideoInfoPage> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14101);
        // Asks for a fixed first page of 3 items; the caller cannot change either number.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getShowWorldTourIndex(1, 3);
    }

    @Override
    public b_2 queryPlayCount(String videoId, IExCallback<VideoPlayCountStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{videoId, callback}, this, changeQuickRedirect, false, 14102);
        // Sends the video id with a fixed value of 1 to addVideoPlayCount.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().addVideoPlayCount(videoId, 1);
    }

    /**
     * count and courseType are defaulted after the redirect check, so a redirect sees the raw values as
     * passed.
     */
    @Override
    public b_2 queryClassInfoPage(String courseType, int page, int firstValue, int secondValue, boolean flag, int count, IExCallback<ClassInfoPage> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{courseType, Integer.valueOf(page), Integer.valueOf(firstValue), Integer.valueOf(secondValue), Byte.valueOf(flag ? (byte) 1 : (byte) 0), Integer.valueOf(count), callback}, this, changeQuickRedirect, false, 14103);
        if (proxy.isSupported) {
            return (b_2) proxy.result;
        }
        // Only negative counts are replaced: a count of -1 becomes 10, while 0 is sent as 0 and 25
        // as 25.
        if (count < 0) {
            count = 10;
        }
        // A null courseType is sent as an empty string, so the request always carries a value for it.
        if (courseType == null) {
            courseType = "";
        }
        // The boolean goes out as 1 or 0, and count is sent in the third position, after
        // courseType and page and before the two ints.
        return ServiceApiHolder.getBookServiceApi().getPublicCourseList(courseType, page, count, firstValue, secondValue, flag ? 1 : 0);
    }

    @Override
    public b_2 queryCancelReasons(String classId, IExCallback<ClassCancelReasonPage> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{classId, callback}, this, changeQuickRedirect, false, 14104);
        // The class id is passed as a string here, while queryClassDetails and queryClassInfo take
        // a long.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().cancelMainCourseReasonNew(classId);
    }

    @Override
    public b_2 queryClassDetails(long classId, IExCallback<ClassDetailsStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(classId), callback}, this, changeQuickRedirect, false, 14105);
        // Returns the getClassDetails call, typed for ClassDetailsStruct by the callback
        // parameter.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getClassDetails(classId);
    }

    @Override
    public b_2 queryClassInfo(long classId, IExCallback<ClassInfo> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(classId), callback}, this, changeQuickRedirect, false, 14106);
        // Uses the public-class detail endpoint, unlike queryClassDetails above, although both
        // take the same long id.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getPublicClassDetails(classId);
    }

    @Override
    public b_2 queryBookDates(IExCallback<List<BookDate>> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14107);
        // Takes no parameters, so the request is the same on every call unless a patch redirects
        // it.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getBookDays();
    }

    @Override
    public b_2 queryTagResponse(IExCallback<ExTagResponse> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14108);
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getTagList();
    }

    @Override
    public b_2 queryAutoPlan(IExCallback<ParentClassV1AutoSchedulePlanStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14109);
        // Wired through send, with a fixed argument of 1 to getAutoBookPlan.
        return proxy.isSupported ? (b_2) proxy.result : send(ServiceApiHolder.getBookServiceApi().getAutoBookPlan(1), callback);
    }

    @Override
    public b_2 queryAdditionalPlan(String additionalScheduleId, IExCallback<ParentClassV1AdditionalSchedulePlanStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{additionalScheduleId, callback}, this, changeQuickRedirect, false, 14110);
        // Forwards the schedule id unchanged and attaches the callback through send.
        return proxy.isSupported ? (b_2) proxy.result : send(ServiceApiHolder.getBookServiceApi().getAutoBookPlanSecond(additionalScheduleId), callback);
    }

    @Override
    public b_2 queryPlanResult(IExCallback<ParentClassV1SchedulePlanResultStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14111);
        // Takes no request parameters; the callback is attached through send.
        return proxy.isSupported ? (b_2) proxy.result : send(ServiceApiHolder.getBookServiceApi().getAutoBookPlanResultSecond(), callback);
    }

    @Override
    public b_2 submitAutoSchedule(String first, String second, String third, int firstValue, int secondValue, int thirdValue, boolean flag, IExCallback<ParentClassV1AutoSchedulePlanSubmitStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{first, second, third, Integer.valueOf(firstValue), Integer.valueOf(secondValue), Integer.valueOf(thirdValue), Byte.valueOf(flag ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 14112);
        // All seven values go to autoBookPlanMakeOrAlter in declared order, with the boolean
        // passed as a boolean rather than converted to 1 or 0.
        return proxy.isSupported ? (b_2) proxy.result : send(ServiceApiHolder.getBookServiceApi().autoBookPlanMakeOrAlter(first, second, third, firstValue, secondValue, thirdValue, flag), callback);
    }

    @Override
    public b_2 submitAutoScheduleV1(String first, String second, String third, boolean flag, IExCallback<ParentClassV1AutoSchedulePlanSubmitStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{first, second, third, Byte.valueOf(flag ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 14113);
        // Same shape as submitAutoSchedule without the three ints; the boolean also stays a
        // boolean in this request.
        return proxy.isSupported ? (b_2) proxy.result : send(ServiceApiHolder.getBookServiceApi().autoBookPlanMakeOrAlterSecond(first, second, third, flag), callback);
    }

    @Override
    public b_2 updateClassStatus(String planId, int status, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{planId, Integer.valueOf(status), callback}, this, changeQuickRedirect, false, 14114);
        // Forwards planId and status unchanged to closeOrOpenAutoBookPlan and attaches the
        // callback through send.
        return proxy.isSupported ? (b_2) proxy.result : send(ServiceApiHolder.getBookServiceApi().closeOrOpenAutoBookPlan(planId, status), callback);
    }

    /**
     * Time slots are serialized with toJsonOrEmpty. The page size is 20, matching getTeacherList,
     * and the flags are sent as 1 or 0.
     */
    @Override
    public b_2 queryTeacherSchedule(int page, int value, List<TimeSlotStruct> list, int type, boolean firstFlag, boolean secondFlag, boolean thirdFlag, IExCallback<ParentTeacherV1ListStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(page), Integer.valueOf(value), list, Integer.valueOf(type), Byte.valueOf(firstFlag ? (byte) 1 : (byte) 0), Byte.valueOf(secondFlag ? (byte) 1 : (byte) 0), Byte.valueOf(thirdFlag ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 14115);
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getAutoBookTeacherList(page, 20, JsonUtils.toJsonOrEmpty(list), type, firstFlag ? 1 : 0, secondFlag ? 1 : 0, thirdFlag ? 1 : 0);
    }

    @Override
    public b_2 queryRecommendClasses(IExCallback<ParentClassV1RecommendClassStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14117);
        // No parameters; returns the call for getParentClassV1Recommend as the service API built
        // it.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getParentClassV1Recommend();
    }

    @Override
    public b_2 queryFillAddress(IExCallback<ParentPromotionV1FillDeliveryAddrStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14118);
        // No parameters; returns the getFillAddressTip call as built.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getFillAddressTip();
    }

    @Override
    public b_2 queryShareCard(IExCallback<MarketingMonthShareHomeCardStruct> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14119);
        // No parameters; returns the getIndexHomeShareBlock call as built.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().getIndexHomeShareBlock();
    }

    @Override
    public b_2 updateStatusByName(String countKey, int status, IExCallback<Object> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{countKey, Integer.valueOf(status), callback}, this, changeQuickRedirect, false, 14120);
        // countKey and status are passed to confirmIndexAddressOrShare unchanged, with no check on
        // either value.
        return proxy.isSupported ? (b_2) proxy.result : ServiceApiHolder.getBookServiceApi().confirmIndexAddressOrShare(countKey, status);
    }
}
