/*
 * Shows a full-screen splash layout for three seconds, then opens LoginActivity and closes itself.
 * A plain background thread does the waiting so the UI thread stays free to draw. When it wakes,
 * it moves on only if the activity is still alive.
 */
package com.torrinia.ecloudschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the statusbar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);

        // Splash screen pause time
        final int SPLASH_PAUSE = 3000;

        Thread pauseThread = new Thread(){

            @Override
            public void run() {
                try{
                    // An interrupt cuts the pause short, and the finally block still goes on to
                    // the login screen.
                    sleep(SPLASH_PAUSE);
                } catch (InterruptedException e){
                    e.printStackTrace();
                } finally{
                    // A splash left with Back, or replaced on rotation by one with its own pause,
                    // opens nothing.
                    if (!isFinishing() && !isDestroyed()) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back from login
                        // does not return here.
                        finish();
                    }
                }
            }
        };
        pauseThread.start();
    }
}
