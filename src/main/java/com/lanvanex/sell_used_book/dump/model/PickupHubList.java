/*
 * Holds one hub's hubId, title, desc and distance as private strings. The only constructor sets
 * all four together, and setters can change them afterwards.
 */
package com.lanvanex.sell_used_book.dump.model;

public class PickupHubList {
    private String hubId;
    private String title;
    private String desc;
    /**
     * distance is text, so sorting on the raw string would put "10" before "9"; numeric order
     * needs a parse first.
     */
    private String distance;

    public PickupHubList(String hub_id, String title, String desc, String distance) {
        this.hubId = hub_id;
        this.title = title;
        this.desc = desc;
        this.distance = distance;
    }

    public String getDesc() {
        return desc;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * getId and setId work on hubId, and there is no accessor named after the field itself.
     */
    public String getId() {
        return hubId;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String hub_id) {
        this.hubId = hub_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
