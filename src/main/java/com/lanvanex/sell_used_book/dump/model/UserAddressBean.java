/*
 * Holds one user address as public fields: id, name, phone, fullAddress alongside the separate
 * address lines, landmark, state, city, pincode, defaultAddress, type, latitude, longitude,
 * etaDate, alert and an askHub flag. Every field except askHub is a string, so pincode and
 * defaultAddress are text here, unlike the ints in ManageAddressModel, and moving values between
 * the two classes needs a parse. There is no constructor, so the strings start null and askHub
 * starts false.
 */
package com.lanvanex.sell_used_book.dump.model;

public class UserAddressBean {

    public String id;
    public String name;
    public String phone;
    /**
     * fullAddress is stored on its own and is not built from addressLine1, addressLine2 or the
     * other parts, so setting those fields leaves it unchanged.
     */
    public String fullAddress;
    public String addressLine1;
    public String addressLine2;
    public String landmark;
    public String state;
    public String city;
    public String pincode;
    public String defaultAddress;
    public String type;
    public String latitude;
    public String longitude;
    public String etaDate;
    public String alert;
    /**
     * askHub is the only field that is not a string; unless setAsk_hub is called, it stays false.
     */
    public boolean askHub;

    public String getAddress_line1() {
        return addressLine1;
    }

    public String getAddress_line2() {
        return addressLine2;
    }

    public String getAlert() {
        return alert;
    }

    /**
     * Reads askHub with the get prefix and underscore form, while PickupAddressModel exposes its
     * own askHub field through isAskHub.
     */
    public boolean getAsk_hub() {
        return askHub;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns defaultAddress as a string, so callers compare text rather than numbers; for
     * example, "1" and "01" are different values.
     */
    public String getDefault_address() {
        return defaultAddress;
    }

    public String getEta_date() {
        return etaDate;
    }

    public String getFull_address() {
        return fullAddress;
    }

    public String getId() {
        return id;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setAddress_line1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddress_line2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAsk_hub(boolean askHub) {
        this.askHub = askHub;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDefault_address(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setEta_date(String etaDate) {
        this.etaDate = etaDate;
    }

    public void setFull_address(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
