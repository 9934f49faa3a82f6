/*
 * Runs the launch sequence of a splash screen. On each resume it shows a consent dialog until the
 * user accepts. On Android 6.0+ it then may explain and request READ_PHONE_STATE, and once the
 * result is in it finishes the first-run work. Permission outcomes converge on
 * proceedAfterPermission and onPermissionFlowDone, and consent and remind choices are stored
 * through WelcomePrefs. Instance flags such as firstRunPending, splashShown, welcomeAccepted,
 * notifyEnabled and initDone decide which steps still run, while the static welcomeType and
 * showRemind, set through setWelcomeType, pick the dialog style for every instance.
 */
package com.ss.android.ex.base.legacy.newmedia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.SystemUtils;
import com.ss.android.ex.base.legacy.common.app.AbsActivity;
import com.ss.android.ex.base.legacy.common.app.AppLifecycleHost;
import com.ss.android.ex.base.legacy.common.util.AppExitUtils;
import com.ss.android.ex.base.legacy.common.util.ViewUtils;
import com.ss.android.ex.base.legacy.common.dialog.CompatAlertDialog;
import com.ss.android.ex.base.legacy.common.dialog.WelcomeDialog;
import com.ss.android.ex.base.legacy.theme.DialogBuilderFactory;
import com.ss.android.ex.base.legacy.newmedia.ConfirmWelcomeType;
import com.ss.android.ex.base.legacy.newmedia.WelcomePrefs;
import com.ss.android.ex.base.legacy.newmedia.AppInstance;
import com.ss.android.ex.base.legacy.newmedia.helper.DialogLifecycleAdapter;
import com.ss.android.ex.base.legacy.newmedia.helper.DialogLifecycleCallback;
import com.ss.android.ex.framework.permission.PermissionCallback;
import com.ss.android.ex.framework.permission.PermissionManager;
import com.ss.android.ex.parent.R;

/**
 * Implements WeakHandler.IHandler so messages posted on handler, such as the one sent by
 * finishWelcomeFlow, come back to this activity; being abstract, it leaves that handling and
 * getLayoutId to the concrete subclass.
 */
public abstract class AbsSplashActivity extends AbsActivity implements WeakHandler.IHandler {

    /**
     * Volatile so a reader on another thread sees the false written in onDestroy; reset to true in
     * onCreate.
     */
    protected volatile boolean alive = true;
    /**
     * Stays true until consumeFirstRun clears it, which only happens while splashShown is false;
     * while true, each finished permission flow runs finishWelcomeFlow again.
     */
    protected boolean firstRunPending = true;
    /**
     * Only written false here; when true it keeps firstRunPending set and blocks the init, rate
     * and message step of finishWelcomeFlow.
     */
    protected boolean splashShown = false;
    protected boolean permissionRequested = false;
    protected boolean marketOpened = false;
    protected boolean welcomeAccepted = false;
    protected boolean welcomeFinished = false;
    protected boolean initDone = false;
    /**
     * Loaded from WelcomePrefs in onCreate; gates every initOnce call in finishWelcomeFlow.
     */
    boolean notifyEnabled = false;
    private boolean remindChecked = false;
    protected final Handler handler = new WeakHandler(this);
    private Dialog welcomeDialog = null;
    /**
     * Static, so the chosen style applies to all instances; NO_WELCOME skips the dialog and makes
     * finishWelcomeFlow record consent by itself.
     */
    public static ConfirmWelcomeType welcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
    public static boolean showRemind = false;
    private boolean permissionChecked;
    /**
     * Static tri-state: null until first read from AppInstance, then set to false after the first
     * check, so later instances in the same process skip the pre-tip and the request.
     */
    private static Boolean sNeedPermissionCheck;
    /**
     * Set when the permission request reports pending; run and cleared at the next
     * checkPhoneStatePermission call on Android 6.0+.
     */
    Runnable pendingAction;
    /**
     * Holds the callback given to the welcome dialog's DialogLifecycleAdapter, as
     * permissionDialogListener does for the permission pre-tip dialog.
     */
    private DialogLifecycleCallback showListener;
    /**
     * Captured at the start of each onResume; onPermissionFlowDone uses it to decide whether to
     * still ask AppInstance for a phone state check.
     */
    private boolean phoneStateChecked = false;
    private DialogLifecycleCallback permissionDialogListener;

    protected abstract int getLayoutId();

