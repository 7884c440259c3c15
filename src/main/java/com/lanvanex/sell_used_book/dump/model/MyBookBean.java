/*
 * Holds one book listing as ten public strings: binding, bookIsbn, bookAuthor, bookTitle,
 * bookImage, bookPublisher, productId, mrp, sourceTxt and notifiedDate. There is no constructor,
 * so every field is null until set, and no value is parsed or checked.
 */
package com.lanvanex.sell_used_book.dump.model;

public class MyBookBean {
    public String binding;
    public String bookIsbn;
    public String bookAuthor;
    public String bookTitle;
    public String bookImage;
    public String bookPublisher;
    /**
     * productId and mrp are strings, so an id with leading zeros or a price with a decimal point
     * keeps its exact text. Any comparison or arithmetic on them needs a parse elsewhere.
     */
    public String productId;
    public String mrp;
    public String sourceTxt;
    public String notifiedDate;

    public String getBinding() {
        return binding;
    }

    /**
     * Accessors use underscore names over camel-case fields, so getBook_author reads bookAuthor
     * and setBook_author writes it. The same pattern holds for every multi-word field, such as
     * getProduct_id for productId and getNotified_date for notifiedDate.
     */
    public String getBook_author() {
        return bookAuthor;
    }

    public String getBook_image() {
        return bookImage;
    }

    public String getBook_isbn() {
        return bookIsbn;
    }

    public String getBook_publisher() {
        return bookPublisher;
    }

    public String getBook_title() {
        return bookTitle;
    }

    public String getMrp() {
        return mrp;
    }

    public String getNotified_date() {
        return notifiedDate;
    }

    public String getProduct_id() {
        return productId;
    }

    public String getSource_txt() {
        return sourceTxt;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public void setBook_author(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setBook_image(String bookImage) {
        this.bookImage = bookImage;
    }

    public void setBook_isbn(String bookIsbn) {
        this.bookIsbn = bookIsbn;
    }

    public void setBook_publisher(String bookPublisher) {
        this.bookPublisher = bookPublisher;
    }

    public void setBook_title(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setNotified_date(String notifiedDate) {
        this.notifiedDate = notifiedDate;
    }

    public void setProduct_id(String productId) {
        this.productId = productId;
    }

    public void setSource_txt(String sourceTxt) {
        this.sourceTxt = sourceTxt;
    }
}
