/*
 * Stand-in for the in-house newmedia UI library (not served): trampoline activity for schema
 * links. onCreate reads the link and notification extras into the fields, calls
 * startAppActivity() and finishes.
 */
package com.ss.android.newmedia.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class BaseAppActivity extends Activity {
    protected boolean fromNotification;
    protected String notificationSource;
    protected String messageObj;
    protected boolean messageMute;
    protected String launchData;
    protected boolean skipTaskCheck;
    protected String targetHost;
    protected String targetPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            fromNotification = intent.getBooleanExtra("from_notification", false);
            notificationSource = intent.getStringExtra("notification_source");
            messageObj = intent.getStringExtra("message_obj");
            messageMute = intent.getBooleanExtra("message_mute", false);
            skipTaskCheck = intent.getBooleanExtra("skip_task_check", false);
            Uri data = intent.getData();
            if (data != null) {
                launchData = data.toString();
                targetHost = data.getHost();
                targetPath = data.getPath();
            }
        }
        startAppActivity();
        finish();
    }

    protected abstract void startAppActivity();

    /**
     * The stand-in never asks to keep the caller's task.
     */
    protected boolean shouldStayOriginTask(String data) {
        return false;
    }

    /**
     * True when this activity was started into another app's task (it is not the task root).
     */
    protected boolean isActivityInThirdAppTask() {
        return !isTaskRoot();
    }
}
