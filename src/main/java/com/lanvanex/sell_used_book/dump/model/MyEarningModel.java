/*
 * Holds one earning record as seven strings: totalMoney, sellId, pickupGeneratedDate, paymentMode,
 * paymentStatus, paymentTime and statusHistory. It is built either empty, leaving every field
 * null, or through the seven-argument constructor, and each field also has a snake_case getter and
 * setter.
 */
package com.lanvanex.sell_used_book.dump.model;

public class MyEarningModel {
    public String totalMoney;
    public String sellId;
    public String pickupGeneratedDate;
    public String paymentMode;
    public String paymentStatus;
    public String paymentTime;
    /**
     * statusHistory is held as a single string, and any structure inside it is not parsed or
     * checked here.
     */
    public String statusHistory;

    public MyEarningModel() {
    }

    /**
     * Parameters use snake_case names and are copied in declaration order, so the first argument
     * becomes totalMoney and the last becomes statusHistory. All seven are strings, so passing two
     * arguments in swapped places still compiles and stores each value in the wrong field.
     */
    public MyEarningModel(String total_money, String sell_id, String pickup_generated_date, String payment_mode, String payment_status, String payment_time, String status_history) {
        this.totalMoney = total_money;
        this.sellId = sell_id;
        this.pickupGeneratedDate = pickup_generated_date;
        this.paymentMode = payment_mode;
        this.paymentStatus = payment_status;
        this.paymentTime = payment_time;
        this.statusHistory = status_history;
    }


    /**
     * Getters and setters keep the snake_case form over camel-case fields; for example,
     * getPayment_mode reads paymentMode and setPayment_mode writes it.
     */
    public String getPayment_mode() {
        return paymentMode;
    }

    public String getPayment_status() {
        return paymentStatus;
    }

    public String getPayment_time() {
        return paymentTime;
    }

    public String getPickup_generated_date() {
        return pickupGeneratedDate;
    }

    public String getSell_id() {
        return sellId;
    }

    public String getStatus_history() {
        return statusHistory;
    }

    public String getTotal_money() {
        return totalMoney;
    }

    public void setPayment_mode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPayment_status(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPayment_time(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setPickup_generated_date(String pickupGeneratedDate) {
        this.pickupGeneratedDate = pickupGeneratedDate;
    }

    public void setSell_id(String sellId) {
        this.sellId = sellId;
    }

    public void setStatus_history(String statusHistory) {
        this.statusHistory = statusHistory;
    }

    public void setTotal_money(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
