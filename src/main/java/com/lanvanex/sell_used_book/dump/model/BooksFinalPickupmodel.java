/*
 * Carries one book row as twelve strings, including two money values, money and newMoney, and a
 * priceChangeReason. Fields are public and can also be reached through underscore-named getters
 * and setters, which do not always match the field name: getNew_money reads newMoney,
 * getPrice_change_reason reads priceChangeReason and getProimagePtah reads proImagePath. The
 * twelve-argument constructor fills every field at once.
 */
package com.lanvanex.sell_used_book.dump.model;

public class BooksFinalPickupmodel {
    public String proImagePath;
    public String title;
    public String authorName;
    public String publisherName;
    public String isbn;
    public String quantity;
    public String binding;
    public String money;
    public String newMoney;
    public String points;
    public String id;
    /**
     * Filled from the constructor's last parameter, which is named reason, not from a parameter
     * with this field's name.
     */
    public String priceChangeReason;

    /**
     * Twelve String parameters in a fixed order, so swapping two still compiles. The eighth
     * parameter goes into money, and the ninth goes into newMoney.
     */
    public BooksFinalPickupmodel(String proImagePath, String title, String author_name, String publisher_name, String isbn, String quantity, String binding, String money, String newMoney, String points, String id, String reason) {
        this.proImagePath = proImagePath;
        this.title = title;
        // The parameters author_name and publisher_name land in the camel-case fields authorName
        // and publisherName; the names differ, but the values pass through unchanged.
        this.authorName = author_name;
        this.publisherName = publisher_name;
        this.isbn = isbn;
        this.quantity = quantity;
        this.binding = binding;
        this.money = money;
        this.newMoney = newMoney;
        this.points = points;
        this.id = id;
        this.priceChangeReason = reason;
    }

    /**
     * Leaves every field null, so each one must then be set through its setter or directly, since
     * all fields are public.
     */
    public BooksFinalPickupmodel() {

    }
    public String getAuthor_name() {
        return authorName;
    }

    public String getBinding() {
        return binding;
    }

    public String getId() {
        return id;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Returns newMoney, which was set either as the ninth constructor argument or through
     * setNew_money; the separate money field is not read here.
     */
    public String getNew_money() {
        return newMoney;
    }

    public String getPoints() {
        return points;
    }

    public String getPrice_change_reason() {
        return priceChangeReason;
    }

    public String getProimagePtah() {
        return proImagePath;
    }

    public String getPublisher_name() {
        return publisherName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor_name(String authorName) {
        this.authorName = authorName;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNew_money(String newMoney) {
        this.newMoney = newMoney;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPrice_change_reason(String priceChangeReason) {
        this.priceChangeReason = priceChangeReason;
    }

    /**
     * Writes proImagePath even though the accessor name is spelled differently; getProimagePtah
     * reads the same field back.
     */
    public void setProimagePtah(String proImagePath) {
        this.proImagePath = proImagePath;
    }

    public void setPublisher_name(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
