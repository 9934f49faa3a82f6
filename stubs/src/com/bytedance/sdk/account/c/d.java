/*
 * Stand-in for the in-house sign-in SDK (not served): the account API; d.a(context) gives the
 * instance. Works on com.bytedance.sdk.account.local.AccountRecords and answers on the main thread.
 */
package com.bytedance.sdk.account.c;

import android.content.Context;

import com.bytedance.sdk.account.a.a.c;
import com.bytedance.sdk.account.e.a.BaseQuery;
import com.bytedance.sdk.account.local.AccountRecords;
import com.bytedance.sdk.account.local.Setup;

public class d implements com.bytedance.sdk.account.a.e {

    /** Seconds the app is told to wait before asking for another SMS code. */
    private static final int RESEND_SECONDS = 60;

    private static final d INSTANCE = new d();

    private final AccountRecords records = AccountRecords.get();

    public static com.bytedance.sdk.account.a.e a(Context context) {
        return INSTANCE;
    }

    @Override
    public void a(String mobile, String captcha, int type, int option1, String ticket, int option2, int option3,
                  com.bytedance.sdk.account.e.b.a.f callback) {
        AccountRecords.Outcome out = records.sendCode(mobile, captcha);
        com.bytedance.sdk.account.e.a.h payload = new com.bytedance.sdk.account.e.a.h();
        payload.a = out.mobile;
        payload.b = out.ok() ? RESEND_SECONDS : 0;
        deliver(callback, out, payload);
    }

    @Override
    public void a(String mobile, String code, String captcha, com.bytedance.sdk.account.e.b.a.d callback) {
        AccountRecords.Outcome out = records.loginWithCode(mobile, code, captcha);
        com.bytedance.sdk.account.e.a.f payload = new com.bytedance.sdk.account.e.a.f();
        payload.a = out.mobile;
        payload.d = out.ok() ? Setup.newUserInfo(out.userJson()) : null;
        deliver(callback, out, payload);
    }

    @Override
    public void a(String mobile, String password, String captcha, com.bytedance.sdk.account.e.b.a.c callback) {
        AccountRecords.Outcome out = records.loginWithPassword(mobile, password, captcha);
        com.bytedance.sdk.account.e.a.d payload = new com.bytedance.sdk.account.e.a.d();
        payload.a = out.mobile;
        payload.d = out.ok() ? Setup.newUserInfo(out.userJson()) : null;
        if (callback != null) {
            payload.e = callback.a(rawAnswer(out, payload.d));
        }
        deliver(callback, out, payload);
    }

    @Override
    public void a(String mobile, String code, int type, com.bytedance.sdk.account.a.b.a callback) {
        AccountRecords.Outcome out = records.checkCodeForTicket(mobile, code);
        com.bytedance.sdk.account.a.d.a response = new com.bytedance.sdk.account.a.d.a(out.ok(), out.ticket);
        setError(response, out);
        if (callback != null) {
            callback.deliver(response);
        }
    }

    @Override
    public void a(String password, String ticket, com.bytedance.sdk.account.a.b.b callback) {
        AccountRecords.Outcome out = records.resetPassword(password, ticket);
        com.bytedance.sdk.account.a.d.c response = new com.bytedance.sdk.account.a.d.c(out.ok(),
                out.ok() ? Setup.newUserInfo(out.userJson()) : null);
        setError(response, out);
        if (callback != null) {
            callback.deliver(response);
        }
    }

    @Override
    public void a(int scenario, com.bytedance.sdk.account.e.b.a.e callback) {
        AccountRecords.Outcome out = records.newCaptcha();
        com.bytedance.sdk.account.e.a.g payload = new com.bytedance.sdk.account.e.a.g();
        payload.a = out.captcha;
        deliver(callback, out, payload);
    }

    @Override
    public void a(String code, int type, boolean needTicket, com.bytedance.sdk.account.e.b.a.g callback) {
        AccountRecords.Outcome out = records.checkOwnMobileCode(code);
        com.bytedance.sdk.account.a.a.e response = new com.bytedance.sdk.account.a.a.e(out.ok(), out.ticket);
        setError(response, out);
        if (callback != null) {
            callback.deliver(response);
        }
    }

    @Override
    public void a(String mobile, String code, String captcha, String ticket,
                  com.bytedance.sdk.account.e.b.a.a callback) {
        AccountRecords.Outcome out = records.changeMobile(mobile, code, captcha, ticket);
        com.bytedance.sdk.account.e.a.a payload = new com.bytedance.sdk.account.e.a.a();
        payload.a = out.mobile;
        deliver(callback, out, payload);
    }

    @Override
    public void a(String code, String password, String captcha, com.bytedance.sdk.account.e.b.a.b callback) {
        AccountRecords.Outcome out = records.changePassword(code, password, captcha);
        com.bytedance.sdk.account.e.a.b payload = new com.bytedance.sdk.account.e.a.b();
        payload.a = out.mobile;
        deliver(callback, out, payload);
    }

    private static <T extends BaseQuery> void deliver(com.bytedance.sdk.account.e.b.a.BaseCallback<T> callback,
                                                      AccountRecords.Outcome out, T payload) {
        payload.setError(out.error, out.ok() ? "" : out.message);
        c<T> response = new c<T>(out.ok(), payload);
        setError(response, out);
        if (callback != null) {
            // A failure on the picture captcha goes to the callback's captcha path with a fresh image.
            callback.deliver(response, out.ok() ? null : out.captcha);
        }
    }

    private static void setError(com.bytedance.sdk.account.a.a.b response, AccountRecords.Outcome out) {
        response.b = out.error;
        response.c = out.ok() ? "" : out.message;
    }

    /** The answer as JSON text, as a server would have sent it. */
    private static String rawAnswer(AccountRecords.Outcome out, com.bytedance.sdk.account.h.a user) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("message", out.ok() ? "success" : "error");
            org.json.JSONObject data = out.ok() && user != null ? user.b() : new org.json.JSONObject();
            if (!out.ok()) {
                data.put("error_code", out.error);
                data.put("description", out.message);
            }
            json.put("data", data);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
