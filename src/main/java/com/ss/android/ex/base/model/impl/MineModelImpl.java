/*
 * Keeps the signed-in parent's profile, account, motivation-point and go-point data in memory and
 * refreshes it from the mine service API, filling profile and account from DataCache when their
 * fields are empty. Profile, asset and account fetches are wrapped in RxJava observables that emit
 * one RxResult on each path. loadParentInfo and updateParentAndStudentInfo merge those results
 * into the shared ParentInfo while holding this model's monitor. Fresh results are written back to
 * DataCache on the AsyncTask thread pool, and release() writes every non-null field at once. Most
 * other methods return the call built by the service API as it is.
 */
package com.ss.android.ex.base.model.impl;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.frameworks.observer.ListenerRegistry;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.ExConfig;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.SimpleCallback;
import com.ss.android.ex.base.event.ExEventBus;
import com.ss.android.ex.base.event.ExEvents;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.AccountInfoCallback;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.model.ParentInfoCallback;
import com.ss.android.ex.base.model.ParentInfoCallback2;
import com.ss.android.ex.base.model.ResultCallback;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.model.bean.AccountInfo;
import com.ss.android.ex.base.model.bean.ImageInfo;
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean;
import com.ss.android.ex.base.model.bean.MarketingInfoStruct;
import com.ss.android.ex.base.model.bean.MaterialOrderInfoPage;
import com.ss.android.ex.base.model.bean.ParentInfo;
import com.ss.android.ex.base.model.bean.ParentUserV1AssetInfoStruct;
import com.ss.android.ex.base.model.bean.ParentUserV1ProfileInfoStruct;
import com.ss.android.ex.base.model.bean.ParentV1PopUpWindowStruct;
import com.ss.android.ex.base.model.bean.PromotionV1RedDotConfigStruct;
import com.ss.android.ex.base.model.bean.RxResult;
import com.ss.android.ex.base.model.bean.StudentInfo;
import com.ss.android.ex.base.model.bean.UnCommentPage;
import com.ss.android.ex.base.model.bean.cls.MarketCouponV1UserCouponListResponseData;
import com.ss.android.ex.base.model.bean.cls.NotifySwitch;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.bean.custom.CancellableCallback;
import com.ss.android.ex.base.model.bean.messages.ParentUserV1GetRedDotStruct;
import com.ss.android.ex.base.model.bean.messages.ParentUserV1MessageListStruct;
import com.ss.android.ex.base.model.bean.motivation.DistrictItem;
import com.ss.android.ex.base.model.bean.motivation.MotivationPointInfo;
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationDeliveryOrderStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationOrderStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStatisticsStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationUserConfigDetailsStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsCheck;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsDetail;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsList;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsSubmit;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderExpiredPointsStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderListStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1PointListStruct;
import com.ss.android.ex.base.model.bean.order.OrderInfoPage;
import com.ss.android.ex.base.model.bean.order.OrderInfoWrapper;
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo;
import com.ss.android.ex.base.model.bean.order.PayingOrderInfoPage;
import com.ss.android.ex.base.moduleapis.passport.IPassportService;
import com.ss.android.ex.base.mvp.model.BaseModel;
import com.ss.android.ex.base.mvp.model.ModelFactory;
import com.ss.android.ex.base.network.CommonResult;
import com.ss.android.ex.base.network.ExCallbackAdapter;
import com.ss.android.ex.base.utils.DateUtils2;
import com.ss.android.ex.base.utils.JsonUtils;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.framework.storage.DataCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements IMineModel on BaseModel; the constructor is private, so code outside this class
 * reaches the model through getInstance.
 */
public class MineModelImpl extends BaseModel implements IMineModel {

    /**
     * In-memory parent profile, null until read from "key_parent_info" or created by the first
     * profile fetch. Merges into it and its background cache write both hold this model's monitor,
     * so the write never serializes a half-merged object.
     */
    private ParentInfo parentInfo;
    /**
     * In-memory account data, read from "key_account_info" when first needed and replaced by each
     * successful account fetch.
     */
    private AccountInfo accountInfo;
    /**
     * Last motivation point statistics fetched; only loadMotivationPointStatistics assigns it, and
     * nothing here reads it back from DataCache, so it stays null in a new process until that call
     * succeeds.
     */
    private MotivationPointInfo motivationPointInfo;
    /**
     * Go-point counterpart of motivationPointInfo, assigned only by loadGoPointStatistics.
     */
    private ParentMotivationPointStatisticsStruct goPointStatistics;

    private MineModelImpl() {
        super();
    }

