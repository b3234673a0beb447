/*
 * Tests the teacher's marking screen. It logs a teacher in, picks a class from the dropdown, marks
 * rows in the RecyclerView and confirms submit in a dialog. It then reads back what the school
 * server stored through its attendance_report answer, and which SMS it recorded. The default
 * height lets every row of a class exist as a child at once; the scrolling test shrinks it so rows
 * are recycled.
 */
package com.torrinia.ecloudschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import stubs.SchoolServer;

/**
 * Marking a class's attendance and the absence SMS to guardians; the screen is
 * tall enough to show the whole class, but for a class that needs scrolling.
 */
@Config(qualifiers = "h1000dp")
public class MarkAttendanceTest extends ServerTestBase {
    private StudentAttendanceActivity marking;

    /**
     * Clicks a button that opens a confirm dialog, then the dialog button given by which; idling
     * after each click makes the dialog exist before it is read and its action run before the
     * caller checks.
     */
    private void answer(int button, int which) {
        marking.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the marking screen as a teacher and picks the class at that list position. */
    private RecyclerView openClass(int position) throws InterruptedException {
        logIn("1", "Sara Khan", "teacher", null);
        marking = Robolectric.buildActivity(StudentAttendanceActivity.class).setup().get();
        AutoCompleteTextView classes = marking.findViewById(R.id.txtAttClass);
        classes.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        classes.setListSelection(position);
        classes.performCompletion();
        awaitServer();
        return marking.findViewById(R.id.recyclerAttendance);
    }

    /**
     * Asks the server for one student's report and cuts today's status out of its toString form,
     * where a row ends ", date=<today>}". The cut runs from after the last "status=" before
     * today's date up to that date, so status must be the field just before date. For "...,
     * status=Absent, date=<today>}" it returns Absent, the +7 skipping the seven characters of
     * "status=". A student with no row today makes indexOf return -1 and the substring fail.
     */
    private static String reportToday(String userId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userId", userId);
        fields.put("school", "green valley school");
        String report = SchoolServer.answer("attendance_report", fields).toString();
        String today = ", date=" + LocalDate.now() + "}";
        return report.substring(report.lastIndexOf("status=", report.indexOf(today)) + 7,
                report.indexOf(today));
    }

    @Test
    public void submittedClassIsStoredAndAbsentGuardiansAreTexted() throws Exception {
        SchoolServer.sms.clear();
        RecyclerView rows = openClass(2);
        assertEquals(4, rows.getChildCount());
        String[] names = {"Ann Lee", "Omar Ali", "Hina Raza", "Sana Malik"};
        // 0 leaves that row untouched; the fourth student is then stored as Leave.
        int[] marks = {R.id.rbtnAbsent, R.id.rbtnPresent, R.id.rbtnAbsent, 0};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.lblAttStudent)).getText());
            if (marks[i] != 0) {
                rows.getChildAt(i).findViewById(marks[i]).performClick();
            }
        }
        answer(R.id.btnSubmit, DialogInterface.BUTTON_POSITIVE);
        awaitServer();
        assertTrue(marking.isFinishing());
        assertEquals("Absent", reportToday("7"));
        assertEquals("Present", reportToday("8"));
        assertEquals("Absent", reportToday("9"));
        assertEquals("Leave", reportToday("10"));

        // The texts can arrive after the submit reply, so this waits up to 500 times 20 ms for two
        // of them. Only the two absent students' guardians are texted. They are compared as a set,
        // so their order does not matter.
        for (int i = 0; i < 500 && SchoolServer.sms.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(Set.of("03001234567: Dear Bob Lee, your child Ann Lee is absent today.",
                "03111222333: Dear Kamran Raza, your child Hina Raza is absent today."),
                Set.copyOf(SchoolServer.sms));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void eachStudentKeepsItsOwnChoiceThroughScrollingAndIsSent() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Adds eight students with user ids 30 to 37 to the class at list position 5, so the
            // class is longer than the 470 dp screen.
            SchoolServer.load("student|Green Valley School|6|" + (300 + i) + "|Kid|" + i
                    + "|Parent|0300000000" + i + "|" + (30 + i));
        }
        RecyclerView rows = openClass(5);
        // The second pass only checks. After scrolling back over recycled rows, each must still
        // show its own student's choice, not one left in a reused view.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 8; i++) {
                rows.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View row = rows.findViewHolderForAdapterPosition(i).itemView;
                assertEquals("Kid " + i, ((TextView) row.findViewById(R.id.lblAttStudent)).getText());
                int mark = i % 2 == 0 ? R.id.rbtnPresent : R.id.rbtnLeave;
                if (pass == 0) {
                    row.findViewById(mark).performClick();
                }
                assertEquals(mark, ((RadioGroup) row.findViewById(R.id.rgrpAttendance)).getCheckedRadioButtonId());
            }
        }
        answer(R.id.btnSubmit, DialogInterface.BUTTON_POSITIVE);
        awaitServer();
        for (int i = 0; i < 8; i++) {
            assertEquals(i % 2 == 0 ? "Present" : "Leave", reportToday(String.valueOf(30 + i)));
        }
    }

    @Test
    public void cancelAsksAndYesClosesTheScreen() {
        logIn("1", "Sara Khan", "teacher", null);
        marking = Robolectric.buildActivity(StudentAttendanceActivity.class).setup().get();
        answer(R.id.btnCancel, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!marking.isFinishing());
        answer(R.id.btnCancel, DialogInterface.BUTTON_POSITIVE);
        assertTrue(marking.isFinishing());
    }
}
