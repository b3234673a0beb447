/*
 * Drives the splash, the home menu and log out under Robolectric, with a student stored through
 * DataManager before each test. The splash waits on its own thread in real time, so its tests
 * sleep and poll for that thread rather than idling the looper. They warm up the JVM first so
 * activity setup does not use up the pause. The menu tests idle the main looper before reading the
 * fragment container and read started activities from the shadow.
 */
package com.torrinia.ecloudschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torrinia.ecloudschool.attendance.AttendanceReportFragment;
import com.torrinia.ecloudschool.data.UsersData;
import com.torrinia.ecloudschool.fee.FeeReportFragment;
import com.torrinia.ecloudschool.records.RecordsReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The splash, the home screen's menu and log out.
 */
public class AppTest extends ServerTestBase {
    private DataManager dataManager;

    @Before
    public void storeUser() {
        // DataManager is reached as a single instance over the application, so the user stored
        // here is the one log out clears and the assertions read back.
        dataManager = DataManager.getInstance(RuntimeEnvironment.getApplication());
        dataManager.userLogin(new UsersData("7", "Ann Lee", "student", "ann@example.com", "3",
                "Bob Lee", "green valley"));
    }

    @Test
    public void splashOpensLoginAfterItsPause() throws Exception {
        warmUp();
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Intent next;
        boolean pausing;
        // Loops while nothing has started and a pause thread is still alive; if the thread ends
        // with nothing started, next stays null and the assertions fail instead of hanging.
        do {
            pausing = pauseRunning();
            Thread.sleep(50);
            next = shadow.getNextStartedActivity();
        } while (next == null && pausing);
        // At least 3000 ms must have passed, so login opened only after the splash's full pause.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftWithBackOpensNothingAndARotatedOneOpensLoginOnce() throws Exception {
        warmUp();
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first splash is left with Back and destroyed inside its pause, the second recreated
        // inside it; login must be started exactly once, by the recreated one, which the final
        // assertNull checks.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        rotated.recreate();
        while (pauseRunning()) {
            Thread.sleep(50);
        }
        ShadowActivity shadow = shadowOf(rotated.get());
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void homeMenuShowsEachReportAndOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shownFragment(main) instanceof AttendanceReportFragment);
        int[] items = {R.id.menuFeeReport, R.id.menuRecordsReport, R.id.menuAttendanceReport};
        Class<?>[] fragments = {FeeReportFragment.class, RecordsReportFragment.class,
                AttendanceReportFragment.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(fragments[i], shownFragment(main).getClass());
        }
        shadowOf(main).clickMenuItem(R.id.menuMarkAttendance);
        assertEquals(StudentAttendanceActivity.class.getName(), nextScreen(main));
        shadowOf(main).clickMenuItem(R.id.menuMessages);
        assertEquals(SmsActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void logOutClearsTheUserAndShowsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menuLogout);
        assertFalse(dataManager.isLoggedIn());
        // getUser still returns an object after log out, only with its userId null.
        assertEquals(null, dataManager.getUser().getUserId());
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());
    }

    /**
     * Shows, recreates and closes a screen once, so that on a cold or busy JVM a splash is shown,
     * left or recreated within its pause, as a user does it.
     */
    private static void warmUp() {
        Robolectric.buildActivity(AppCompatActivity.class).setup().recreate().pause().stop().destroy();
    }

    /** Whether a splash's pause thread has yet to wake and decide whether to open login. */
    private static boolean pauseRunning() {
        // Scans every live thread for one whose class is declared inside SplashActivity; that is
        // how the pause thread is found without a reference to it.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getClass().getEnclosingClass() == SplashActivity.class);
    }

    private static Fragment shownFragment(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static String nextScreen(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
