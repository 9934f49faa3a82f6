/*
 * Checks that a BlockListener added to the MainThreadMonitor singleton gets begin and end
 * callbacks for dispatches reported through CollectorRegistry, and none after removal. The
 * listener records each callback in a list, so the final size shows whether anything got through
 * after removeListener. The After hook resets the ProcessState class by reflection after each
 * test, so state kept there does not carry into the next test.
 */
package com.bytedance.apm.block.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.apm.block.BlockListener;
import com.bytedance.monitor.collector.CollectorRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The block monitor (a library: nothing in the app adds a listener): a listener hears of each
 * main-thread message dispatch the monitor collector reports, begin and end paired, while it is
 * added.
 */
@RunWith(RobolectricTestRunner.class)
public class MainThreadMonitorTest {
    @After
    public void resetProcessState() throws Exception {
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    @Test
    public void listenerHearsEachDispatchWhileAdded() {
        final List<String> heard = new ArrayList<>();
        BlockListener listener = new BlockListener() {
            @Override
            public void dispatchBegin(String scene) {
                // The super calls are kept so the base listener's own handling still runs
                // alongside the recording.
                super.dispatchBegin(scene);
                heard.add("begin " + scene);
            }

            @Override
            public void dispatchEnd(long beginUptime, long beginThreadTime, long endUptime, long endThreadTime,
                                    boolean isFrameEnd) {
                super.dispatchEnd(beginUptime, beginThreadTime, endUptime, endThreadTime, isFrameEnd);
                // Records only whether the end time is not before the begin time, since the actual
                // times vary from run to run.
                heard.add("end " + (endUptime >= beginUptime));
            }
        };
        MainThreadMonitor monitor = MainThreadMonitor.getInstance();
        monitor.init();
        monitor.addListener(listener);

        CollectorRegistry.dispatchStart("msg");
        assertTrue(listener.isDispatchBegin());
        CollectorRegistry.dispatchEnd("msg");
        assertFalse(listener.isDispatchBegin());

        // After removal the "later" dispatch must add nothing, so exactly the two entries from
        // "msg" remain.
        monitor.removeListener(listener);
        CollectorRegistry.dispatchStart("later");
        CollectorRegistry.dispatchEnd("later");
        assertEquals(2, heard.size());
        assertEquals("begin msg", heard.get(0));
        assertEquals("end true", heard.get(1));
    }
}
