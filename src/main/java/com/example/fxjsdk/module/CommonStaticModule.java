/*
 * Serves the JavaScript bridge calls that H5 pages make from the SDK's web view, turning each call
 * into native work and a JSON reply through the page's JBCallback. registerHandler parks callbacks
 * on the host activity for its visible and invisible events, and callHandler routes a method name
 * to a private handler. Handlers read their arguments from a JBMap and then use the host activity,
 * adapters from FxJsdkHub, LiveDetector, ContactsManager or a lazily created Tfcc. Many handlers
 * cast mContext to FXJWebViewActivity, so they expect that activity as host. The static lastDelta
 * links startDecLive to uploadMultiPicture, so a liveness run must come before the multi-picture
 * upload that sends its delta.
 */
package com.example.fxjsdk.module;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.talralix.tfccsdk.Tfcc;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.JsonUtils;
import com.example.fxjsdk.adapter.AppInfo;
import com.example.fxjsdk.adapter.DialogHelper;
import com.example.fxjsdk.adapter.LoginState;
import com.example.fxjsdk.activity.FXJWebViewActivity;
import com.example.fxjsdk.FxJsdkHub;
import com.example.fxjsdk.util.ResponseHelper;
import com.example.fxjsdk.manager.CookieManager2;
import com.example.fxjsdk.manager.ContactsManager;
import com.example.fxjsdk.manager.LoginManager;
import com.ss.android.ex.parent.R;
import com.ss.android.livedetector.LiveDetectBuilder;
import com.ss.android.livedetector.LiveDetector;
import com.ss.android.livedetector.util.AlertHelper;
import com.ss.android.livedetector.util.FileUtils;
import com.ss.android.livedetector.util.ToastUtils;
import com.ss.android.livedetector.LiveDetectCallbacks;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 调用的通用 JSBridge 方法
 */
public class CommonStaticModule extends JsStaticModule {

    /**
     * Written only by a successful startDecLive and read once by uploadMultiPicture, which then
     * clears it. Being static, it is shared by every module instance.
     */
    private static String lastDelta = null;     //上一次活体检测返回的delta

    /**
     * Created on first use by getTfcc and then reused by encryptData and decryptData.
     */
    private Tfcc tfcc = null;

    /**
     * Registers a callback for later lifecycle notices rather than answering now. Any name other
     * than "visible" or "invisible" is ignored, and its callback is never called.
     */
    @JSBridgeMethod
    public void registerHandler(String methodName, JBCallback callback) {
        switch (methodName) {
            case "visible":
                notifyVisible(callback);
                break;
            case "invisible":
                notifyInvisible(callback);
                break;

            default:
                break;
        }
    }

    /**
     * There is no default branch, so an unknown method name does nothing and the page never gets a
     * reply. Some handlers also never call the callback at all, for example setCookies, close and
     * disableHistory.
     */
    @JSBridgeMethod
    public void callHandler(String methodName, JBMap jsonParams, JBCallback callback) {
        switch (methodName) {
            case "toast":       //toast弹窗
                toast(jsonParams, callback);
                break;
            case "alert":       //提示弹窗
                alert(jsonParams, callback);
                break;
            case "appInfo":     //获取应用信息
                getAppInfo(jsonParams, callback);
                break;
            case "adInfo":      //获取广告信息
                getAdInfo(jsonParams, callback);
                break;

            case "login":       //登录
                login(jsonParams, callback);
                break;
            case "is_login":    //是否登录
                isLogin(jsonParams, callback);
                break;
            case "close":       //关闭H5页面
                close(jsonParams, callback);
                break;
            case "get_address": //获取地址
                getAddress(jsonParams, callback);
                break;
            case "takePicture":      //采集图片
                takePicture(jsonParams, callback);
                break;
            case "uploadPicture":    //上传图片
                uploadPicture(jsonParams, callback);
                break;
            case "setupStayDialog": //设置关闭H5的弹窗
                setupStayDialog(jsonParams, callback);
                break;
            case "setCookies":      //设置cookies
                setCookies(jsonParams, callback);
                break;
            case "disableHistory":  //禁用或启用回退
                disableHistory(jsonParams, callback);
                break;
            case "sendInfoToApp":   //发送信息到app
                sendInfoToApp(jsonParams, callback);
                break;
            case "getSDKVersion":   //获取版本号
                getSDKVersion(jsonParams, callback);
                break;

            case "initDecLive":     //初始化活体
                initDecLive(jsonParams, callback);
                break;
            case "deviceInfo":      //获取设备信息
                getDeviceInfo(jsonParams, callback);
                break;
            case "encrypt":         //加密数据
                encryptData(jsonParams, callback);
                break;
            case "decrypt":         //解密数据
                decryptData(jsonParams, callback);
                break;

            case "getDecLiveSDKVersion":    //获取活体 SDK 版本
                getDecLiveSDKVersion(jsonParams, callback);
                break;
            case "setBrowserBackBtnVisible": //设置 Browser 返回按钮是否可见
                setBrowserBackBtnVisible(jsonParams, callback);
                break;
            case "getContacts":     //获取手机联系人
                getContacts(jsonParams, callback);
                break;
            case "startDecLive":    //开始动作类型活体识别
                startDecLive(jsonParams, callback);
                break;
            case "uploadMultiPicture":      //上传多张照片
                uploadMultiPicture(jsonParams, callback);
                break;
        }
    }

