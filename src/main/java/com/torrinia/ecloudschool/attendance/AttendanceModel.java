/*
 * Holds one attendance entry as two strings, a status and a date, set and read through plain
 * accessors.
 */
package com.torrinia.ecloudschool.attendance;

public class AttendanceModel {
    private String attStatus, attDate;

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    public String getAttDate() {
        return attDate;
    }

    public void setAttStatus(String attStatus) {
        this.attStatus = attStatus;
    }

    public String getAttStatus() {
        return attStatus;
    }


}
