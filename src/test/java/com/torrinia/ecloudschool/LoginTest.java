/*
 * Tests the login screen against the school server in stubs: the school list, picking a school,
 * good and bad logins, field checks, leaving while a login is pending, and a stored user skipping
 * the form. awaitServer waits out the requests the screen sends. SchoolServer.requests counts
 * them, so a test can show that none went out.
 */
package com.torrinia.ecloudschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.torrinia.ecloudschool.data.UsersData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SchoolServer;

/**
 * The school list, connecting a school and logging in against the stand-in.
 */
public class LoginTest extends ServerTestBase {
    private LoginActivity login;

    private LoginActivity openLogin() throws InterruptedException {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitServer();
        return login;
    }

    /**
     * Sets the school, email and password text directly instead of picking from the dropdown, then
     * clicks login and waits for the reply.
     */
    private void submit(String email, String password) throws InterruptedException {
        openLogin();
        type(R.id.txtSchool, "Green Valley School");
        type(R.id.txtUsername, email);
        type(R.id.txtPass, password);
        login.findViewById(R.id.btnLogin).performClick();
        awaitServer();
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    @Test
    public void schoolListFillsTheDropdown() throws Exception {
        // The server lists exactly two schools, and the adapter keeps their order.
        ListAdapter schools = ((AutoCompleteTextView) openLogin().findViewById(R.id.txtSchool)).getAdapter();
        assertEquals(2, schools.getCount());
        assertEquals("Green Valley School", schools.getItem(0));
        assertEquals("Oak Ridge Academy", schools.getItem(1));
    }

    @Test
    public void pickingASchoolConnectsIt() throws Exception {
        AutoCompleteTextView school = openLogin().findViewById(R.id.txtSchool);
        school.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second school; performCompletion writes it into the field and makes
        // the screen connect to it, whose reply shows the toast.
        school.setListSelection(1);
        school.performCompletion();
        awaitServer();
        assertEquals("Oak Ridge Academy", school.getText().toString());
        assertEquals("Connected to Oak Ridge Academy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresTheStudentAndOpensHome() throws Exception {
        submit("ann@greenvalley.example", "ann123");
        UsersData user = DataManager.getInstance(login).getUser();
        assertEquals("7", user.getUserId());
        assertEquals("Ann Lee", user.getUsername());
        assertEquals("3", user.getClassId());
        assertEquals("Bob Lee", user.getGname());
        // The stored school is a lower-case form, not the display name that was typed into the
        // field.
        assertEquals("green valley school", user.getSchool());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void leavingBeforeTheReplyClosesTheDialog() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        awaitServer();
        type(R.id.txtSchool, "Green Valley School");
        type(R.id.txtUsername, "ann@greenvalley.example");
        type(R.id.txtPass, "ann123");
        // Holding requests keeps the login reply away, so the screen is destroyed with its dialog
        // still up. The dialog must be gone after destroy, and once released the request still
        // completes and stores the user.
        holdRequests();
        login.findViewById(R.id.btnLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        releaseRequests();
        await(() -> DataManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void invalidEmailOrEmptyPasswordShowErrorsAndSendNothing() throws Exception {
        openLogin();
        // The count must be unchanged at the end, so both validation failures stop the click
        // before any request is sent.
        int requests = SchoolServer.requests.get();
        type(R.id.txtUsername, "ann@");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter a valid email!",
                ((TextInputLayout) login.findViewById(R.id.txtUsernameLayout)).getError());
        type(R.id.txtUsername, "ann@greenvalley.example");
        // Typing a new email clears the error at once, before any further click.
        assertNull(((TextInputLayout) login.findViewById(R.id.txtUsernameLayout)).getError());
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter password!",
                ((TextInputLayout) login.findViewById(R.id.txtPassLayout)).getError());
        assertEquals(requests, SchoolServer.requests.get());
    }

    @Test
    public void wrongCredentialsStoreNoUser() throws Exception {
        submit("ann@greenvalley.example", "omar123");
        assertFalse(DataManager.getInstance(login).isLoggedIn());
        assertEquals("Something wrong happened!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedUserGoesStraightHome() {
        // With a user already stored, setup alone starts MainActivity and finishes login, and the
        // unchanged request count shows the school list was not even fetched.
        logIn("7", "Ann Lee", "student", "3");
        int requests = SchoolServer.requests.get();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(requests, SchoolServer.requests.get());
    }
}
