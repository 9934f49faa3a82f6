/*
 * Hosts a login-method fragment inside a full-screen sliding drawer. onCreate reads the account
 * action, the launch-prompt flag, the source and the position from the launching intent, and gives
 * each missing one a default before building the views and binding the drawer and close-button
 * listeners. The drawer closes when the user touches outside it, and the back key animates the
 * drawer closed instead of doing the default back action. The activity registers with the message
 * bus in onCreate and unregisters in onDestroy.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.newmedia.activity.BaseActivity;

public class MoreMethodLoginActivity extends BaseActivity
{
  SuperSlidingDrawer drawer;
  RelativeLayout handleLayout;
  Handler handler;
  boolean closedByUser;
  private ImageView closeButton;
  private AccountLoginActivity.AccountAction accountAction;
  private boolean promptedByLaunch;
  private FragmentManager fragmentManager;
  private AccountLoginDialog.Source source;
  private AccountLoginDialog.Position position;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Assigned before super.onCreate, so the base activity's own setup already sees this window
    // style.
    windowStyle = 1;
    super.onCreate(savedInstanceState);

    MessageBus.register(this);
    ActivityUtils.init(this);

    Intent intent = getIntent();
    // A missing extra casts to null and falls back to LOGIN below.
    this.accountAction = ((AccountLoginActivity.AccountAction)intent.getSerializableExtra("extra_account_type"));
    if (this.accountAction == null)
      this.accountAction = AccountLoginActivity.AccountAction.LOGIN;

    this.promptedByLaunch = intent.getBooleanExtra("extra_prompted_by_launch", false);

    this.source = ((AccountLoginDialog.Source)intent.getSerializableExtra("source"));
    this.position = ((AccountLoginDialog.Position)intent.getSerializableExtra("position"));
    // Source and position default to OTHERS independently, so an intent may carry either one, both
    // or neither.
    if (this.source == null)
    {
      this.source = AccountLoginDialog.Source.OTHERS;
    }

    if (this.position == null)
      this.position = AccountLoginDialog.Position.OTHERS;

    this.handler = new Handler();

    initViews();
    bindListeners();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    MessageBus.unregister(this);
  }

  private void initViews()
  {
    setContentView(R.layout.more_method_login_activity);
    // -1 is MATCH_PARENT, so the window fills the screen in both directions.
    getWindow().getAttributes().width = -1;
    getWindow().getAttributes().height = -1;
    this.drawer = ((SuperSlidingDrawer)findViewById(R.id.drawer));
    this.closeButton = ((ImageView)findViewById(R.id.more_login_close));
    this.handleLayout = ((RelativeLayout)findViewById(R.id.handle));

    this.drawer.setClosedOnTouchOutside(true);

    this.fragmentManager = getSupportFragmentManager();
    // A fragment already in the container, for example after the activity is recreated, is reused
    // as it is; only a newly built fragment receives the prompted-by-launch argument.
    Fragment fragment = this.fragmentManager.findFragmentById(R.id.content);
    if (fragment == null)
    {
      fragment = new LoginMethodFragment();
      Bundle bundle = new Bundle();
      bundle.putBoolean("extra_prompted_by_launch", this.promptedByLaunch);
      fragment.setArguments(bundle);
    }

    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    transaction.replace(R.id.content, fragment);
    // commitAllowingStateLoss keeps the commit from throwing if the activity state has already
    // been saved.
    transaction.commitAllowingStateLoss();

    // The runnable goes on the decor view's queue and runs 100 ms later, after setContentView and
    // the fragment commit above.
    getWindow().getDecorView().postDelayed(new DelayedSetupRunnable(this), 100L);
  }

  private void bindListeners()
  {
    this.drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

    this.drawer.setOnDrawerScrollListener(new DrawerScrollListener(this));

    this.closeButton.setOnClickListener(new CloseClickListener(this));
  }

  @Override
  public void onBackPressed()
  {
    // The default back action is not called here, so what happens after the drawer closes is up to
    // the close listener bound in bindListeners.
    this.drawer.animateClose();
  }
}
