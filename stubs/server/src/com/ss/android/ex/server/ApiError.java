// Part of the replacement server (stubs/server): an answer with err_no != 0 (sent as HTTP 200), with the
// codes the app handles.
package com.ss.android.ex.server;

final class ApiError extends Exception {
    /** The app logs out on these two. */
    static final int SESSION_EXPIRED = 100001;
    static final int NOT_LOGGED_IN = 100003;
    static final int WRONG_CODE = 100011;
    /** CoursePlanEditPresenter: "报名失败，请查看其他课程". */
    static final int SIGN_UP_FAILED = 100021;
    /** ExErrorMessages: already booked / whole series booked / another class at that time / no hours. */
    static final int ALREADY_BOOKED = 200001;
    static final int SERIES_ALL_BOOKED = 200002;
    static final int NOT_FOUND = 200004;
    static final int CLASS_FULL = 200005;
    static final int CANNOT_CANCEL = 200006;
    static final int TIME_TAKEN = 200011;
    static final int NO_CLASS_HOURS = 201006;
    /** PayPlatformOrderPresenter: order in a wrong state / package no longer valid. */
    static final int ORDER_STATE = 300002;
    static final int PACKAGE_INVALID = 300010;
    static final int BAD_PARAM = 400001;

    final int code;

    ApiError(int code, String tips) {
        super(tips);
        this.code = code;
    }
}