    public boolean isWelcomeAccepted() {
        return welcomeAccepted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        welcomeAccepted = WelcomePrefs.isWelcomeConfirmed(getApplicationContext());
        notifyEnabled = WelcomePrefs.isNotifyEnabled(getApplicationContext());
        remindChecked = WelcomePrefs.isRemindChecked(getApplicationContext());
        // Applied before setContentView and again in each onResume so the full-screen UI flags are
        // back in place whenever the activity returns.
        applyFullScreenFlags();
        setContentView(getLayoutId());
        alive = true;
        firstRunPending = true;
        splashShown = false;
        permissionRequested = false;
    }

    @Override
    protected void onResume() {
        // peekInstance guards against an AppInstance that does not exist yet, in which case the
        // value is false.
        phoneStateChecked = AppInstance.peekInstance() != null && AppInstance.getInstance().isPhoneStateChecked();

        super.onResume();
        applyFullScreenFlags();

        if (isFinishing()) {
            return;
        }

        if (!welcomeAccepted && welcomeType != ConfirmWelcomeType.NO_WELCOME) { //every onResume for not accepted welcome
            // Avoids stacking a second dialog when one from an earlier resume is still visible.
            if (welcomeDialog == null || !welcomeDialog.isShowing()) {
                showWelcomeDialog(new WelcomeListener() {
                    @Override
                    public void accept() {
                        // Consent is saved before the permission flow starts, so finishWelcomeFlow
                        // later sees welcomeAccepted as true.
                        acceptWelcome();
                        checkPhoneStatePermission();
                    }

                    @Override
                    public void reject() {
                        // Declining finishes this activity; the dialog's dismiss callback also
                        // sees no consent and exits the app.
                        finish();
                    }
                });
            }
        } else {
            // Consent already given or not required: go straight to the permission step.
            checkPhoneStatePermission();
        }
    }