    /**
     * Looks the model up through the model provider by its IMineModel interface; synchronized on
     * the class, so two threads never enter the provider through this method at once.
     */
    public static synchronized IMineModel getInstance() {
        return ModelFactory.createModelProvider().getModel(IMineModel.class);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public ParentInfo getParentInfo() {
        // The cache is consulted only while the field is null; if the cache holds nothing either,
        // every call repeats the lookup and returns null.
        if (parentInfo == null) {
            parentInfo = (ParentInfo) DataCache.getInstance().getObject("key_parent_info");
        }
        return parentInfo;
    }

    @Override
    public boolean isLoggedIn2() {
        // Tests only whether a parent profile is held in memory or cache, not the passport login
        // state that isLoggedIn3 reads, so the two can disagree, for example while a stale profile
        // is still cached after logout.
        return getParentInfo() != null;
    }

    @Override
    public AccountInfo getAccountInfo2() {
        // The first read with an empty field takes the cached copy and also starts a network
        // refresh through refreshOrders; the cached value is returned at once and the fetched one
        // replaces it later. While the cache is empty the field stays null, so every call reads
        // the cache and starts another refresh.
        if (accountInfo == null) {
            accountInfo = (AccountInfo) DataCache.getInstance().getObject("key_account_info");
            refreshOrders();
        }
        return accountInfo;
    }

    @Override
    public boolean hasPendingOrder() {
        // True whenever account data is held in memory; no order data is examined.
        return accountInfo != null;
    }

    @Override
    public void setPointRefresh(boolean vip) {
        // Writes the flag under "key_push_switch", the key isVipUser reads back.
        DataCache.getInstance().putBoolean("key_push_switch", vip);
    }

    @Override
    public boolean isVipUser() {
        // Reads "key_push_switch", which is true until something writes it.
        return DataCache.getInstance().getBoolean("key_push_switch", true);
    }

    @Override
    public void setTabIndex(int index) {
        // Writes the index under "key_new_user".
        DataCache.getInstance().putInt("key_new_user", index);
    }


    @Override
    public void clearUserData() {
        // Clears nothing itself: it re-fetches the profile with no callback, so a successful fetch
        // overwrites the in-memory profile and is announced through the ON_ACCOUNT_UPDATED event.
        reloadParentInfo(null);
    }

    /**
     * Each subscription emits one RxResult and never completes: an empty one when the passport
     * reports logout, the call fails or the body is null, and the AccountInfo otherwise. Keeping
     * every path to a single onNext is what lets zip in updateParentAndStudentInfo pair it with
     * the profile result.
     */
    private Observable<RxResult<AccountInfo>> createAccountInfoObservable() {
        return Observable.create(new ObservableOnSubscribe<RxResult<AccountInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<RxResult<AccountInfo>> emitter) throws Exception {
                // Runs inside subscribe on the io scheduler, so login state is read when the
                // observable is subscribed, not when it is built.
                if (isNotLoggedIn()) {
                    emitter.onNext(RxResult.<AccountInfo>empty());
                    return;
                }

                b_2 responseCall = ServiceApiHolder.getMineServiceApi()
                    .getAccountInfo();
                responseCall.a(new ExCallbackAdapter<AccountInfo>(new SimpleCallback<AccountInfo>() {

                    @Override
                    public void onSuccess(AccountInfo info) {
                        super.onSuccess(info);
                        if (info != null) {
                            emitter.onNext(new RxResult<>(info));
                        } else {
                            emitter.onNext(RxResult.<AccountInfo>empty());
                        }
                    }

                    @Override
                    public void onError(ERROR error, int errCode, String errMessage) {
                        super.onError(error, errCode, errMessage);
                        // Failures become an empty result instead of onError, so a failed account
                        // call never errors the zipped stream.
                        emitter.onNext(RxResult.<AccountInfo>empty());
                    }
                }));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same single-emission pattern for the parent profile, built with the special channel id from
     * ExConfig. It is returned raw, so its items reach subscribers through an unchecked
     * conversion. Unlike the account version, a successful call is wrapped even when its body is
     * null.
     */
    private Observable createProfileInfoObservable() {
        return Observable.create(new ObservableOnSubscribe<RxResult<ParentUserV1ProfileInfoStruct>>() {
            @Override
            public void subscribe(ObservableEmitter<RxResult<ParentUserV1ProfileInfoStruct>> emitter) throws Exception {
                if (isNotLoggedIn()) {
                    emitter.onNext(new RxResult<ParentUserV1ProfileInfoStruct>());
                    return;
                }

                b_2 responseCall = ServiceApiHolder.getMineServiceApi()
                    .getProfileInfo(ExConfig.getExSpecialChannelId());
                responseCall.a(new ExCallbackAdapter<ParentUserV1ProfileInfoStruct>(
                    new SimpleCallback<ParentUserV1ProfileInfoStruct>() {

                        @Override
                        public void onSuccess(ParentUserV1ProfileInfoStruct struct) {
                            emitter.onNext(new RxResult<>(struct));
                        }

                        @Override
                        public void onError(ERROR error, int errCode, String errMessage) {
                            emitter.onNext(new RxResult<ParentUserV1ProfileInfoStruct>());
                        }
                    }));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Asset counterpart of the profile observable, with the same empty result on logout or
     * failure.
     */
    private Observable createAssetInfoObservable() {
        return Observable.create(new ObservableOnSubscribe<RxResult<ParentUserV1AssetInfoStruct>>() {
            @Override
            public void subscribe(ObservableEmitter<RxResult<ParentUserV1AssetInfoStruct>> emitter) throws Exception {
                if (isNotLoggedIn()) {
                    emitter.onNext(new RxResult<ParentUserV1AssetInfoStruct>());
                    return;
                }

                b_2 responseCall = ServiceApiHolder.getMineServiceApi()
                    .getAssetInfo();
                responseCall.a(new ExCallbackAdapter<ParentUserV1AssetInfoStruct>(
                    new SimpleCallback<ParentUserV1AssetInfoStruct>() {

                        @Override
                        public void onSuccess(ParentUserV1AssetInfoStruct struct) {
                            emitter.onNext(new RxResult<>(struct));
                        }

                        @Override
                        public void onError(ERROR error, int errCode, String errMessage) {
                            emitter.onNext(new RxResult<ParentUserV1AssetInfoStruct>());
                        }
                    }));
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void loadParentInfo(final ParentInfoCallback2 callback, boolean reload) {
        // Profile and asset fetches run as two separate subscriptions whose results come back on
        // the main thread, in either order.
        createProfileInfoObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RxResult<ParentUserV1ProfileInfoStruct>>() {
                @Override
                public void accept(RxResult<ParentUserV1ProfileInfoStruct> result) throws Exception {
                    // The first non-empty profile creates ParentInfo, and the merge holds the lock
                    // persistParentInfo also takes. A live callback is the only one told; with
                    // none, or a destroyed one, ON_ACCOUNT_UPDATED is posted instead. This path
                    // keeps the merged profile in memory only and does not write DataCache.
                    if (result != null && result.isNotEmpty()) {
                        if (parentInfo == null) {
                            parentInfo = new ParentInfo();
                        }
                        synchronized (MineModelImpl.this) {
                            parentInfo.updateProfileInfo(result.get());
                        }
                        if (callback != null && !callback.isDestroyed()) {
                            callback.onParentInfoUpdated(parentInfo);
                        } else {
                            ExEventBus.postTypedEvent(ExEvents.ON_ACCOUNT_UPDATED);
                        }
                    } else {
                        // An empty result, from logout or a failed call, resets a live callback;
                        // with no callback nothing is posted.
                        if (callback != null && !callback.isDestroyed()) {
                            callback.onReset();
                        }
                    }
                }
            });

        createAssetInfoObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RxResult<ParentUserV1AssetInfoStruct>>() {
                @Override
                public void accept(RxResult<ParentUserV1AssetInfoStruct> result) throws Exception {
                    if (result != null && result.isNotEmpty()) {
                        // Assets are merged only into an existing ParentInfo; if this result lands
                        // before the first profile result has created one, it is dropped.
                        if (parentInfo != null) {
                            synchronized (MineModelImpl.this) {
                                parentInfo.updateAssetInfo(result.get());
                            }
                        }
                    }
                }
            });
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateParentAndStudentInfo(final CancellableCallback<Void> callback) {
        ExLog.logIndex("updateAccountParentInfoStudentInfo " + System.currentTimeMillis());
        // Waits for both profile and account info, then stores whatever arrived
        Observable.zip(createProfileInfoObservable(), createAccountInfoObservable(),
            (BiFunction<RxResult<ParentUserV1ProfileInfoStruct>, RxResult<AccountInfo>, RxResult<ParentInfo>>) (
                profileResult,
                accountResult) -> {
                ExLog.logIndex("updateAccountParentInfoStudentInfo finish:" + System.currentTimeMillis());
                // Set only when a profile result arrived, so persistParentInfo and its listener
                // broadcast run only for fresh profile data.
                boolean hasParentInfoResult = false;
                // The account result is applied first and persisted on its own; an empty one
                // leaves the previous account field in place.
                if (accountResult.isNotEmpty()) {
                    accountInfo = accountResult.get();
                    persistAccountInfo();
                }
                if (profileResult.isNotEmpty()) {
                    if (parentInfo == null) {
                        parentInfo = new ParentInfo();
                    }
                    synchronized (MineModelImpl.this) {
                        parentInfo.updateProfileInfo(profileResult.get());
                    }
                    hasParentInfoResult = true;
                }

                if (hasParentInfoResult) {
                    persistParentInfo();
                }
                // The wrapped value is not read downstream, where the consumers only need the
                // signal; parentInfo may still be null here if neither cache nor fetch produced
                // one.
                return new RxResult<>(parentInfo);
            }).timeout(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<RxResult<ParentInfo>>() {
                    @Override
                    public void accept(RxResult<ParentInfo> parentInfoRxResult) throws Exception {
                        ExLog.logIndex("updateAccountParentInfoStudentInfo accept finish:" +
                            System.currentTimeMillis());
                        // The timeout measures the gap between zipped items, and neither source
                        // ever completes, so about 5 seconds after this success the stream still
                        // ends with a timeout error. cancel() runs before onResult, and the error
                        // consumer tests isCancelled(), so the callback is not reported to twice;
                        // with no callback the event is posted here and the later timeout posts
                        // nothing.
                        if (callback != null && !callback.isCancelled()) {
                            callback.cancel();
                            callback.onResult(null);
                        } else {
                            ExEventBus.postTypedEvent(ExEvents.ON_ACCOUNT_UPDATED);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExLog.logIndex("updateAccountParentInfo StudentInfo accept exception:" +
                            System.currentTimeMillis());

                        // Also reached when the first pair of results does not arrive within 5
                        // seconds; an uncancelled callback then gets the same null result as on
                        // success, so it cannot tell a timeout apart.
                        if (callback != null && !callback.isCancelled()) {
                            callback.cancel();
                            callback.onResult(null);
                        }
                    }
                });
    }

    @Override
    public void reloadParentInfo(ParentInfoCallback2 callback) {
        // Always asks for a full fetch by passing true.
        loadParentInfo(callback, true);
    }

    @Override
    public long getUserId() {
        // Calls getStudentInfo twice, and each call may consult DataCache; 0 is returned when no
        // student is found.
        return getStudentInfo() == null ? 0 : getStudentInfo().mId;
    }

    @Override
    public StudentInfo getStudentInfo() {
        // Needs both a passport login and a held profile; the isLoggedIn2 test guarantees
        // parentInfo is non-null before its students are read. Only the first entry of mStudents
        // is ever returned.
        if (isNotLoggedIn()) {
            return null;
        }

        return isLoggedIn2() && parentInfo.mStudents != null && parentInfo.mStudents.size() > 0 ?
            parentInfo.mStudents.get(0) : null;
    }

    @Override
    public boolean isNewUser() {
        // True exactly when getStudentInfo finds a student, so it also needs a passport login and
        // a held profile.
        return getStudentInfo() != null;
    }

    @Override
    public void refreshUserInfo() {
        // Drops the memory and cache copies of the profile only; account and point data stay, and
        // getParentInfo returns null until a fetch creates a new ParentInfo.
        parentInfo = null;
        DataCache.getInstance().removeObject("key_parent_info");
    }

    @Override
    public b_2 requestByName(String student, final IExCallback<Object> callback) {
        // Sends the new name with the stored email, using "" for a missing email and null in the
        // third slot. Empty input or no held profile goes to noCall, which reports an ENVIRONMENT
        // error and returns null; on the sending path the callback is not attached to the returned
        // call.
        if (!TextUtils.isEmpty(student) && isLoggedIn2()) {
            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateParentInfo(student, parentInfo.mEmail == null ? "" : parentInfo.mEmail, null);
            return retrofitCall;
        }
        return noCall(callback);
    }

    @Override
    public b_2 requestByKey(String email, final IExCallback<Object> callback) {
        // Mirror of requestByName: the stored name, or "" when missing, goes with the new email.
        if (!TextUtils.isEmpty(email) && isLoggedIn2()) {
            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateParentInfo(parentInfo.mName == null ? "" : parentInfo.mName, email, null);
            return retrofitCall;
        }
        return noCall(callback);
    }

    @Override
    public b_2 requestByToken(String token, final IExCallback<Object> callback) {
        // Sends the stored name and email, each "" when null, with the token, so a name or email
        // not held in memory is sent empty.
        if (!TextUtils.isEmpty(token) && isLoggedIn2()) {
            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateParentInfo(parentInfo.mName == null ? "" : parentInfo.mName,
                    parentInfo.mEmail != null ? parentInfo.mEmail : "", token);
            return retrofitCall;
        }
        return noCall(callback);
    }

    @Override
    public b_2 requestByAlias(final String phone, final IExCallback<Object> callback) {
        // Unlike the profile updates, there is no login or empty-input branch; the phone goes to
        // the service as given.
        return ServiceApiHolder.getMineServiceApi().sendCodeForContactNumber(phone);
    }

    @Override
    public b_2 requestByTitle(final String token, final IExCallback<Object> callback) {
        return ServiceApiHolder.getMineServiceApi().submitContactNumber(token);
    }

    @Override
    public b_2 requestByTag(String name, final IExCallback<Object> callback) {
        // Each child update resends all five fields from the first student and replaces one, here
        // the Chinese name; a missing avatar goes as "". Both conditions come down to
        // getStudentInfo finding a student.
        if (!TextUtils.isEmpty(name) && isNewUser() && getStudentInfo() != null) {
            StudentInfo studentInfo = getStudentInfo();

            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateChildInfo(name, studentInfo.mNickName,
                    studentInfo.mAvatar != null ? studentInfo.mAvatar.mUri : "",
                    studentInfo.mSex, studentInfo.getBirthTimestamp());
            return retrofitCall;
        }

        return noCall(callback);
    }

    @Override
    public b_2 requestByCode(String nickname, final IExCallback<Object> callback) {
        // Same pattern, replacing the nickname and keeping mChineseName from the stored student.
        if (!TextUtils.isEmpty(nickname) && isNewUser() && getStudentInfo() != null) {
            StudentInfo studentInfo = getStudentInfo();

            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateChildInfo(studentInfo.mChineseName, nickname,
                    studentInfo.mAvatar != null ? studentInfo.mAvatar.mUri : "",
                    studentInfo.mSex,
                    studentInfo.getBirthTimestamp());
            return retrofitCall;
        }

        return noCall(callback);
    }

    @Override
    public b_2 requestById(final int sex, final IExCallback<Object> callback) {
        // An int needs no empty-input test, so only the presence of a student decides between
        // sending and noCall.
        if (isNewUser() && getStudentInfo() != null) {
            StudentInfo studentInfo = getStudentInfo();

            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateChildInfo(studentInfo.mChineseName,
                    studentInfo.mNickName,
                    studentInfo.mAvatar != null ? studentInfo.mAvatar.mUri : "",
                    sex,
                    studentInfo.getBirthTimestamp());
            return retrofitCall;
        }
        return noCall(callback);
    }

    @Override
    public b_2 uploadImage(ImageInfo image, final IExCallback<Object> callback) {
        // The avatar uri comes from the given image instead of the stored avatar; image is read
        // only after a student has been found.
        if (isNewUser() && getStudentInfo() != null) {
            StudentInfo studentInfo = getStudentInfo();

            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateChildInfo(studentInfo.mChineseName,
                    studentInfo.mNickName,
                    image.mUri,
                    studentInfo.mSex,
                    studentInfo.getBirthTimestamp());
            return retrofitCall;
        }

        return noCall(callback);
    }

    @Override
    public b_2 requestByLong(long timestamp, final IExCallback<Object> callback) {
        // Replaces the birth timestamp and logs which branch was taken, so a skipped update shows
        // in the log.
        if (isNewUser() && getStudentInfo() != null) {
            ExLog.log("updateBirthday do network action");
            StudentInfo studentInfo = getStudentInfo();

            b_2 retrofitCall = ServiceApiHolder.getMineServiceApi()
                .updateChildInfo(studentInfo.mChineseName,
                    studentInfo.mNickName,
                    studentInfo.mAvatar != null ? studentInfo.mAvatar.mUri : "",
                    studentInfo.mSex,
                    timestamp);
            return retrofitCall;
        }

        ExLog.log("updateBirthday student info null");
        return noCall(callback);
    }

    @Override
    public b_2 queryTeacherList(int page, IExCallback<ParentTeacherV1ListStruct> callback) {
        // Asks for 10 teachers per page; the trailing 1 is passed through unchanged.
        return ServiceApiHolder.getMineServiceApi().getTeacherList(page, 10, 1);
    }

    @Override
    public b_2 queryOrderInfoPage(int page, IExCallback<OrderInfoPage> callback) {
        // Uses a fixed page size of 40.
        return ServiceApiHolder.getMineServiceApi().getOrderList(page, 40);
    }

    @Override
    public b_2 queryPayingOrderPage(long classId, IExCallback<PayingOrderInfoPage> callback) {
        return ServiceApiHolder.getMineServiceApi().getPayPlatformOrder(classId);
    }

    @Override
    public b_2 requestByIndex(int channel, IExCallback<List<IndexBannerInfoBean>> callback) {
        b_2 responseCall = ServiceApiHolder.getMineServiceApi().getIndexTopBanner(channel);
        return responseCall;
    }

    @Override
    public void loadAccountInfo(final AccountInfoCallback callback) {
        // When the passport reports logout, no call is made and the callback receives neither an
        // update nor a reset. A successful non-null result replaces the account field in memory
        // only; this path does not write DataCache.
        if (!isNotLoggedIn()) {
            b_2 responseCall = ServiceApiHolder.getMineServiceApi()
                .getAccountInfo();
            responseCall.a(new ExCallbackAdapter<AccountInfo>(new SimpleCallback<AccountInfo>() {

                    @Override
                    public void onSuccess(AccountInfo info) {
                        super.onSuccess(info);
                        if (info != null) {
                            accountInfo = info;
                            if (callback != null && !callback.isDestroyed()) {
                                callback.onAccountInfoUpdated(info);
                            }
                        } else {
                            if (callback != null && !callback.isDestroyed()) {
                                callback.onReset();
                            }
                        }
                    }

                    @Override
                    public void onError(ERROR error, int errCode, String errMessage) {
                        super.onError(error, errCode, errMessage);
                        if (callback != null && !callback.isDestroyed()) {
                        callback.onReset();
                        }
                    }
                }));
        }
    }

    @Override
    public void refreshOrders() {
        // Passes no callback, so the only effect is the accountInfo field being replaced on
        // success.
        loadAccountInfo(null);
    }

    @Override
    public b_2 requestByPage(int channel, IExCallback<Object> callback) {
        // The birth timestamp is now minus channel years: with channel 6, a call made now sends
        // the current instant moved back six calendar years. Names and avatar go as "", and the
        // literal 1 fills the slot the other child updates fill with mSex.
        Calendar calendar = DateUtils2.newCalendar();
        calendar.add(Calendar.YEAR, -channel);

        b_2 responseCall = ServiceApiHolder.getMineServiceApi()
            .updateChildInfo("", "", "", 1, calendar.getTimeInMillis());
        return responseCall;
    }

    @Override
    public void refreshPoints() {
        // Clears every DataCache entry, not only this model's keys, then drops the profile and
        // account fields; point statistics already in memory are kept.
        DataCache.getInstance().clear();
        parentInfo = null;
        accountInfo = null;
    }

    @Override
    public b_2<CommonResult<OrderOnPayingInfo>> queryOrderOnPayingById(final long orderId, final long payId,
        IExCallback<OrderOnPayingInfo> callback) {
        // These three share getPayInfo with payId first and orderId second; they differ in the
        // integer constant and in the trailing string, which is "" except in queryOrderOnPaying.
        return ServiceApiHolder.getMineServiceApi().getPayInfo(payId, orderId, 11, "");
    }

    @Override
    public b_2<CommonResult<OrderOnPayingInfo>> queryPayingOrder(final long orderId, final long payId,
        IExCallback<OrderOnPayingInfo> callback) {
        return ServiceApiHolder.getMineServiceApi().getPayInfo(payId, orderId, 1, "");
    }

    @Override
    public b_2<CommonResult<OrderOnPayingInfo>> queryOrderOnPaying(final long orderId, final long payId,
        final int paySource, IExCallback<OrderOnPayingInfo> callback) {
        // paySource is sent as its decimal string, so 3 becomes "3".
        return ServiceApiHolder.getMineServiceApi().getPayInfo(payId, orderId, 11, paySource + "");
    }

    @Override
    public b_2<CommonResult<OrderInfoWrapper>> queryOrderInfo(final long orderId, IExCallback<OrderInfoWrapper> callback) {
        return ServiceApiHolder.getMineServiceApi().getOrderInfo(orderId);
    }

    @Override
    public b_2 submitWithFlag(final int entry, final int term, final boolean status, IExCallback<Object> callback) {
        // The boolean is sent as 1 for true and 0 for false.
        return ServiceApiHolder.getMineServiceApi().changeNotifyChannelSwitch(entry, term, status ? 1 : 0);
    }

    @Override
    public b_2 queryUserConfig(IExCallback<List<NotifySwitch>> callback) {
        return ServiceApiHolder.getMineServiceApi().getNotifyControlList();
    }

    @Override
    public b_2 queryDistricts(IExCallback<List<DistrictItem>> callback) {
        return ServiceApiHolder.getMineServiceApi().getProvinceCityDistrictAddressList();
    }

    @Override
    public b_2 queryAddressList(IExCallback<List<ParentAddressInfo>> callback) {
        return ServiceApiHolder.getMineServiceApi().getAddressList();
    }

    @Override
    public b_2 queryCouponList(int status, List<Integer> meritList, IExCallback<MarketCouponV1UserCouponListResponseData> callback) {
        // Fixed page size of 20; meritList is sent as JSON text produced by
        // JsonUtils.toJsonOrEmpty.
        return ServiceApiHolder.getMineServiceApi().getCouponList(status, 20, JsonUtils.toJsonOrEmpty(meritList));
    }

    @Override
    public b_2 queryMotivationUserConfig(IExCallback<ParentMotivationUserConfigDetailsStruct> callback) {
        return ServiceApiHolder.getMineServiceApi().getMotivationUserConfigDetails();
    }

    @Override
    public b_2 submitMotivationUserConfig(int userConfig, IExCallback<Object> callback) {
        return ServiceApiHolder.getMineServiceApi().submitMotivationUserConfig(userConfig);
    }

    @Override
    public b_2 queryExchangeCancel(final long id, final int reason, IExCallback<Object> callback) {
        return ServiceApiHolder.getMineServiceApi().cancelExchangeOrder(id, reason);
    }

    @Override
    public b_2 queryExchangeConfirm(final long id, IExCallback<Object> callback) {
        return ServiceApiHolder.getMineServiceApi().confirmExchangeOrder(id);
    }

    @Override
    public b_2 saveAddress(final ParentAddressInfo addressInfoModel, final IExCallback<ParentAddressInfo> callback) {
        // The ids are sent as strings built by concatenation, so a provinceId of 12 becomes "12";
        // addressInfoModel is read without a null branch.
        return ServiceApiHolder.getMineServiceApi().submitAdress(
            addressInfoModel.receiverPhone,
            addressInfoModel.receiverName,
            addressInfoModel.provinceId + "",
            addressInfoModel.cityId + "",
            addressInfoModel.countyId + "",
            addressInfoModel.addressDetail);
    }

    @Override
    public b_2 queryUncommentPage(IExCallback<UnCommentPage> callback) {
        return ServiceApiHolder.getMineServiceApi().getFirstUnCommentClassToday();
    }

    @Override
    public b_2 queryOrderDetail(long id, IExCallback<ParentMotivationOrderStruct> callback) {
        return ServiceApiHolder.getMineServiceApi().getExchangeOrderDetails(id);
    }

    @Override
    public b_2 queryOrderList(final int type, int status, int page, IExCallback<ParentMotivationV1OrderListStruct> callback) {
        // Type 1 selects the exchange-order list; any other value, such as 2, selects the go-point
        // list.
        return type == 1 ? ServiceApiHolder.getMineServiceApi().getExchangeOrderList(status, page) :
                ServiceApiHolder.getMineServiceApi().getExchangeOrderListOfGoPoint(status, page);
    }

    @Override
    public b_2 loadPointHistoryList(final int type, int page, int orderId, int status, IExCallback<ParentMotivationV1PointListStruct> callback) {
        // Same type switch for the point history: 1 picks the plain endpoint, anything else the
        // go-point one.
        return type == 1 ? ServiceApiHolder.getMineServiceApi().getPointHistoryList(page, orderId, status) :
                ServiceApiHolder.getMineServiceApi().getGoPointHistoryList(page, orderId, status);
    }

    @Override
    public b_2 queryExpiredPoints(long orderId, IExCallback<ParentMotivationV1OrderExpiredPointsStruct> callback) {
        return ServiceApiHolder.getMineServiceApi().getOrderExpiredPoints(orderId);
    }

    @Override
    public MotivationPointInfo getPointInfo() {
        // Returns what loadMotivationPointStatistics stored during this process, or null before it
        // succeeds.
        return motivationPointInfo;
    }

    @Override
    public void loadMotivationPointStatistics(final ResultCallback<MotivationPointInfo> callback) {
        b_2 responseCall =
            ServiceApiHolder.getMineServiceApi().getMotivationPointStatistics();
        responseCall.a(new ExCallbackAdapter<MotivationPointInfo>(new SimpleCallback<MotivationPointInfo>() {
            @Override
            public void onSuccess(MotivationPointInfo data) {
                super.onSuccess(data);
                // Stored even when data is null, which clears the in-memory value, while
                // persistMotivationPointInfo skips null, so the cached copy remains.
                motivationPointInfo = data;
                persistMotivationPointInfo();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ERROR error, int errCode, String errMessage) {
                super.onError(error, errCode, errMessage);
                if (callback != null) {
                    callback.onError(error, errCode, errMessage);
                }
            }
        }));
    }

    @Override
    public b_2 queryDeliveryOrder(int type, long id, IExCallback<ParentMotivationDeliveryOrderStruct> callback) {
        // Type 1 selects the plain delivery details; any other value selects the go-point ones.
        if (type == 1)
            return ServiceApiHolder.getMineServiceApi().getOrderDeliveryDetails(id);
        else
            return ServiceApiHolder.getMineServiceApi().getOrderDeliveryDetailsOfGoPoint(id);
    }

    @Override
    public ParentMotivationPointStatisticsStruct getPointStatistics() {
        return goPointStatistics;
    }

    @Override
    public void loadGoPointStatistics(final ResultCallback<ParentMotivationPointStatisticsStruct> callback) {
        b_2 responseCall =
            ServiceApiHolder.getMineServiceApi().getGoPointStatistics();
        responseCall.a(new ExCallbackAdapter<ParentMotivationPointStatisticsStruct>(new SimpleCallback<ParentMotivationPointStatisticsStruct>() {
            @Override
            public void onSuccess(ParentMotivationPointStatisticsStruct data) {
                super.onSuccess(data);
                // Same null handling as the motivation statistics: null clears memory but leaves
                // the cached copy.
                goPointStatistics = data;
                persistGoPointInfo();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ERROR error, int errCode, String errMessage) {
                super.onError(error, errCode, errMessage);
                if (callback != null) {
                    callback.onError(error, errCode, errMessage);
                }
            }
        }));
    }

    @Override
    public b_2 queryGoodsList(int page, int size, IExCallback<ParentMotivationV1GoGoodsList> callback) {
        return ServiceApiHolder.getMineServiceApi().getGoodsList(page, size);
    }

    @Override
    public b_2 queryGoodsDetail(String id, IExCallback<ParentMotivationV1GoGoodsDetail> callback) {
        return ServiceApiHolder.getMineServiceApi().getGoodDetails(id);
    }

    @Override
    public b_2 queryGoodsCheck(String id, int point, int number, IExCallback<ParentMotivationV1GoGoodsCheck> callback) {
        return ServiceApiHolder.getMineServiceApi().checkGoodsOrder(id, point, number);
    }

    @Override
    public b_2 submitGoods(String id, int point, int number, IExCallback<ParentMotivationV1GoGoodsSubmit> callback) {
        return ServiceApiHolder.getMineServiceApi().submitGoodsOrder(id, point, number);
    }

    @Override
    public b_2 confirmIndexPopUpWindow(long token, IExCallback<Object> callback) {
        return ServiceApiHolder.getMineServiceApi().confirmIndexPopUpWindow(token);
    }

    @Override
    public b_2 queryPopupWindow(IExCallback<ParentV1PopUpWindowStruct> callback) {
        return ServiceApiHolder.getMineServiceApi().getIndexPopUpWindowCommon();
    }

    @Override
    public b_2 queryRedDotConfig(IExCallback<PromotionV1RedDotConfigStruct> callback) {
        return ServiceApiHolder.getMineServiceApi().getRedPointConfig();
    }

    @Override
    public b_2 queryMarketingInfo(IExCallback<MarketingInfoStruct.MarketingInfoWrapper> callback) {
        return ServiceApiHolder.getMineServiceApi().getMarketingList();
    }

    @Override
    public b_2<CommonResult<MaterialOrderInfoPage>> queryMaterialOrder(int page, int size, int type, IExCallback<MaterialOrderInfoPage> callback) {
        return ServiceApiHolder.getMineServiceApi().getMaterialOrderInfoList(page, size, type);
    }

    @Override
    public b_2 queryRedDot(int userType, IExCallback<ParentUserV1GetRedDotStruct> callback) {
        return ServiceApiHolder.getMineServiceApi().getRedDot(userType);
    }

    @Override
    public b_2 queryMessageList(int userType, long lastRedDotId, IExCallback<ParentUserV1MessageListStruct> callback) {
        return ServiceApiHolder.getMineServiceApi().getMessageList(userType, lastRedDotId);
    }

    @Override
    public void release() {
        // Writes on the calling thread, unlike the persist helpers, and without taking the model
        // lock; fields that are null leave their existing cache entries untouched.
        if (parentInfo != null) {
            DataCache.getInstance().putObject("key_parent_info", parentInfo);
        }

        if (accountInfo != null) {
            DataCache.getInstance().putObject("key_account_info", accountInfo);
        }

        if (motivationPointInfo != null) {
            DataCache.getInstance().putObject("key_motivation_point_info", motivationPointInfo);
        }

        if (goPointStatistics != null) {
            DataCache.getInstance().putObject("key_go_point_info", goPointStatistics);
        }
    }

    @SuppressLint("NewApi")
    private void persistParentInfo() {
        // The cache write runs on the AsyncTask thread pool while holding the lock the profile
        // merges use. The field is read when the task runs, so a refreshUserInfo in between makes
        // it skip the write.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MineModelImpl.this) {
                    if (parentInfo != null) {
                        DataCache.getInstance().putObject("key_parent_info", parentInfo);
                    }
                }
            }
        });

        // The broadcast goes to ParentInfoCallback listeners through a ListenerRegistry proxy on
        // the main thread, and it reads parentInfo when it runs, which may differ from the value
        // just persisted.
        AppEnvironment.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ParentInfoCallback callback = ListenerRegistry.createProxy(ParentInfoCallback.class);
                if (callback != null) {
                    callback.onParentInfo(parentInfo);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void persistAccountInfo() {
        // Unlike persistParentInfo, no lock is taken; the field is read when the task runs, not
        // when it is queued.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (accountInfo != null) {
                    DataCache.getInstance().putObject("key_account_info", accountInfo);
                }
            }
        });
    }

    private void persistMotivationPointInfo() {
        // Same deferred read as the other persist helpers, so a null by the time the task runs
        // leaves the cache as it was.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (motivationPointInfo != null) {
                    DataCache.getInstance().putObject("key_motivation_point_info", motivationPointInfo);
                }
            }
        });
    }

    private void persistGoPointInfo() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (goPointStatistics != null) {
                    DataCache.getInstance().putObject("key_go_point_info", goPointStatistics);
                }
            }
        });
    }

    /**
     * Used where an update has nothing to send: the callback hears of it at once, since no call
     * is bound for it.
     */
    private static b_2 noCall(IExCallback<Object> callback) {
        // Callers return this null as their call, so anything using the returned call must handle
        // null.
        if (callback != null) {
            callback.onError(IExCallback.ERROR.ENVIRONMENT, -1, "");
        }
        return null;
    }

    private boolean isLoggedIn3() {
        // Reads login state from the passport service fetched through ServiceManager, independent
        // of whether a profile is cached; isNotLoggedIn is its negation.
        return ServiceManager.getService(IPassportService.class).isLoggedIn();
    }

    private boolean isNotLoggedIn() {
        return !isLoggedIn3();
    }
}
