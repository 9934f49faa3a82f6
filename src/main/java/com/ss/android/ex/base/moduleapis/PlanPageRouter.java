/*
 * Turns push and message-center URLs into routes. openPage normalizes a URL through resolveUrl,
 * then sends plan edit, plan detail and plan edit-again links to handlers that first query
 * BookModelImpl for plan ids. Those handlers fall back to the unchanged URL when data is missing
 * or the query fails. resolveUrl guarantees a query part, applies at most one path redirect from
 * the shared static table, and appends source parameters. Every route finally goes through
 * PageRouter, which applies its own path mapping and the caller's page.
 */
package com.ss.android.ex.base.moduleapis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.router.h;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.SimpleCallback;
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanStruct;
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1SchedulePlanResultStruct;
import com.ss.android.ex.base.model.impl.BookModelImpl;
import com.ss.android.ex.base.tracking.EventTracker;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.network.prefs.CarrierRegionHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlanPageRouter extends h {

    /**
     * Old-path to new-path table, filled once in the static block and read only by remapPath;
     * iteration follows HashMap order, so when a URL contains several keys the first one visited
     * wins.
     */
    private static Map<String, String> pathRedirects = new HashMap<>();
    static {
        // 旧 path 映射到新 path
        pathRedirects.put("//book/auto_book_result", "//major/plan_detail");
        // Maps to itself, so a matching URL stays unchanged, but the loop still stops and tries no
        // later entry for it.
        pathRedirects.put("//major/plan_edit", "//major/plan_edit");
        // path 从 /major/additional_plan_edit 换成了 /major/plan_edit_again
        pathRedirects.put("//major/additional_plan_edit", "//major/plan_edit_again");
    }

    /**
     * Returns empty text for null; otherwise the result always has a query part and ends with
     * NATIVE_ENTER_FROM. With 1, "x//book/auto_book_result" becomes
     * "x//major/plan_detail?no_use_param_1=1&NATIVE_ENTER_FROM=app_push"; an http URL also gets
     * &enter_from=app_push before that.
     */
    public static String resolveUrl(String rawUrl, int nativeEnterFrom) {
        if (rawUrl == null) {
            return "";
        }
        // 没有参数时补充一个占位参数，保证后续可直接用 & 拼接
        if (!rawUrl.contains("?")) {
            rawUrl += "?no_use_param_1=1";
        }

        String path = remapPath(rawUrl, nativeEnterFrom);
        String withEnterFrom = appendEnterFrom(path, nativeEnterFrom);
        String postUrl = appendNativeEnterFrom(withEnterFrom, nativeEnterFrom);
        return postUrl;
    }

    /**
     * 某些 path 存在换词场景的方案：
     *
     *    {老词如下}                    @         {新词如下}
     *
     * l  /book/auto_book_result        @         /major/plan_detail
     * l  /major/plan_edit              @         /major/plan_edit
     * l  /major/additional_plan_edit   @         /major/plan_edit_again
     */
    private static String remapPath(String rawUrl, int nativeEnterFrom) {
        // Replaces every occurrence of the first matching key only, then stops; a URL containing
        // no key comes back unchanged.
        Set<String> oldPaths = pathRedirects.keySet();
        for(String oldPath :oldPaths) {
            if (rawUrl.contains(oldPath)) {
                rawUrl = rawUrl.replace(oldPath, pathRedirects.get(oldPath));
                break;
            }
        }
        return rawUrl;
    }

    /**
     * Only URLs starting with http, https included, get enter_from; 1 maps to app_push and any
     * other value to app_message_center. The leading & relies on the query part resolveUrl has
     * already ensured.
     */
    private static String appendEnterFrom(String url, int nativeEnterFrom) {
        String enterFrom = url;
        if (url.startsWith("http")) {
            enterFrom = enterFrom + "&enter_from=" + (nativeEnterFrom == 1 ? "app_push" : "app_message_center");
        }
        return enterFrom;
    }

    /**
     * Appends for every scheme, using the same 1-or-other mapping as appendEnterFrom.
     */
    private static String appendNativeEnterFrom(String url, int nativeEnterFrom) {
        String enterFrom = url  + "&NATIVE_ENTER_FROM=";
        enterFrom += nativeEnterFrom == 1 ? "app_push" : "app_message_center";
        return enterFrom;
    }

    /**
     * URLs containing //major/plan_edit need a plan id, and when this is called directly that
     * includes plan_edit_again. The URL is used as is if the text EXTRA_PLAN_ID appears anywhere
     * in it; otherwise the id comes from the automatic plan. Null or other URLs go straight to
     * PageRouter.
     */
    public static void openPlanEdit(Context context, String originUrl) {
        if (originUrl != null && originUrl.contains("//major/plan_edit")) {
            // 如果 URL 中已包含 EXTRA_PLAN_ID 参数，则直接跳转
            if (originUrl.contains("EXTRA_PLAN_ID")) {
                PageRouter.buildRoute(context, originUrl).a();
            } else { // 没有 EXTRA_PLAN_ID 参数，则从自动规划中获取
                // The route opens only inside the callback, so nothing happens until queryAutoPlan
                // answers.
                BookModelImpl.getInstance().queryAutoPlan(new SimpleCallback<ParentClassV1AutoSchedulePlanStruct>(false) {
                    @Override
                    public void onSuccess(ParentClassV1AutoSchedulePlanStruct data) {
                        String url = originUrl;
                        if (data != null && data.planInfo != null && data.planInfo.getPlanId() != null) {
                            // Appended with &, which relies on the URL already having a query;
                            // with no plan id the URL is routed unchanged.
                            url += "&EXTRA_PLAN_ID=" + data.planInfo.getPlanId();
                        }
                        PageRouter.buildRoute(context, url).a();
                    }
                    @Override
                    public void onError(IExCallback.ERROR errorType, int errorCode, String msg) {
                        // An error still opens the page, just without a plan id.
                        PageRouter.buildRoute(context, originUrl).a();
                    }
                });
            }
        } else {
            PageRouter.buildRoute(context, originUrl).a();
        }
    }

    /**
     * Plan detail links are rebuilt from the next-week plan; null or other URLs, incomplete data
     * and query errors all fall back to routing the given URL.
     */
    public static void openPlanDetail(Context activity, String url) {
        // Shared fallback for the three failure paths below.
        Runnable runnable = () -> runPlanDetailFallback(activity, url);
        if (url != null && url.contains("//major/plan_detail")) {
            BookModelImpl.getInstance().queryPlanResult(new SimpleCallback<ParentClassV1SchedulePlanResultStruct>(false) {
                @Override
                public void onSuccess(ParentClassV1SchedulePlanResultStruct data) {
                    // planStatus, curWeekResult and the next-week plan must all be present, even
                    // though curWeekResult is not read here.
                    if (data != null && data.planStatus != null && data.curWeekResult != null && data.getNextWeekPlan() != null) {
                        int planStatus = data.planStatus == AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_OPENED ? 1 : 0;
                        String planId = data.getNextWeekPlan().planId;
                        // Routes the bare path, so the incoming URL's query parameters,
                        // NATIVE_ENTER_FROM included, are not carried over; EXTRA_PLAN_STATUS is 1
                        // for an opened plan and 0 for any other status.
                        PageRouter.buildRoute(activity, "//major/plan_detail")
                                .a("EXTRA_PLAN_ID", planId)
                                .a("EXTRA_PLAN_STATUS", planStatus)
                                .a();
                    } else {
                        runnable.run();
                    }
                }

                @Override
                public void onError(IExCallback.ERROR errorType, int errorCode, String msg) {
                    runnable.run();
                }
            });
        }else {
            runnable.run();
        }
    }

    private static void runPlanDetailFallback(Context context, String originUrl) {
        PageRouter.buildRoute(context, originUrl).a();
    }

    /**
     * Edit-again links get PLAN_ID from the next-week plan and EXTRA_ADDITIONAL_PLAN_ID from the
     * current week's result, both appended to the original URL; null or other URLs, missing data
     * and errors route the original URL.
     */
    public static void openPlanEditAgain(Context context, String originUrl) {
        Runnable runnable = () -> runPlanEditAgainFallback(context, originUrl);
        if (originUrl != null && originUrl.contains("//major/plan_edit_again")) {
            BookModelImpl.getInstance().queryPlanResult(new SimpleCallback<ParentClassV1SchedulePlanResultStruct>(false) {
                @Override
                public void onSuccess(ParentClassV1SchedulePlanResultStruct struct) {
                    String url = originUrl;
                    if (struct != null && struct.curWeekResult != null && struct.getNextWeekPlan() != null) {
                        String additionalScheduleId = struct.curWeekResult.additionalScheduleId;
                        String planId = struct.getNextWeekPlan().planId;
                        // Uses the key PLAN_ID, unlike EXTRA_PLAN_ID in the other plan handlers; a
                        // null id is concatenated as the text null.
                        url = originUrl + "&PLAN_ID=" + planId;
                        url = url + "&EXTRA_ADDITIONAL_PLAN_ID=" + additionalScheduleId;
                        PageRouter.buildRoute(context,url).a();
                    } else {
                        runnable.run();
                    }
                }

                @Override
                public void onError(IExCallback.ERROR errorType, int errorCode, String msg) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    private static void runPlanEditAgainFallback(Context context, String originUrl) {
        PageRouter.buildRoute(context, originUrl).a();
    }


    /**
     * 跳页，根据不同page/不同参数，做跳页层的伪重定向
     */
    public static void openPage(String uri, Activity activity) {
        // Null or empty input does nothing; every URL is then resolved as coming from a push,
        // nativeEnterFrom 1.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        final String url = resolveUrl(uri, 1);

        // plan_edit_again 也包含 plan_edit，需排除，交给下面的分支处理
        if (url.contains("//major/plan_edit") && !url.contains("//major/plan_edit_again")) {
            openPlanEdit(activity, url);
            return;
        }

        // Reached only when the plan edit branch above did not match.
        if (url.contains("//major/plan_detail")) {
            openPlanDetail(activity, url);
            return;
        }

        if (url.contains("//major/plan_edit_again")) {
            openPlanEditAgain(activity, url);
            return;
        }

        // Only a URL with exactly one "?" is tracked and delayed: "a?b=1" splits into two parts,
        // while "a?b?c" gives three and opens at once without tracking.
        if (url.contains("?")) {
            String[] urlPart = url.split("\\?");
            if (urlPart.length == 2) {
                Map<String, String> extMap = CarrierRegionHelper.parseQueryParams(urlPart[1]);
                // A missing template_id or content is sent as empty text.
                String templateId = extMap.get("template_id") == null ? "" : extMap.get("template_id");
                String content = extMap.get("content") == null ? "" : extMap.get("content");
                EventTracker.INSTANCE.clickPush().setTemplateId(templateId).setContent(content).send();
                // The route is posted to the main handler and opens 2000 ms after the click event
                // is sent.
                AppEnvironment.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PageRouter.openRoute(activity, url);
                    }
                }, 2000);
            } else {
                PageRouter.openRoute(activity,url);
            }

        } else {
            AppEnvironment.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PageRouter.openRoute(activity, url);
                }
            }, 2000);
        }
    }
}
