/*
 * Keeps the signed-in parent's profile and account balance in memory, filling each from
 * BaseModel's cache on first read and writing both back in saveToCache. Being logged in means
 * parent info exists in memory or cache, and every update method checks it, the student ones
 * through hasStudent, before building a request through ApiManager.getService(). Those update
 * methods return null when nothing was sent, otherwise the b_2 on which a was called with the
 * callback. Student updates always send every current student field with only one replaced.
 */
package com.ss.android.ex.parent.model;

import android.text.TextUtils;

import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.parent.base.model.ApiResponse;
import com.ss.android.ex.parent.base.model.BaseModel;
import com.ss.android.ex.parent.base.model.ExCallback;
import com.ss.android.ex.parent.model.bean.AccountInfo;
import com.ss.android.ex.parent.model.bean.ClassResult;
import com.ss.android.ex.parent.model.bean.LessonPager;
import com.ss.android.ex.parent.model.bean.ParentInfo;
import com.ss.android.ex.parent.model.bean.StudentInfo;
import com.ss.android.ex.parent.model.bean.TeacherPager;

public class MineModel extends BaseModel {
    public interface ParentInfoCallback {
        void onParentInfo(ParentInfo parentInfo);
    }

    public interface AccountInfoCallback {
        void onAccountInfo(AccountInfo accountInfo);
    }

    public enum UserType {
        NEW_USER, OLD_USER
    }

    ParentInfo parentInfo;
    AccountInfo accountInfo;
    int pageCount = 0;
    int loadCount = 0;

    /**
     * Issues a parent-info request as soon as BaseModel loads data, with ParentInfoInitCallback
     * receiving the reply.
     */
    @Override
    protected void loadData() {
        super.loadData();
        getInstance().requestParentInfo(new ParentInfoInitCallback(this));
    }

    public static MineModel getInstance(){
        return getModel(MineModel.class);
    }

    /**
     * Falls back to the cache only while the field is null, so a cache miss is retried on every
     * call.
     */
    public ParentInfo getParentInfo() {
        if (this.parentInfo == null) {
            this.parentInfo = (ParentInfo) readCache("key_parent_info");
        }
        return this.parentInfo;
    }

    public boolean isLoggedIn() {
        return getParentInfo() != null;
    }

    public void refreshParentInfo() {
        fetchParentInfo(null);
    }

    /**
     * On a memory miss this reads the cache and also starts an account request, then returns at
     * once with the cached value or null. Once the field is set, later calls neither read the
     * cache nor request again.
     */
    public AccountInfo getAccountInfo() {
        if (this.accountInfo == null) {
            this.accountInfo = (AccountInfo) readCache("key_account_info");
            loadAccountInfo();
        }
        return this.accountInfo;

    }

    public void setPushSwitch(boolean isOn) {
        putBoolean("key_push_switch", isOn);
    }

    public boolean isPushSwitchOn() {
        // Defaults to on when never stored.
        return getBoolean("key_push_switch", true);
    }

    public void setNewUserType(int type) {
        putInt("key_new_user", type);
    }

    public int getNewUserType() {
        // -1 means no value was ever stored.
        return getInt("key_new_user", -1);
    }

    public void fetchParentInfo(final ParentInfoCallback callback) {
        // Returns without a request, and without calling the callback, when no parent info is
        // present, i.e. nobody is logged in.
        if(!isLoggedIn()){
            return;
        }
        getInstance().requestParentInfo(new ParentInfoFetchCallback(this, callback));
    }

    public StudentInfo getFirstStudent() {
        // isLoggedIn runs first because it loads parentInfo from the cache; reading the field
        // before that could see null.
        if (isLoggedIn() && parentInfo.mStudents != null && parentInfo.mStudents.size() > 0) {
            return parentInfo.mStudents.get(0);
        } else {
            return null;
        }
    }

    public boolean hasStudent() {
        return getFirstStudent() != null;
    }

    /**
     * After this, isLoggedIn is false until parent info is set again.
     */
    public void clearParentInfo() {
        this.parentInfo = null;
        removeCache("key_parent_info");
    }

    public void requestParentInfo(ExCallback<ParentInfo> callback) {
        ApiManager.getService().getParentInfo().a(callback);
    }

    /**
     * Sends the new email next to the current one, with "" when none is stored; empty input or no
     * login sends nothing and returns null.
     */
    public b_2 updateEmail(String newEmail, ExCallback callback) {
        b_2 call = null;
        if (!TextUtils.isEmpty(newEmail) && isLoggedIn()) {
            call = ApiManager.getService().updateParentInfo(newEmail, TextUtils.isEmpty(parentInfo.mEmail) ? "" : parentInfo.mEmail);
            call.a(callback);
        }
        return call;
    }

    /**
     * Same pattern as updateEmail, with the current name first and the new one second.
     */
    public b_2 updateName(String newName, ExCallback callback) {
        b_2 call = null;
        if (!TextUtils.isEmpty(newName) && isLoggedIn()) {
            call = ApiManager.getService().updateParentInfo(TextUtils.isEmpty(parentInfo.mName) ? "" : parentInfo.mName, newName);
            call.a(callback);
        }
        return call;
    }

