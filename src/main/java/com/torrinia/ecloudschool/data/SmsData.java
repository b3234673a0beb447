package com.torrinia.ecloudschool.data;

/**
 * One notification: its text and when it was created.
 */
public class SmsData {
    private final String message, createdAt;

    public SmsData(String message, String createdAt) {
        this.message = message;
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
