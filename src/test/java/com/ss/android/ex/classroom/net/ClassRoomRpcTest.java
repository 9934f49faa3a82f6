/*
 * Checks that a classroom sync-info call executed on the test's main thread is rejected. The two
 * callbacks passed to execute collect answers and failures. The test expects no answer, exactly
 * one NetworkOnMainThreadException and no request reaching the replacement server. The after-hook
 * resets the server's counters and the process state for the next test.
 */
package com.ss.android.ex.classroom.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.NetworkOnMainThreadException;

import com.bytedance.ex.room_v1_sync_info.proto.Pb_RoomV1SyncInfo;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The classroom's RPC calls run off the main thread: one run on it fails at once and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomRpcTest {
    @After
    public void resetProcessState() throws Exception {
        ReplacementServer.reset();
        ProcessState.reset();
    }

    @Test
    public void aRoomCallRunOnTheMainThreadFailsAndSendsNothing() {
        ProcessState.startReturningApp();
        List<Object> answers = new ArrayList<>();
        List<Throwable> failures = new ArrayList<>();

        // execute takes a success and a failure callback as Kotlin function types, so each lambda
        // must return Unit.INSTANCE when written in Java.
        ClassRoomNetApi.INSTANCE.just().syncInfo(new Pb_RoomV1SyncInfo.SyncInfoV1Request()).execute(answer -> {
            answers.add(answer);
            return Unit.INSTANCE;
        }, failure -> {
            failures.add(failure);
            return Unit.INSTANCE;
        });

        assertTrue(answers.isEmpty());
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof NetworkOnMainThreadException);
        // Zero hits on the sync-info route shows the call failed before any request went out.
        assertEquals(0, ReplacementServer.hits("GET /api/room/v1/sync_info/"));
    }
}