    /**
     * Requires a first student; its other fields are copied and a missing avatar is sent as "".
     */
    public b_2 updateStudentNickname(String nickName, ExCallback callback) {
        b_2 call = null;
        if (!TextUtils.isEmpty(nickName) && hasStudent()) {
            StudentInfo student = getFirstStudent();
            if (student != null) {
                call = ApiManager.getService().updateStudentInfo(nickName, student.mNickName,
                        null == student.mAvatar ? "" : student.mAvatar.mUri, student.mSex, student.getBirthTimestamp());

                call.a(callback);
            }
        }
        return call;
    }

    public b_2 updateStudentChineseName(String chineseName, ExCallback callback) {
        b_2 call = null;
        if (!TextUtils.isEmpty(chineseName) && hasStudent()) {
            StudentInfo student = getFirstStudent();
            if (student != null) {
                call = ApiManager.getService().updateStudentInfo(student.mChineseName, chineseName,
                        null == student.mAvatar ? "" : student.mAvatar.mUri,
                        student.mSex, student.getBirthTimestamp());
                call.a(callback);
            }
        }
        return call;
    }

    /**
     * The sex and birthday variants skip any input check, passing the int or long as given.
     */
    public b_2 updateStudentSex(int sex, ExCallback callback) {
        b_2 call = null;
        if (hasStudent()) {
            StudentInfo student = getFirstStudent();
            if (student != null) {
                call = ApiManager.getService().updateStudentInfo(student.mChineseName, student.mNickName,
                        null == student.mAvatar ? "" : student.mAvatar.mUri,
                        sex, student.getBirthTimestamp());
                call.a(callback);
            }
        }
        return call;
    }

    public b_2 updateStudentBirthday(long timestamp, ExCallback callback) {
        b_2 call = null;
        if (hasStudent()) {
            StudentInfo student = getFirstStudent();
            if (student != null) {
                call = ApiManager.getService().updateStudentInfo(student.mChineseName, student.mNickName,
                        null == student.mAvatar ? "" : student.mAvatar.mUri,
                        student.mSex, timestamp);
                call.a(callback);
            }
        }
        return call;
    }

    /**
     * Past and future lists differ only in the last argument, 0 versus 1; both pass a fixed 20.
     */
    public b_2 loadPastClasses(int pageIndex, ExCallback<TeacherPager> callback) {
        b_2<ApiResponse<TeacherPager>> call = ApiManager.getService().getClassList(pageIndex, 20, 0);
        call.a(callback);
        return call;
    }

    public b_2 loadFutureClasses(int pageIndex, ExCallback<TeacherPager> callback) {
        b_2<ApiResponse<TeacherPager>> call = ApiManager.getService().getClassList(pageIndex, 20, 1);
        call.a(callback);
        return call;
    }

    public b_2 loadLessonList(int page, ExCallback<LessonPager> callback) {
        b_2<ApiResponse<LessonPager>> call = ApiManager.getService().getLessonList(page, 20);
        call.a(callback);
        return call;
    }

    public void requestAccountInfo(final AccountInfoCallback callback) {
        ApiManager.getService().getAccountInfo().a(new AccountInfoFetchCallback(this, callback));
    }

    public void loadAccountInfo() {
        requestAccountInfo(null);
    }

    public void requestStudentsByAge(int age) {
        // Subtracts age years of 365 days in milliseconds, ignoring leap days; age 5 takes
        // 157,680,000,000 ms off the current time. The 365L keeps the product in long arithmetic,
        // so it does not overflow int.
        long timestamp = System.currentTimeMillis() - 365L * 24 * 3600 * 1000 * age;
        ApiManager.getService().updateStudentInfo("", "student_name", "",
                1, timestamp).a(new StudentInfoUpdateCallback(this));
    }

    /**
     * Detail and schedule send the same class id with a second argument of 11 and 1 respectively.
     */
    public void loadClassDetail(long classId, ExCallback<ClassResult> callback) {
        ApiManager.getService().getClassInfo(classId, 11).a(callback);
    }

    public void loadClassSchedule(long classId, ExCallback<ClassResult> callback) {
        ApiManager.getService().getClassInfo(classId, 1).a(callback);
    }

    /**
     * Null fields are skipped, so clearing a field in memory alone leaves the old cached copy;
     * clearParentInfo removes its entry explicitly.
     */
    @Override
    protected void saveToCache() {
        if (parentInfo != null) {
            writeCache("key_parent_info", parentInfo);
        }

        if (accountInfo != null) {
            writeCache("key_account_info", accountInfo);
        }

    }


    /**
     * Clears storage and both fields, so the next getter goes back to readCache.
     */
    public void clearCache() {
        clearStorage();
        parentInfo = null;
        accountInfo = null;
    }


}
