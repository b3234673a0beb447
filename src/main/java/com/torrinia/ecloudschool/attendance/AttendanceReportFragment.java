/*
 * Shows the signed-in user's attendance history: on view creation it fills the name and class
 * header from the locally stored user and, if a network is up, posts the user id and school to the
 * report endpoint on a background task. The reply's rows become AttendanceData entries in a list
 * the report adapter shows, plus a full copy. A search field in the options menu narrows the shown
 * list by date or status text, rebuilding it from that copy. A progress dialog spans the request
 * and is closed by the reply or by view teardown.
 */
package com.torrinia.ecloudschool.attendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.torrinia.ecloudschool.DataManager;
import com.torrinia.ecloudschool.R;
import com.torrinia.ecloudschool.RequestHandler;
import com.torrinia.ecloudschool.data.AttendanceData;
import com.torrinia.ecloudschool.data.UsersData;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceReportFragment extends Fragment {
    private static final String SERVER_URL = "https://portal.example/webservices/handler-api.php?apicall=";

    /**
     * The apicall query value picks the report action on the shared base URL.
     */
    private static final String URL_ATTENDANCE = SERVER_URL + "attendance_report";

    private ListView attListView;
    private AttendanceReportAdapter attRepAdapter;
    /**
     * The list handed to the report adapter; attListFilter points at the same object, so filtering
     * edits what the adapter shows.
     */
    private ArrayList attReportList;

    private MaterialTextView lblName, lblClass;
    private Context context;
    /**
     * Full copy of the fetched rows, the source the filter refills from.
     */
    private ArrayList<AttendanceData> attDataList;
    private List<AttendanceData> attListFilter;

    private String userId;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Getting Application context
        context = getActivity().getApplicationContext();

        //Inflate our fragment view
        View view = inflater.inflate(R.layout.fragment_attendance_report, container, false);

        //Mapping form components
        attListView = view.findViewById(R.id.attendanceListView);
        lblName = view.findViewById(R.id.lblReportStudentName);
        lblClass = view.findViewById(R.id.lblReportStudentClass);

        //Activate the menu cycle
        setHasOptionsMenu(true);

        //Initiate user details in top position
        initUser();

        //Checking if the device is connected with network
        if (checkIfInternetAvailable()) {
            // Only starts the task; the list fills later in onPostExecute. Offline, no adapter is
            // set and search does nothing.
            syncReport();
        } else
            Snackbar.make(container.getRootView(), "Please check your internet", Snackbar.LENGTH_SHORT).show();

        return view;
    }

    public boolean checkIfInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service counts as no network, as does no active network.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    private void initUser() {
        // A stored user must exist; its id is what syncReport sends.
        UsersData user = DataManager.getInstance(context).getUser();
        userId = user.getUserId();

        lblName.setText(user.getUsername());
        // With no class id the label is blanked instead of reading "Class: null".
        if (user.getClassId() != null)
            lblClass.setText("Class: " + user.getClassId());
        else
            lblClass.setText("");
    }

    private void syncReport() {
        class AttendanceReport extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Kept in the field so onDestroyView can close it if the view goes before the
                // reply.
                progressDialog = ProgressDialog.show(getActivity(), "Please wait!", "Getting attendance report...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("school", String.valueOf(DataManager.getInstance(context).getSchool()));
                // Runs off the main thread; the reply string goes to onPostExecute.
                return requestHandler.sendPostRequest(URL_ATTENDANCE, params);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressDialog.dismiss();
                try {
                    Log.d("AttendanceReport", "onPostExecute: response: " + s);
                    // A reply that is not a JSON object throws JSONException and goes to the
                    // catch.
                    JSONObject object = new JSONObject(s);
                    // The "attendances" array is read before "error" is checked, so a response
                    // without it throws JSONException, shows the error toast and leaves the list as
                    // it was.
                    JSONArray jsonArray = object.getJSONArray("attendances");

                    attReportList = new ArrayList();

                    if (!object.getBoolean("error")) {
                        String message = object.getString("message");

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        // Each field is read with getString, so an entry missing any of them
                        // throws, the adapter is never set and search stays inert.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject attendanceObj = jsonArray.getJSONObject(i);

                            String stdClassId = attendanceObj.getString("students_class_id");
                            String firstName = attendanceObj.getString("first_name");
                            String lastName = attendanceObj.getString("last_name");
                            String att = attendanceObj.getString("status");
                            String attDate = attendanceObj.getString("date");

                            AttendanceData attendanceData = new AttendanceData(stdClassId, firstName, lastName, att, attDate);
                            attReportList.add(attendanceData);

                            // After the loop attListFilter is the adapter's own list and
                            // attDataList a separate copy of every row; with zero rows neither is
                            // set and filter returns early.
                            attListFilter = attReportList;
                            attDataList = new ArrayList<>();
                            attDataList.addAll(attListFilter);

                        }
                    } else
                        Toast.makeText(context, "Something wrong happened!", Toast.LENGTH_SHORT).show();

                    // Reached on both branches, so an error reply shows an empty list.
                    attRepAdapter = new AttendanceReportAdapter(context, attReportList);
                    attListView.setAdapter(attRepAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something wrong happened!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        new AttendanceReport().execute();
    }

    /**
     * A request still under way when the view goes keeps its dialog open, so it closes here; the
     * reply's own dismiss then finds nothing left to close.
     */
    @Override
    public void onDestroyView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.attendance_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The att_search item's action view must be an androidx SearchView for this cast to hold.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.att_search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                // Returning false leaves the submit to SearchView's own handling; filtering
                // already ran on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filter(s.toLowerCase());
                return false;
            }
        });
    }

    private void filter(String query) {
        // No rows came from the server (an error, empty or malformed reply), so none to filter.
        if (attListFilter == null || attRepAdapter == null) {
            return;
        }
        query = query.toLowerCase();
        // Clearing attListFilter empties the adapter's list as well, since both name the same
        // object; attDataList keeps the full set to refill from.
        attListFilter.clear();
        if (query.length() == 0) {
            attListFilter.addAll(attDataList);
        } else {
            attListFilter.clear();
            for (AttendanceData att : attDataList) {
                // Example: query "abs" keeps a row whose status is "Absent" and drops one with
                // "Present"; both sides are lower-cased, so case never matters.
                if ((att.getDate().toLowerCase()).contains(query) || (att.getAttendance().toLowerCase()).contains(query)) {
                    attListFilter.add(att);
                }
            }
        }
        attRepAdapter.notifyDataSetChanged();
    }
}
