/*
 * Shows one row per student with a name, an id and a radio group for marking attendance, binding
 * each row from the list given to the constructor. The list is held, not copied, and a tap on a
 * radio button writes the status string straight into that student's entry, so the list's owner
 * reads the marked statuses from it afterwards.
 */
package com.torrinia.ecloudschool.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.ecloudschool.R;
import com.torrinia.ecloudschool.data.AttendanceData;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    private List<AttendanceData> attendanceDataList;

    public AttendanceAdapter(List<AttendanceData> attendanceDataList) {
        this.attendanceDataList = attendanceDataList;
    }

    @Override
    public int getItemCount() {
        return attendanceDataList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.attendance_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttendanceData attData = attendanceDataList.get(position);
        String studentName = attData.getFirstName() + " " + attData.getLastName();
        holder.lblStudent.setText(studentName);
        holder.lblAttId.setText(attData.getStudentId());
        // The choice is kept on the student, so a reused row shows its own student's choice and
        // submitting reads every student, scrolled out of sight or not.
        holder.rgrpAttendance.setOnCheckedChangeListener(null);
        // Any status other than the three known strings, null included, maps to View.NO_ID, which
        // leaves no button checked.
        holder.rgrpAttendance.check("Present".equals(attData.getAttStatus()) ? R.id.rbtnPresent
                : "Absent".equals(attData.getAttStatus()) ? R.id.rbtnAbsent
                : "Leave".equals(attData.getAttStatus()) ? R.id.rbtnLeave : View.NO_ID);
        // The present and absent buttons store their own strings; any other checked id is stored
        // as "Leave".
        holder.rgrpAttendance.setOnCheckedChangeListener((group, checkedId) -> attData.setAttStatus(
                checkedId == R.id.rbtnPresent ? "Present" : checkedId == R.id.rbtnAbsent ? "Absent" : "Leave"));
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView lblStudent, lblAttId;
        RadioGroup rgrpAttendance;
        MaterialRadioButton rbtnPresent, rbtnLeave, rbtnAbsent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lblStudent = itemView.findViewById(R.id.lblAttStudent);
            lblAttId = itemView.findViewById(R.id.lblAttId);
            rgrpAttendance = itemView.findViewById(R.id.rgrpAttendance);
            rbtnPresent = itemView.findViewById(R.id.rbtnPresent);
            rbtnLeave = itemView.findViewById(R.id.rbtnLeave);
            rbtnAbsent = itemView.findViewById(R.id.rbtnAbsent);
            // Does nothing; onBindViewHolder clears it and installs a listener for the student
            // actually bound.
            rgrpAttendance.setOnCheckedChangeListener((group, checkedId) -> {
            });
        }
    }


}
