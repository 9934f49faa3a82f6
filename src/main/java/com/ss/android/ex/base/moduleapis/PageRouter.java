/*
 * Static helpers that rewrite a route path through a one-entry redirect table before passing it to
 * h.a. buildRoute also attaches the caller's page from ExPage.getPage as extra_from_page and
 * returns the result for the caller to finish. openRoute calls a() on the result directly.
 */
package com.ss.android.ex.base.moduleapis;

import android.app.Activity;
import android.content.Context;

import com.bytedance.router.g;
import com.bytedance.router.h;
import com.ss.android.ex.base.ExPage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PageRouter extends h {

    /**
     * @param context 发起跳转的 context，其页面会作为 extra_from_page 传递
     * @param path 跳转的 url，会先经过 {@link #mapPath(String)} 映射
     */
    public static g buildRoute(Context context, String path) {
        path = mapPath(path);
        return h.a(context, path)
                .a("extra_from_page", ExPage.getPage(context));
    }

    public static void openRoute(Activity activity, String path) {
        path = mapPath(path);
        h.a(activity, path).a();
    }

    /**
     * Replaces every occurrence of //book/auto_book_result with //major/plan_detail and returns
     * any other path as is; a null path throws on the contains call.
     */
    public static String mapPath(String path) {
        Map<String, String> pathRedirects = new HashMap<>();
        // 旧 path 映射到新 path
        pathRedirects.put("//book/auto_book_result", "//major/plan_detail");

        Set<String> oldPaths = pathRedirects.keySet();
        for(String oldPath :oldPaths) {
            if (path.contains(oldPath)) {
                path = path.replace(oldPath, pathRedirects.get(oldPath));
                break;
            }
        }
        return path;
    }
}
