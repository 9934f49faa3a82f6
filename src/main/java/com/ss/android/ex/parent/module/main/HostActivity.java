/*
 * Hosts the main screen: three custom tabs in a TabLayout, each switching a fragment inside
 * fragment_container. Fragments are created lazily on first selection, found again later by tag,
 * and swapped with hide and show; currentFragment tracks the visible one. Tab icons and titles
 * arrive from HostPresenter through bindTabs, while SwitchTabEvent, onNewIntent and tab taps all
 * funnel into selectTab, which also logs an analytics event. The activity also shows a one-time
 * user type dialog on resume and handles logout through the message bus.
 */
package com.ss.android.ex.parent.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ss.android.account.bus.event.LogoutSuccessEvent;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.model.AppDataManager;
import com.ss.android.ex.parent.base.mvp.BindPresenter;
import com.ss.android.ex.parent.base.view.BaseActivity;
import com.ss.android.ex.parent.base.widget.dialog.UserTypeDialog;
import com.ss.android.ex.parent.bus.event.SwitchTabEvent;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.module.account.NewUserActivity;
import com.ss.android.ex.parent.module.book.BookCourseView;
import com.ss.android.ex.parent.module.course.MyCourseFragment;
import com.ss.android.ex.parent.module.mine.PersonalFragment;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;

import java.util.List;