    /**
     * 获取SDK 版本
     */
    private void getSDKVersion(JBMap jsonParams, JBCallback callback) {
        // Replies with a fixed version string under "version". The put cannot fail for a string
        // value, so the callback is always applied.
        JSONObject result = new JSONObject();
        try {
            result.put("version", "1.2.0");
        } catch (Exception ignore) {

        }
        callback.apply(result);
    }

    /**
     * 发送信息到app
     */
    private void sendInfoToApp(JBMap jsonParams, JBCallback callback) {
        // Without a "result" key nothing happens. With one, the activity is finished before the
        // app's result listener gets the raw string. No reply goes back to the page.
        if (jsonParams.hasKey("result")) {
            String resultInfo = jsonParams.getString("result");
            ((FXJWebViewActivity)mContext).finish();

            if (FxJsdkHub.getResultListener() != null) {
                FxJsdkHub.getResultListener().onResult(resultInfo);
            }
        }
    }

    /**
     * 禁用掉回退
     */
    private void disableHistory(JBMap jsonParams, JBCallback callback) {
        // Only the value 1 passes true to toggleHistory. Any other value, such as 0 or 2, passes
        // false.
        if (jsonParams.hasKey("disableHistory")) {
            int can = jsonParams.getInt("disableHistory");
            ((FXJWebViewActivity)mContext).toggleHistory(can == 1);
        }
    }

