package com.lanvanex.sell_used_book.dump.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.model.MyBookBean;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.network.Validation;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Static helpers shared by every screen: request encoding, base URLs, the single progress dialog,
 * connectivity, the EditText validators and a few image and date helpers.
 */
public class Utils {

    /**
     * true is production. false shows the staging label and the banner diagnostic toasts.
     */
    public static final boolean is_live = true;

    /**
     * The one progress dialog of the app; showing a new one replaces it, and
     * dismisProgressDialog() closes whichever is current.
     */
    private static ProgressDialog progressDialog;

    /**
     * Letters, digits, white space and ordinary punctuation.
     */
    private static final String text_regax = "^[a-zA-Z0-9\\s.,:;'\"!?()\\[\\]/&@#%+*_-]*$";
    private static final String mrp_regax = "^[0-9]+(\\.[0-9]+)?$";

    /**
     * Encodes a request value for the wire: Base64 (NO_WRAP, so header-safe) of its UTF-8 bytes.
     * null gives "".
     */
    public static String encryptedValue(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Adds the plain device fields that every Retrofit form call sends. The caller's keys and
     * values are left as they are.
     */
    public static Map<String, String> EncryptParams(Map<String, String> params) {
        params.put("device_id", MyApplication.getMobileUniqueId());
        params.put("platform", "android");
        params.put("app_version", MyApplication.getApplicationVersion());
        params.put("android_version", Constants.getAndroidVersion());
        return params;
    }

    /**
     * The stored customer id, "" when logged out.
     */
    public static String getcustomer_id(Context context) {
        String id = MyApplication.mSp.getKey("id");
        return id == null ? "" : id;
    }

    public static String baseURL() {
        return MyApplication.getAppContext().getString(R.string.base_url);
    }

    public static String baseURLAPIs() {
        return MyApplication.getAppContext().getString(R.string.base_url_apis);
    }

    public static boolean isBcVisible() {
        return true;
    }

    /**
     * Debug log of a Retrofit call: its URL and, for a form body, its fields. The response body
     * is not touched.
     */
    public static void getUrlwithParams(Call<?> call) {
        try {
            okhttp3.Request request = call.request();
            StringBuilder builder = new StringBuilder(request.url().toString());
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                builder.append("\nparams=");
                for (int i = 0; i < formBody.size(); i++) {
                    builder.append(formBody.name(i)).append("=").append(formBody.value(i));
                    if (i < formBody.size() - 1) {
                        builder.append("&");
                    }
                }
            }
            Log.d("url_with_params", builder.toString());
        } catch (Exception e) {
            Log.e("url_with_params", "" + e.getMessage());
        }
    }

