/*
 * Shows a title-less dialog-style screen listing crash triggers in three groups, and fires the
 * chosen one after the screen closes. onCreate inflates the layout and calls setupList. setupList
 * first fills triggerMap through populateTriggers, then hands it to TriggerListAdapter for labels
 * and reads it again by position when a child row is tapped. A tap finishes the activity and posts
 * a task to the main looper. That task passes the chosen class to CrashFactory.create and calls
 * trigger with this activity.
 */
package com.bytedance.crashtrigger.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import androidx.collection.ArrayMap;

import com.bytedance.crashtrigger.R;
import com.bytedance.crashtrigger.factory.CrashFactory;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeMapMThreadCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeRegisterThreadCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeRegisterMThreadCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeMapTCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeMapMCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeRegisterTCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeRegisterMCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeMapThreadCrash;
import com.bytedance.crashtrigger.factory.crash.anr.BroadcastAnrCrash;
import com.bytedance.crashtrigger.factory.crash.anr.InputEventAnrCrash;
import com.bytedance.crashtrigger.factory.crash.anr.ServiceAnrCrash;
import com.bytedance.crashtrigger.factory.crash.throwable.NullPointerCrash;
import com.bytedance.crashtrigger.factory.crash.throwable.ThreadCrash;
import com.bytedance.crashtrigger.view.adapter.TriggerListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TriggerDialog extends Activity {

    /**
     * Static hook checked at the start of every method here: when the returned result reports the
     * call as supported, the method returns early and the body below never runs.
     */
    public static ChangeQuickRedirect redirectTarget;
    private ExpandableListView expandableListView;

    static {
        // Runs once when the class is initialized, so the native library is already loaded before
        // onCreate or any trigger runs; if it cannot be found, class initialization fails.
        System.loadLibrary("break");
    }

    /**
     * Group label mapped to (row label mapped to trigger class). It stays null until
     * populateTriggers runs, and the adapter and the click handler both index this same instance.
     */
    private ArrayMap<String, ArrayMap<String, Class>> triggerMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A supported redirect skips everything below, including super.onCreate and the layout
        // setup.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectTarget, false, 4472).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_trigger_crash);
        // Called after setContentView because setupList looks up the list view in the inflated
        // layout.
        setupList();
    }

    private void setupList() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 4473).isSupported) {
            return;
        }
        expandableListView = findViewById(R.id.elv_crash_trigger);
        // Must come before setAdapter: the adapter keeps this map and reads its sizes and keys as
        // soon as the list asks for rows.
        populateTriggers();
        expandableListView.setAdapter(new TriggerListAdapter(this, triggerMap));
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Primitive positions and id are boxed into the argument array; a supported
                // redirect supplies the Boolean returned in place of the body.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, v, groupPosition, childPosition, id},
                        this, redirectTarget, false, 4475);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // the crash fires one second later, after this dialog has been closed
                Handler h = new Handler(Looper.getMainLooper());
                // The Runnable sits in the main looper's queue and holds the activity, so it still
                // runs after finish below.
                h.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect redirectTarget;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 4476).isSupported) {
                            return;
                        }
                        // Positions index the same ArrayMap the adapter read. For example, a tap
                        // on group 0, row 1 resolves to triggerMap.valueAt(0).valueAt(1). The
                        // activity passed to trigger has already been finished by then.
                        CrashFactory.create(
                                triggerMap.valueAt(groupPosition).valueAt(childPosition))
                                .trigger(TriggerDialog.this);
                    }
                }, 1000);
                finish();
                // Returning false tells ExpandableListView the click was not consumed.
                return false;
            }
        });
    }

    private void populateTriggers() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 4474).isSupported) {
            return;
        }
        // A fresh map each call. ArrayMap orders entries by key hash, not insertion, so on-screen
        // order can differ from the put order below. Positions still match, because everything
        // reads the same indices.
        triggerMap = new ArrayMap<>();

        // java
        ArrayMap<String, Class> javaMap = new ArrayMap<>();
        javaMap.put("主线程-空指针", NullPointerCrash.class);
        javaMap.put("子线程-空指针", ThreadCrash.class);
        // The keys double as the group headers the adapter shows.
        triggerMap.put("java_crash", javaMap);

        // native
        ArrayMap<String, Class> nativeMap = new ArrayMap<>();
        // Eight native entries whose labels have three dash-separated parts. Each label maps to
        // its own class.
        nativeMap.put("主线程-映射-主线程", NativeMapMCrash.class);
        nativeMap.put("主线程-映射-子线程", NativeMapTCrash.class);
        nativeMap.put("主线程-注册-主线程", NativeRegisterMCrash.class);
        nativeMap.put("主线程-注册-子线程", NativeRegisterTCrash.class);
        nativeMap.put("子线程-映射-主线程", NativeMapMThreadCrash.class);
        nativeMap.put("子线程-映射-子线程", NativeMapThreadCrash.class);
        nativeMap.put("子线程-注册-主线程", NativeRegisterMThreadCrash.class);
        nativeMap.put("子线程-注册-子线程", NativeRegisterThreadCrash.class);
        triggerMap.put("native_crash", nativeMap);

        // anr
        ArrayMap<String, Class> anrMap = new ArrayMap<>();
        anrMap.put("输入事件", InputEventAnrCrash.class);
        anrMap.put("广播", BroadcastAnrCrash.class);
        anrMap.put("服务", ServiceAnrCrash.class);
        // Third group. After this the map is never modified, which keeps positions stable between
        // display and click.
        triggerMap.put("ANR", anrMap);
    }
}
