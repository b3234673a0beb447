/*
 * Feeds a ListView one row per FeeData entry. The list given to the constructor is held by
 * reference, so its current size is the row count. getView fills the six text labels of the
 * fee_report_list layout from the entry at the requested position, and reuses a recycled row when
 * the ListView passes one in.
 */
package com.torrinia.ecloudschool.fee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrinia.ecloudschool.R;
import com.torrinia.ecloudschool.data.FeeData;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class FeeReportAdapter extends BaseAdapter {
    private List<FeeData> feeList;
    private Context context;
    private LayoutInflater layoutInflater = null;


    public FeeReportAdapter(Context context, List<FeeData> feeList){
        this.context = context;
        this.feeList = feeList;
        // The inflater is fetched once from the given context and reused for every new row.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return feeList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different entry whenever the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is recycled. A reused row already has this layout,
        // and all six labels are overwritten below, so no stale text from an earlier entry is
        // left.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.fee_report_list, null);
        }

        MaterialTextView totAmount = convertView.findViewById(R.id.lblReportFeeTotAmount);
        MaterialTextView paidAmount = convertView.findViewById(R.id.lblReportFeePaidAmount);
        MaterialTextView paidDate = convertView.findViewById(R.id.lblReportFeePaidDate);
        MaterialTextView dueDate = convertView.findViewById(R.id.lblReportFeeDueDate);
        MaterialTextView issueDate = convertView.findViewById(R.id.lblReportFeeIssueDate);
        MaterialTextView balance = convertView.findViewById(R.id.lblReportFeeBalance);

        // The position comes from the ListView and lies between 0 and getCount() - 1.
        FeeData data = feeList.get(position);

        totAmount.setText(data.getTotalAmount());
        paidAmount.setText(data.getPaidAmount());
        paidDate.setText(data.getPaidDate());
        dueDate.setText(data.getDueDate());
        issueDate.setText(data.getIssueDate());
        // The balance label shows the entry's arrears value.
        balance.setText(data.getArrears());

        return convertView;
    }
}
