/*
 * Holds the details of one pickup as sixteen public strings: customer name, mobile and id; money,
 * points and book totals; sellId and orderId; pickup date and time slot; status; the generated
 * date; address; payment mode; and two label values. It can be built empty, leaving every field
 * null, or through the sixteen-argument constructor. Every field also has a getter and setter.
 */
package com.lanvanex.sell_used_book.dump.model;

public class PickupLabelModel {

    public String customerName;
    public String customerMobile;
    /**
     * totalMoney, totalPoints and totalBooks are stored as text. Nothing here checks that they are
     * numbers or that they agree with any other record.
     */
    public String totalMoney;
    public String totalPoints;
    public String sellId;
    public String totalBooks;
    /**
     * pickupDate, timeSlot and pickupGeneratedDate are plain strings, and no date or time format
     * is enforced here.
     */
    public String pickupDate;
    public String timeSlot;
    public String status;
    public String pickupGeneratedDate;
    public String orderId;
    public String address;
    public String customerId;
    public String paymentMode;
    /**
     * labelUrl and pickupLabel are separate fields with their own accessors, so setting one leaves
     * the other untouched.
     */
    public String labelUrl;
    public String pickupLabel;

    public PickupLabelModel() {
    }

    /**
     * Arguments follow field declaration order exactly, starting with customerName and ending with
     * pickupLabel. With sixteen string parameters, swapping two of them, for example totalMoney
     * and totalPoints, still compiles and quietly stores each value in the other's field.
     */
    public PickupLabelModel(String customerName, String customerMobile, String totalMoney, String totalPoints, String sellId, String totalBooks, String pickupDate, String timeSlot, String status, String pickupGeneratedDate, String orderId, String address, String customerId, String paymentMode, String labelUrl, String pickupLabel) {
        this.customerName = customerName;
        this.customerMobile = customerMobile;
        this.totalMoney = totalMoney;
        this.totalPoints = totalPoints;
        this.sellId = sellId;
        this.totalBooks = totalBooks;
        this.pickupDate = pickupDate;
        this.timeSlot = timeSlot;
        this.status = status;
        this.pickupGeneratedDate = pickupGeneratedDate;
        this.orderId = orderId;
        this.address = address;
        this.customerId = customerId;
        this.paymentMode = paymentMode;
        this.labelUrl = labelUrl;
        this.pickupLabel = pickupLabel;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Accessor names use underscores over camel-case fields, so getCustomer_id reads customerId.
     * getAddress and getStatus are the single-word cases, where the accessor name matches the
     * field name.
     */
    public String getCustomer_id() {
        return customerId;
    }

    public String getCustomer_mobile() {
        return customerMobile;
    }

    public String getCustomer_name() {
        return customerName;
    }

    public String getLabel_url() {
        return labelUrl;
    }

    public String getOrder_id() {
        return orderId;
    }

    public String getPayment_mode() {
        return paymentMode;
    }

    public String getPickup_date() {
        return pickupDate;
    }

    public String getPickup_generated_date() {
        return pickupGeneratedDate;
    }

    public String getPickup_label() {
        return pickupLabel;
    }

    public String getSell_id() {
        return sellId;
    }

    public String getStatus() {
        return status;
    }

    public String getTime_slot() {
        return timeSlot;
    }

    public String getTotal_books() {
        return totalBooks;
    }

    public String getTotal_money() {
        return totalMoney;
    }

    public String getTotal_points() {
        return totalPoints;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomer_id(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomer_mobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomer_name(String customerName) {
        this.customerName = customerName;
    }

    public void setLabel_url(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setOrder_id(String orderId) {
        this.orderId = orderId;
    }

    public void setPayment_mode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPickup_date(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setPickup_generated_date(String pickupGeneratedDate) {
        this.pickupGeneratedDate = pickupGeneratedDate;
    }

    public void setPickup_label(String pickupLabel) {
        this.pickupLabel = pickupLabel;
    }

    public void setSell_id(String sellId) {
        this.sellId = sellId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime_slot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setTotal_books(String totalBooks) {
        this.totalBooks = totalBooks;
    }

    public void setTotal_money(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotal_points(String totalPoints) {
        this.totalPoints = totalPoints;
    }
}
