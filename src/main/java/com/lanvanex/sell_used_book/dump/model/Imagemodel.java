/*
 * Holds six public string fields with a getter and setter for each and no constructor, so every
 * field is null until set.
 */
package com.lanvanex.sell_used_book.dump.model;

public class Imagemodel {
    /**
     * The six fields are declared together on one line. The field names themselves use
     * underscores, so the accessor names match them exactly, for example getClick_id reading
     * click_id.
     */
    public String name, url, photo, click, click_value, click_id;

    public String getClick() {
        return click;
    }

    public String getClick_id() {
        return click_id;
    }

    public String getClick_value() {
        return click_value;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public void setClick_value(String click_value) {
        this.click_value = click_value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
