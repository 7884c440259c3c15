/*
 * Static validators for Android text fields. Each one clears the field's previous error and tests
 * its text against a length rule, a regex constant, or both. On failure it sets the given message
 * as the field's error. It then stores the result in the shared static valid and returns it. The
 * name, container, truck and IEC checks also move focus to the failing field. Every regex check
 * uses String.matches, so a pattern must cover the whole text.
 */
package com.lanvanex.sell_used_book.dump.network;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

public class Validation {

    public static final String email_regax = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Ten digits, and the first must be 6 to 9: "9876543210" passes and "5876543210" fails.
     */
    public static final String mobile_regax = "^[6-9]\\d{9}$";
    /**
     * Overwritten by every validator call, so it holds only the result of the most recent check.
     */
    public static boolean valid = false;
    private static final String containerPatt = "([a-zA-Z]{4})([0-9]{7})";
    private static final String timePatt = "(2[0-3]|[01]?[0-9]):(0[1-9]{1}|[0-5]{1}[0-9])";
    private static final String iecPatt = "([a-zA-Z0-9]{10})";
    private static final String billPatt = "([0-9]{7})";
    /**
     * Either two letters, one or two digits, up to three letters and four digits (for example
     * "MH12AB1234"), or exactly eleven digits.
     */
    private static final String truckPatt = "([a-zA-Z]{2})([0-9]{1,2})([a-zA-Z]{0,3})([0-9]{4})$|(^[0-9]{11}?$)";
    private static final String eSealPatt = "([a-zA-Z]{4})([0-9]{8})";
    private static final String bDatepattern = "(\\d{4})\\D?(0[1-9]|1[0-2])\\D?([12]\\d|0[1-9]|3[01])(\\D?([01]\\d|2[0-3])\\D?([0-5]\\d)\\D?([0-5]\\d)?\\D?(\\d{3})?([zZ]|([\\+-])([01]\\d|2[0-3])\\D?([0-5]\\d)?)?)?";
    /**
     * Also matches the empty string; isNameValidation rejects empty and short text with its
     * separate tests.
     */
    public static final String name_regax = "^[a-zA-Z_ ]*$";

    /**
     * Only the length is checked, so any ten characters pass, letters included.
     */
    public static boolean isPhoneValidation(EditText editText, String msg) {
        valid = false;
        editText.setError(null);
        if (TextUtils.isEmpty(editText.getText().toString()) || editText.getText().toString().length() != 10) {
            editText.setError(msg);
        } else {
            valid = true;
        }
        return valid;
    }

    public static boolean isPhoneValidation2(EditText editText, String msg) {
        valid = false;
        editText.setError(null);
        // The trim applies only to the emptiness test. " 987654321" is ten characters long but
        // fails the regex because of its leading space.
        if (TextUtils.isEmpty(editText.getText().toString().trim()) || (editText.getText().toString().length() != 10) || !editText.getText().toString().matches(mobile_regax)) {
            editText.setError(msg);
        }
        else {
            valid = true;
        }
        return valid;
    }

    public static boolean isNameValidation(EditText editText, String msg) {
        valid = false;
        editText.setError(null);
        // The length must be strictly between 3 and 30, so 4 to 29 characters: "Abcd" passes and
        // "Abc" fails.
        if (TextUtils.isEmpty(editText.getText().toString()) || editText.getText().length() <= 3 || editText.getText().length() >= 30 || !editText.getText().toString().matches(name_regax)) {
            editText.setError(msg);
            editText.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    public static boolean isEmailValidation(EditText editText, String msg) {
        valid = false;
        editText.setError(null);
        if (TextUtils.isEmpty(editText.getText().toString()) || !editText.getText().toString().matches(email_regax)) {
            editText.setError(msg);
        } else {
            valid = true;
        }
        return valid;
    }

    public static boolean isContainerValidation(EditText editText, String msg) {
        valid = false;
        editText.setError(null);

        // Four letters followed by seven digits, for example "ABCD1234567".
        if (TextUtils.isEmpty(editText.getText().toString()) || !editText.getText().toString().matches(containerPatt)) {
            editText.setError(msg);
            editText.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    public static boolean isTruckValidation(EditText editText, String msg) {
        valid = false;
        editText.setError(null);

        if (TextUtils.isEmpty(editText.getText().toString()) || !editText.getText().toString().matches(truckPatt)) {
            editText.setError(msg);
            editText.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    public static boolean isIECValidation(EditText editText, String msg) {
        valid = false;
        editText.setError(null);
        // Exactly ten letters or digits, with no separators.
        if (TextUtils.isEmpty(editText.getText().toString()) || !editText.getText().toString().matches(iecPatt)) {
            editText.setError(msg);
            editText.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    public static boolean isBillValidation(EditText editText, String msg) {
        valid = false;
        editText.setError(null);
        // Exactly seven digits, so "0123456" passes and "123456" fails.
        if (TextUtils.isEmpty(editText.getText().toString()) || !editText.getText().toString().matches(billPatt)) {
            editText.setError(msg);
        } else {
            valid = true;
        }
        return valid;
    }

    //For textView
    public static boolean isBillTextValidation(TextView textView, String msg) {
        valid = false;
        textView.setError(null);
        if (TextUtils.isEmpty(textView.getText().toString()) || !textView.getText().toString().matches(billPatt)) {
            textView.setError(msg);
        } else {
            valid = true;
        }
        return valid;
    }

    public static boolean isBlankField(EditText editText, String msg) {
        valid = false;
        editText.setError(null);
        // The text is not trimmed, so a field holding only spaces passes.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError(msg);
        } else {
            valid = true;
        }
        return valid;
    }

}
