/*
 * Static helpers shared across screens. They provide a date picker that records the chosen date in
 * static fields and shows it in a TextView, a dialer launcher for emergency_num, and getters and
 * setters over two SharedPreferences files. They also provide a blocking alert dialog and a
 * phone-number check for an EditText. The preference helpers use "Loggin" for user and status keys
 * and "DeviceToken" for the messaging token, and they return "" for a key that was never set. The
 * date fields are static, so each pick overwrites what the last one stored, for every caller.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConfigData {
    /**
     * callHelp does nothing while this is empty.
     */
    public static String emergency_num = "";
    private static String fromTime = "", toTime = "";
    private static String fromDate = "";
    private static String toDate = "";
    private static String date_ToReverse = "", date_fromReverse = "";
    private static String date_time = "";
    private String date_timeTo;
    /**
     * mYear, mMonth and mDay hold today's date, which the picker opens on.
     */
    private static int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * These hold the last picked date, and monthTo is zero-based as DatePicker reports it.
     */
    private static int yearTo, monthTo, dayTo;
      private String overspeed_input, stoppage_input;
    public static void setDate_time(String date_time) {
        ConfigData.date_time = date_time;
    }

    public static void setDate_fromReverse(String date_fromReverse) {
        ConfigData.date_fromReverse = date_fromReverse;
    }

    public static void setDayTo(int dayTo) {
        ConfigData.dayTo = dayTo;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    public static void callHelp(Context context) {
        if (!emergency_num.equals("")){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+emergency_num));
            context.startActivity(intent);
        }
    }

    public static void setMonthTo(int monthTo) {
        ConfigData.monthTo = monthTo;
    }

    public static void datePicker(Context context, TextView textView) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. For example, day 5 of month
                // index 2 stores "5-3-" followed by the year in date_time, and the year followed
                // by "-3-5" in date_fromReverse.
                setDate_time(dayOfMonth + "-" + (month + 1) + "-" + year);
                setDate_fromReverse(year + "-" + (month + 1) + "-" + dayOfMonth);
                try {
                    // The text is re-parsed and formatted as "dd MMM", which shows "05 Mar" in an
                    // English locale. A parse failure is only logged, leaving the TextView
                    // unchanged, while the stored fields below are still updated.
                    final Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                    String newDate = new SimpleDateFormat("dd MMM").format(date);
                    textView.setText(newDate);
                } catch (Exception e) {
                    Log.i("tagg", e.toString());
                }

                setDayTo(dayOfMonth);
                setMonthTo(month);
                setYearTo(year);
            }
        }, mYear, mMonth, mDay);
        c.add(Calendar.DATE, 2);

        long maxDate = c.getTimeInMillis();
        // Caps the selectable range at the current moment, so days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    public static void setYearTo(int yearTo) {
        ConfigData.yearTo = yearTo;
    }

    /**
     * Throws ClassCastException when the context is not an Activity.
     */
    public static void getBack(Context context) {
        Activity activity = (Activity) context;
        activity.finish();
    }

    /**
     * These getters read from the "Loggin" file and return "" when the key is missing.
     */
    public static String getCurrentStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        return sharedPreferences.getString("active_status", "");
    }

    public static String getDutyStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        return sharedPreferences.getString("duty_status", "");
    }

    public static String getRide(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        return sharedPreferences.getString("ride_status", "");
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
        return sharedPreferences.getString("fcm_token", "");
    }

    public static String getUserEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_email", "");
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_id", "");
    }

    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_name", "");
    }

    /**
     * These setters use apply, which writes to disk asynchronously. setToken uses commit and waits
     * for the write.
     */
    public static void setCurrentStatus(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("active_status", value).apply();
    }

    public static void setDutyStatus(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("duty_status", value).apply();
    }

    public static void setRide(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Loggin", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("ride_status", value).apply();
    }

    public static void setToken(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sharedPreferences.edit();
        edt.putString("fcm_token", value);
        edt.commit();
    }

    /**
     * Nothing is shown unless the context is an Activity that is not finishing, since showing a
     * dialog for a finishing window would fail.
     */
    public static void showAlertMessage(String message, final Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                // The dialog cannot be cancelled, so OK is the only way out, and OK also finishes
                // the activity.
                AlertDialog alert = new AlertDialog.Builder(context)
                        .setTitle("Alert")
                        .setCancelable(false)
                        .setMessage(message)
                        .setIcon(R.drawable.no_wifi)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        }).create();
                alert.show();
            }
        }
    }

    /**
     * Returns 1 after setting an error and focusing the field, or 0 when valid. The length check
     * counts characters, so a "+" prefix counts too. A first character that is neither "+" nor a
     * digit of 6 or more is invalid.
     */
    public static int validphone(EditText et) {
        int flag = 0;
        if (et.getText().toString().equals("") || et.getText().toString().equals(" ")) {
            et.setError("This field is compulsory");
            et.requestFocus();
            flag = 1;
        } else if (et.getText().toString().length() < 10) {
            et.setError("Enter 10 digit mobile number");
            et.requestFocus();
            flag = 1;
        } else if (!et.getText().toString().startsWith("+")) {
            // Mobile numbers must start with a digit of 6 or more
            if (!Character.isDigit(et.getText().charAt(0)) || Integer.parseInt(et.getText().toString().substring(0, 1)) < 6) {
                et.setError("Enter valid mobile number");
                et.requestFocus();
                flag = 1;
            }
        }
        return flag;
    }
}
