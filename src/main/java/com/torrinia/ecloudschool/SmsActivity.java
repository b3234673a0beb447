/*
 * Shows the signed-in user's messages: onCreate reads the user id from DataManager and, if a
 * network is connected, a background task posts that id with the stored school. The JSON reply
 * becomes a list of SmsData that a new SmsAdapter feeds to the list view, while a dialog in
 * progressDialog covers the request.
 */
package com.torrinia.ecloudschool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrinia.ecloudschool.data.SmsData;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsActivity extends AppCompatActivity {
    private static final String SERVER_URL = "https://api.backend.example/webservices/handler-api.php?apicall=";
    private static final String URL_MESSAGES = SERVER_URL + "notifications";
    private ListView smsListView;
    private SmsAdapter smsAdapter;
    /**
     * Read once in onCreate, before the request starts, so the task sends the id as it was at that
     * moment.
     */
    private String userId;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        smsListView = findViewById(R.id.smsListView);
        initUser();
        // syncSms is called only here, so without a network the list stays empty and only a
        // snackbar shows.
        if (checkIfInternetAvailable())
            syncSms();
        else
            Snackbar.make(smsListView.getRootView(),
                    "Please check your internet", Snackbar.LENGTH_SHORT).show();
    }

    public boolean checkIfInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    private void initUser() {
        // When no user is stored, getUser still returns an object, and this id is then null.
        userId = DataManager.getInstance(getApplicationContext()).getUser().getUserId();
    }

    private void syncSms() {
        @SuppressLint("StaticFieldLeak")
        class SyncMessages extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(SmsActivity.this,
                        "Please wait!", "Getting messages...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                // String.valueOf turns a missing school into the text null, so this key never
                // carries a null value.
                params.put("school", String.valueOf(DataManager.getInstance(SmsActivity.this).getSchool()));
                return requestHandler.sendPostRequest(URL_MESSAGES, params);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                progressDialog.dismiss();
                try {
                    Log.d("Messages", "onPostExecute: response: " + response);
                    JSONObject obj = new JSONObject(response);
                    // The messages array is read before the error flag, so a reply without it goes
                    // to the catch and the list keeps whatever adapter it had.
                    JSONArray jsonArray = obj.getJSONArray("messages");
                    ArrayList<SmsData> smsDataList = new ArrayList<>();
                    if (!obj.getBoolean("error")) {
                        Toast.makeText(SmsActivity.this,
                                obj.getString("message"),
                                Toast.LENGTH_SHORT)
                                .show();
                        // Each message needs both message and created_at; one missing field throws
                        // and none of the list is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject smsObj = jsonArray.getJSONObject(i);
                            smsDataList.add(new SmsData(
                                    smsObj.getString("message"),
                                    smsObj.getString("created_at")
                            ));
                        }
                    } else
                        Toast.makeText(SmsActivity.this,
                                "Something wrong happened!",
                                Toast.LENGTH_SHORT)
                                .show();
                    // The adapter is replaced even when error is true, in which case it holds no
                    // rows and the list shows empty.
                    smsAdapter = new SmsAdapter(getApplicationContext(), smsDataList);
                    smsListView.setAdapter(smsAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SmsActivity.this,
                            "Something wrong happened!",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        new SyncMessages().execute();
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
}
