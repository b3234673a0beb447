/*
 * Keeps the signed-in user's profile in one private SharedPreferences file under fixed keys,
 * behind a single shared instance. userLogin writes all seven fields, getUser and getSchool read
 * them back, isLoggedIn treats a stored username as the signed-in state, and logout wipes the
 * file. Each method reopens the same file by name through the context held from the first
 * getInstance call.
 */
package com.torrinia.ecloudschool;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrinia.ecloudschool.data.UsersData;

public class DataManager {
    /**
     * Every method opens the file by this name, so all the keys below live together and logout's
     * clear removes each of them.
     */
    private static final String SHARED_PREF_NAME = "ECloudSharedPrefs";
    private static final String KEY_USERID = "keyuserid";
    private static final String KEY_USERNAME = "keyusername";
    private static final String KEY_DESIG = "keydesig";
    private static final String KEY_SCHOOL = "keyschool";
    private static final String KEY_EMAIL = "keyemail";
    private static final String KEY_CLASS = "keyclassid";
    private static final String KEY_GNAME = "keygname";
    /**
     * Set on the first getInstance call; later calls return it and ignore the context they pass.
     */
    private static DataManager mInstance;
    private static Context mCtx;

    private DataManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataManager(context);
        }

        return mInstance;
    }

    //this method will store the user data in shared preferences
    public void userLogin(UsersData user) {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(KEY_USERID, user.getUserId());
        editor.putString(KEY_USERNAME, user.getUsername());
        editor.putString(KEY_DESIG, user.getStatus());
        editor.putString(KEY_EMAIL, user.getEmail());
        editor.putString(KEY_CLASS, user.getClassId());
        editor.putString(KEY_GNAME, user.getGname());
        editor.putString(KEY_SCHOOL, user.getSchool());

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getUser right after login already sees the new values.
        editor.apply();
    }

    //this method will check whether user is already logged in or not
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        // Only the username key decides the signed-in state; the other fields play no part.
        return sharedPreferences.getString(KEY_USERNAME, null) != null;
    }

    //this method will give the logged in user
    public UsersData getUser() {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        // Keys never written, as before any login or after logout, come back null, so the method
        // still returns an object whose fields are all null.
        return new UsersData(
                sharedPreferences.getString(KEY_USERID, null),
                sharedPreferences.getString(KEY_USERNAME, null),
                sharedPreferences.getString(KEY_DESIG, null),
                sharedPreferences.getString(KEY_EMAIL, null),
                sharedPreferences.getString(KEY_CLASS, null),
                sharedPreferences.getString(KEY_GNAME, null),
                sharedPreferences.getString(KEY_SCHOOL, null)
        );
    }

    //this method will logout the user
    public void logout() {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear drops every key in this file, which makes isLoggedIn false from then on.
        editor.clear();
        editor.apply();

    }

    public String getSchool() {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_SCHOOL, null);
    }
}
