/*
 * Ties an address id to hub settings: an askHub flag, a hubPickupDateLimit and a hubList held as
 * an org.json JSONArray. The only constructor needs all four values, so there is no empty instance
 * to fill in later.
 */
package com.lanvanex.sell_used_book.dump.model;

import org.json.JSONArray;

public class PickupAddressModel {
    public String id;
    public boolean askHub;
    public int hubPickupDateLimit;
    /**
     * The constructor and setHubList store the given array reference as is, and getHubList returns
     * that same reference, so changes made to the array through one holder show up in the other.
     */
    public JSONArray hubList;

    public PickupAddressModel(String id, boolean askHub, int hubPickupDateLimit, JSONArray hubList) {
        this.id = id;
        this.askHub = askHub;
        this.hubPickupDateLimit = hubPickupDateLimit;
        this.hubList = hubList;
    }

    public JSONArray getHubList() {
        return hubList;
    }

    public int getHubPickupDateLimit() {
        return hubPickupDateLimit;
    }

    public String getId() {
        return id;
    }

    public boolean isAskHub() {
        return askHub;
    }

    public void setAskHub(boolean askHub) {
        this.askHub = askHub;
    }

    public void setHubList(JSONArray hubList) {
        this.hubList = hubList;
    }

    public void setHubPickupDateLimit(int hubPickupDateLimit) {
        this.hubPickupDateLimit = hubPickupDateLimit;
    }

    public void setId(String id) {
        this.id = id;
    }
}
