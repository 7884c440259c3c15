/*
 * Holds an image, title and desc as public strings with matching getters and setters; with no
 * constructor, all three start null.
 */
package com.lanvanex.sell_used_book.dump.model;

public class IntroSliderModel {
    public String image;
    public String title;
    public String desc;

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
