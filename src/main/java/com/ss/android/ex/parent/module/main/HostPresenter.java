/*
 * Builds the three tab descriptors once in its constructor and, on creation, pushes them to
 * HostActivity before asking MineModel to refresh parent and account info.
 */
package com.ss.android.ex.parent.module.main;

import android.os.Bundle;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.model.MineModel;

import java.util.ArrayList;
import java.util.List;

public class HostPresenter extends BasePresenter<HostActivity> {
    static class TabItem {
        int iconRes;
        int titleRes;

        public TabItem(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

    /**
     * List order must match the tab order in HostActivity, since bindTabs maps item i to tab i.
     */
    private final List<TabItem> tabItems = new ArrayList<>();

    public HostPresenter() {
        tabItems.add(new TabItem(R.drawable.ex_ic_course, R.string.mine_course));
        tabItems.add(new TabItem(R.drawable.ex_ic_book, R.string.book_course));
        tabItems.add(new TabItem(R.drawable.ex_ic_mine, R.string.personal_home_page));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getView().bindTabs(tabItems);
        MineModel.getInstance().refreshParentInfo();
        MineModel.getInstance().loadAccountInfo();
    }
}
