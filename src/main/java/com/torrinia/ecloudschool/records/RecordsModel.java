/*
 * Holds one subject's result as six strings (subject, teacher, marks obtained, total marks,
 * percentage and position), each with its own getter and setter. Values are stored exactly as
 * given with no parsing, so percentage and position are not computed from the marks here.
 */
package com.torrinia.ecloudschool.records;

public class RecordsModel {

    private String subject;
    private String teacher;
    private String marksObtained;
    private String totalMarks;
    private String percentage;
    /**
     * Position is kept as text, like every other field, so no numeric ordering is implied by this
     * class.
     */
    private String position;

    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getSubject() {
        return subject;
    }
    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
    public String getTeacher() {
        return teacher;
    }
    public void setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
    }
    public String getMarksObtained() {
        return marksObtained;
    }
    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }
    public String getTotalMarks() {
        return totalMarks;
    }
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
    public String getPercentage() {
        return percentage;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public String getPosition() {
        return position;
    }
}
