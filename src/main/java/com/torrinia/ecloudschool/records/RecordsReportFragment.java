/*
 * Shows the signed-in student's records report. When the view is built, it reads the stored user
 * for the name and class labels and keeps the user id. If a network is connected, it then posts
 * that id and the school to the records report call on a background task. The reply's JSON
 * "records" array becomes ReportsData rows in a fresh RecordsReportAdapter. A progress dialog
 * opened in onPreExecute is closed by the reply or by onDestroyView. initUser must run before
 * syncRecords because the task reads userId.
 */
package com.torrinia.ecloudschool.records;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torrinia.ecloudschool.DataManager;
import com.torrinia.ecloudschool.R;
import com.torrinia.ecloudschool.RequestHandler;
import com.torrinia.ecloudschool.data.ReportsData;
import com.torrinia.ecloudschool.data.UsersData;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsReportFragment extends Fragment {

    private static final String SERVER_URL = "https://school-api.example/webservices/handler-api.php?apicall=";
    /**
     * The full endpoint is the shared base with the call name records_report appended.
     */
    private static final String URL_RECORDS = SERVER_URL + "records_report";

    private MaterialTextView lblName, lblClass;
    private ListView recordsListView;
    /**
     * This is the application context set in onCreateView, and the connectivity check, user
     * lookup, toasts and adapter depend on it.
     */
    private Context context;
    private String userId;
    /**
     * The dialog is shared by the task callbacks and onDestroyView, and stays null until a request
     * starts.
     */
    private ProgressDialog progressDialog;

    private RecordsReportAdapter recordsAdapter;

    public RecordsReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Context is assigned before initUser and the connectivity check, which both use it.
        context = getActivity().getApplicationContext();
        View root = inflater.inflate(R.layout.fragment_records_report, container, false);

        lblName = root.findViewById(R.id.lblReportStudentName);
        lblClass = root.findViewById(R.id.lblReportStudentClass);

        recordsListView = root.findViewById(R.id.recordsReportListView);

        initUser();

        // Offline, no request is sent, the list stays empty and a short snackbar is shown instead.
        if(checkIfInternetAvailable()) {
            syncRecords();
        } else {
            Snackbar.make(container.getRootView(), "Please check your internet", Snackbar.LENGTH_SHORT).show();
        }
        return root;
    }

    /**
     * Returns true only for an active, connected network; no ConnectivityManager or no active
     * network gives false.
     */
    public boolean checkIfInternetAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    private void initUser(){
        DataManager dataManager = DataManager.getInstance(context);
        UsersData usersData = dataManager.getUser();

        this.userId = usersData.getUserId();

        lblName.setText(usersData.getUsername());
        // A null class id gives an empty class label instead of "Class: null"; for example, class
        // id 7 shows "Class: 7".
        if(usersData.getClassId() != null){
            lblClass.setText("Class: "+usersData.getClassId());
        } else {
            lblClass.setText("");
        }
    }

    private void syncRecords(){
        // doInBackground runs on a worker thread, while the pre and post callbacks run on the main
        // thread and may touch the views.
        class RecordsReport extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is kept in the shared field so onDestroyView can close it if the view
                // goes first.
                progressDialog = ProgressDialog.show(getActivity(), "Please wait!", "Getting records report...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();

                HashMap<String, String> params = new HashMap<>();
                params.put("studentId", userId);
                // The school goes as the String.valueOf form of whatever getSchool returns.
                params.put("school", String.valueOf(DataManager.getInstance(context).getSchool()));

                return requestHandler.sendPostRequest(URL_RECORDS, params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed before parsing, so it closes on success and on a parse
                // failure alike.
                progressDialog.dismiss();

                try {
                    Log.d("RecordsReport", "onPostExecute: response: " + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // "records" is read before "error". A reply without that array throws here and
                    // gets the same toast in the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                    List<ReportsData> reportsList = new ArrayList<>();
                    // When error is false, the message is shown and each entry becomes a
                    // ReportsData. One entry missing a field throws to the catch and discards the
                    // whole list.
                    if (!jsonObject.getBoolean("error")) {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Arguments go in this order: subject, report type, obtained marks,
                            // report date. The adapter later shows that date through getCreatedAt.
                            reportsList.add(new ReportsData(object.getString("subject"),
                                            object.getString("reportType"),
                                            object.getString("obtainedMarks"),
                                            object.getString("reportDate"))
                            );
                        }

                    } else {
                        Toast.makeText(context, "Something wrong happened!", Toast.LENGTH_SHORT).show();
                    }

                    // This runs on both branches, so an error reply replaces the list with an
                    // empty one.
                    recordsAdapter = new RecordsReportAdapter(context, reportsList);

                    recordsListView.setAdapter(recordsAdapter);

                } catch (JSONException e) {
                    // A malformed reply gets the error toast, and the list keeps its earlier
                    // adapter.
                    e.printStackTrace();
                    Toast.makeText(context, "Something wrong happened!", Toast.LENGTH_SHORT).show();
                }

            }
        }

        // Each call builds a new task, since one AsyncTask instance can be executed only once.
        new RecordsReport().execute();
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

}
