/*
 * Hosts one report at a time in a single fragment container and routes the options menu. The three
 * report items replace the shown fragment. Mark attendance and messages start their own activities
 * on top. Log out clears the stored user through DataManager, then leaves for the login screen.
 * The attendance report is placed only on a fresh start; after recreation the fragment manager
 * restores whichever report was showing.
 */
package com.torrinia.ecloudschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torrinia.ecloudschool.attendance.AttendanceReportFragment;
import com.torrinia.ecloudschool.fee.FeeReportFragment;
import com.torrinia.ecloudschool.records.RecordsReportFragment;

/**
 * The home screen after login: shows the attendance report first, and its menu switches to the
 * fee or records report, opens marking attendance or the messages, or logs out.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation savedInstanceState is non-null and the restored fragment is kept;
        // replacing here would reset a shown fee or records report back to attendance.
        if (savedInstanceState == null) {
            showFragment(new AttendanceReportFragment());
        }
    }

    /**
     * replace rather than add keeps exactly one report in the container; commit is asynchronous,
     * so the new fragment is in place only after the main looper runs.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuAttendanceReport:
                showFragment(new AttendanceReportFragment());
                return true;
            case R.id.menuFeeReport:
                showFragment(new FeeReportFragment());
                return true;
            case R.id.menuRecordsReport:
                showFragment(new RecordsReportFragment());
                return true;
            case R.id.menuMarkAttendance:
                startActivity(new Intent(this, StudentAttendanceActivity.class));
                return true;
            case R.id.menuMessages:
                startActivity(new Intent(this, SmsActivity.class));
                return true;
            case R.id.menuLogout:
                // The user is cleared before login starts, because LoginActivity goes straight
                // home when a user is stored and would otherwise skip its form.
                DataManager.getInstance(getApplicationContext()).logout();
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
