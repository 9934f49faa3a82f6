/*
 * Keeps four fixed cards for the trial lesson, public lesson, level test and major course, and
 * refreshes their state from four parallel loads. Each fetch method wraps a callback-style API in
 * an Observable that turns every failure into an empty value, so Observable.zip in loadData gets
 * one item from each source and fires once per load. The zip function edits the shared trialItems
 * list in place and returns it, and the subscriber hands it to the view. onCreate builds the cards
 * and loads once; onResume reloads on every resume after the first.
 */
package com.ss.android.ex.business.index;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.ss.android.ex.base.ExConfig;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.AccountInfoModel;
import com.ss.android.ex.base.model.ApiServices;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.model.ParentInfoModel;
import com.ss.android.ex.base.model.bean.AccountInfo;
import com.ss.android.ex.base.model.bean.ClassInfo;
import com.ss.android.ex.base.model.bean.ClassInfoPage;
import com.ss.android.ex.base.model.bean.ClassSummaryResponse;
import com.ss.android.ex.base.model.bean.Lesson;
import com.ss.android.ex.base.model.bean.ParentInfo;
import com.ss.android.ex.base.model.bean.RxResult;
import com.ss.android.ex.base.model.bean.StudentInfo;
import com.ss.android.ex.base.model.bean.StudentLevelBean;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.impl.CourseModelImpl;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.network.ApiResponse;
import com.ss.android.ex.base.utils.ModelConverter;
import com.ss.android.ex.base.utils.ActivityStateHelper;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FreeTrialPresenter extends BasePresenter<FreeTrialActivity> {

    /**
     * The same list instance is edited on every load and its items are never reset, so a card
     * marked finished stays finished even if a later load returns nothing for it.
     */
    private List<FreeTrialItemData> trialItems = new ArrayList<>();
    private boolean firstResume = true; // 初次onResume不需要刷新列表，已在onCreate刷新

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // initItems must run before loadData: the update methods look cards up by type and use the
        // result without a null check.
        initItems();
        loadData();
    }

    private IMineModel getMineModel() {
        return getModelProvider().get(IMineModel.class);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            return;
        }
        loadData();
    }

    /**
     * Called only from onCreate, so each type appears exactly once; the key stored is the enum
     * ordinal, matching the lookups in the update methods.
     */
    private void initItems() {
        trialItems.add(new FreeTrialItemData(
                FreeTrialItemData.Type.TYPE_TRIAL_COURSE.ordinal(),
                "免费预约体验课",
                "一对一专属外教，浸润式兴趣教学",
                "去预约",
                0));
        trialItems.add(new FreeTrialItemData(
                FreeTrialItemData.Type.TYPE_PUBLIC_COURSE.ordinal(),
                "每周预约一节精品公开课",
                "免费大课堂，孩子的百科知识库",
                "去预约",
                1));
        trialItems.add(new FreeTrialItemData(
                FreeTrialItemData.Type.TYPE_LEVEL_TEST.ordinal(),
                "完成英语水平测试",
                "科学测评，宝贝英语初步测评",
                "去测试",
                2));
        trialItems.add(new FreeTrialItemData(
                FreeTrialItemData.Type.TYPE_MAJOR_COURSE.ordinal(),
                "开通主修课，科学升级",
                "量身定制学习计划，帮助孩子稳步提升",
                "去开通",
                3));
    }

    /**
     * Linear scan returning the first card with the given type, or null when none matches.
     */
    private FreeTrialItemData findItemByType(int type) {
        for (FreeTrialItemData item : trialItems) {
            if (item.getType() == type) {
                return item;
            }
        }

        return null;
    }

    /**
     * Success emits the account in an RxResult; an error emits an RxResult built without a value
     * instead of calling onError, so the zip is not failed. Nothing here calls onComplete.
     */
    private Observable fetchAccountInfo() {
        return Observable.create(new ObservableOnSubscribe<RxResult<AccountInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<RxResult<AccountInfo>> emitter) throws Exception {
                getMineModel().loadAccountInfo(new AccountInfoModel.AccountInfoCallback() {
                    @Override
                    public void onSuccess(AccountInfo accountInfo) {
                        emitter.onNext(new RxResult<AccountInfo>(accountInfo));
                    }

                    @Override
                    public void onError() {
                        emitter.onNext(new RxResult<AccountInfo>());
                    }

                    @Override
                    public boolean isDestroyed() {
                        // Answered from the host activity of the current view.
                        return ActivityStateHelper.INSTANCE.isActivityDestroyed(getView().getHostActivity());
                    }
                });
            }
        }).subscribeOn(io.reactivex.f.a.b());
    }

    /**
     * Same pattern as fetchAccountInfo; loadData uses parent info only as a condition, never its
     * contents.
     */
    private Observable fetchParentInfo() {
        return Observable.create(new ObservableOnSubscribe<RxResult<ParentInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<RxResult<ParentInfo>> emitter) throws Exception {
                getMineModel().loadParentInfo(new ParentInfoModel.ParentInfoCallback() {
                    @Override
                    public void onSuccess(ParentInfo parentInfo) {
                        emitter.onNext(new RxResult<ParentInfo>(parentInfo));
                    }

                    @Override
                    public void onError() {
                        emitter.onNext(new RxResult<ParentInfo>());
                    }

                    @Override
                    public boolean isDestroyed() {
                        return ActivityStateHelper.INSTANCE.isActivityDestroyed(getView().getHostActivity());
                    }
                });
            }
        }).subscribeOn(io.reactivex.f.a.b());

    }

    /**
     * Requests a class summary for the trial course type only, emitting its class list, or an
     * empty list when the converted page or its list is null or empty, or when the request fails.
     */
    private Observable fetchClassList() {
        return Observable.create(new ObservableOnSubscribe<List<ClassInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ClassInfo>> emitter) throws Exception {
                List<Integer> courseList = Arrays.asList(CourseType.TRIAL.type);
                RequestCallback<ClassSummaryResponse> callback = new RequestCallback<ClassSummaryResponse>() {
                    @Override
                    public void onSuccess(ClassSummaryResponse response) {
                        super.onSuccess(response);

                        final ClassInfoPage page = ModelConverter.toClassInfoPage(response);
                        if (page == null || page.mClassList == null || page.mClassList.size() <= 0) {
                            emitter.onNext(Collections.<ClassInfo>emptyList());
                        } else {
                            emitter.onNext(page.mClassList);
                        }
                    }

                    @Override
                    public void onError(IExCallback.ERROR error, int errorId, String message) {
                        super.onError(error, errorId, message);
                        emitter.onNext(Collections.<ClassInfo>emptyList());
                    }
                };
                CourseModelImpl.getInstance().getClassSummary(courseList, false, true, true,
                        1, 10, callback);
            }
        }).subscribeOn(io.reactivex.f.a.b());
    }

    /**
     * Emits a non-empty level list as is; every other outcome, including the failure callback
     * below, emits an empty list.
     */
    private Observable fetchStudentLevels() {
        return Observable.create(new ObservableOnSubscribe<List<StudentLevelBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<StudentLevelBean>> emitter) throws Exception {
                ApiServices.getStudentApi().getStudentLevel(0).a(new e<ApiResponse<List<StudentLevelBean>>>() {
                    @Override
                    public void a(b_2<ApiResponse<List<StudentLevelBean>>> call,
                                           w<ApiResponse<List<StudentLevelBean>>> response) {
                        // On these paths, and when result.isSuccess() is false, an empty list is
                        // emitted so zip still produces an item for this load.
                        if (response == null || response.e() == null) {
                            emitter.onNext(Collections.<StudentLevelBean>emptyList());
                            return;
                        }

                        final ApiResponse<List<StudentLevelBean>> result = response.e();
                        final List<StudentLevelBean> levelBeans = result.data;
                        if (result.isSuccess()) {
                            if (CollectionUtils.size(levelBeans) > 0) {
                                emitter.onNext(levelBeans);
                            } else {
                                emitter.onNext(Collections.<StudentLevelBean>emptyList());
                            }
                        } else {
                            emitter.onNext(Collections.<StudentLevelBean>emptyList());
                        }
                    }

                    @Override
                    public void a(b_2<ApiResponse<List<StudentLevelBean>>> call, Throwable throwable) {
                        emitter.onNext(Collections.<StudentLevelBean>emptyList());
                    }
                });
            }
        }).subscribeOn(io.reactivex.f.a.b());
    }

    /**
     * zip pairs the first item of each source, so the combiner runs once per load, after the
     * slowest of the four answers; the subscriber then runs on the scheduler passed to observeOn
     * before touching the view.
     */
    private void loadData() {
        Observable.zip(fetchAccountInfo(),
                fetchParentInfo(),
                fetchClassList(),
                fetchStudentLevels(),
                new io.reactivex.c.j<RxResult<AccountInfo>, RxResult<ParentInfo>, List<ClassInfo>, List<StudentLevelBean>, List<FreeTrialItemData>>() {
            @Override
            public List<FreeTrialItemData> a(
                    RxResult<AccountInfo> accountInfoRes, RxResult<ParentInfo> parentInfoRes,
                    List<ClassInfo> classList, List<StudentLevelBean> studentLevelBeans) throws Exception {

                // updateTrialItem accepts a null account, so a failed account load still updates
                // the trial card from the class list.
                updateTrialItem(classList, accountInfoRes.get());
                updateLevelTestItem(studentLevelBeans);
                // The major card changes only when account and parent info both loaded and the
                // account is a member; the student info itself comes from the mine model rather
                // than from the zip.
                if (accountInfoRes.isNotEmpty() && accountInfoRes.get().isMember() && parentInfoRes.isNotEmpty()) {
                    updateMajorItem(getMineModel().getStudentInfo());
                }
                // Returning the shared list means the view receives the same instance on every
                // load.
                return trialItems;
            }
        }).observeOn(io.reactivex.a.b.a.a())
                .subscribe(new io.reactivex.c.g<List<FreeTrialItemData>>() {
            @Override
            public void accept(List<FreeTrialItemData> itemList) throws Exception {
                getView().showItems(itemList);
                getView().showContent();
            }
        });
    }

    /**
     * Looks for the first trial lesson whose history has a non-empty report URL; a match marks the
     * card finished with button style 2, action 5 and the ClassInfo under "extra_class_info", then
     * returns. For [non-trial, trial without history, trial with report URL] the third entry is
     * used.
     */
    private void updateTrialItem(List<ClassInfo> classList, AccountInfo accountInfo) {
        FreeTrialItemData item = findItemByType(FreeTrialItemData.Type.TYPE_TRIAL_COURSE.ordinal());
        for (ClassInfo classInfo : classList) {
            if (classInfo.mLesson != null && classInfo.mLesson.getType().isTrial()) {
                if (classInfo.mHistory != null && !TextUtils.isEmpty(classInfo.mHistory.mReportUrl)) {
                    item.setFinished(true);
                    item.setButtonStyle(2);
                    item.setButton("查看报告");
                    item.putExtraSerializable("extra_class_info", classInfo);
                    item.setAction(5);
                    return;
                }
            }
        }

        // Without such a lesson, an account flagged trial-finished gets button style 1 and action
        // -1; when neither holds, the card keeps whatever state it had.
        if (accountInfo != null && accountInfo.isTrialFinished()) {
            item.setButton("报告生成中...");
            item.setButtonStyle(1);
            item.setAction(-1);
            item.setFinished(true);
            return;
        }
    }

    /**
     * Only the first level entry is used, and an empty list leaves the card unchanged; the list is
     * never null here because fetchStudentLevels emits empty lists instead.
     */
    private void updateLevelTestItem(List<StudentLevelBean> levelBeans) {
        if (levelBeans.size() > 0) {
            StudentLevelBean levelBean = levelBeans.get(0);
            FreeTrialItemData item = findItemByType(FreeTrialItemData.Type.TYPE_LEVEL_TEST.ordinal());
            item.setButton("查看报告");
            item.setAction(6);
            item.setButtonStyle(2);
            item.setFinished(true);
            long evalId = levelBean.getStudent_eval_id();
            // For an evalId of 42 the extra becomes the base URL followed by
            // "/wx-service/report-level/index.html#/42/".
            item.putExtra("extra_report_url",
                    ExConfig.getBaseUrl() + "/wx-service/report-level/index.html#/" + evalId + "/");
        }
    }

    /**
     * A null info still sets the button and action 4 but leaves the description alone; a level
     * number below 1 returns before any change. For level 3 the description is built from
     * Lesson.levelName(3, info.mLevelType).
     */
    private void updateMajorItem(StudentInfo info) {
        final FreeTrialItemData item = findItemByType(FreeTrialItemData.Type.TYPE_MAJOR_COURSE.ordinal());
        if (info != null) {
            if (info.mLevelNo < 1) {
                return;
            }
            final String levelName = Lesson.levelName(info.mLevelNo, info.mLevelType);
            item.setDesc("正在学习" + levelName + "主修课");


        }
        item.setButton("去预约");
        item.setAction(4);

    }
}