@BindPresenter(presenter = HostPresenter.class)
public class HostActivity extends BaseActivity<HostPresenter> implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    /**
     * Indexed by tab position, in the same order as tagNames and the tabs added in initViews.
     */
    private HostTab[] tabViews = new HostTab[3];
    private HostTab myCourseTab;
    private HostTab bookCourseTab;
    private HostTab personalTab;
    private BackPressHandler backHandler; //返回键处理
    private Fragment currentFragment;

    private final String bookCourseTag = "tag_book_course";
    private final String myCourseTag = "tag_my_course";
    private final String personalTag = "tag_personal";
    /**
     * Position 0 is my course, 1 book course and 2 personal; selectTab maps a tab position to a
     * fragment tag through this array.
     */
    private final String[] tagNames = new String[]{myCourseTag, bookCourseTag, personalTag};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_host);
        MessageBus.register(this);
        // Back presses are delegated to this handler; onBackPressed only calls finish itself when
        // it is null.
        backHandler = new BackPressHandler(this);
        backHandler.init();
    }

    @Override
    public void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findView(R.id.tab_layout);

        myCourseTab = new HostTab(this, tabLayout);
        bookCourseTab = new HostTab(this, tabLayout);
        personalTab = new HostTab(this, tabLayout);

        // The add order fixes the tab positions that selectTab and tagNames rely on.
        tabLayout.addTab(tabLayout.newTab().setCustomView(myCourseTab.getView()));
        tabLayout.addTab(tabLayout.newTab().setCustomView(bookCourseTab.getView()));
        tabLayout.addTab(tabLayout.newTab().setCustomView(personalTab.getView()));

        tabViews[0] = myCourseTab;
        tabViews[1] = bookCourseTab;
        tabViews[2] = personalTab;

        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On first start the my-course fragment is added; if the fragment manager already holds
        // it, as after a restore, the other two tagged fragments are hidden and it is shown, so
        // only one stays visible.
        if (currentFragment == null) {
            currentFragment = getSupportFragmentManager().findFragmentByTag(myCourseTag);
            if (currentFragment == null) {
                currentFragment = new MyCourseFragment();
                getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, currentFragment, myCourseTag)
                        .commit();
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(bookCourseTag);
                Fragment p = getSupportFragmentManager().findFragmentByTag(personalTag);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (fragment != null) {
                    ft.hide(fragment);
                }
                if (p != null) {
                    ft.hide(p);
                }
                ft.show(currentFragment).commit();

            }

        }
    }

    /**
     * 绑定tab数据
     */
    void bindTabs(List<HostPresenter.TabItem> tabItemList) {
        // Fewer than three items leaves the tabs unbound; item i goes to tab i.
        if (tabItemList == null || tabItemList.size() < 3) {
            return;
        }
        myCourseTab.bind(tabItemList.get(0).iconRes, tabItemList.get(0).titleRes);
        bookCourseTab.bind(tabItemList.get(1).iconRes, tabItemList.get(1).titleRes);
        personalTab.bind(tabItemList.get(2).iconRes, tabItemList.get(2).titleRes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each dialog variant is shown once: the stored user type is reset to -1 right after
        // showing, so the next resume matches neither branch.
        if (MineModel.getInstance().getNewUserType() == MineModel.UserType.NEW_USER.ordinal()) {
            UserTypeDialog dialog = new UserTypeDialog(this, 1);
            dialog.setContentRes(298);
            dialog.show();
            MineModel.getInstance().setNewUserType(-1);
        } else if (MineModel.getInstance().getNewUserType()   == MineModel.UserType.OLD_USER.ordinal()) {
            UserTypeDialog dialog = new UserTypeDialog(this, 2);
            dialog.show();
            MineModel.getInstance().setNewUserType(-1);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting runs selectTab again, so the tracking event fires on each tap even when no
        // fragment changes.
        selectTab(tab.getPosition());
    }

    public void selectTab(final int index) {
        if (index < 0 || index >= tagNames.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment selectFragment = null;
        if (index < tagNames.length) {
            selectFragment = getSupportFragmentManager().findFragmentByTag(tagNames[index]);
        }
        // A fragment that already exists is just shown and the current one hidden; when it is
        // already current, nothing is committed, but the tab state and tracking below still run.
        if (selectFragment != null && currentFragment != selectFragment) {
            ft.hide(currentFragment).show(selectFragment).commit();
        }
        // First visit, e.g. index 1: no fragment tagged tag_book_course exists, so a
        // BookCourseView is added under that tag, the current fragment is hidden, and the single
        // transaction is committed.
        if (selectFragment == null) {
            switch (index) {
                case 0:
                    selectFragment = new MyCourseFragment();
                    ft.add(R.id.fragment_container, selectFragment, myCourseTag);
                    break;
                case 1: {
                    selectFragment = new BookCourseView();
                    ft.add(R.id.fragment_container, selectFragment, bookCourseTag);
                    break;
                }
                case 2: {
                    selectFragment = new PersonalFragment();
                    ft.add(R.id.fragment_container, selectFragment, personalTag);
                    break;
                }
            }
            if (selectFragment != null){
                ft.hide(currentFragment).commit();
            }
        }

        // currentFragment is reassigned only after the transaction is set up, so the hide calls
        // above refer to the previously visible fragment.
        if (selectFragment != null) {
            currentFragment = selectFragment;
            updateTabSelection(index);
        }
        trackTabEvent(index);
    }

    private void updateTabSelection(final int index) {
        // Exactly one of the three tab views ends up selected for a valid index.
        if (index < 0 || index >= 3) {
            return;
        }
        if (tabViews[0] != null) {
            tabViews[0].setSelected(index == 0);
        }
        if (tabViews[1] != null) {
            tabViews[1].setSelected(index == 1);
        }
        if (tabViews[2] != null) {
            tabViews[2].setSelected(index == 2);
        }
    }


    @Subscriber
    public void onSwitchTab(final SwitchTabEvent event) {
        selectTab(event.position);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(final Intent intent){
        // Only positions 0 to 2 switch tabs; a missing extra defaults to -1 and is ignored. This
        // runs only from onNewIntent.
        int position = intent.getIntExtra("extra_main_position", -1);
        if (position < 3 && position > -1) {
            selectTab(position);
        }
    }



    @Subscriber
    public void onLogOutSuccess(final LogoutSuccessEvent event) {
        // After clearing cached user data and opening NewUserActivity, the back press goes through
        // backHandler rather than finishing directly.
        MineModel.getInstance().clearCache();
        startActivity(new Intent(this, NewUserActivity.class));
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (backHandler != null) {
            backHandler.handleBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backHandler != null) {
            backHandler.release();
        }
        // AppDataManager is released together with this activity, and the unregister pairs with
        // the registration in onCreate.
        AppDataManager.release();
        MessageBus.unregister(this);
    }

    private void trackTabEvent(final int position) {
        String label = null;
        // Positions outside 0 to 2 leave the label null, and nothing is tracked.
        switch (position) {
            case 0:
                label = "my_class_tab";
                break;
            case 1:
                label = "reserve_class_tab";
                break;
            case 2:
                label = "my_tab";
                break;
            default:
        }
        if (!TextUtils.isEmpty(label)) {
            AppLogger.track(label, "os", "android");
        }
    }
}
