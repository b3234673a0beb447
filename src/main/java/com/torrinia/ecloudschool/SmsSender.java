/*
 * Sends one absence text message through an SMS web service by issuing a GET request whose query
 * carries the phone number and a message built from the guardian and student names. The task runs
 * on an AsyncTask background thread. execute must be given at least three strings in the order
 * number, guardian, student name. doInBackground hands them straight to sendSms, which reads the
 * reply body, prints and logs it, and returns nothing to the caller.
 */
package com.torrinia.ecloudschool;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class SmsSender extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... params) {
        Log.d("SmsSender", "doInBackground: Inside Sms Sender");
        // Fewer than three arguments throw ArrayIndexOutOfBoundsException here; any arguments
        // after the third are ignored.
        sendSms(params[0], params[1], params[2]);
        return null;
    }

    public void sendSms(String number, String guardian, String studentName) {
        // Uri.encode percent-escapes the number and the whole message so spaces and commas in
        // names stay inside their query values; for example guardian "Ann Lee" becomes
        // "Dear%20Ann%20Lee%2C…" in the textmessage parameter.
        String urlString = "https://api.smilesn.com/sendsms?hash=YOUR_API_HASH" + "&receivenum=" +
                Uri.encode(number) + "&sendernum=8583&textmessage=" +
                Uri.encode("Dear " + guardian + ", your child " + studentName + " is absent today.");
        try {
            // Create a URL for the desired page
            URL url = new URL(urlString);

            // Read all the text returned by the server
            URLConnection con = url.openConnection();
            Log.d("SmsSender", "doInBackground: Inside Sms Sender try");
            // The URL is https, so the connection is an HttpsURLConnection, which is a subclass of
            // HttpURLConnection and passes this check.
            if (con instanceof HttpURLConnection) {
                HttpURLConnection connection = (HttpURLConnection) con;
                connection.setDoOutput(true);
                connection.setRequestMethod("GET");

                Log.d("SmsSender", "doInBackground: Inside Sms Sender checking connection: " + connection);
                // getInputStream sends the request; a status of 400 or above makes it throw an
                // IOException, so the reply is only read on success.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                Log.d("SmsSender", "doInBackground: Inside Sms Sender, buffer reader: " + connection.getResponseMessage());

                String str;
                String displayText = "";
                // Lines are joined with no separator, so line breaks in the reply are dropped.
                while ((str = in.readLine()) != null) {
                    displayText = displayText + str;
                }
                in.close();
                connection.disconnect();
                System.out.println(displayText);
                Log.d("SmsSender", "doInBackground: Inside Sms Sender before Catch: urlString" + displayText);
            } else {
                System.out.println("Please enter an HTTP URL");
            }

        } catch (IOException e) {
            // Any network or status error ends here and is only printed; nothing is retried and no
            // result reaches the caller.
            e.printStackTrace();
        }
        Log.d("SmsSender", "doInBackground: Outing of Sms Sender");
    }
}
