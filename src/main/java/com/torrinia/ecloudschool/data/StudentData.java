package com.torrinia.ecloudschool.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A student row of the StudentData table; the fields carry the column names.
 */
@Entity
public class StudentData {
    @PrimaryKey(autoGenerate = true)
    private int id;
    public String student_id, first_name, dob, students_class_id, blood_group, religion,
            student_address, guardian_name, guardian_relation, guardian_occupation,
            guardian_phone_no, cnic, guardian_address, discount_percent, total_fee, created_at,
            updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