    /**
     * 设置cookies
     */
    private void setCookies(JBMap jsonParams, JBCallback callback) {
        // Builds a payload such as {"domain":"a.com","cookies":{"sid":"x"}} and hands it to
        // CookieManager2 as one JSON string. When "domain" is absent, the domain is the empty
        // string.
        JSONObject result = new JSONObject();
        try {
            String domain = "";
            if (jsonParams.hasKey("domain")) {
                domain = jsonParams.getString("domain");
            }

            JSONObject jsonCookies = new JSONObject();
            if (jsonParams.hasKey("cookies")) {
                JBMap cookies = jsonParams.getJBMap("cookies");
                for (String key : cookies.keySet()) {
                    // A cookie whose value cannot be read as a string is skipped on its own, and
                    // the other cookies are still sent.
                    try {
                        String value = cookies.getString(key);
                        jsonCookies.put(key, value);
                    } catch (Exception ignore) {
                    }
                }
            }
            result.put("domain", domain);
            result.put("cookies", jsonCookies);
            CookieManager2.setCookies(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置stay dialog
     */
    private void setupStayDialog(JBMap jsonParams, JBCallback callback) {
        // Passes the page's "stayDialog" flag to the activity, which enables or disables its stay
        // dialog.
        boolean stay = jsonParams.getBoolean("stayDialog");
        ((FXJWebViewActivity)mContext).setStayDialogEnabled(stay);
    }

    /**
     * 展示Toast
     */
    private void toast(JBMap jsonParams, JBCallback callback) {
        // Both values are read before the adapter check, so an app-supplied toast adapter receives
        // them even when they are empty.
        String content = jsonParams.getString("text");
        String type = jsonParams.getString("icon_type");

        // 实现了toast的复写
        if (FxJsdkHub.getToastAdapter() != null) {
            FxJsdkHub.getToastAdapter().showToast((FXJWebViewActivity)mContext, content, type);
            return;
        }

        // The built-in path shows nothing for empty text.
        if (StringUtils.isEmpty(content)) {
            return;
        }

        // With no icon_type the toast is text only. Any non-empty type shows it with a drawable.
        if (StringUtils.isEmpty(type)) {
            ToastUtils.show(mContext, content);
        } else {
            int icon = R.drawable.icon_livedec_close_popup_textpage;
            if ("icon_success".equals(type)) {
                icon = R.drawable.icon_livedec_close_popup_textpage;
            }
            Drawable drawable = mContext.getResources().getDrawable(icon);
            ToastUtils.show(mContext, content, drawable);
        }
    }

    /**
     * Empty confirm_text or cancel_text falls back to the app's confirm or cancel string
     * resources. Only the built-in dialog path can answer -1 (neutral). A dismiss with no button
     * pressed sends no reply.
     */
    private void alert(JBMap jsonParams, JBCallback callback) {
        String title = jsonParams.getString("title");
        String content = jsonParams.getString("message");
        String okLabel = jsonParams.getString("confirm_text");
        if (StringUtils.isEmpty(okLabel)) {
            okLabel = mContext.getResources().getString(R.string.confirm);
        }
        String cancelLabel = jsonParams.getString("cancel_text");
        if (StringUtils.isEmpty(cancelLabel)) {
            cancelLabel = mContext.getResources().getString(R.string.cancel);
        }

        //复写了 Dialog
        if (FxJsdkHub.getDialogAdapter() != null) {
            // When the app supplies a dialog adapter, the built-in AlertHelper is skipped. The
            // adapter's confirm and cancel map to codes 1 and 0.
            FxJsdkHub.getDialogAdapter().showDialog((FXJWebViewActivity)mContext, title,content, okLabel, cancelLabel, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    answerCode(callback, 1);
                }

                @Override
                public void onCancel() {
                    answerCode(callback, 0);
                }
            });
            return;
        }

        AlertHelper.show(mContext, new AlertHelper.AlertCallback() {
            @Override
            public void onConfirm() {
                answerCode(callback, 1);
            }

            @Override
            public void onCancel() {
                answerCode(callback, 0);
            }

            @Override
            public void onNeutral() {
                answerCode(callback, -1);
            }

            @Override
            public void onDismiss() {

            }
        }, title, content, okLabel, cancelLabel);
    }

    /** Answers the page's alert with {"code": code}: 1 confirm, 0 cancel, -1 neutral. */
    private static void answerCode(JBCallback callback, int code) {
        JSONObject result = new JSONObject();
        JsonUtils.put(result, "code", code);
        callback.apply(result);
    }

    private void getAdInfo(JBMap jsonParams, JBCallback callback) {

    }

    /**
     * When FxJsdkHub has no AppInfo, or any put throws, the page gets no reply. Otherwise eleven
     * fields are copied out under fixed keys.
     */
    private void getAppInfo(JBMap jsonParams, JBCallback callback) {
        AppInfo appInfo = FxJsdkHub.getAppInfo();
        if (appInfo != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("appName", appInfo.getAppName());
                result.put("aid", appInfo.getAid());
                result.put("appVersion", appInfo.getAppVersion());
                result.put("versionCode", appInfo.getVersionCode());
                result.put("netType", appInfo.getNetType());
                result.put("os_version", appInfo.getOsVersion());
                result.put("install_id", appInfo.getInstallId());
                result.put("device_id", appInfo.getDeviceId());
                result.put("user_id", appInfo.getUserId());
                result.put("statusBarHeight", appInfo.getStatusBarHeight());
                result.put("isConcaveScreen", appInfo.isConcaveScreen());
                callback.apply(result);
            } catch (Exception e) {

            }
        }
    }

    /**
     * loginState is used without a null check. The callback is handed to LoginManager before the
     * login flow starts, and this handler never applies it itself.
     */
    private void login(JBMap jsonParams, JBCallback callback) {
        LoginState loginState = FxJsdkHub.getLoginState();
        LoginManager.setCallback(callback);
        loginState.login((FXJWebViewActivity)mContext);
    }

    /**
     * Always replies: code 1 when a LoginState exists and reports logged in, and 0 otherwise,
     * including when no LoginState is registered.
     */
    private void isLogin(JBMap jsonParams, JBCallback callback) {
        LoginState loginState = FxJsdkHub.getLoginState();
        JSONObject res = new JSONObject();
        try {
            if (loginState != null) {
                res.put("code", loginState.isLoggedIn() ? 1 : 0);
            } else {
                res.put("code", 0);
            }
        } catch (Exception e) {

        }
        callback.apply(res);
    }

