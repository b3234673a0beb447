/*
 * Holds one fee entry as six plain strings (total, paid amount, balance and the paid, due and
 * issue dates), each with its own getter and setter. Values are stored and returned exactly as
 * given, with no parsing or checks, so any text, including null, passes through unchanged.
 */
package com.torrinia.ecloudschool.fee;

public class FeeModel {

    private String totAmount;
    private String paidAmount;
    private String paidDate;
    private String dueDate;
    private String issueDate;
    /**
     * Balance is not derived from the total and paid amount here; it holds only what a caller
     * sets.
     */
    private String balance;

    public void setTotAmount(String totAmount) {
        this.totAmount = totAmount;
    }
    public String getTotAmount() {
        return totAmount;
    }
    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }
    public String getPaidAmount() {
        return paidAmount;
    }
    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }
    public String getPaidDate() {
        return paidDate;
    }
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
    public String getDueDate() {
        return dueDate;
    }
    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
    public String getIssueDate() {
        return issueDate;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getBalance() {
        return balance;
    }
}
