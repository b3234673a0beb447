package com.torrinia.ecloudschool;

/**
 * One school of the server's list: the name shown in the dropdown and its code.
 */
public class SchoolsData {
    private final String schoolName, schoolCode;

    public SchoolsData(String schoolName, String schoolCode) {
        this.schoolName = schoolName;
        this.schoolCode = schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
