/*
 * Holds a sale summary of orderId, totalMoney, date and totalBooks as public strings. It is built
 * either empty, with all fields null, or in one call through the four-argument constructor.
 */
package com.lanvanex.sell_used_book.dump.model;

public class SellBookFragSellModel {
    public String orderId;
    public String totalMoney;
    public String date;
    public String totalBooks;

    public SellBookFragSellModel() {

    }

    /**
     * Argument order is orderId, date, totalBooks, totalMoney, which differs from the field order.
     * For example, new SellBookFragSellModel("7", "d", "3", "250") sets date to "d", totalBooks to
     * "3" and totalMoney to "250".
     */
    public SellBookFragSellModel(String orderId, String date, String totalBooks, String totalMoney) {
        this.orderId = orderId;
        this.totalMoney = totalMoney;
        this.date = date;
        this.totalBooks = totalBooks;
    }

    public String getDate() {
        return date;
    }

    public String getOrder_id() {
        return orderId;
    }

    public String getTotal_books() {
        return totalBooks;
    }

    public String getTotal_money() {
        return totalMoney;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrder_id(String orderId) {
        this.orderId = orderId;
    }

    public void setTotal_books(String totalBooks) {
        this.totalBooks = totalBooks;
    }

    public void setTotal_money(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
