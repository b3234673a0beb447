package com.torrinia.ecloudschool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrinia.ecloudschool.data.UsersData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubs.SchoolServer;

/**
 * Starts the school service stand-in (stubs/) once, reached through the hosts file and trust store
 * that surefire hands the JVM, and waits for the app's requests to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    private static boolean started;
    private static CountDownLatch hold;

    @BeforeClass
    public static void startStub() throws Exception {
        if (!started) {
            SchoolServer.start(Path.of("stubs"));
            started = true;
        }
    }

    /** Lets held requests go and hands every answer to this test, not to the next one. */
    @After
    public void releaseRequests() throws InterruptedException {
        if (hold != null) {
            hold.countDown();
        }
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void logOut() {
        DataManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    static void logIn(String userId, String name, String status, String classId) {
        DataManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(new UsersData(userId,
                name, status, "x@greenvalley.example", classId, null, "green valley school"));
    }

    /** Runs the main looper until the last request's progress dialog has closed. */
    static void awaitServer() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until the app has handled the answer that done looks for. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no answer from the server");
    }

    /**
     * Keeps the app's requests from going out until releaseRequests, which runs at the latest
     * when the test ends.
     */
    static void holdRequests() {
        CountDownLatch latch = new CountDownLatch(1);
        hold = latch;
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /** Whether a text view below root shows the text, as a snackbar's does. */
    static boolean shows(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
