/*
 * Carries a student in one of two shapes. The six-argument constructor fills the identity and
 * guardian contact used when marking and texting. The five-argument one fills the name plus a
 * status and date kept in AttendanceModel, for a report row. Fields the chosen constructor leaves
 * out stay null, so getStudentId and the guardian getters return null on report rows.
 */
package com.torrinia.ecloudschool.data;

import com.torrinia.ecloudschool.attendance.AttendanceModel;

/**
 * A student to mark (6 arguments, with the guardian to text) or a row of the attendance report
 * (5 arguments, with its status and date kept in AttendanceModel).
 */
public class AttendanceData extends AttendanceModel {
    private String studentClassId, studentId, firstName, lastName, guardianName, guardianPhone;

    public AttendanceData(String studentClassId, String studentId, String firstName,
                          String lastName, String guardianName, String guardianPhone) {
        this.studentClassId = studentClassId;
        this.studentId = studentId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.guardianName = guardianName;
        this.guardianPhone = guardianPhone;
    }

    public AttendanceData(String studentClassId, String firstName, String lastName,
                          String status, String date) {
        this.studentClassId = studentClassId;
        this.firstName = firstName;
        this.lastName = lastName;
        setAttStatus(status);
        setAttDate(date);
    }

    public String getStudentId() {
        return studentId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public String getGuardianPhone() {
        return guardianPhone;
    }

    /**
     * getAttendance and getDate only read back AttendanceModel's stored status and date under the
     * names the report code uses.
     */
    public String getAttendance() {
        return getAttStatus();
    }

    public String getDate() {
        return getAttDate();
    }
}
