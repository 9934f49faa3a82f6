/*
 * Runs the login, register and change-password flow inside a sliding drawer by swapping fragments
 * in R.id.content in response to message-bus events. onCreate reads the action, source and
 * position from the intent, defaulting to LOGIN and OTHERS. setupViews then commits the first
 * fragment, and bindListeners wires the drawer and buttons. Fragments post NextFragmentEvent,
 * RequestBackEvent, StartRegisterEvent or FinishEvent, which the subscriber methods handle.
 * onBackPressed and those handlers keep the back stack, the back button's visibility and
 * hasStartedRegister in step. Registration with MessageBus starts in onCreate and ends in
 * onDestroy.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.account.bus.event.BackPressedEvent;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.bus.event.RequestBackEvent;
import com.ss.android.account.bus.event.StartRegisterEvent;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.utils.AccountEventLogger;
import com.ss.android.account.utils.InputValidator;
import com.ss.android.common.dialog.CommonDialog;
import com.ss.android.common.ui.ViewAnimators;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.ex.parent.R;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.BaseActivity;

/**
 * 登录/注册页面
 */
public class AccountLoginActivity extends BaseActivity {

    public static enum AccountAction {
        REGISTER,
        LOGIN,
        CHANGE_PASSWORD;
    }

    SuperSlidingDrawer drawer;
    ImageView backButton;
    RelativeLayout handleView;

    Handler handler;

    private FragmentManager fragmentManager;

    private ImageView closeButton;

    private CommonDialog giveUpDialog;

    private AccountAction accountAction;
    private boolean useLoginFragment;
    private AccountLoginDialog.Source source;
    private AccountLoginDialog.Position position;

    boolean isInitialized;
    boolean hasStartedRegister;
    boolean isDrawerClosed;
    boolean isFinished;
    boolean hasShownGiveUpDialog;

    private boolean promptedByLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityStyle = 1;
        super.onCreate(savedInstanceState);

        MessageBus.register(this);
        ActivityUtils.setup(this);

        Intent intent = getIntent();
        accountAction = (AccountAction) intent.getSerializableExtra("extra_account_type");
        if (accountAction == null) {
            accountAction = AccountAction.LOGIN;
        }
        promptedByLaunch = intent.getBooleanExtra("extra_prompted_by_launch", false);
        source = (AccountLoginDialog.Source) intent.getSerializableExtra("source");
        position = (AccountLoginDialog.Position) intent.getSerializableExtra("position");
        if (source == null) {
            source = AccountLoginDialog.Source.OTHERS;
        }
        if (position == null) {
            position = AccountLoginDialog.Position.OTHERS;
        }

