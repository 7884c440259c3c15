/*
 * Holds one saved address with its id, name, phone, two address lines, landmark, pincode, city,
 * state, type, latitude, longitude and etaDate. Unlike UserAddressBean, which keeps such values as
 * strings, id, pincode and defaultAddress are ints here, while latitude and longitude remain
 * strings. The fourteen-argument constructor sets every field in declaration order; the empty
 * constructor leaves the ints at zero and the strings null.
 */
package com.lanvanex.sell_used_book.dump.model;

public class ManageAddressModel {
    /**
     * Because id is an int, it reads 0 when the empty constructor is used and nothing sets it, so
     * an unset id and an id of 0 look the same.
     */
    public int id;
    public String name;
    public String addressLine1;
    public String addressLine2;
    public String landmark;
    public int pincode;
    public String city;
    public String state;
    /**
     * This field is an int, not a boolean. The class does not say which values mark a default
     * address, and nothing here limits it to 0 or 1.
     */
    public int defaultAddress;
    public String phone;
    public String type;
    /**
     * Coordinates are kept as text, so any arithmetic on them needs a parse first, and this class
     * never does one.
     */
    public String latitude;
    public String longitude;
    public String etaDate;

    public ManageAddressModel() {

    }

    /**
     * Parameter order matches field order: pincode is the sixth argument and defaultAddress the
     * ninth, and both are ints. For example, passing 123456 and 1 in those places puts 123456 in
     * pincode and 1 in defaultAddress; swapping them still compiles.
     */
    public ManageAddressModel(int id, String name, String addressLine1, String addressLine2, String landmark, int pincode, String city, String state, int defaultAddress, String phone, String type, String latitude, String longitude, String etaDate) {
        this.id = id;
        this.name = name;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.landmark = landmark;
        this.pincode = pincode;
        this.city = city;
        this.state = state;
        this.defaultAddress = defaultAddress;
        this.phone = phone;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.etaDate = etaDate;
    }


    public String getAddress_line1() {
        return addressLine1;
    }

    public String getAddress_line2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public int getDefault_address() {
        return defaultAddress;
    }

    public String getEta_date() {
        return etaDate;
    }

    public int getId() {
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

    public int getPincode() {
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setDefault_address(int defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setEta_date(String etaDate) {
        this.etaDate = etaDate;
    }

    public void setId(int id) {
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

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
