/*
 * Runs a paged teacher search for one keyword and feeds the results into SearchActivity. search
 * starts over at page 1, while retrySearch reuses the stored keyword and asks for the page after
 * the last non-empty result, so both paths meet in doSearch. The keyword and lastResult fields
 * carry the paging state between calls. The request callbacks update the view and the scene
 * monitor, and they send an analytics event for fresh searches only.
 */
package com.ss.android.ex.business.maincourse;

import android.text.TextUtils;

import com.ss.android.ex.base.analytics.Analytics;
import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.TeacherSearchModel;
import com.ss.android.ex.base.model.bean.TeacherSearchResult;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.monitor.ExUserScene;
import com.ss.android.ex.monitor.SceneMonitor;

public class SearchPresenter extends BasePresenter<SearchActivity> {

    /**
     * Set only after a keyword passes the empty check, so an empty search leaves the previous
     * keyword in place for retrySearch.
     */
    private String keyword;
    /**
     * The last result that held at least one teacher; its nextPage drives the next load-more.
     * Empty or failed pages never replace it.
     */
    private TeacherSearchResult lastResult;

    public void search(String keyword) {
        doSearch(keyword, false);
    }

    /**
     * Passes loadMore = true, so lastResult is kept and the next page is requested. If no search
     * has stored a keyword yet, this lands in the empty-keyword branch.
     */
    public void retrySearch() {
        doSearch(this.keyword, true);
    }

    private void doSearch(final String keyword, final boolean loadMore) {
        // An empty or null keyword stops here: the view is told, and no request, loading state or
        // monitor scene starts.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("内容不能为空");
            getView().onEmptyKeyword();
            return;
        } else {
            if (!loadMore) {
                lastResult = null;
            }
        }

        int page = 1;
        this.keyword = keyword;
        // For example, a first search asks for page 1; if that result has nextPage 2, retrySearch
        // asks for page 2. With no stored result, even a load-more asks for page 1 and so replaces
        // the list.
        if (lastResult != null) {
            page = lastResult.nextPage;
        }

        // Only a fresh search shows the full loading state; a load-more keeps the current list
        // visible.
        if (!loadMore) {
            getView().showLoading();
        }

        // Captured for the callbacks. Page 1 replaces the list (the second argument of
        // setData is true) and shows the empty state. A later page only appends or finishes
        // the load-more.
        final int _page = page;

        SceneMonitor.start(ExUserScene.Search.TeacherSearch);
        getModelProvider().getModel(TeacherSearchModel.class).searchTeachers(keyword, page, new RequestCallback<TeacherSearchResult>() {
            @Override
            public void onSuccess(TeacherSearchResult result) {
                SceneMonitor.end(ExUserScene.Search.TeacherSearch);
                // Counted as a success as soon as a non-empty page has arrived.
                boolean success = false;
                try {
                    super.onSuccess(result);
                    if (result != null && result.teachers != null && result.teachers.size() > 0) {
                        success = true;
                        getView().showContent();
                        lastResult = result;
                        getView().setData(result.teachers, _page == 1);
                        if (!result.hasMore()) {
                            getView().showNoMore();
                        }
                    } else {
                        if (_page == 1) {
                            getView().showEmpty();
                        } else {
                            getView().finishLoadMore();
                        }
                    }
                } finally {
                    // Inside finally so the event is still sent if a view call above throws;
                    // load-more pages are never reported.
                    if (!loadMore) {
                        Analytics.searchEvent().target(keyword).result(success ? AnalyticsKeys.SUCCESS : AnalyticsKeys.SEARCH_FAIL).send();
                    }
                }
            }

            @Override
            public void onError(IExCallback.ERROR error, int statusCode, String message) {
                // Only network errors end the scene as an error; other errors close it as a normal
                // end.
                if (error.isNet()) {
                    SceneMonitor.endWithError(ExUserScene.Search.TeacherSearch, "Display", true, message);
                } else {
                    SceneMonitor.end(ExUserScene.Search.TeacherSearch);
                }
                try {
                    super.onError(error, statusCode, message);
                    if (_page == 1) {
                        getView().showEmpty();
                    } else {
                        getView().finishLoadMore();
                    }
                } finally {
                    if (!loadMore) {
                        Analytics.searchEvent().target(keyword).result(AnalyticsKeys.SEARCH_FAIL).send();
                    }
                }
            }
        });
    }
}