    /**
     * Same check as Mybooks_Adapter.isNetworkAvailable. Any Context works.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Shows the blocking progress dialog. Nothing is shown for a context that is not a live
     * Activity, because a dialog needs a window.
     */
    public static void showProgressDialog(Context context, boolean cancelable) {
        dismisProgressDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * The spinner alone on a transparent window, in the same slot as showProgressDialog.
     */
    public static void showProgressTransDialog(Context context, boolean cancelable) {
        dismisProgressDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing, more than once, or after the Activity is gone.
     */
    public static void dismisProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("progress_dialog", "" + e.getMessage());
            }
            progressDialog = null;
        }
    }

    public static boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * A "no internet" alert. OK only closes it; the activity stays.
     */
    public static void showInternetDialog(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage("No internet connection. Please check your connection and try again.")
                .setIcon(R.drawable.no_wifi)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reads the error state left by the validators below or by a caller's setError.
     */
    public static boolean isHasError(EditText editText) {
        return editText.getError() != null;
    }

    /**
     * Person names: letters and spaces, not empty.
     */
    public static void user_validation(EditText editText) {
        addValidator(editText, Validation.name_regax, true, "Please enter a valid name");
    }

    /**
     * Free text, may be empty.
     */
    public static void all_text_validation(EditText editText) {
        addValidator(editText, text_regax, false, "Special characters are not allowed");
    }

    /**
     * Free text, not empty.
     */
    public static void all_validation(EditText editText) {
        addValidator(editText, text_regax, true, "Special characters are not allowed");
    }

    public static void mrp_validation(EditText editText) {
        addValidator(editText, mrp_regax, true, "Please enter a valid price");
    }

    /**
     * The error is set or cleared each time the text changes.
     */
    private static void addValidator(final EditText editText, final String regax, final boolean required, final String message) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (required && text.trim().isEmpty()) {
                    editText.setError("This field is compulsory");
                } else if (!text.matches(regax)) {
                    editText.setError(message);
                } else {
                    editText.setError(null);
                }
            }
        });
    }

    /**
     * n consecutive days starting today; empty for n <= 0.
     */
    public static List<Date> generateDateList(int days) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". Never null: anything else gives new Date(0).
     */
    public static Date getDateFromSTR(String dateStr) {
        if (dateStr != null) {
            String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
            for (String format : formats) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
                    dateFormat.setLenient(false);
                    Date date = dateFormat.parse(dateStr.trim());
                    if (date != null) {
                        return date;
                    }
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date(0);
    }

    /**
     * Saves the bitmap through MediaStore; null when MediaStore does not store it.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), null);
        if (path != null) {
            return Uri.parse(path);
        } else {
            return null;
        }
    }

    /**
     * The file path behind a MediaStore Uri, or "" when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e("get_path", "" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] fileToBytesadharf(String path) {
        byte[] bytes = null;
        try {
            bytes = FileUtils.readFileToByteArray(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Reports a notification's status ("received" or "clicked", already encoded). Fire and
     * forget; safe from a worker thread.
     */
    public static void updateNotification(Context context, final String status, final String notificationId, final String token, final String deviceId) {
        StringRequest request = new StringRequest(Request.Method.POST, URLConstants.notificationData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("notification_update", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("notification_update", "" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("status", status);
                params.put("notification_id", notificationId);
                params.put("device_id", deviceId);
                return params;
            }
        };
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    public interface ApiResponseCallback {
        void onResponseReceived(List<MyBookBean> myBookBeans);
    }

    /**
     * Reloads the user's books into list and the notify choices into notifyList/notifyListID,
     * then calls back on the main thread. The reply is {"data":[book...],"notify_list":[{id,name}]}
     * with book keys named as MyBookBean's fields. notifyList starts with a placeholder that has
     * no id, so notifyList position p matches notifyListID index p - 1. On failure the lists stay
     * as they were and the callback still runs, so the caller's dialog closes.
     */
    public static void getDatafromAPI(Context context, String url, final List<MyBookBean> list, final ArrayList<String> notifyList, final ArrayList<String> notifyListID, final ApiResponseCallback callback) {
        if (!isProgressDialogShowing()) {
            showProgressDialog(context, false);
        }
        Network.getInstance(context).postForm(url, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    list.clear();
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject book = data.getJSONObject(i);
                            MyBookBean bean = new MyBookBean();
                            bean.setBinding(book.optString("binding"));
                            bean.setBook_isbn(book.optString("bookIsbn"));
                            bean.setBook_author(book.optString("bookAuthor"));
                            bean.setBook_title(book.optString("bookTitle"));
                            bean.setBook_image(book.optString("bookImage"));
                            bean.setBook_publisher(book.optString("bookPublisher"));
                            bean.setProduct_id(book.optString("productId"));
                            bean.setMrp(book.optString("mrp"));
                            bean.setSource_txt(book.optString("sourceTxt"));
                            bean.setNotified_date(book.optString("notifiedDate"));
                            list.add(bean);
                        }
                    }
                    JSONArray notify = jsonObject.optJSONArray("notify_list");
                    notifyList.clear();
                    notifyListID.clear();
                    notifyList.add("Notify me");
                    if (notify != null) {
                        for (int i = 0; i < notify.length(); i++) {
                            JSONObject item = notify.getJSONObject(i);
                            notifyListID.add(item.optString("id"));
                            notifyList.add(item.optString("name"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponseReceived(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("my_books", "" + error);
                callback.onResponseReceived(list);
            }
        });
    }
}
