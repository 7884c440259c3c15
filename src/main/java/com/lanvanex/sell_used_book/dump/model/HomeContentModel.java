/*
 * Holds an image, a desc and a title as strings. It is built either empty, with all three null, or
 * in one step through the three-argument constructor.
 */
package com.lanvanex.sell_used_book.dump.model;

public class HomeContentModel {
    public String image;
    public String desc;
    public String title;

    public HomeContentModel() {

    }

    /**
     * Arguments come in the order image, desc, title, which puts desc before title; swapping them
     * still compiles because all three are strings.
     */
    public HomeContentModel(String image, String desc, String title) {
        this.image = image;
        this.desc = desc;
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
