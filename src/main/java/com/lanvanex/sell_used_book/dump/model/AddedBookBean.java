/*
 * Holds one book's details as plain strings behind getters and setters, with no constructor,
 * checks or conversions. Every field starts null and stays null until its setter runs. Values that
 * look numeric, such as mrp, quantity, points and money, are kept as text, so callers must parse
 * them themselves.
 */
package com.lanvanex.sell_used_book.dump.model;

public class AddedBookBean {

  /**
   * All eleven fields are private, so the accessors below are the only way to reach them. Their
   * names use underscores and spellings that differ from usual Java naming, and any lookup by name
   * must use them exactly as written.
   */
  private String id, mrp, title, quantity, points, money ,isbn,binding,author_name,publisher_name,proimagePtah;

    public String getAuthor_name() {
        return author_name;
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

    public String getMrp() {
        return mrp;
    }

    public String getPoints() {
        return points;
    }

    public String getProimagePtah() {
        return proimagePtah;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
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

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setProimagePtah(String proimagePtah) {
        this.proimagePtah = proimagePtah;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
