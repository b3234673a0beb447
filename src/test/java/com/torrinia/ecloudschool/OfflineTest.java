package com.torrinia.ecloudschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.SchoolServer;

/**
 * With no connected network every screen says so and sends nothing.
 */
public class OfflineTest extends ServerTestBase {
    private static final String CHECK = "Please check your internet";
    private static final String CONNECT = "Please connect your device to the internet";

    private static boolean says(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /**
     * Lets the snackbar on screen run its time out. A snackbar shown while another is on screen
     * waits in Material's queue, which holds it only weakly, so a garbage collection meanwhile
     * would drop it whatever the app does.
     */
    private static void letSnackbarGo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void everyScreenAsksForANetworkAndSendsNothing() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        int requests = SchoolServer.requests.get();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(says(login, CONNECT));
        ((TextView) login.findViewById(R.id.txtUsername)).setText("ann@greenvalley.example");
        ((TextView) login.findViewById(R.id.txtPass)).setText("ann123");
        letSnackbarGo();
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(says(login, CHECK));

        logIn("7", "Ann Lee", "student", "3");
        letSnackbarGo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(says(main, CHECK));
        for (int item : new int[]{R.id.menuFeeReport, R.id.menuRecordsReport}) {
            letSnackbarGo();
            assertFalse(says(main, CHECK));
            shadowOf(main).clickMenuItem(item);
            assertTrue(says(main, CHECK));
        }
        letSnackbarGo();
        assertTrue(says(Robolectric.buildActivity(SmsActivity.class).setup().get(), CHECK));

        letSnackbarGo();
        StudentAttendanceActivity marking =
                Robolectric.buildActivity(StudentAttendanceActivity.class).setup().get();
        AutoCompleteTextView classes = marking.findViewById(R.id.txtAttClass);
        classes.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        classes.setListSelection(0);
        classes.performCompletion();
        assertTrue(says(marking, CONNECT));
        assertEquals(requests, SchoolServer.requests.get());
    }
}
