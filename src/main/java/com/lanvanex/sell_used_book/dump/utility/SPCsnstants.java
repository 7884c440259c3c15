/*
 * Groups shared string constants: the login, profile and address entries look like storage keys,
 * and two more hold a help phone number and email.
 */
package com.lanvanex.sell_used_book.dump.utility;

public class SPCsnstants {
    public static final String IS_LOGGED_IN = "IsLoggedIn";
    public static final String DEACTIVATION = "DEACTIVATION";
    public static final String HELP_NUM = "1234567890";
    public static final String HELP_EMAIL = "support@example.com";

    /**
     * Profile names are lowercase while the address group below is uppercase, so callers should
     * use these constants rather than retyped literals.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String MOBILE = "mobile";
    public static final String EMAIL = "email";
    public static final String DOB = "dob";
    public static final String GENDER = "gender";
    public static final String PROFILE_IMG = "image";
    public static final String CART_COUNT = "cart_count";
    public static final String is_have_lanvanex = "is_have_lanvanex";
    /**
     * Unlike its neighbours, the value is not derived from the constant's name but is "0".
     */
    public static final String LANVANEX_ID_CONNECTED = "0";
    public static final String SHOW_DIALOG = "show_dialog";
    public static final String IS_NEW_USER = "isnewuser";
    public static final String KNOWNNAME = "KNOWNNAME";
    public static final String MYREFFERCODE = "MYREFFERCODE";

    /**
     * Changing any of these strings means values already saved under the old string are no longer
     * found.
     */
    public static final String LANDMARK = "LANDMARK";
    public static final String STATE = "STATE";
    public static final String CITY = "CITY";
    public static final String POSTALCODE = "POSTALCODE";
    public static final String COUNTRY = "COUNTRY";
    public static final String ADDRESS = "ADDRESS";
}
