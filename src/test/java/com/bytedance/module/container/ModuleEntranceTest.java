/*
 * Checks two things under Robolectric. The entrance screen must start HostActivity on the index
 * tab and finish itself. ModuleManager is expected to register manifest meta-data keys prefixed
 * "module_info#" whose contextClass is a module. ModuleManager's INSTANCE field is cleared by
 * reflection before the manager is built and after each test, so each getInstance builds from the
 * meta-data present at that moment.
 */
package com.bytedance.module.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.ArticleApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The module container: its entrance screen and the modules the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class ModuleEntranceTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        Field instance = ModuleManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    @Test
    public void entranceOpensTheApplicationsEntranceScreen() {
        DelegateEntranceActivity entrance = Robolectric.buildActivity(DelegateEntranceActivity.class).setup().get();
        Intent opened = shadowOf(entrance).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HostFragmentTags.TAG_INDEX.getIndex(), opened.getIntExtra("tab_index", -1));
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void modulesNamedInManifestMetaDataAreRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // a module living in the application itself, and one whose class is no module
        metaData.putString("module_info#home", "{\"contextClass\":\"" + ArticleApplication.class.getName() + "\"}");
        metaData.putString("module_info#broken", "{\"contextClass\":\"java.lang.Object\",\"lazyLoad\":true}");
        // A key without the prefix is expected to be ignored, as the last assertion checks.
        metaData.putString("other_key", "{}");
        // Written into the shadow package info so the manager reads this bundle as the
        // application's manifest meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        Field instance = ModuleManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Cleared after the meta-data is in place so getInstance below does not return a manager
        // built earlier without it.
        instance.set(null, null);

        ModuleManager manager = ModuleManager.getInstance(app);
        // app_module is expected to be ready without any meta-data entry of that name.
        assertTrue(manager.isModuleReady("app_module"));
        assertTrue(manager.isModuleReady("home"));
        // broken names java.lang.Object with lazyLoad set, and must still not count as ready.
        assertFalse(manager.isModuleReady("broken"));
        assertFalse(manager.isModuleReady("other_key"));
    }
}