        // Decides the first LOGIN fragment in setupViews: QuickLoginFragment when true,
        // NormalLoginFragment otherwise.
        useLoginFragment = InputValidator.isLoginFragmentPreferred(this);
        handler = new Handler();
        setupViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageBus.unregister(this);
        if (giveUpDialog != null && giveUpDialog.isShowing()) {
            giveUpDialog.dismiss();
        }
    }

    private void setupViews() {
        setContentView(R.layout.account_login_activity);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        drawer = (SuperSlidingDrawer) findViewById(R.id.drawer);
        backButton = (ImageView) findViewById(R.id.img_back);
        closeButton = (ImageView) findViewById(R.id.img_close);
        handleView = (RelativeLayout) findViewById(R.id.handle);
        drawer.setCollapsedOffset(UIUtils.dip2Px(46.0F));
        drawer.setClosedOnTouchOutside(true);

        fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        // A fragment already in R.id.content, as after recreation, is re-committed as is rather
        // than rebuilt, and no enter event is tracked for it.
        if (fragment == null) {
            if (accountAction == AccountAction.LOGIN) {
                trackLoginEvent("enter_login");
                if (useLoginFragment) {
                    fragment = new QuickLoginFragment();
                } else {
                    fragment = new NormalLoginFragment();
                }
            } else if (accountAction == AccountAction.CHANGE_PASSWORD){
                Bundle args = new Bundle();
                args.putBoolean("extra_prompted_by_launch", promptedByLaunch);
                fragment = ChangePasswordFragment.newInstance(args);
            } else {
                // REGISTER reaches this branch and always starts with QuickLoginFragment, whatever
                // useLoginFragment says.
                trackLoginEvent("enter");
                fragment = new QuickLoginFragment();
            }
            // This replaces the change-password bundle above with a new one holding the same flag,
            // so anything else put into the earlier bundle is lost.
            Bundle args = new Bundle();
            args.putBoolean("extra_prompted_by_launch", promptedByLaunch);
            fragment.setArguments(args);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the transaction go through even after state is saved, at
        // the cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();

        // Drawer initialisation is posted to the decor view to run 100 ms after this layout pass.
        getWindow().getDecorView().postDelayed(new InitDrawerRunnable(this), 100);
    }

    private void bindListeners() {
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        drawer.setOnDrawerScrollListener(new DrawerScrollListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Subscriber
    public void onNextFragmentEvent(NextFragmentEvent event) {
        // The incoming fragment always receives the launch flag, and a bundle is created for it if
        // it has none.
        Bundle args = event.fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            event.fragment.setArguments(args);
        }
        args.putBoolean("extra_prompted_by_launch", promptedByLaunch);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        // The current fragment is hidden, not removed, and the transaction goes on the back stack.
        // popBackStackImmediate in onBackPressed then reveals it again with the reverse
        // animations.
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment != null) {
            ft.hide(fragment);
        }
        ft.add(R.id.content, event.fragment);
        event.fragment.setUserVisibleHint(true);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        // The perfect-info step hides back navigation and shows a title. Every other pushed
        // fragment makes the back button visible.
        if (event.fragment instanceof PerfectUserInfoFragment) {
            if (backButton.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(R.string.perfect_user_info_tips);
            titleView.setVisibility(View.VISIBLE);
        } else {
            if (backButton.getVisibility() != View.VISIBLE) {
                showBackButton();
            }
        }
    }

    @Subscriber
    public void onRequestBackEvent(RequestBackEvent event) {
        onBackPressed();
    }

    @Subscriber
    public void onStartRegisterEvent(StartRegisterEvent event) {
        hasStartedRegister = true;
        if (backButton.getVisibility() != View.VISIBLE) {
            showBackButton();
        }
    }

    @Subscriber
    public void onFinishEvent(FinishEvent event) {
        // closeDrawer animates the drawer shut instead of finishing here. Otherwise
        // finishAfterTransition is used on API 21 and later, so any exit transition can play.
        if (event.closeDrawer) {
            isDrawerClosed = true;
            drawer.animateClose();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        isFinished = true;
    }

    @Override
    public void onBackPressed() {
        // The order of checks sets the priority. The perfect-info fragment handles back itself, an
        // in-progress register is cancelled next, then one back-stack entry is popped, and with an
        // empty stack the drawer closes. For example, popping a single pushed fragment leaves 0
        // entries, so the back button hides and the revealed fragment gets a visible hint.
        if (isPerfectInfoFragmentShowing()) {
            MessageBus.post(new BackPressedEvent());
        } else if (hasStartedRegister) {
            trackLoginEvent("back_mobile");
            hasStartedRegister = false;
            if (fragmentManager.getBackStackEntryCount() == 0 && backButton.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
            MessageBus.post(new BackPressedEvent());

        } else {
            boolean hasFragment = false;
            if (fragmentManager.getBackStackEntryCount() != 0) {
                hasFragment = true;
                // An IllegalStateException from the pop, such as after state was saved, is caught,
                // so the button update and event below still run.
                try {
                    fragmentManager.popBackStackImmediate();
                } catch (IllegalStateException e) {
                }

                if (fragmentManager.getBackStackEntryCount() == 0 && backButton.getVisibility() == View.VISIBLE) {
                    hideBackButton();
                }
                MessageBus.post(new BackPressedEvent());
            }
            if (hasFragment) {
                setFragmentUserVisibleHint(true);
            } else {
                drawer.animateClose();
            }

        }
    }

    void setFragmentUserVisibleHint(boolean visible) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment != null) {
            fragment.setUserVisibleHint(visible);
        }
    }

    boolean isPerfectInfoFragmentShowing() {
        return fragmentManager.findFragmentById(R.id.content) instanceof PerfectUserInfoFragment;
    }

    private void showBackButton() {
        ViewAnimators.showView(backButton, new ShowBackAnimListener(this)).start();
    }

    private void hideBackButton() {
        ViewAnimators.hideView(backButton, new HideBackAnimListener(this)).start();
    }

    /**
     * The dialog is kept in a field so onDestroy can dismiss it if it is still showing.
     */
    void showGiveUpRegisterDialog() {
        trackLoginEvent("quit_register_2");
        hasShownGiveUpDialog = true;
        giveUpDialog = DialogFactory.createBuilder((Context) this)
                .setMessage(getString(R.string.account_confirm_give_up_register))
                .setPositiveButton(getString(R.string.account_continue_register), new ContinueRegisterClickListener(this))
                .setNegativeButton(getString(R.string.account_give_up), new GiveUpRegisterClickListener(this))
                .build();
        giveUpDialog.show();
    }

    public Pair<AccountLoginDialog.Source, AccountLoginDialog.Position> getSourceAndPosition() {
        // A new Pair is built on every call from the defaults-applied source and position.
        return new Pair<>(source, position);
    }

    public void trackLoginEvent(String event) {
        AccountEventLogger.onEvent(this, event, promptedByLaunch);
    }
}
