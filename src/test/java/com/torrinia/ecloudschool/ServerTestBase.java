package com.torrinia.ecloudschool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrinia.ecloudschool.data.UsersData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

import stubs.SchoolServer;

/**
 * Starts the school service stand-in (stubs/) once, reached through the hosts file and trust store
 * that surefire hands the JVM, and waits for the app's requests to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    private static boolean started;

    @BeforeClass
    public static void startStub() throws Exception {
        if (!started) {
            SchoolServer.start(Path.of("stubs"));
            started = true;
        }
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
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof ProgressDialog && !dialog.isShowing()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no answer from the server");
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
