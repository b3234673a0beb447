package com.torrinia.ecloudschool.data;

import com.torrinia.ecloudschool.fee.FeeModel;

/**
 * One fee of the fee report, as the server sends it; the amounts and dates live in FeeModel, the
 * arrears as its balance.
 */
public class FeeData extends FeeModel {
    private String invoiceNo;

    public FeeData(String invoiceNo, String totalAmount, String paidAmount, String paidDate,
                   String arrears, String issueDate, String dueDate) {
        this.invoiceNo = invoiceNo;
        setTotAmount(totalAmount);
        setPaidAmount(paidAmount);
        setPaidDate(paidDate);
        setBalance(arrears);
        setIssueDate(issueDate);
        setDueDate(dueDate);
    }

    public String getTotalAmount() {
        return getTotAmount();
    }

    public String getArrears() {
        return getBalance();
    }
}
