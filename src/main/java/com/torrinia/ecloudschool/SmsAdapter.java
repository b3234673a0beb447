/*
 * Turns a list of SmsData into list rows showing each message and its creation text, tinting green
 * a row whose date has today's day of the month. The list passed in is held by reference and read
 * by getCount, getItem and getView.
 */
package com.torrinia.ecloudschool;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrinia.ecloudschool.data.SmsData;
import com.google.android.material.textview.MaterialTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SmsAdapter extends BaseAdapter {
    private ArrayList<SmsData> smsDataList;
    private LayoutInflater layoutInflater;

    /**
     * The context is used only to fetch the layout inflater.
     */
    public SmsAdapter(Context context, ArrayList<SmsData> smsDataList) {
        this.smsDataList = smsDataList;
        layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return smsDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return smsDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so its background is cleared before today's tint.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.messages_list, null);
        }
        MaterialTextView lblSms = convertView.findViewById(R.id.lblSms);
        MaterialTextView lblSmsDate = convertView.findViewById(R.id.lblSmsDate);
        SmsData smsData = smsDataList.get(position);
        lblSms.setText(smsData.getMessage());
        lblSmsDate.setText(smsData.getCreatedAt());
        // The date is read back from the label just set, so it is the same created_at text.
        String createdAt = lblSmsDate.getText().toString();
        // parse reads only the leading yyyy-MM-dd part, so text with a time after the date still
        // parses.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        convertView.setBackgroundColor(Color.TRANSPARENT);
        try {
            Date createdDate = simpleDateFormat.parse(createdAt);
            Calendar cal = Calendar.getInstance(); // creates calendar
            cal.setTime(new Date()); // sets calendar time/date
            // Only the day of the month is compared: created on day 5 with today day 5 gives
            // green, while day 4 stays transparent.
            if (createdDate.getDate() == cal.get(Calendar.DAY_OF_MONTH)) {
                convertView.setBackgroundColor(Color.GREEN);
            }
        } catch (ParseException e) {
            // An unparsable date leaves the row untinted.
            e.printStackTrace();
        }
        return convertView;
    }
}
