/*
 * Builds and starts the app's target intent for an incoming link. getAppIntent returns the login
 * intent when no user is logged in, and the main-tab intent when the target host is "main".
 * Otherwise the package's launch intent is used. startAppActivity adds the notification extras
 * when the launch came from a notification. It then decides between staying in the current task
 * (stay_tt 0) and opening a new task (stay_tt 1), using skipTaskCheck, isActivityInThirdAppTask
 * and shouldStayOriginTask. An exception anywhere in this is logged and not rethrown.
 */
package com.ss.android.article.base.feature.app.schema;

import android.app.ActivityManager;
import android.content.Intent;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountSession;
import com.ss.android.article.base.app.MainIntentProvider;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.newmedia.app.BaseAppActivity;

import java.util.List;

public class AdsAppActivity extends BaseAppActivity
{
  @Override
  protected void startAppActivity()
  {
    if (Logger.debug())
    {
      Logger.d("AdsAppActivity", "startAppActivity start");
    }
    Intent intent = getAppIntent();
    // Used when no login or main-tab intent applies.
    if (intent == null)
      intent = PackageUtils.getLaunchIntent(this, getPackageName());
    try
    {
      if (this.fromNotification)
      {
        intent.putExtra("from_notification", true);
        if (!StringUtils.isEmpty(this.notificationSource))
          intent.putExtra("notification_source", this.notificationSource);
        intent.putExtra("message_obj", this.messageObj);
        // This launch source holds only when skipTaskCheck is set, because the task-check branch
        // below overwrites it with 5.
        AppLog.launchFrom = 2;
        intent.putExtra("message_mute", this.messageMute);
      }

      // Decided from the link's launch data before the task checks, which read it in both
      // branches.
      boolean needTT = shouldStayOriginTask(this.launchData);

      if (!this.skipTaskCheck)
      {
        AppLog.launchFrom = 5;
        if (isActivityInThirdAppTask())
        {
          if (Logger.debug()) {
            Logger.d("AdsAppActivity", "isActivityInThirdAppTask = " + String.valueOf(true));
          }
          if (needTT)
          {
            if (Logger.debug()) {
              Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(true));
            }

            // Stays in the current task: no NEW_TASK flag is added.
            intent.putExtra("stay_tt", 0);
          }
          else {
            if (Logger.debug()) {
              Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(false));
            }

            // Opens the target in a new task and marks it with stay_tt 1.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("stay_tt", 1);
          }
        }
        else
        {
          if (Logger.debug()) {
            Logger.d("AdsAppActivity", "isActivityInThirdAppTask = " + String.valueOf(false));
          }
          if (needTT) {
            if (Logger.debug()) {
              Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(true));
            }

            intent.putExtra("stay_tt", 0);
            int steps = 2;
            try {
              // "activity" is the activity-manager service name.
              ActivityManager activityManager = (ActivityManager)getSystemService("activity");

              // At most two recent tasks are fetched; flag 2 is RECENT_IGNORE_UNAVAILABLE.
              List recentTasks = activityManager.getRecentTasks(steps, 2);
              ActivityManager.RecentTaskInfo taskInfo = null;

              // The entry after the current task is the one we came from
              if ((recentTasks != null) && (recentTasks.size() > 1)) {
                // Index 0 is the most recent task, so index 1 is the task that was in front before
                // it.
                taskInfo = (ActivityManager.RecentTaskInfo)recentTasks.get(1);
              }

              if ((taskInfo != null) && (taskInfo.baseIntent != null)) {
                intent.putExtra("previous_task_id", taskInfo.id);
                // The previous task's id and its base intent, as an intent-scheme URI, are passed
                // to the target.
                intent.putExtra("previous_task_intent", taskInfo.baseIntent.toUri(1));
              }
            } catch (Exception localException) {
            }
          } else {
            if (Logger.debug()) {
              Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(false));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("stay_tt", 1);
          }
        }
      } else {
        // When the task check is skipped, stay_tt is 1 but no NEW_TASK flag is added here.
        intent.putExtra("stay_tt", 1);
      }
      startActivity(intent);
      if (Logger.debug())
        Logger.d("AdsAppActivity", "startAppActivity end");
    }
    catch (Exception e) {
      Logger.e("ads app activity", "start error" + e.toString());
    }
  }

  private Intent getAppIntent() {
    if (Logger.debug()) {
      Logger.d("AdsAppActivity", "getAppIntent start");
    }
    Intent intent = null;

    // A logged-out user always gets the login intent, whatever the link's target.
    if (!AccountSession.getInstance().isLogin()) {
      intent = MainIntentProvider.getInstance().getLoginIntent();
    } else {
      String pageName = this.targetHost;
      // Only the "main" host is handled; any other host returns null, so the caller uses the
      // launch intent.
      if ("main".equals(pageName)) {
        intent = getMainTabIntent();
      }
    }

    return intent;
  }

  private Intent getMainTabIntent() {
    String page = this.targetPath;
    Intent result = MainIntentProvider.getInstance().getMainIntent();
    if (result == null) {
      result = null;
    }
    else {
      // "/bookcourse" selects tab 1 and "/mycourse" selects tab 0; any other path adds no tab
      // index.
      if ("/bookcourse".equals(page))
        result.putExtra("tab_index", 1);
      else if ("/mycourse".equals(page))
        result.putExtra("tab_index", 0);

      // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front instead of
      // stacking a new one.
      result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return result;
  }
}
