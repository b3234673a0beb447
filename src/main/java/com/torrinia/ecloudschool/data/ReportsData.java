package com.torrinia.ecloudschool.data;

import com.torrinia.ecloudschool.records.RecordsModel;

/**
 * One record of the records report; the subject and the obtained marks live in RecordsModel.
 */
public class ReportsData extends RecordsModel {
    private String reportType, createdAt;

    public ReportsData(String subject, String reportType, String obtainedMarks, String createdAt) {
        setSubject(subject);
        this.reportType = reportType;
        setMarksObtained(obtainedMarks);
        this.createdAt = createdAt;
    }

    public String getReportType() {
        return reportType;
    }

    public String getObtainedMarks() {
        return getMarksObtained();
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
