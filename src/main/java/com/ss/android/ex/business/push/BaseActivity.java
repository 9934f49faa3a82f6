/*
 * An activity base that shows a badge through RedBadgeManager after each resume and hides it after
 * each pause. Subclasses that override onResume or onPause without calling super skip the badge
 * update.
 */
package com.ss.android.ex.business.push;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseActivity extends AppCompatActivity {
    // Hot-fix hook: an installed patch may take over any method below.
    public static ChangeQuickRedirect activityPatchRedirect;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // When a patch handles the call, super.onCreate is skipped as well.
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, activityPatchRedirect, false, 20974).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, activityPatchRedirect, false, 20975).isSupported) {
            return;
        }
        super.onResume();
        // Runs after super.onResume, so the activity is already resumed when the badge is shown.
        RedBadgeManager.INSTANCE.showRedBadge(this);
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, activityPatchRedirect, false, 20976).isSupported) {
            return;
        }
        super.onPause();
        RedBadgeManager.INSTANCE.hideRedBadge(this);
    }

}
