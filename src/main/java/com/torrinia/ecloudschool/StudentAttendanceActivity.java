/*
 * Lets a user pick a class, load its students from the school web service, mark each one, submit
 * the marks, and then text the guardians of absent students. Picking a class sets selectedClass
 * and calls syncData, which checks connectivity before a background POST whose reply fills
 * attendanceDataList and a new AttendanceAdapter. Submit, after a confirm dialog, reads each
 * student's status back from that list, posts them all as one string and gathers absentees into
 * absentLists. Only a reply without an error flag sends one SmsSender per absentee and closes the
 * screen. Both requests share progressDialog, which onDestroy also closes.
 */
package com.torrinia.ecloudschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.ecloudschool.attendance.AttendanceAdapter;
import com.torrinia.ecloudschool.data.AttendanceData;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentAttendanceActivity extends AppCompatActivity {

    // Data for downloading students from server
    private static final String SERVER_URL = "https://ecloud.school/ecloud-webservices/handler-api.php?apicall=";
    /**
     * Both requests go to the same endpoint; only the apicall query value picks the server action.
     */
    private static final String GET_STUDENTS_URL = SERVER_URL + "students";
    private static final String MARK_ATTENDANCE_URL = SERVER_URL + "attendance";

    private RecyclerView recyclerAttendance;

    /**
     * Class id sent to the server: the dropdown position plus one, so the first entry is class 1;
     * it stays 0 until a class is picked.
     */
    private int selectedClass;

    /**
     * Rows of the loaded class; the adapter and submitAttendance work on this same list, matched
     * by index.
     */
    private List<AttendanceData> attendanceDataList;
    private AutoCompleteTextView txtSubjects, txtClasses;
    private TextInputLayout classesLayout;
    private MaterialButton btnCancel, btnSubmit;

    /**
     * Each inner list holds full name, guardian name and guardian phone in that order;
     * notifyParents reads them as indexes 0, 1 and 2.
     */
    private ArrayList<ArrayList<String>> absentLists;
    /**
     * Shared by both requests; each new request replaces the reference before showing its dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        getSupportActionBar().setElevation(0);

        recyclerAttendance = findViewById(R.id.recyclerAttendance);

        recyclerAttendance.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ArrayAdapter<CharSequence> adapter;

        adapter = ArrayAdapter.createFromResource(this, R.array.classes_array, android.R.layout.simple_list_item_1);

        // Giving id to Material EditText for class error setting
        classesLayout = findViewById(R.id.classesLayout);

        // Give id to Class EditText List
        txtClasses = findViewById(R.id.txtAttClass);
        txtClasses.setAdapter(adapter);

        // Connecting with Material Buttons
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmit);

        txtClasses.setOnItemClickListener((parent, view, position, id) -> {
            // Positions are 0-based, so picking the third entry gives class 3.
            selectedClass = position + 1;
            // Students reload on every pick, including picking the same class again.
            syncData();
            Toast.makeText(this, String.format("Selected item: %s, Value: %d", parent.getItemAtPosition(position), selectedClass), Toast.LENGTH_SHORT).show();
        });

        // Action for cancel button
        btnCancel.setOnClickListener(v -> alertHandler(0));

        // Action for submit button
        btnSubmit.setOnClickListener(v -> {
            alertHandler(1);
        });
    }


    private void syncData() {
        if (checkIfInternetAvailable()) {
            syncStudents();
        } else {
            Snackbar.make(recyclerAttendance, "Please connect your device to the internet", Snackbar.LENGTH_LONG)
                    .setAction(null, null).show();
        }
    }

    private void syncStudents() {

        // The field's text is checked rather than selectedClass, so an empty field blocks the load
        // even after an earlier pick.
        if (TextUtils.isEmpty(txtClasses.getEditableText().toString())) {
            //validating class
            classesLayout.setErrorEnabled(true);
            classesLayout.setError("Please select a class to mark attendance!");
            txtClasses.requestFocus();
        } else {

            class SyncStudents extends AsyncTask<Void, Void, String> {


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = ProgressDialog.show(StudentAttendanceActivity.this, "Please wait!", "Getting students data!");
                }

                @Override
                protected String doInBackground(Void... voids) {

                    RequestHandler requestHandler = new RequestHandler();

                    HashMap<String, String> params = new HashMap<>();

                    params.put("classId", String.valueOf(selectedClass));
                    // The server needs both the class id and the school id from DataManager to
                    // choose the students.
                    params.put("school", String.valueOf(DataManager.getInstance(StudentAttendanceActivity.this).getSchool()));

                    Log.d("Attendance", "doInBackground: Values of selectedClass: " + selectedClass);


                    // Runs off the UI thread; the raw reply string is passed to onPostExecute.
                    return requestHandler.sendPostRequest(GET_STUDENTS_URL, params);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    progressDialog.dismiss();


                    try {
                        Log.d("StudentAttendance", "onPostExecute: response: " + s);
                        // A reply that is not a JSON object throws JSONException and lands in the
                        // catch below.
                        JSONObject obj = new JSONObject(s);
                        // Read before the error flag, so a reply without "students" throws here
                        // and the catch clears the previous class's rows.
                        JSONArray studentArray = obj.getJSONArray("students");

                        // A fresh list per load, so an error reply shows an empty list rather than
                        // the previous class's students.
                        attendanceDataList = new ArrayList<>();

                        if (!obj.getBoolean("error")) {

                            Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();

                            for (int i = 0; i < studentArray.length(); i++) {
                                JSONObject studentsObject = studentArray.getJSONObject(i);

                                // A missing field on any student throws JSONException, and the
                                // catch drops the whole load, not only that student.
                                AttendanceData data = new AttendanceData(studentsObject.getString("students_class_id"), studentsObject.getString("student_id"), studentsObject.getString("first_name"), studentsObject.getString("last_name"), studentsObject.getString("guardian_name"), studentsObject.getString("guardian_phone_no"));

                                attendanceDataList.add(data);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Something wrong happened!", Toast.LENGTH_SHORT).show();
                        }

                        //creating adapter object and setting it to recyclerview
                        AttendanceAdapter adapter = new AttendanceAdapter(attendanceDataList);
                        // A new adapter per load, built on the list that submitAttendance later
                        // reads back.
                        recyclerAttendance.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something wrong happened!", Toast.LENGTH_SHORT).show();
                        recyclerAttendance.setAdapter(null);
                    }
                }
            }
            new SyncStudents().execute();
        }
    }

    public boolean checkIfInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no network the active NetworkInfo is null, which counts as offline.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * num 0 asks whether to leave the screen and any other value asks whether to submit; the same
     * value later decides what Yes does.
     */
    void alertHandler(int num) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StudentAttendanceActivity.this);

        //if num is 0 then cancel dialog or save attendance
        if (num == 0) {
            alertDialogBuilder.setTitle("Cancel!");
            alertDialogBuilder.setMessage("Are you sure to cancel?");
        } else {
            alertDialogBuilder.setTitle("Submit!");
            alertDialogBuilder.setMessage("Are you sure to submit?");
        }

        // Back and outside taps cannot close it, so the user must answer No or Yes.
        alertDialogBuilder.setCancelable(false);


        // option "No" pressed
        alertDialogBuilder.setNegativeButton("No",
                (dialog, which) -> dialog.dismiss());

        // option "Yes" pressed
        alertDialogBuilder.setPositiveButton("Yes",
                (dialog, which) -> {
                    dialog.dismiss();

                    if (num == 0) {
                        finish();
                    } else {
                        submitAttendance();
                    }
                });

        alertDialogBuilder.create().show();
    }

    // Mark Attendance
    private void submitAttendance() {

        // Counts the adapter's students, not only the rows on screen; none before a class loads.
        int totalItemsInAdapter = recyclerAttendance.getAdapter() == null ? 0
                : recyclerAttendance.getAdapter().getItemCount();

        Log.d("Attendance", String.format("submitAttendance: Total in adapter: %s", totalItemsInAdapter));

        HashMap<String, String> params = new HashMap<>();

        ArrayList attendance = new ArrayList<>();

        absentLists = new ArrayList<>();

        // Index i means the same student in the adapter and in attendanceDataList because the
        // adapter was built on that list.
        for (int i = 0; i < totalItemsInAdapter; i++) {

            // The adapter keeps each student's choice on its attendanceDataList entry.
            String checked = attendanceDataList.get(i).getAttStatus();

            HashMap<String, String> hash = new HashMap<>();

            boolean isPresent = "Present".equals(checked);
            boolean isAbsent = "Absent".equals(checked);

            // Any status other than Present or Absent, including none chosen, is sent as Leave;
            // each value carries its own quotes.
            String status = isPresent ? "\"Present\"" : isAbsent ? "\"Absent\"" : "\"Leave\"";

            // Keys and values are quoted by hand because the map's toString is what reaches the
            // server, giving text like {"student"="12", "class"="3", "status"="Absent"} with keys
            // in HashMap order.
            hash.put("\"student\"", "\"" + attendanceDataList.get(i).getStudentId() + "\"");
            hash.put("\"class\"", "\"" + selectedClass + "\"");
            hash.put("\"status\"", status);

            attendance.add(hash);

            if (isAbsent) {

                ArrayList<String> absent = new ArrayList<>();

                // The order here must match the indexes notifyParents reads: name first, then
                // guardian, then phone.
                absent.add(attendanceDataList.get(i).getFirstName().concat(" " + attendanceDataList.get(i).getLastName()));
                absent.add(attendanceDataList.get(i).getGuardianName());
                absent.add(attendanceDataList.get(i).getGuardianPhone());

                Log.d("StudentAttendance", "submitAttendance: Absent arraylist" + absent);
                absentLists.add(absent);
                Log.d("StudentAttendance", "submitAttendance: Absent overall" + absentLists);


            }
        }

        // The whole list becomes one string, for example [{"student"="12", "class"="3",
        // "status"="Absent"}, {…}], posted as the single attendance value.
        params.put("attendance", String.valueOf(attendance));
        params.put("school", String.valueOf(DataManager.getInstance(StudentAttendanceActivity.this).getSchool()));

        // params and absentLists are complete before this task starts; the task only posts them
        // and handles the reply.
        class MarkAttendance extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(StudentAttendanceActivity.this, "Please wait!", "Marking students attendance!");
            }

            @Override
            protected String doInBackground(Void... voids) {

                RequestHandler requestHandler = new RequestHandler();

                Log.d("MarkAttendance", String.format("doInBackground: Student Id: %s", params.toString()));
                return requestHandler.sendPostRequest(MARK_ATTENDANCE_URL, params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                progressDialog.dismiss();

                try {
                    Log.d("StudentAttendance", "onPostExecute: response: " + s);
                    JSONObject obj = new JSONObject(s);

                    // Texts go out only after the server reports no error; on an error flag or bad
                    // JSON none are sent and the screen stays open for another try.
                    if (!obj.getBoolean("error")) {
                        notifyParents();
                        finish();
                        Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "Something wrong happened!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something wrong happened!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        new MarkAttendance().execute();
    }

    /**
     * A request still under way when the screen goes keeps its dialog open, so it closes here; the
     * reply's own dismiss then finds nothing left to close.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Starts one SmsSender per absent student; each send runs on its own task, and a failed send
     * does not stop the others.
     */
    public void notifyParents() {

        for (int i = 0; i < absentLists.size(); i++) {

            Log.d("StudentAttendance", "notifyParents: " + absentLists.get(i).get(0));

            String name = absentLists.get(i).get(0);
            String guardian = absentLists.get(i).get(1);
            String number = absentLists.get(i).get(2);

            // The argument order number, guardian, name matches what SmsSender reads as params[0],
            // params[1] and params[2].
            new SmsSender().execute(number, guardian, name);
        }
    }

}