    /**
     * Android 6.0+ 上按需申请READ_PHONE_STATE权限，完成后继续启动流程
     */
    private void checkPhoneStatePermission() {
        // android 6.0+ 需要动态权限管理 添加读取read_phone_state的权限逻辑
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // permissionChecked limits the pre-tip and request to one pass per instance, while
            // pendingAction below is still checked on every call.
            if (!permissionChecked) {
                permissionChecked = true;
                // 由开关控制是否进行权限检查
                if (sNeedPermissionCheck == null) {
                    sNeedPermissionCheck = AppInstance.isPermissionCheckEnabled();
                }
                // Both the static switch and SystemUtils must allow the check; otherwise the flow
                // finishes without asking.
                if (sNeedPermissionCheck && !SystemUtils.shouldSkipPermissionCheck()) {
                    StringBuilder builder = new StringBuilder();
                    if (!PermissionManager.getInstance().hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                        builder.append(getString(R.string.permission_pre_tip_device_id));
                    }
                    // Text is only added when the permission is missing; if it is already held,
                    // the request runs without a pre-tip dialog.
                    if (builder.length() > 0) {
                        // Not cancelable, so the only way forward is the positive button, which
                        // starts the permission request.
                        Dialog dialog = DialogBuilderFactory.create((Context) this)
                                .setTitle(R.string.permission_pre_title)
                                .setMessage(builder.toString())
                                .setPositiveButton(R.string.next, (dialog1, which) -> requestPhoneStatePermission())
                                .setCancelable(false)
                                .create();
                        permissionDialogListener = new DialogLifecycleCallback.DialogLifecycleCallbackImpl() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                onDialogVisibilityChanged(dialog, true);
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onDialogVisibilityChanged(dialog, false);
                            }
                        };
                        DialogLifecycleAdapter adapter = new DialogLifecycleAdapter(permissionDialogListener);
                        dialog.setOnDismissListener(adapter);
                        dialog.setOnShowListener(adapter);
                        dialog.show();
                        // Marks that the pre-tip dialog was shown; onCreate resets it.
                        permissionRequested = true;
                    } else {
                        requestPhoneStatePermission();
                    }
                } else {
                    // 不需要权限检查时直接继续
                    proceedAfterPermission();
                }
                // Set to false after the first pass, so any later instance in this process goes
                // straight to proceedAfterPermission even if the switch was on.
                sNeedPermissionCheck = false;
            }
            // A result that was pending during an earlier pass is completed here when the activity
            // resumes.
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        } else {
            // android 6.0以下可直接继续走ok逻辑
            proceedAfterPermission();
        }
    }

    /**
     * Grant and denial both continue startup; only a pending answer defers it, by storing the
     * continuation in pendingAction.
     */
    void requestPhoneStatePermission() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                proceedAfterPermission();
            }

            @Override
            public void onDenied(String permission) {
                proceedAfterPermission();
            }

            @Override
            public void onPending(String[] permission) {
                // 延后到下次回到页面时再继续
                pendingAction = () -> proceedAfterPermission();
            }
        };
        PermissionManager.getInstance().requestPermissions(this, permissions, callback);
    }

    void proceedAfterPermission(){
        // Notifies the application only when the permission is actually held; the cast requires
        // the Application to implement AppLifecycleHost.
        if (PermissionManager.getInstance().hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ((AppLifecycleHost)getApplication()).onPhoneStateGranted();
        }
        onPermissionFlowDone();
    }

    /**
     * use it only on first run
     */
    private void finishWelcomeFlow() {
        // Example: welcomeType NO_WELCOME, notifyEnabled true, splashShown false: this block
        // records consent and runs initSdk through initOnce; the next block skips initOnce because
        // initDone is set, may open the market once, and posts message 100 after 500 ms. With
        // notifyEnabled false, only consent and welcomeFinished are recorded.
        if (welcomeAccepted || welcomeType == ConfirmWelcomeType.NO_WELCOME) {
            if (welcomeType == ConfirmWelcomeType.NO_WELCOME) {
                acceptWelcome();
            }
            this.welcomeFinished = true;
            if (this.notifyEnabled) {
                this.initOnce();
            }
        }
        if (!this.splashShown && this.welcomeAccepted && this.notifyEnabled) {
            this.initOnce();
            rateApp();
            handler.sendEmptyMessageDelayed(100, 500);
        }
    }

    private void consumeFirstRun() {
        // Clears the flag only when no splash was shown; otherwise firstRunPending stays true and
        // the next completed flow runs finishWelcomeFlow again.
        if (firstRunPending && !this.splashShown) {
            firstRunPending = false;
            return;
        }
    }

    /**
     * All (call-backs and dialog) result have been handled
     */
    private void onPermissionFlowDone() {
        if (firstRunPending) {
            finishWelcomeFlow();
        }
        // Runs only when the check had not been done at the start of this resume and AppInstance
        // exists.
        if (!phoneStateChecked && AppInstance.peekInstance() != null) {
            AppInstance.getInstance().checkPhoneState(this);
        }
        consumeFirstRun();
    }

    @SuppressLint("InflateParams")
    protected void showWelcomeDialog(final WelcomeListener listener) {
        final Dialog dialog;
        final boolean isFull = welcomeType == ConfirmWelcomeType.FULL_SCREEN_WELCOME;
        try {
            if (isFull) {
                //full screen
                dialog = new WelcomeDialog(this);
                // Not cancelable, so back does not close it; only its two buttons or the dismiss
                // in onDestroy do.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.welcome_dlg);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                View cancel = dialog.findViewById(R.id.cancel_btn);
                ViewUtils.prepareButton(cancel);

                View confirm = dialog.findViewById(R.id.ok_btn);
                CheckBox remind = (CheckBox) dialog.findViewById(R.id.remind);
                // Shown only when showRemind is set; every change is persisted, and the stored
                // value is restored after the listener is attached, so restoring a true value
                // writes it back.
                if (showRemind) {
                    remind.setVisibility(View.VISIBLE);
                } else {
                    remind.setVisibility(View.GONE);
                }
                remind.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    WelcomePrefs.setRemindChecked(getApplicationContext(), isChecked);
                });
                remind.setChecked(remindChecked);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(v);
                        // Dismissed before reject or accept is called; the onDismiss check below
                        // ends the app unless welcomeAccepted is already set when that callback
                        // runs.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.reject();
                        }
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(v);
                        dialog.dismiss();
                        if (listener != null) {
                            listener.accept();
                        }
                    }
                });
            } else {
                // Alert style: the positive button reports acceptance, and the quit button has no
                // listener, so quitting is left to the dismiss handling below.
                CompatAlertDialog.DialogBuilder builder = DialogBuilderFactory.create((Context) this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View v = inflater.inflate(R.layout.alert_notify_switch_dlg, null);
                CheckBox remind = (CheckBox) v.findViewById(R.id.remind);
                if (showRemind) {
                    remind.setVisibility(View.VISIBLE);
                } else {
                    remind.setVisibility(View.GONE);
                }
                remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        WelcomePrefs.setRemindChecked(getApplicationContext(), isChecked);

                    }
                });
                remind.setChecked(remindChecked);
                builder.setView(v);
                builder.setTitle(R.string.ss_hint_welcome);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ss_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.accept();
                        }
                    }
                });
                builder.setNegativeButton(R.string.ss_label_quit, null);
                dialog = builder.create();
            }
            // Shared by both styles; it reports visibility to onDialogVisibilityChanged and
            // handles exit on dismissal without consent.
            DialogLifecycleAdapter adapter = new DialogLifecycleAdapter(showListener = new DialogLifecycleCallback.DialogLifecycleCallbackImpl() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onDialogVisibilityChanged(dialog, true);
                }

                @Override
                public void onDismiss(DialogInterface dialog1) {
                    onDialogVisibilityChanged(dialog1, false);
                    // Any dismiss without consent ends the app. This includes the dismiss done by
                    // onDestroy, unless the activity is only being recreated for a configuration
                    // change.
                    if (!AbsSplashActivity.this.welcomeAccepted && !isChangingConfigurations()) {
                        finish();
                        AppExitUtils.exitApp();
                    }
                }
            });
            dialog.setOnDismissListener(adapter);
            dialog.setOnShowListener(adapter);
            dialog.show();
            // Stored only after show() returns, so onResume and onDestroy only see a dialog that
            // was shown.
            welcomeDialog = dialog;
        } catch (Exception e) {
            // 弹窗失败时视为同意
            if (listener != null) {
                // acceptWelcome then sets welcomeAccepted, so later resumes do not retry the
                // dialog.
                listener.accept();
            }
        }
    }

    /**
     * Callbacks from showWelcomeDialog; the alert style only calls accept, while reject comes from
     * the full-screen cancel button.
     */
    public interface WelcomeListener {
        void accept();

        void reject();
    }

    void acceptWelcome() {
        // Kept in memory and persisted, so both this instance and later launches skip the dialog.
        welcomeAccepted = true;
        WelcomePrefs.setWelcomeConfirmed(this.getApplicationContext(), welcomeAccepted);
    }

    protected void rateApp() {
        WelcomePrefs prefs = WelcomePrefs.getInstance();
        // Opens the market at most once: it is skipped when disabled in prefs or already asked,
        // and the asked flag is saved before trying.
        if (!prefs.isRateAppEnabled()) {
            return;
        }
        if (prefs.isRateAppAsked()) { //only ask once
            return;
        }
        prefs.setRateAppAsked(true);
        // Set before openMarket so the next onPause reports back to WelcomePrefs even if the call
        // throws.
        marketOpened = true;
        try {
            SystemUtils.openMarket(this, getPackageName());
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (marketOpened) { //from market
            WelcomePrefs.getInstance().onReturnFromMarket(this);
            marketOpened = false;
        }
    }

    protected void initOnce() {
        // initDone makes the repeated calls from finishWelcomeFlow run initSdk only once per
        // instance; since initSdk swallows exceptions, the flag is always set after the first
        // call.
        if (!initDone) {
            initSdk();
            initDone = true;
        }
    }

    protected void initSdk() {
        try {
            // Exceptions are swallowed, so startup continues even if initialisation throws.
            WelcomePrefs.getInstance().startInit(this);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onDestroy() {
        if (welcomeDialog != null) {
            welcomeDialog.dismiss();
        }
        // Cleared before super.onDestroy so code checking alive stops treating the activity as
        // live once teardown starts.
        alive = false;
        super.onDestroy();
    }

    /**
     * Affects every instance created afterwards; onResume reads these values, so they must be set
     * before the splash resumes to take effect.
     */
    public static void setWelcomeType(ConfirmWelcomeType welcomeType1, boolean showRemind1) {
        welcomeType = welcomeType1;
        showRemind = showRemind1;
    }

    public void applyFullScreenFlags() {
        final int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        View decorView = getWindow().getDecorView();
        // Below API 16 only the window full-screen flag is used; from 16 the decor view hides the
        // status and navigation bars, with sticky immersive mode added from 19.
        if(currentApiVersion < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
                uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            decorView.setSystemUiVisibility(uiOptions);
        }
        // Above API 18, that is from 19, both bars are also made translucent.
        if(currentApiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2){
            // Make status and nav bars translucent
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Empty hook called with true when either dialog is shown and false when it is dismissed;
     * subclasses override it to react.
     */
    protected void onDialogVisibilityChanged(DialogInterface dialog, boolean visible) {

    }
}
