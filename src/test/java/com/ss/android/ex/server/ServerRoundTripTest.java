/*
 * Sends requests through the app's model singletons to the replacement server and checks the
 * answers that reach the callbacks, along with the server's own state. Before each test the app
 * starts as a returning one with its network sessions set up and the parent signed in; answers
 * arrive on a network thread, so each test polls with ProcessState.waitFor until a callback or
 * state change shows up. Recorder stores what a SimpleCallback receives. The tests cover a
 * successful profile load, booking and cancelling a class, an error answer, a log-out code and a
 * connection that is refused.
 */
package com.ss.android.ex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.SimpleCallback;
import com.ss.android.ex.base.model.BookModel;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.model.ParentInfoCallback2;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.model.bean.ParentInfo;
import com.ss.android.ex.base.model.bean.messages.ParentUserV1GetRedDotStruct;
import com.ss.android.ex.base.model.impl.BookModelImpl;
import com.ss.android.ex.base.model.impl.MineModelImpl;
import com.ss.android.ex.base.session.SessionHolder;
import com.ss.android.ex.passport.UserSessionStore;

import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's own model code talks to the replacement server: a request leaves through the model a
 * screen uses, reaches the server, and the answer comes back to the screen's callback; the error
 * answers take the error path, and a log-out code logs the parent out.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
    /**
     * Parent signed in before every test; the server's profile data belongs to this id.
     */
    private static final long PARENT_ID = 6800001L;

    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        // Signing in needs the session factory the start sets up, so its absence fails here
        // instead of later.
        assertNotNull("the start did not set up the network sessions", SessionHolder.getFactory());
        ProcessState.signIn(PARENT_ID);
        assertTrue(UserSessionStore.getInstance().isLoggedIn());
    }

    /**
     * Screens go first, then the server's state, then the process state.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /** Runs the main looper until the condition holds: answers come on a network thread, callbacks on the main looper. */
    private static final class Recorder<T> extends SimpleCallback<T> {
        /**
         * Written on the callback's thread and read by the polling test thread, hence the atomic
         * and volatile fields.
         */
        final AtomicReference<T> data = new AtomicReference<>();
        volatile boolean succeeded;
        volatile int errorCode;
        volatile IExCallback.ERROR error;

        Recorder() {
            super(false);
        }

        @Override
        public void onSuccess(T o) {
            data.set(o);
            succeeded = true;
        }

        @Override
        public void onError(IExCallback.ERROR type, int code, String msg) {
            error = type;
            errorCode = code;
        }

        /**
         * True once either callback has run; a test that waits on done() ends on success or error
         * alike.
         */
        boolean done() {
            return succeeded || error != null;
        }
    }

    @Test
    public void mineTabParentAndChildInfoComeFromTheServer() throws Exception {
        // The name is set on the server's parent record, so the value checked below can only have
        // come through the request.
        ReplacementServer.state().parent().addProperty("name", "王芳芳");
        AtomicReference<ParentInfo> received = new AtomicReference<>();
        IMineModel model = MineModelImpl.getInstance();

        model.loadParentInfo(new ParentInfoCallback2.ParentInfoCallbackAdapter() {
            @Override
            public void onParentInfoUpdated(ParentInfo parentInfo) {
                received.set(parentInfo);
            }

            // Always reports the receiver as alive, so the update is delivered.
            @Override
            public boolean isDestroyed() {
                return false;
            }
        }, true);
        ProcessState.waitFor("parent info", () -> received.get() != null);

        ParentInfo info = received.get();
        assertEquals("王芳芳", info.mName);
        assertEquals(1, info.mStudents.size());
        assertEquals("Tommy", info.mStudents.get(0).mNickName);
        assertEquals(7700001L, info.mStudents.get(0).mId);
        // Exactly one profile request reached the server.
        assertEquals(1, ReplacementServer.hits("GET /api/parent/user/v1/profile_info/"));
    }

    @Test
    public void bookingAddsTheClassAndUsesAnHourAndCancellingGivesItBack() throws Exception {
        ServerState server = ReplacementServer.state();
        // First open class of teacher 3300002; the major-class hours are read before booking so
        // that both changes can be checked against them.
        long classId = server.openClasses(3300002L).get(0);
        int hours = server.classHours("major");
        BookModel model = BookModelImpl.getInstance();

        Recorder<Object> booked = new Recorder<>();
        // Booking takes one major hour and puts the class on the timetable, for example 10 hours
        // becoming 9.
        model.cancelClassByIds(classId, -1, booked);
        ProcessState.waitFor("booking answer", booked::done);
        assertTrue(booked.succeeded);
        assertTrue(server.timetable().contains(classId));
        assertEquals(hours - 1, server.classHours("major"));

        Recorder<Object> cancelled = new Recorder<>();
        // Cancelling returns the hour and puts the class back among the teacher's open classes.
        model.queryScheduleByIds(classId, 0, cancelled);
        ProcessState.waitFor("cancel answer", cancelled::done);
        assertTrue(cancelled.succeeded);
        assertFalse(server.timetable().contains(classId));
        assertEquals(hours, server.classHours("major"));
        assertTrue(server.openClasses(3300002L).contains(classId));
    }

    @Test
    public void anErrorAnswerTakesTheErrorPath() throws Exception {
        ServerState server = ReplacementServer.state();
        // With no major hours left the server refuses the booking, so the error callback runs and
        // nothing is added to the timetable.
        server.setClassHours("major", 0);
        long classId = server.openClasses(3300003L).get(0);

        Recorder<Object> booked = new Recorder<>();
        BookModelImpl.getInstance().cancelClassByIds(classId, -1, booked);
        ProcessState.waitFor("booking answer", booked::done);

        assertFalse(booked.succeeded);
        assertEquals(IExCallback.ERROR.ENVIRONMENT, booked.error);
        assertEquals(201006, booked.errorCode);
        assertFalse(server.timetable().contains(classId));
    }

    @Test
    public void aLogOutCodeLogsTheParentOut() throws Exception {
        // The server now answers the next request with a log-out code.
        ReplacementServer.state().expireSession();

        Recorder<ParentUserV1GetRedDotStruct> redDots = new Recorder<>();
        MineModelImpl.getInstance().queryRedDot(1, redDots);
        ProcessState.waitFor("log-out", () -> !UserSessionStore.getInstance().isLoggedIn());

        // Neither callback ran: the log-out code ends the request without a success or an error,
        // and the app calls the server's log-out endpoint once.
        assertNull(redDots.data.get());
        assertFalse(redDots.done());
        assertEquals(1, ReplacementServer.hits("GET /passport/user/logout/"));
        assertTrue(ReplacementServer.state().isSessionValid());
        assertNotNull(ReplacementServer.baseUrl());
    }

    @Test
    public void withNoNetworkTheCallbackGetsTheNetErrorAndTheToastShows() throws Exception {
        int closedPort;
        // Port 0 takes a free port; closing the socket at once leaves an address where nothing
        // listens, so connecting there fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ReplacementServer.stop();
        // The new host takes effect only after the cached services are cleared, so the next
        // request is built against it.
        System.setProperty(ReplacementServer.DEBUG_HOST_PROPERTY, "http://127.0.0.1:" + closedPort);
        ServiceApiHolder.INSTANCE.clearServices();

        Recorder<ParentUserV1GetRedDotStruct> redDots = new Recorder<>();
        MineModelImpl.getInstance().queryRedDot(1, redDots);
        ProcessState.waitFor("network failure", redDots::done);

        assertFalse(redDots.succeeded);
        assertEquals(IExCallback.ERROR.NET, redDots.error);
        // A failed connection reaches the callback as a NET error with code -1 and shows the
        // net_error toast; the parent stays logged in.
        assertEquals(-1, redDots.errorCode);
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ss.android.ex.parent.R.string.net_error),
                ((TextView) toast.getChildAt(0)).getText().toString());
        assertTrue("a network failure is no reason to log out", UserSessionStore.getInstance().isLoggedIn());
    }
}
