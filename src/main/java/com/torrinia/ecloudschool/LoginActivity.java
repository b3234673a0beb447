/*
 * Runs the sign-in screen: it fetches school names into a drop-down, tells the server which school
 * was picked, and posts email, password and school to sign in. Each network step is a local
 * AsyncTask whose onPreExecute shows a dialog stored in the one progressDialog field, whose
 * doInBackground posts through RequestHandler, and whose onPostExecute dismisses that field's
 * dialog and parses the JSON reply. A successful login hands a UsersData to DataManager and swaps
 * this screen for MainActivity, where onCreate also sends an already signed-in user. Each of the
 * three entry points first checks for a connected network.
 */
package com.torrinia.ecloudschool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrinia.ecloudschool.data.UsersData;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each endpoint below is this base with its apicall name appended, so the three requests
     * differ only in that query value and their parameters.
     */
    private static final String SERVER_URL = "https://api.backend.example/webservices/handler-api.php?apicall=";
    private static final String LOGIN_URL = SERVER_URL + "login";
    private static final String SCHOOL_URL = SERVER_URL + "school";
    private static final String CONNECT_URL = SERVER_URL + "connect_school";
    private TextInputEditText txtUsername, txtPassword;
    private TextInputLayout txtUsernameLayout, txtPasswordLayout, txtSchoolLayout;
    private AutoCompleteTextView txtSchool;
    private MaterialButton btnLogin;
    private boolean isFirstCheck = true;
    private int selectedSchool;
    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whichever dialog it holds at that moment.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //check if user is logged in
        if (DataManager.getInstance(this).isLoggedIn()) {
            // finish only marks this screen to close after onCreate returns, so startActivity
            // still launches MainActivity, and the return keeps the view setup and school fetch
            // below from running for a closing screen.
            finish();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        txtUsernameLayout = findViewById(R.id.txtUsernameLayout);
        txtSchoolLayout = findViewById(R.id.txtSchoolLayout);
        txtPasswordLayout = findViewById(R.id.txtPassLayout);
        txtSchool = findViewById(R.id.txtSchool);
        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPass);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        // Starts the school list download as soon as the views exist, so the drop-down fills
        // without any user action.
        checkForSchools();
        // Picking an entry from the drop-down, not typing in it, is what sends the choice to the
        // server.
        txtSchool.setOnItemClickListener(((parent, view, position, id) -> {
            connectSelectedSchool();
        }));
        // Each watcher re-validates its own field after every edit, so errors appear and clear as
        // the user types.
        txtUsername.addTextChangedListener(new InputTextWatcher(txtUsername));
        txtPassword.addTextChangedListener(new InputTextWatcher(txtPassword));
    }

    /**
     * Gate for connectSchool: without a connected network only a snackbar appears and nothing is
     * sent.
     */
    private void connectSelectedSchool() {
        if (checkIfInternetAvailable()) {
            connectSchool();
        } else
            Snackbar.make(txtSchool,
                    "Please connect your device to the internet", Snackbar.LENGTH_LONG)
                    .setAction(null, null)
                    .show();
    }

    private void connectSchool() {
        // Reads the text the drop-down shows; this final local is captured by the task below and
        // shadows the field of the same name.
        final String selectedSchool = txtSchool.getEditableText().toString();
        // An empty field stops here with an inline error, before any dialog or request starts.
        if (TextUtils.isEmpty(selectedSchool)) {
            txtSchoolLayout.setErrorEnabled(true);
            txtSchoolLayout.setError("Please select a school!");
            txtSchool.requestFocus();
            return;
        }
        // Declared inside the method so it can use selectedSchool and the activity's fields
        // directly.
        class ConnectSchool extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog =
                        ProgressDialog.show(LoginActivity.this, "Please wait!",
                                "Connecting to " + selectedSchool + " school...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                Log.d("LoginActivity", "doInBackground: value of selected school: " + selectedSchool);
                HashMap<String, String> params = new HashMap<>();
                // The school name goes out as shown under the key schoolConn, the same key the
                // login request uses.
                params.put("schoolConn", selectedSchool);
                Log.d("Login", "doInBackground: Schools ");
                return requestHandler.sendPostRequest(CONNECT_URL, params);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                progressDialog.dismiss();

                try {
                    Log.d("SchoolSelection", "onPostExecute: response: " + response);
                    // A reply that is not a JSON object throws JSONException and lands in the
                    // catch.
                    JSONObject obj = new JSONObject(response);

                    // A response without an "error" field throws and ends in the catch, which
                    // shows the same error toast.
                    if (!obj.getBoolean("error")) {
                        // Shows the server's own message on success; nothing is stored here, so
                        // the choice matters later only through the school field that loginUser
                        // reads.
                        Toast.makeText(getApplicationContext(),
                                obj.getString("message"),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else
                        Toast.makeText(getApplicationContext(),
                                "Something wrong happened!",
                                Toast.LENGTH_SHORT)
                                .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Something wrong happened!",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        // execute runs onPreExecute at once on the calling thread, doInBackground on a worker
        // thread, then onPostExecute back on the main thread with the reply string.
        new ConnectSchool().execute();
    }

    /**
     * Called only from onCreate, so without a network at that moment the drop-down gets no entries
     * until the screen is created again.
     */
    private void checkForSchools() {
        if (checkIfInternetAvailable()) {
            syncSchools();
        } else
            Snackbar.make(txtSchool,
                    "Please connect your device to the internet", Snackbar.LENGTH_LONG)
                    .setAction(null, null)
                    .show();
    }

    private void syncSchools() {
        @SuppressLint("StaticFieldLeak")
        class SyncSchools extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog =
                        ProgressDialog.show(LoginActivity.this, "Please wait!", "Getting schools...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                // Sends the value schools under the key school; the reply is expected to hold a
                // schools array and an error flag.
                params.put("school", "schools");
                Log.d("Login", "doInBackground: Schools ");
                return requestHandler.sendPostRequest(SCHOOL_URL, params);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                progressDialog.dismiss();

                try {
                    Log.d("Login", "onPostExecute: response: " + response);
                    JSONObject obj = new JSONObject(response);
                    // The array is read before the error flag, so a reply lacking schools goes
                    // straight to the catch even when error is false.
                    JSONArray jsonArray = obj.getJSONArray("schools");
                    List<SchoolsData> schoolsDataList = new ArrayList<>();
                    if (!obj.getBoolean("error")) {
                        Toast.makeText(getApplicationContext(),
                                obj.getString("message"),
                                Toast.LENGTH_SHORT)
                                .show();
                        // Each entry needs both school_name and school_code; one missing field
                        // throws, and since the adapter is set only after this loop, no names
                        // reach the drop-down.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject schoolsObj = jsonArray.getJSONObject(i);
                            schoolsDataList.add(new SchoolsData(
                                    schoolsObj.getString("school_name"),
                                    schoolsObj.getString("school_code")
                            ));
                        }
                    } else
                        Toast.makeText(getApplicationContext(),
                                "Something wrong happened!",
                                Toast.LENGTH_SHORT)
                                .show();
                    // Only names reach the drop-down, in reply order, so two entries give a
                    // two-name array. With error true the list is empty and the adapter gets zero
                    // entries.
                    String[] schools = new String[schoolsDataList.size()];
                    for (int j = 0; j < schoolsDataList.size(); j++)
                        schools[j] = schoolsDataList.get(j).getSchoolName();
                    ArrayAdapter adapter = new ArrayAdapter
                            (LoginActivity.this, android.R.layout.simple_list_item_1, schools);
                    // Setting the adapter here, on the main thread, is what makes the names appear
                    // as suggestions.
                    txtSchool.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Something wrong happened!",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        new SyncSchools().execute();
    }

    @Override
    public void onClick(View v) {
        // Only the login button is registered with this listener; any other id does nothing.
        if (v.getId() == R.id.btnLogin) {
            if (checkIfInternetAvailable()) {
                loginUser();
            } else
                Snackbar.make(btnLogin, "Please check your internet", Snackbar.LENGTH_SHORT).show();
        }
    }

    public boolean checkIfInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // A missing connectivity service leaves networkInfo null, which counts as offline.
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // getActiveNetworkInfo returns null when no network is active; a network that exists but
        // is not connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void loginUser() {
        // Both values are trimmed, so a password typed with surrounding spaces is sent without
        // them.
        String username = txtUsername.getEditableText().toString().trim();
        String password = txtPassword.getEditableText().toString().trim();
        // The username must be an email; a failing check shows its own inline error and returns
        // before the password check or any request.
        if (!validateUsername(username)) {
            return;
        }
        if (!validatePassword(password)) {
            return;
        }
        // The credentials reach the task as its execute argument rather than as captured locals.
        LoginParams loginParams = new LoginParams(username, password);
        @SuppressLint("StaticFieldLeak")
        class LoginUser extends AsyncTask<LoginParams, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog =
                        ProgressDialog.show(LoginActivity.this, "Please wait!", "Logging in...");
            }

            @Override
            protected String doInBackground(LoginParams... loginParams) {
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                // The username field goes out under the key email, matching the email check in
                // validateUsername.
                params.put("email", loginParams[0].username);
                params.put("password", loginParams[0].password);
                // The school is the drop-down's trimmed text when the request runs; nothing here
                // checks it, so an empty field sends an empty string.
                params.put("schoolConn", txtSchool.getText().toString().trim());

                return requestHandler.sendPostRequest(LOGIN_URL, params);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                progressDialog.dismiss();
                try {
                    Log.d("Login", "onPostExecute: response: " + response);
                    JSONObject obj = new JSONObject(response);

                    // A reply without the error flag, or a success without a user object, throws
                    // and reaches the catch's generic toast.
                    if (!obj.getBoolean("error")) {
                        Toast.makeText(getApplicationContext(),
                                obj.getString("message"),
                                Toast.LENGTH_SHORT)
                                .show();
                        //getting user object
                        Log.d("Login", "onPostExecute: UserJSON: " + obj.toString());
                        JSONObject userJson = obj.getJSONObject("user");
                        UsersData user;
                        // Students also carry class and guardian name, read from a classId object
                        // beside user in the reply rather than inside it; any other status uses
                        // the five-argument constructor without them.
                        if (userJson.getString("status").equalsIgnoreCase("student")) {
                            // The school stored here is the field's text lowercased but not
                            // trimmed, while the request sent the trimmed text.
                            user = new UsersData(
                                    userJson.getString("user_id"),
                                    userJson.getString("username"),
                                    userJson.getString("status"),
                                    userJson.getString("email"),
                                    obj.getJSONObject("classId").getString("student_class"),
                                    obj.getJSONObject("classId").getString("guardian_name"),
                                    txtSchool.getText().toString().toLowerCase()
                            );
                        } else
                            user = new UsersData(
                                    userJson.getString("user_id"),
                                    userJson.getString("username"),
                                    userJson.getString("status"),
                                    userJson.getString("email"),
                                    txtSchool.getText().toString().toLowerCase()
                            );
                        //storing the user in shared preferences
                        DataManager.getInstance(getApplicationContext()).userLogin(user);
                        // The saved user makes isLoggedIn true, so a later start of this screen
                        // goes straight to MainActivity.
                        finish();
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else
                        Toast.makeText(getApplicationContext(),
                                "Something wrong happened!",
                                Toast.LENGTH_SHORT)
                                .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Something wrong happened!",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        // The LoginParams object arrives in doInBackground as loginParams[0].
        new LoginUser().execute(loginParams);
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

    private boolean validateUsername(String username) {
        if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            txtUsernameLayout.setErrorEnabled(true);
            txtUsernameLayout.setError("Please enter a valid email!");
            txtUsername.requestFocus();
            return false;
        } else {
            txtUsernameLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only emptiness is checked; any non-empty text passes, with no length or content rule.
     */
    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            txtPasswordLayout.setErrorEnabled(true);
            txtPasswordLayout.setError("Please enter password!");
            txtPassword.requestFocus();
            return false;
        } else {
            txtPasswordLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Holds the two trimmed strings handed to LoginUser.
     */
    private static class LoginParams {
        String username, password;

        LoginParams(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /**
     * Keeps the field it was made for so afterTextChanged knows which validator to run.
     */
    private class InputTextWatcher implements TextWatcher {
        private View view;

        private InputTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text checked here is untrimmed, unlike in loginUser, so an email with a trailing
            // space shows an error while typing but passes the check on submit.
            switch (view.getId()) {
                case R.id.txtUsername:
                    validateUsername(s.toString());
                    break;
                case R.id.txtPass:
                    validatePassword(s.toString());
                    break;
            }
        }
    }
}