    private void getAddress(JBMap jsonParams, JBCallback callback) {

    }

    /**
     * Finishes the host activity without replying to the page.
     */
    private void close(JBMap jsonParams, JBCallback callback) {
        ((FXJWebViewActivity)getContext()).finish();
    }

    /**
     * The activity keeps this callback for its resume event.
     */
    private void notifyVisible(JBCallback callback) {
        ((FXJWebViewActivity)mContext).setResumeCallback(callback);
    }

    /**
     * The activity keeps this callback for its close event.
     */
    private void notifyInvisible(JBCallback callback) {
        ((FXJWebViewActivity)mContext).setCloseCallback(callback);
    }

    /**
     * 获取图片
     */
    private void takePicture(JBMap jsonParams, JBCallback callback) {
        // "type" is passed through to LiveDetector.takePicture unchanged.
        String type = jsonParams.getString("type");

        File parentPath = FileUtils.getDirectory(mContext, "picture");
        new File(parentPath, "IMG" + System.currentTimeMillis() + ".jpeg");

        LiveDetector.takePicture((FXJWebViewActivity)mContext, type, new LiveDetectCallbacks.PictureCallback() {
            @Override
            public void onResult(int error, String action, int code, String msg, boolean cancel) {
                // The action string becomes a key. For example, action "image" with code 2 gives
                // {"error":e,"image":2,"info":msg}. The "cancel":true field is added only when the
                // capture was cancelled.
                JSONObject result = new JSONObject();
                try {
                    result.put("error", error);
                    result.put(action, code);
                    result.put("info", msg);
                    if (cancel) {
                        result.put("cancel", cancel);
                    }
                } catch (JSONException e) {

                }
                callback.apply(result);
            }

            @Override
            public void onPhoto(String uri, String action, String text, long relatedId) {
                // Fills the keys uri, width, height and size from the four callback arguments in
                // their order.
                JSONObject result = new JSONObject();
                try {
                    result.put("uri", uri);
                    result.put("width", action);
                    result.put("height", text);
                    result.put("size", relatedId);
                } catch (Exception e) {

                }

                callback.apply(result);
            }
        });
    }

