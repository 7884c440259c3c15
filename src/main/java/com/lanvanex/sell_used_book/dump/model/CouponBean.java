/*
 * Holds one coupon's id, offer, discount, minSell, description and endDate as public strings, with
 * underscore-named accessors over the camel-case fields and no constructor.
 */
package com.lanvanex.sell_used_book.dump.model;

public class CouponBean {
    public String id;
    public String offer;
    /**
     * discount, minSell and endDate are plain strings. Nothing here parses or checks them, so a
     * malformed number or date passes through unchanged until a caller converts it.
     */
    public String discount;
    public String minSell;
    public String description;
    public String endDate;

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * getEnd_date and setEnd_date read and write endDate; likewise, getMin_sell and setMin_sell
     * work on minSell.
     */
    public String getEnd_date() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getMin_sell() {
        return minSell;
    }

    public String getOffer() {
        return offer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEnd_date(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMin_sell(String minSell) {
        this.minSell = minSell;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
}
