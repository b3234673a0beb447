/*
 * Fills a ListView with one row per attendance entry, showing its date and status and colouring
 * the status by its value. The list passed in is held by reference, so a caller that changes its
 * contents and then calls notifyDataSetChanged changes what is shown; the fragment's search filter
 * works that way.
 */
package com.torrinia.ecloudschool.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrinia.ecloudschool.R;
import com.torrinia.ecloudschool.data.AttendanceData;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

class AttendanceReportAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater = null;
    private Context context;
    private List<AttendanceData> attendanceList;

    public AttendanceReportAdapter(Context context, List<AttendanceData> attList) {
        this.context = context;
        this.attendanceList = attList;
        // The inflater is fetched once here and reused for every new row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attendanceList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A row the list offers back is reused and only a missing one is inflated; either way the
        // labels are looked up and rewritten.
        if (convertView == null) {
            rowView = layoutInflater.inflate(R.layout.attendance_report_list, null);
        }

        MaterialTextView lblDate = rowView.findViewById(R.id.lblReportAttDate);
        MaterialTextView lblStatus = rowView.findViewById(R.id.lblReportAttStatus);

        AttendanceData attData = attendanceList.get(position);

        // Both labels are set on every call, so a reused row keeps no text from the entry it held
        // before.
        lblDate.setText(attData.getDate());
        lblStatus.setText(attData.getAttendance());

        // Matching ignores case: "Present" gets a yellow background and "Absent" a red one, while
        // any other status gets none, also on a recycled row.
        if (lblStatus.getText().toString().equalsIgnoreCase("Present")) {
            lblStatus.setBackgroundColor(Color.YELLOW);
        } else if (lblStatus.getText().toString().equalsIgnoreCase("Absent")) {
            lblStatus.setBackgroundColor(Color.RED);
        } else {
            lblStatus.setBackgroundColor(Color.TRANSPARENT);
        }

        return rowView;
    }

}
