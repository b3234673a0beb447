/*
 * Backs a ListView with one row per ReportsData entry from the list given at construction, which
 * is held by reference. getCount follows that list's current size. getView fills four labels in
 * the records_report_list layout (subject, report type, obtained marks and date) and reuses a
 * recycled row when the ListView passes one in.
 */
package com.torrinia.ecloudschool.records;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrinia.ecloudschool.R;
import com.torrinia.ecloudschool.data.ReportsData;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class RecordsReportAdapter extends BaseAdapter {
    private List<ReportsData> recordsList;
    private Context context;
    private LayoutInflater layoutInflater = null;


    public RecordsReportAdapter(Context context, List<ReportsData> recordsList){
        this.context = context;
        this.recordsList = recordsList;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return recordsList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable if the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled. All four labels are set below on every
        // call, so a reused row never keeps another entry's text.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.records_report_list, null);
        }

        MaterialTextView subject = convertView.findViewById(R.id.lblReportRecSubject);
        MaterialTextView type = convertView.findViewById(R.id.lblType);
        MaterialTextView marksObt = convertView.findViewById(R.id.lblReportRecMarksObt);
        MaterialTextView date = convertView.findViewById(R.id.lblDate);

        ReportsData data = recordsList.get(position);
        type.setText(data.getReportType());
        subject.setText(data.getSubject());
        marksObt.setText(data.getObtainedMarks());
        // The date label shows the entry's created-at value.
        date.setText(data.getCreatedAt());

        return convertView;
    }
}
