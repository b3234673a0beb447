package com.torrinia.ecloudschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.torrinia.ecloudschool.data.AttendanceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubs.SchoolServer;

/**
 * The attendance, fee and records reports and the messages of a logged-in student.
 */
public class ReportsTest extends ServerTestBase {
    private MainActivity main;

    private ListView openReport(int menuItem, int list) throws InterruptedException {
        logIn("7", "Ann Lee", "student", "3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitServer();
        if (menuItem != 0) {
            shadowOf(main).clickMenuItem(menuItem);
            awaitServer();
        }
        assertEquals("Ann Lee", text(main.findViewById(R.id.lblReportStudentName), 0));
        assertEquals("Class: 3", text(main.findViewById(R.id.lblReportStudentClass), 0));
        return main.findViewById(list);
    }

    private static String text(View row, int id) {
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private SearchView searchBox() {
        main.findViewById(R.id.att_search).performClick();
        View view = main.findViewById(androidx.appcompat.R.id.search_src_text);
        while (!(view instanceof SearchView)) {
            view = (View) view.getParent();
        }
        return (SearchView) view;
    }

    private static int colour(View view) {
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void attendanceRowsAreColouredByStatus() throws Exception {
        ListView list = openReport(0, R.id.attendanceListView);
        assertTrue(list.getAdapter().getCount() >= 3);
        int[] colours = {Color.YELLOW, Color.RED, 0};
        String[] statuses = {"Present", "Absent", "Leave"};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals("2026-12-0" + (i + 1), text(row, R.id.lblReportAttDate));
            TextView status = row.findViewById(R.id.lblReportAttStatus);
            assertEquals(statuses[i], status.getText().toString());
            assertEquals(colours[i], colour(status));
        }
        View reused = list.getAdapter().getView(2, row(list, 0), list);
        assertEquals(0, colour(reused.findViewById(R.id.lblReportAttStatus)));
    }

    @Test
    public void searchingAnEmptyOrFailedReportKeepsTheScreen() throws Exception {
        for (String userId : new String[]{"11", "99"}) {
            logIn(userId, "Ali Shah", "student", "4");
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            awaitServer();
            searchBox().setQuery("abs", false);
            assertEquals(0, ((ListView) main.findViewById(R.id.attendanceListView)).getCount());
        }
    }

    @Test
    public void leavingBeforeTheReplyClosesTheDialogAndTheReplyDoesNoHarm() throws Exception {
        logIn("7", "Ann Lee", "student", "3");
        for (int item : new int[]{0, R.id.menuRecordsReport}) {
            holdRequests();
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            if (item != 0) {
                releaseRequests();
                awaitServer();
                holdRequests();
                shadowOf(screen.get()).clickMenuItem(item);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            screen.pause().stop().destroy();
            assertFalse(dialog.isShowing());
            releaseRequests();
            String found = item == 0 ? "Attendance found" : "Records found";
            await(() -> found.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void searchKeepsOnlyMatchingRowsAndEmptyBringsAllBack() throws Exception {
        ListAdapter rows = openReport(0, R.id.attendanceListView).getAdapter();
        int all = rows.getCount(), absent = 0;
        for (int i = 0; i < all; i++) {
            absent += ((AttendanceData) rows.getItem(i)).getAttendance().equals("Absent") ? 1 : 0;
        }
        SearchView search = searchBox();
        search.setQuery("ABS", false);
        assertEquals(absent, rows.getCount());
        assertEquals("Absent", ((AttendanceData) rows.getItem(0)).getAttendance());
        search.setQuery("2026-12-03", false);
        assertEquals(1, rows.getCount());
        assertEquals("Leave", ((AttendanceData) rows.getItem(0)).getAttendance());
        search.setQuery("", false);
        assertEquals(all, rows.getCount());
    }

    @Test
    public void feeReportShowsOneRowAFee() throws Exception {
        ListView list = openReport(R.id.menuFeeReport, R.id.feeReportListView);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 1);
        assertEquals("5000", text(row, R.id.lblReportFeeTotAmount));
        assertEquals("3000", text(row, R.id.lblReportFeePaidAmount));
        assertEquals("2026-11-06", text(row, R.id.lblReportFeePaidDate));
        assertEquals("2000", text(row, R.id.lblReportFeeBalance));
        assertEquals("2026-11-01", text(row, R.id.lblReportFeeIssueDate));
        assertEquals("2026-11-10", text(row, R.id.lblReportFeeDueDate));
    }

    @Test
    public void recordsReportShowsOneRowARecord() throws Exception {
        ListView list = openReport(R.id.menuRecordsReport, R.id.recordsReportListView);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Mathematics", text(row, R.id.lblReportRecSubject));
        assertEquals("Monthly test", text(row, R.id.lblType));
        assertEquals("42/50", text(row, R.id.lblReportRecMarksObt));
        assertEquals("2026-10-28", text(row, R.id.lblDate));
    }

    @Test
    public void messagesListTintsToday() throws Exception {
        LocalDate today = LocalDate.now();
        SchoolServer.load("message|Green Valley School|8|" + today.minusDays(1) + " 08:00:00|Yesterday");
        SchoolServer.load("message|Green Valley School|8|" + today + " 08:00:00|Sports day today");
        logIn("8", "Omar Ali", "student", "3");
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        awaitServer();
        ListView list = sms.findViewById(R.id.smsListView);
        assertEquals(3, list.getAdapter().getCount());
        View yesterday = row(list, 1), now = row(list, 2);
        assertEquals("Sports day today", text(now, R.id.lblSms));
        assertEquals(today + " 08:00:00", text(now, R.id.lblSmsDate));
        assertEquals(Color.GREEN, colour(now));
        assertEquals(0, colour(yesterday));
        assertEquals(0, colour(list.getAdapter().getView(1, now, list)));
    }
}
