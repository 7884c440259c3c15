/*
 * Holds one payment mode's name, id, discount, image and description as public strings, with no
 * constructor, so each field starts null.
 */
package com.lanvanex.sell_used_book.dump.model;

public class PaymentModeBean {
    public String name;
    public String id;
    public String discount;
    public String image;
    public String description;

    /**
     * Both getDescrption and setDescrption, spelled as they stand, work on the description field,
     * so code that looks for getDescription will not find it.
     */
    public String getDescrption() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setDescrption(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