    /**
     * 上传图片识别
     */
    private void uploadPicture(JBMap jsonParams, JBCallback callback) {
        // Reads six request fields and passes them to LiveDetector.uploadPicture in this order. A
        // missing "compress" is read by JBMap.getBoolean.
        String key = jsonParams.getString("upload_host");
        String uploadName = jsonParams.getString("upload_url");
        String params = jsonParams.getString("param");
        String uriStr = jsonParams.getString("uri");
        String token = jsonParams.getString("upload_key");
        boolean aids = jsonParams.getBoolean("compress");

        LiveDetector.uploadPicture((FXJWebViewActivity)mContext, key, uploadName,
                params, uriStr, token, aids, new LiveDetectCallbacks.UploadCallback() {

                    @Override
                    public void onFailure(String failMsg) {
                        // The failure reply has the fixed shape
                        // {"error":1,"image":1,"info":failMsg}.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("error", 1);
                            result.put("image", 1);
                            result.put("info", failMsg);
                        } catch (Exception e) {

                        }
                        callback.apply(result);
                    }

                    @Override
                    public void onSuccess(String successMsg) {
                        // A success body that parses as JSON goes to the page unchanged. If it
                        // does not parse, the same error shape as onFailure is sent, with the raw
                        // success text as "info".
                        try {
                            JSONObject result = new JSONObject(successMsg);
                            callback.apply(result);
                        } catch (Exception e) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("error", 1);
                                result.put("image", 1);
                                result.put("info", successMsg);
                            } catch (Exception ignored) {

                            }
                            callback.apply(result);
                        }

                    }
                });
    }


    private void getDeviceInfo(JBMap jsonParams, JBCallback callback) {

    }

    private void initDecLive(JBMap jsonParams, JBCallback callback) {

    }

    /**
     * 获取联系人信息
     */
    private void getContacts(JBMap jsonParams, JBCallback callback) {
        // Needs an Activity context because ContactsManager.getContacts takes an Activity.
        ContactsManager.getInstance().getContacts((Activity)mContext, new ContactsManager.ContactsListener() {
            @Override
            public void onError(int code) {
                // On error, the ContactsManager code becomes the ResponseHelper code, with no
                // data.
                JSONObject obj = ResponseHelper.build(code, null);
                callback.apply(obj);
            }

            @Override
            public void onSuccess(String name, List<String> phoneList) {
                // Empty and null numbers are dropped. For example, ["123","",null] becomes
                // ["123"]. A null list gives an empty array.
                JSONArray permArr = new JSONArray();
                if (phoneList != null) {
                    for (String phone : phoneList) {
                        if (!TextUtils.isEmpty(phone)) {
                            permArr.put(phone);
                        }
                    }
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("name", name);
                    data.put("phone", permArr);

                    // Success is reported with code 1 and data {"name":...,"phone":[...]}.
                    JSONObject obj = ResponseHelper.build(1, data);
                    callback.apply(obj);
                } catch (JSONException ignore) {
                }
            }
        });
    }

    /**
     * 动作类型活体
     */
    private void startDecLive(JBMap jsonParams, JBCallback callback) {
        // Clearing first means a cancelled or failed run leaves no delta from an earlier run for
        // uploadMultiPicture to send.
        lastDelta = null;
        boolean orient = jsonParams.getBoolean("random_action");
        // Must hold an integer string. Integer.parseInt below throws NumberFormatException if it
        // is missing or not numeric. That happens before detection starts, so the page gets no
        // reply.
        String password = jsonParams.getString("expire_time");
        JBArray actionList = jsonParams.getJBArray("dec_actions");
        String verify = jsonParams.getString("config_params");

        // Each entry keeps only action_type and action_name. An entry that is not a map makes m
        // null, the access throws inside the try, and only that entry is skipped.
        JSONArray actionArr = new JSONArray();
        if (actionList != null && !actionList.isEmpty()) {
            for (int i = 0; i < actionList.size(); i++) {
                JSONObject action = new JSONObject();
                JBMap m = actionList.getMap(i);
                try {
                    action.put("action_type", m.get("action_type"));
                    action.put("action_name", m.get("action_name"));

                    actionArr.put(action);
                } catch (Exception ignore) {

                }
            }
        }

        // Before each run, the detector's builder is replaced with one whose config and callback
        // are null.
        LiveDetector.setBuilder(new LiveDetectBuilder()
                .setConfig(null)
                .setCallback(null));
        LiveDetector.startLiveDetect(mContext, -1, orient, Integer.parseInt(password), actionArr.toString(), verify, 0,
                new LiveDetectCallbacks.DetectCallback() {
                    @Override
                    public void onSuccess(int code, String errorString, String envImage, String delta) {
                        // The reply's "delta" is always an empty string, while the real delta goes
                        // to lastDelta for the later upload. The detector's code goes out as
                        // livedetect_id and its second string as best_image.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("delta", "");
                            obj.put("livedetect_id", code);
                            obj.put("best_image", errorString);
                            obj.put("env_image", envImage);
                            lastDelta = delta;
                        } catch (Exception e) {

                        }
                        JSONObject resObj = ResponseHelper.build(1, obj);
                        callback.apply(resObj);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel replies with code 0. onError passes the detector's own code
                        // through.
                        JSONObject obj = ResponseHelper.build(0, null);
                        callback.apply(obj);
                    }

                    @Override
                    public void onError(int code, String errorString) {
                        JSONObject obj = ResponseHelper.build(code, null);
                        callback.apply(obj);
                    }
                });

    }

    /**
     * 加密数据
     */
    private void encryptData(JBMap jsonParams, JBCallback callback) {
        // Tfcc.encrypt writes its status into resF[0], a one-slot array that serves as an
        // out-parameter.
        String data = jsonParams.getString("data");
        String key = jsonParams.getString("token");

        int[] resF = new int[1];
        String res = getTfcc().encrypt(key, data, resF);

        JSONObject jsonObject = new JSONObject();
        try {
            // The Tfcc OK status is turned into 1 to match the other handlers' success code. Any
            // other status goes out raw. data.value holds whatever the call returned, on failure
            // too.
            if (resF[0] == Tfcc.VXErrorCode.VXERR_OK.toInt()) {
                jsonObject.put("code", 1);
            } else {
                jsonObject.put("code", resF[0]);
            }

            JSONObject dataObj = new JSONObject();
            dataObj.put("value", res);
            jsonObject.put("data", dataObj);

            if (callback != null) {
                callback.apply(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密数据
     */
    private void decryptData(JBMap jsonParams, JBCallback callback) {
        // Mirrors encryptData: decrypt reports its status through resF[0], and the reply shape is
        // the same.
        String data = jsonParams.getString("data");
        String key = jsonParams.getString("token");

        int[] resF = new int[1];
        String res = getTfcc().decrypt(key, data, resF);

        JSONObject jsonObject = new JSONObject();
        try {
            // As in encryptData, OK becomes code 1 and any other status is passed through
            // unchanged.
            if (resF[0] == Tfcc.VXErrorCode.VXERR_OK.toInt()) {
                jsonObject.put("code", 1);
            } else {
                jsonObject.put("code", resF[0]);
            }

            JSONObject dataObj = new JSONObject();
            dataObj.put("value", res);
            jsonObject.put("data", dataObj);

            if (callback != null) {
                callback.apply(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传多张照片
     */
    private void uploadMultiPicture(JBMap jsonParams, JBCallback callback) {
        // "upload_url" is sent to LiveDetector.uploadMultiPicture as its second argument, and
        // "compress" as the third.
        String host = jsonParams.getString("upload_host");
        String action = jsonParams.getString("upload_url");
        boolean upOnly = jsonParams.getBoolean("compress");
        JBMap uriList = jsonParams.getJBMap("upload_uris");
        JSONObject uriListObj = new JSONObject();
        // Only best_image and env_image are copied from upload_uris. When the map is missing or
        // empty, the string "{}" is sent.
        if (uriList != null && !uriList.isEmpty()) {
            try {
                uriListObj.put("best_image", uriList.get("best_image"));
                uriListObj.put("env_image",  uriList.get("env_image"));
            } catch (Exception e) {

            }
        }

        // With a missing or empty "param", paramObj stays empty and no delta is sent, even if one
        // is stored.
        JBMap p = jsonParams.getJBMap("param");
        JSONObject paramObj = new JSONObject();
        if (p != null && !p.isEmpty()) {
            try {
                paramObj.put("livedetect_id", p.getInt("livedetect_id"));
                // Sends the delta kept from the last successful startDecLive, or "" when none is
                // stored.
                if (lastDelta != null) {
                    paramObj.put("delta", lastDelta);
                } else {
                    paramObj.put("delta", "");
                }
            } catch (Exception e) {

            }
        }
        // Cleared whether or not it was sent, so each delta is used for at most one upload.
        lastDelta = null;
        LiveDetector.uploadMultiPicture(host, action, upOnly, uriListObj.toString(), paramObj.toString(), new LiveDetectCallbacks.MultiUploadCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    callback.apply(obj);
                } catch (Exception e) {
                    // A success body that is not valid JSON is reported as a failure,
                    // {"code":-4,"msg":jsonStr}.
                    onFailure(jsonStr);
                }
            }

            @Override
            public void onFailure(String errorString) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", -4);
                    obj.put("msg", errorString);
                } catch (Exception ignore) {
                }
                callback.apply(obj);
            }
        });
    }

    /**
     * 获取SDK版本号
     */
    private void getDecLiveSDKVersion(JBMap jsonParams, JBCallback callback) {
        // Wraps the fixed version under "sdk_version" in a ResponseHelper reply with code 1.
        JSONObject data = new JSONObject();
        try {
            data.put("sdk_version", "1.2.0");

            JSONObject resObj = ResponseHelper.build(1, data);
            callback.apply(resObj);
        } catch (JSONException ignore) {
        }
    }

    /**
     * 设置返回按钮是否可见
     */
    private void setBrowserBackBtnVisible(JBMap jsonParams, JBCallback callback) {
        // Only 0 shows the back button. Any other value hides it. Hosts other than
        // FXJWebViewActivity ignore the call.
        int hide = jsonParams.getInt("hide");       // 0 -- 显示；1 -- 隐藏
        if (getContext() instanceof FXJWebViewActivity) {
            ((FXJWebViewActivity)getContext()).setBackVisible(hide == 0);
        }
    }

    /**
     * Creates the Tfcc on the first encrypt or decrypt call, and later calls on this module reuse
     * it.
     */
    private Tfcc getTfcc() {
        if (tfcc == null) {
            tfcc = new Tfcc();
        }

        return tfcc;
    }


}
