/*
 * Shows one sell order's pickup screen and the actions on it, all keyed by the orderId that
 * initData reads from the order_id intent extra. Every onResume runs getPaymentMode, initData and
 * getAllBooks. getAllBooks parses the details response into fields such as totalMoney, labelUrl,
 * rescheduleCalender, the hub coordinates and the cancel-reason lists, which the click handlers
 * read later, so each handler acts on the last response received. Status changes, cancellation and
 * photo uploads end by reloading, while rescheduling restarts the screen. The public static pay_
 * fields and is_cancel are written here from the response but not read in this file.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvanex.sell_used_book.dump.Interface.AddRemoveStatus;
import com.lanvanex.sell_used_book.dump.Interface.clickpayment;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.Paymentmode_list_Bottomsheet_Adapter;
import com.lanvanex.sell_used_book.dump.adapter.PickUpActivityBookAdapter;
import com.lanvanex.sell_used_book.dump.adapter.Pickup_Status_List_Adapter;
import com.lanvanex.sell_used_book.dump.model.BooksFinalPickupmodel;
import com.lanvanex.sell_used_book.dump.model.PaymentModeBean;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.ImageResizer;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.lanvanex.sell_used_book.dump.utility.VolleyMultipartRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Pick_Up_Activity extends AppCompatActivity implements clickpayment, AddRemoveStatus {
    /**
     * Request code for the fine-location runtime permission. onRequestPermissionsResult matches on
     * it to continue to directions once the user grants access.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the gallery or camera chooser started in selectImage. onActivityResult
     * starts the square crop when a result with RESULT_OK comes back under it.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 2;
    /**
     * Set in getAllBooks: false when the status is exactly "Approved", true for any other status.
     * Being static, it keeps the value from the last order loaded by any instance.
     */
    public static boolean is_cancel;
    /**
     * Bank and UPI values copied from the details response in getAllBooks. Each read sits in its
     * own try, so a missing key keeps the previous value, and because the fields are static that
     * can be a value from an earlier order.
     */
    public static String pay_bank = "";
    /**
     * Written together in one try in getAllBooks. If "upi_status" is missing, neither field
     * changes. If "upi_status" is present but "bank_status" is missing, only pay_mode_upi changes.
     */
    public static String pay_mode_bank = "0", pay_mode_upi = "0";
    public static String pay_upi = "";
    public static File RootDirectoryShow = new File(Environment.getExternalStorageDirectory() + "/Download/Dump");
    /**
     * Views bound in initView, which must run after setContentView. They are filled from the
     * details response in getAllBooks.
     */
    public TextView hub_name_TV, hub_add_TV, pickup_time_TV, courierTV, itemsTV, reason_desc_TVnew;
    public LinearLayout get_Direction_TV;
    public RecyclerView recyclerView, status_rv;
    public TextView sellIdTV, generatedDateTV, statusTV, totalAmountTV, totalBooksTV, customerNameTV, addressTV, expectedDateTV, itemsPriceTV, detailsPriceTV, guidelinesTV, savedTxtTV, pickupChargesTV;
    /**
     * Bound in onCreate rather than initView. Its visibility follows "reschedule_btn" in the
     * details response.
     */
    public TextView reschedulePickupBTN;
    public Button cancelPickupBTN, downloadLabelBTN, backToSellBTN, continueBTN, pickup_more;
    public ProgressDialog progressDialog;
    private Network network;
    public EditText edtcomment;
    public LinearLayout history, tracker_child_layout, decraltion_lyout, video_layout, pickup_type_address_ly, customer_address_ly;
    public TextView toolbarTitle, bookhading, watch_video_btn, video_layout_title, video_layout_subtitle, change_modeTV;
    /**
     * orderId comes from the intent in initData and is sent with every request on this screen.
     * rescheduleCalender equal to "1" makes the reschedule button open the date picker. The others
     * are copied from the details response and read by detailsView and the label download.
     */
    public String orderId = "", rescheduleCalender = "", totalMoney = "", savedTxt = "", pickupCharge = "", sellId = "";
    /**
     * Book rows for the order. Cleared and refilled on each details response before being handed
     * to a new PickUpActivityBookAdapter, so a reload does not duplicate rows.
     */
    public final ArrayList<BooksFinalPickupmodel> list = new ArrayList<>();
    /**
     * Created anew each time cancelPickupDialog runs. cancelPickup dismisses it only after the
     * server confirms the cancellation.
     */
    private AlertDialog cancel_dialog;
    public AppCompatSpinner reason_spinner;
    public ImageView video_thumb_TV;
    public String guidelines = "";
    public LinearLayout things_remember;
    public TextView extra_txt, payment_mode_TV;
    public Pickup_Status_List_Adapter adapterStatus;
    public BottomSheetDialog paymentSheet;
    /**
     * Filled by getPaymentMode and handed, as the same list instance, to the adapter of the
     * payment sheet in open_PaymentSheet.
     */
    public final ArrayList<PaymentModeBean> paymentModeBeans = new ArrayList<>();
    /**
     * spinnerList holds the "Select Reason" placeholder at index 0 and the reason texts after it,
     * while spinnerListID holds only the ids. Spinner position p therefore maps to id index p - 1.
     * Example: reasons A with id 7 and B with id 9 give spinnerList [Select Reason, A, B] and ids
     * [7, 9], so picking B at position 2 sends id 9.
     */
    public final ArrayList<String> spinnerList = new ArrayList<>();
    public final ArrayList<String> spinnerListID = new ArrayList<>();
    /**
     * Camera output target set by selectImage. onActivityResult crops this URI when the chooser
     * result carries no data, which is how a camera capture returns.
     */
    public Uri photoUri;
    /**
     * Read from the "from_pickupg" extra. When true, back navigation opens Home_Container_Activity
     * before finishing, and a reschedule restart passes the value on.
     */
    public Boolean fromPickup = false;
    /**
     * Label link from the details response. When it is empty or a single space, the download
     * button first asks the server for a link through requestDownloadLabelUrl.
     */
    public String labelUrl = "";
    /**
     * Status id and text of the checklist item that asked for a parcel photo. They are stored
     * before the chooser opens because the upload, and then changeStatus, run later from
     * onActivityResult.
     */
    private String pendingStatusId = "";
    private String pendingStatusFill = "";
    /**
     * Created in the directions click handler before requestLocationPermissions runs.
     * getCurrentLocation reads it.
     */
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Constant switch. It gates the payment-mode fetch in onResumeMethod and click_payment, and
     * the initial visibility of the change-mode label in onCreate.
     */
    public final boolean paymentModeEnable = true;
    private String pictureImagePath = "";
    /**
     * Absolute path of the resized crop, set in onActivityResult. getByteData of the upload
     * request reads it, and an empty value sends the request without an image part.
     */
    private String img_str = "";

    /**
     * Hub drop-off data from "drop_detail" in the details response. All start as empty strings in
     * the constructor so isEmpty() works before any response arrives. Non-empty hub coordinates
     * enable directions.
     */
    public String dropType;
    public String hubName;
    public String hubAddress;
    public String hubLatitude;
    public String hubLongitude;
    public String dropDate;
    /**
     * Date sent by pickup_date_reschedule. It is built as year-month-day without zero padding, so
     * the fifth day of the third month gives year-3-5. The reschedule button clears it when no
     * calendar is offered.
     */
    public String rescheduleDate;

    /**
     * Clears paymentModeBeans at once, then fills it from the "payment_modes" array once the view
     * model's "paymentMode" response arrives. When offline, the list stays empty and no message is
     * shown.
     */
    private void getPaymentMode() {
        paymentModeBeans.clear();
        if (Utils.isInternetAvailable(this)) {

            // Each call observes the LiveData returned for that call, bound to this activity's
            // lifecycle, so callbacks stop once the activity is destroyed.
            pickupViewModel.PickupDetailData("paymentMode").observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> value) {
                    if (value != null) {
                        if (value.isSuccessful()) {
                            try {
                                String  response = value.body().string();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The array is looked up by key on each pass. A missing key
                                    // throws JSONException, caught below, leaving the list empty.
                                    // A bad entry stops the loop and keeps the beans added before
                                    // it.
                                    for (int i = 0; i < jsonObject.getJSONArray("payment_modes").length(); i++) {
                                        JSONObject mode = jsonObject.getJSONArray("payment_modes").getJSONObject(i);
                                        PaymentModeBean paymentModeBean = new PaymentModeBean();
                                        paymentModeBean.setId(mode.getString("id"));
                                        paymentModeBean.setName(mode.getString("name"));
                                        paymentModeBean.setImage(mode.getString("img"));
                                        paymentModeBean.setDiscount(mode.getString("discount"));
                                        paymentModeBean.setDescrption(mode.getString("description"));
                                        paymentModeBeans.add(paymentModeBean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                // A failure while reading the body stream is rethrown unchecked
                                // instead of being handled here.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            });
        }
    }

    public PickupViewModel pickupViewModel;

    /**
     * Builds a new bottom sheet on each tap of the change-mode label. Touches outside it do not
     * close it, so only the close button or the adapter can dismiss it. The adapter receives the
     * current paymentModeBeans, totalMoney, orderId, payment_mode_TV and the sheet itself, along
     * with this activity.
     */
    private void open_PaymentSheet() {
        paymentSheet = new BottomSheetDialog(this);
        paymentSheet.setContentView(R.layout.payment_mode_dialog);
        paymentSheet.setCanceledOnTouchOutside(false);
        paymentSheet.show();
        ImageView close_btn = paymentSheet.findViewById(R.id.close_btn);
        RecyclerView recyclerView = paymentSheet.findViewById(R.id.recyclerview);
        close_btn.setOnClickListener(v -> paymentSheet.dismiss());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

        Paymentmode_list_Bottomsheet_Adapter adapter = new Paymentmode_list_Bottomsheet_Adapter(paymentModeBeans, this, this, totalMoney, this, paymentSheet, orderId, payment_mode_TV);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Prepares a timestamped file such as yyyyMMdd_HHmmss.jpg in the app's own external Pictures
     * directory for a camera capture, then offers a chooser of gallery pick and camera. The
     * checkBox argument is passed in by requestCameraPermission.
     */
    private void selectImage(CheckBox checkBox) {
        String currentPhotoName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File currentPhotoDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File currentPhotoFile = new File(currentPhotoDir, currentPhotoName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // this authority is declared and its paths cover the Pictures directory.
            photoUri = FileProvider.getUriForFile(
                    /* context = */ Objects.requireNonNull(getApplicationContext()),
                    /* authority = */ "com.lanvanex.sell_used_book.dump.provider",
                    /* file = */ currentPhotoFile);
        } else {

            photoUri = Uri.fromFile(currentPhotoFile);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to photoUri instead of returning it in the result
        // intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Gallery pick is the main chooser target and the camera capture is offered as an extra
        // initial intent. Both results come back under PICK_IMAGE_REQUEST_CODE.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Image");
        chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{captureIntent});

        startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * Confirmation shown after a date is picked in openDateSelectPopop. Yes sends the reschedule
     * with rescheduleDate already set. No leaves the picked date stored in rescheduleDate.
     */
    private void dateAlertDialog() {
        new android.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Reschedule Pickup Date")
                .setMessage("Are you sure to reschedule pickup date?")
                .setPositiveButton("Yes", (dialog, which) -> pickup_date_reschedule())

                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Asks the server through PickupCancel to release this order back to selling. It opens
     * Sell_your_books with an empty orderId and finishes only when "msg" is exactly "Back To
     * Sell". Any other reply just closes the progress dialog. When offline, nothing happens.
     */
    private void backToSell() {
        if (Utils.isInternetAvailable(Pick_Up_Activity.this)) {
            Utils.showProgressDialog(Pick_Up_Activity.this, false);
            pickupViewModel.PickupCancel(orderId).observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> value) {
                    // Utils holds its own progress dialog. It is closed first so it never stays
                    // up, whatever the reply.
                    Utils.dismisProgressDialog();
                    if (value != null) {
                        if (value.isSuccessful()) {
                            try {
                                String  response = value.body().string();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("msg").equals("Back To Sell")) {
                                        backToSellBTN.setVisibility(View.GONE);
                                        Intent intent = new Intent(getApplicationContext(), Sell_your_books.class);
                                        intent.putExtra("from", "card_click");
                                        intent.putExtra("orderId", "");
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    // progressDialog is this activity's own ProgressDialog,
                                    // created in onCreate, which is separate from the one Utils
                                    // shows.
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the chosen reason id and comment through PickupCancelAdditional. Only a "msg" of
     * exactly "Cancelled successfully" updates the screen. Any other reply leaves the reason
     * dialog open, so the user can try again.
     */
    private void cancelPickup(String reasonId, String reasonTxt) {
        Utils.showProgressDialog(Pick_Up_Activity.this, false);
        pickupViewModel.PickupCancelAdditional(orderId, reasonId, reasonTxt).observe(this, new Observer<Response<ResponseBody>>() {
            @Override
            public void onChanged(Response<ResponseBody> value) {
                Utils.dismisProgressDialog();
                if (value != null) {
                    if (value.isSuccessful()) {
                        try {
                            String  response = value.body().string();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("msg").equals("Cancelled successfully")) {

                                Toast.makeText(getApplicationContext(), "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                // cancel_dialog is set in cancelPickupDialog, and this request is
                                // sent only from that dialog's continue button. By then the dialog
                                // exists.
                                cancel_dialog.dismiss();
                                // The action buttons are hidden at once, without waiting for the
                                // reload, so they cannot be tapped against an order that is
                                // already cancelled.
                                cancelPickupBTN.setVisibility(View.GONE);
                                downloadLabelBTN.setVisibility(View.GONE);
                                backToSellBTN.setVisibility(View.GONE);
                                statusTV.setTextColor(ContextCompat.getColor(Pick_Up_Activity.this, R.color.theme_red));
                                statusTV.setText("Cancelled");
                                change_modeTV.setVisibility(View.GONE);
                                // Reloads details so history, labels and lists reflect the
                                // cancelled order.
                                getAllBooks();
                            }
                        } catch (JSONException | IOException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }
    /**
     * Builds the cancel-reason dialog over spinnerList as filled by the last details response. If
     * no response has arrived, or it had no reasons, the spinner shows only the placeholder.
     */
    private void cancelPickupDialog() {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_cancel_reasons, null, false);
        alertBox.setView(view);
        alertBox.setCancelable(true);
        cancel_dialog = alertBox.create();
        // A transparent window background leaves only the layout's own background drawn.
        cancel_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        reason_spinner = view.findViewById(R.id.reason_spinner);
        continueBTN = view.findViewById(R.id.btn_Continue);
        edtcomment = view.findViewById(R.id.edtcomment);
        // Attaches Utils text validation to the comment field. The continue handler later asks
        // Utils.isHasError about the same field.
        Utils.all_text_validation(edtcomment);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, spinnerList);
        reason_spinner.setAdapter(arrayAdapter);
        continueBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the selected text with the placeholder, not the position, so a server
                // reason whose text is "Select Reason" would also be refused.
                if (!reason_spinner.getSelectedItem().equals("Select Reason")) {
                    // Subtracts one for the placeholder at spinner position 0. See spinnerList for
                    // a worked mapping.
                    String reason_id = spinnerListID.get(reason_spinner.getSelectedItemPosition() - 1);
                    // the last reason requires an explanation in the comment box
                    if (reason_spinner.getSelectedItemPosition() - 1 == (spinnerListID.size() - 1)) {
                        if (edtcomment.getText().toString().trim().length() >= 1) {
                            if (Utils.isHasError(edtcomment)) {
                                return;
                            }
                            cancelPickup(reason_id, edtcomment.getText().toString().trim());
                        } else {
                            Toast.makeText(Pick_Up_Activity.this, "Explain your reason in comment section.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (Utils.isHasError(edtcomment)) {
                            return;
                        }
                        cancelPickup(reason_id, edtcomment.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel_dialog.show();
    }

    /**
     * Posts the checklist item's id and text through ChangeStatus. On success it calls onResume
     * directly, which reruns the payment-mode, intent and details reload. A failed or offline call
     * leaves the checkbox as the dialog set it.
     */
    private void changeStatus(String statusId, String statusTxt, boolean afterPhotoUpload) {
        if (Utils.isInternetAvailable(this)) {
         pickupViewModel.ChangeStatus(orderId,statusTxt,statusId).observe(this, new Observer<Response<ResponseBody>>() {
             @Override
             public void onChanged(Response<ResponseBody> value) {
                 if (value != null) {
                     if (value.isSuccessful()) {
                         // Calling onResume here runs super.onResume as well as onResumeMethod,
                         // without any real lifecycle transition.
                         onResume();
                     }
                 }
             }
         });
        }
    }

    /**
     * Sends the resized parcel photo as a Volley multipart POST to URLConstants.PICKUP_STATUS,
     * with the "img" part named after the stored user id and a random UUID. Only a JSON reply goes
     * on to changeStatus, so the checklist item is marked only after the image is accepted. A
     * non-JSON reply only logs a stack trace, and a network error shows its text in a toast.
     */
    private void upload_parcel_photo(String status_id, String status_fill) {
        RequestQueue rQueue = MyApplication.getInstance().getRequestQueue();
        String imageName = MyApplication.mSp.getKey("id") + UUID.randomUUID().toString();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URLConstants.PICKUP_STATUS, new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(response.data));
                    Log.d("jsonphoto", jsonObject.toString());
                    Toast.makeText(Pick_Up_Activity.this, "Image Uploaded", Toast.LENGTH_SHORT).show();
                    // Uses the status id and text passed in from pendingStatusId and
                    // pendingStatusFill, so the item marked is the one that asked for the photo.
                    changeStatus(status_id, status_fill, true);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.d("parcel_image_upload_pic_response", response.toString());
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();
                Toast.makeText(Pick_Up_Activity.this, "" + message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                // Volley calls this when it builds the body, so img_str must already hold the
                // path, which is why onActivityResult sets it before queuing.
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                if (!img_str.equals("")) {
                    params.put("img", new VolleyMultipartRequest.DataPart(imageName + ".jpg", Utils.fileToBytesadharf(img_str), "image/jpeg"));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("token", MyApplication.getToken());
                return header;
            }

            // Each value goes through Utils.encryptedValue, and then the whole map goes through
            // Utils.EncryptParams, before Volley form-encodes it. The token header travels
            // unencrypted.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("type", Utils.encryptedValue("upload_image"));
                parms.put("order_id", Utils.encryptedValue(orderId));
                return Utils.EncryptParams(parms);
            }
        };
        rQueue.add(multipartRequest);
    }

    /**
     * Asks whether to upload the parcel photo for a checklist item. Upload requests the camera and
     * storage permissions, which lead to the chooser. Not now unchecks the item's box, so the UI
     * matches the unchanged server state.
     */
    private void uploadphotoDialog(Context context, String title, String message, CheckBox checkBox) {


        Activity activity = (Activity) context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        View wview = LayoutInflater.from(context).inflate(R.layout.layout_warning_dailog, (ConstraintLayout) activity.findViewById(R.id.layoutDialogContainer));
        dialog.setView(wview);
        ((TextView) wview.findViewById(R.id.textTitle)).setText(title);
        ((TextView) wview.findViewById(R.id.textMessage)).setText(message);
        ((Button) wview.findViewById(R.id.buttonYes)).setText("Upload");
        ((Button) wview.findViewById(R.id.buttonNo)).setText("Not now");
        ((ImageView) wview.findViewById(R.id.imageIcon)).setImageResource(R.drawable.warning);

        final AlertDialog alertDialog = dialog.create();
        wview.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission(checkBox);
                alertDialog.dismiss();

            }
        });
        wview.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(false);
                alertDialog.dismiss();
            }
        });
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    /**
     * Confirms a checklist item whose text does not mention a parcel photo. Yes sends changeStatus
     * and ticks the box at once, before the server replies. No unticks it. A later reload rebuilds
     * the list from the server anyway.
     */
    private void showWarningDialog(Context context, String title, String message, String status_id, String status_fill, CheckBox checkboxNo) {
        Activity activity = (Activity) context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        View wview = LayoutInflater.from(context).inflate(R.layout.layout_warning_dailog, (ConstraintLayout) activity.findViewById(R.id.layoutDialogContainer));
        dialog.setView(wview);
        ((TextView) wview.findViewById(R.id.textTitle)).setText(title);
        ((TextView) wview.findViewById(R.id.textMessage)).setText(message);
        ((Button) wview.findViewById(R.id.buttonYes)).setText(context.getResources().getString(R.string.yes));
        ((Button) wview.findViewById(R.id.buttonNo)).setText(context.getResources().getString(R.string.no));
        ((ImageView) wview.findViewById(R.id.imageIcon)).setImageResource(R.drawable.warning);
        final AlertDialog alertDialog = dialog.create();
        wview.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(status_id, status_fill, false);
                checkboxNo.setChecked(true);
                alertDialog.dismiss();

            }
        });
        wview.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxNo.setChecked(false);
                alertDialog.dismiss();
            }
        });
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    /**
     * This is reached from the date confirmation or directly from the reschedule button.
     * rescheduleDate may therefore be empty. On any JSON response the screen restarts with the
     * same order_id and this instance finishes, so everything reloads fresh.
     */
    private void pickup_date_reschedule() {
        if (Utils.isInternetAvailable(Pick_Up_Activity.this)) {
            Utils.showProgressDialog(Pick_Up_Activity.this, false);
          // The reschedule LiveData delivers the raw body as a String. A null value only closes
          // the progress dialog.
          pickupViewModel.PickupReschedule(orderId,rescheduleDate).observe(this, new Observer<String>() {
              @Override
              public void onChanged(String response) {

                  Utils.dismisProgressDialog();
                  if (response != null) {
                      try {
                          Log.d("htpp_response", response);
                          JSONObject jsonObject = new JSONObject(response);
                          Toast.makeText(Pick_Up_Activity.this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                          // Restarting with the same extras makes initData and getAllBooks run on
                          // a new instance, which picks up the new date.
                          startActivity(new Intent(Pick_Up_Activity.this, Pick_Up_Activity.class).putExtra("order_id", orderId).putExtra("from_pickupg", fromPickup));
                          finish();
                      } catch (JSONException e) {
                          // A response that is not JSON keeps the screen as it was.
                          Toast.makeText(Pick_Up_Activity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                      }
                  }
              }
          });

        } else {
            // Only the offline branch warns the user. A null response after a request gives no
            // message.
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", Pick_Up_Activity.this);
        }
    }

    /**
     * Static entry point used by the toolbar back button set up in onCreate. It routes to the same
     * path as the system back key.
     */
    public static void handleBackClick(Pick_Up_Activity pickUpActivity, View view) {
        pickUpActivity.onBackButtonClick(view);

    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Called from the media scanner callback with the path it reports, after the label download
     * has been queued.
     */
    private void showSnackbar(View view, String path) {
        Snackbar.make(view, "Download Completed in path " + path, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Before API 30 the chooser needs storage access as well as the camera, so all three
     * permissions are requested. From API 30 only the camera is asked for. The chooser opens only
     * when every requested permission is granted. A permanent denial of any of them opens the
     * settings prompt. A plain denial does neither, and the checkbox stays as it is.
     */
    private void requestCameraPermission(CheckBox checkcompleted) {
        DexterBuilder.MultiPermissionListener permissions;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions = Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.withListener(new MultiplePermissionsListener() {

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues the request without showing any extra rationale to the user.
                    token.continuePermissionRequest();

                }

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        selectImage(checkcompleted);

                    }
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        showSettingsDialog();
                    }
                }
            }).onSameThread().check();
        } else {
            permissions = Dexter.withActivity(this).withPermissions(Manifest.permission.CAMERA);
            permissions.withListener(new MultiplePermissionsListener() {

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();

                }

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        selectImage(checkcompleted);

                    }
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        showSettingsDialog();
                    }
                }
            }).onSameThread().check();
        }


    }

    /**
     * AddRemoveStatus callback for a checklist item. A text containing "parcel photo", matched
     * case-sensitively, starts the photo route, and any other text gets a yes/no confirmation that
     * shows the text itself as the message.
     */
    @Override
    public void add_remove_status(String status_id, String status_fill, String status_txt, CheckBox checkcompleted) {
        if (status_txt.contains("parcel photo")) {
            // Stored now because the upload that uses them starts only after the chooser and crop
            // activities return.
            pendingStatusId = status_id;
            pendingStatusFill = status_fill;
            uploadphotoDialog(this, "Upload parcel photo?", "Please Upload Parcel photo.", checkcompleted);

        } else {
            showWarningDialog(this, "Are you sure?", status_txt, status_id, status_fill, checkcompleted);
        }
    }

    /**
     * clickpayment callback. It runs the same three reloads as onResumeMethod: payment modes,
     * intent data, then order details.
     */
    @Override
    public void click_payment(Context context) {
        if (paymentModeEnable) {
            getPaymentMode();
        }
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getAllBooks();
    }

    /**
     * Fills the hub and reschedule fields with empty strings rather than leaving them null, so
     * isEmpty and equalsIgnoreCase calls on them work before any response arrives.
     */
    public Pick_Up_Activity() {
        dropType = "";
        hubName = "";
        hubAddress = "";
        hubLatitude = "";
        hubLongitude = "";
        dropDate = "";
        rescheduleDate = "";
    }

    /**
     * Prompt shown when the storage permission for the label download is permanently denied. GOTO
     * SETTINGS opens this app's settings page, where the user can grant it.
     */
    private void showPermissionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("App needs permission to download this file.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Static wrapper used by the location callback to open directions on the given activity.
     */
    public static void openDirections(Pick_Up_Activity pick_up_activity, String sourceLatitude, String sourceLongitude, String destinationLatitude, String destinationLongitude) {
        pick_up_activity.showDirectionsInGoogleMaps(sourceLatitude, sourceLongitude, destinationLatitude, destinationLongitude);
    }

    /**
     * Opens a maps.google.com directions URL with saddr and daddr as latitude,longitude pairs, for
     * example saddr=12.9,77.6&daddr=13.0,77.5. When no app can view the URL, a toast is shown. Any
     * other exception is swallowed.
     */
    private void showDirectionsInGoogleMaps(String sourceLatitude, String sourceLongitude, String destinationLatitude, String destinationLongitude) {
        Intent i = null;
        try {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
                    + sourceLatitude + "," + sourceLongitude + "&daddr=" + destinationLatitude + "," + destinationLongitude));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Install Google Maps ", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * If fine location is not yet granted, the system dialog is shown and
     * onRequestPermissionsResult continues the flow. Otherwise it goes straight to the last known
     * location, provided the hub coordinates are set.
     */
    private void requestLocationPermissions() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            if (!hubLatitude.isEmpty() && !hubLongitude.isEmpty()) {
                getCurrentLocation(hubLatitude,hubLongitude);
            }
        }
    }

    /**
     * Takes the device's last known location as the start point and the given hub coordinates as
     * the destination. If the provider has no cached location, the result is null and nothing
     * happens, with no message to the user.
     */
    private void getCurrentLocation(String lat, String lon) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions();
        } else {
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, location -> {
                        if (location != null) {
                            double currentLatitude = location.getLatitude();
                            double currentLongitude = location.getLongitude();

                            String curLatitude = String.valueOf(currentLatitude);
                            String curLongitude = String.valueOf(currentLongitude);

                            if (curLatitude != null && curLongitude != null &&
                                    !lat.isEmpty() && !lon.isEmpty()) {

                                openDirections(Pick_Up_Activity.this, curLatitude, curLongitude, lat, lon);
                            } else {
                                Log.e("LocationError", "One or more location values are null");
                            }
                        }
                    });
        }
    }

    /**
     * Shows "msg" and "error" on two lines, but only when error is neither empty nor the literal
     * text "null". The Close button needs no code because the AlertDialog buttons dismiss by
     * default.
     */
    private void showDownloadErrorDialog(String responseMessage, String error) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alert.setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_baseline_info_24));
        alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final android.app.AlertDialog alert1 = alert.create();
        alert1.setTitle("Error");
        alert1.setMessage(responseMessage + "\n" + error);
        if (!error.equals("") && !error.equals("null")) {
            alert1.show();
        }
    }

    /**
     * Hands the label link to DownloadManager, which downloads it in the background over mobile
     * data or Wi-Fi into Download/Dump. The name is the sell id joined to the name guessed from
     * the URL, so sellId S12 and a link ending in label.pdf give Dump/S12_label.pdf. A failure
     * while parsing or queuing shows "Download Failed".
     */
    private void downloadLabelFromUrl(String imageUrl) {
        try {
            Uri imageUri = Uri.parse(imageUrl);
            String fileName = URLUtil.guessFileName(imageUrl, null, null);
            DownloadManager.Request request = new DownloadManager.Request(imageUri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(sellId + "_" + fileName);
            request.setVisibleInDownloadsUi(true);

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Dump" + "/" + sellId + "_" + fileName);

            DownloadManager manager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns as soon as the request is queued. The notification set above reports
            // when the download finishes.
            manager.enqueue(request);
            try {
                // The scan callback shows a snackbar with the scanned path. Any failure while
                // starting the scan is only printed and does not count as a failed download.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                                new File(Environment.DIRECTORY_DOWNLOADS + "/" + "Dump" + "/" + sellId + "_" +
                                        fileName).getAbsolutePath()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                showSnackbar(findViewById(android.R.id.content), path);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Before API 30 both storage permissions must be granted before a download starts. From API 30
     * the download proceeds without asking. With a stored labelUrl the file is downloaded
     * directly, and otherwise the server is first asked to generate a link.
     */
    private void requestExternalStoragePermission(String order_id) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();

                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                if (labelUrl.equals("") || labelUrl.equals(" ") || labelUrl.equals(null)) {
                                    requestDownloadLabelUrl(order_id);

                                } else {
                                    downloadLabelFromUrl(labelUrl);
                                }
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showPermissionDialog();
                            }
                        }
                    }).onSameThread().check();

        } else {
            if (labelUrl.equals("") || labelUrl.equals(" ") || labelUrl.equals(null)) {
                requestDownloadLabelUrl(order_id);
            } else {
                downloadLabelFromUrl(labelUrl);
            }
        }
    }

    /**
     * Settings prompt for the camera and photo flow when a permission is permanently denied. GOTO
     * SETTINGS opens the app details page through openSettings.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Asks the server for a label link for order_id. On the first reply that carries "label_url",
     * it stores the link in labelUrl, so later taps download directly, and starts the download. A
     * reply without "label_url" shows the exception text and, when "msg" and "error" exist, the
     * error dialog. Anything else is ignored.
     */
    private void requestDownloadLabelUrl(String order_id) {
        Utils.showProgressDialog(this, false);
       pickupViewModel.PickupLabelGenrate(order_id).observe(this, new Observer<Response<ResponseBody>>() {
           @Override
           public void onChanged(Response<ResponseBody> value) {
               // Whichever of the two replies arrives first closes the progress dialog shown
               // above.
               Utils.dismisProgressDialog();
               if (value != null) {
                   if (value.isSuccessful()) {
                       String  response = "";
                       try {
                           response = value.body().string();
                           try {
                               JSONObject jsonObject = new JSONObject(response);
                               try {
                                   // The first of this tap's two replies starts the download.
                                   if (labelUrl.trim().isEmpty()) {
                                       labelUrl = jsonObject.getString("label_url");
                                       downloadLabelFromUrl(labelUrl);
                                   }
                               } catch (Exception e) {
                                   Toast.makeText(Pick_Up_Activity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                   String responseMessage = jsonObject.getString("msg");
                                   String error = jsonObject.getString("error");
                                   showDownloadErrorDialog(responseMessage.trim(), error.trim());
                               }

                           } catch (Exception ignored) {
                           }
                       } catch (IOException e) {
                           throw new RuntimeException(e);
                       }

                   }
               }
           }
       });

        // This also posts the order id directly through Volley to PICKUP_LABEL_GENRATE, and its
        // response is handled the same way as the view model's; whichever reply comes first downloads.
        StringRequest request = new StringRequest(Request.Method.POST, URLConstants.PICKUP_LABEL_GENRATE, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.dismisProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    try {
                        if (labelUrl.trim().isEmpty()) {
                            labelUrl = jsonObject.getString("label_url");
                            downloadLabelFromUrl(labelUrl);
                        }
                    } catch (Exception e) {
                        Toast.makeText(Pick_Up_Activity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                        String responseMessage = jsonObject.getString("msg");
                        String error = jsonObject.getString("error");
                        showDownloadErrorDialog(responseMessage.trim(), error.trim());
                    }

                } catch (Exception ignored) {

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Same encryption steps as the photo upload: each value is encrypted, then the map
                // goes through Utils.EncryptParams.
                Map<String, String> map = new HashMap<>();
                map.put("type", Utils.encryptedValue(""));
                map.put("order_id", Utils.encryptedValue(order_id));
                return Utils.EncryptParams(map);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", MyApplication.getToken());
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Shows the video block only when "videoUrl" is present and non-empty. It loads "videoPreview"
     * as the thumbnail with Glide and opens VideoPlayer with the URL and no transition animation.
     * A missing "videoPreview" throws here, and the caller in getAllBooks catches and prints it.
     */
    private void setVideoLayoutData(JSONObject video_Object) {
        try {
            if (!video_Object.has("videoUrl") || video_Object.getString("videoUrl").isEmpty() || video_Object.getString("videoUrl") == null) {
                video_layout.setVisibility(View.GONE);
            } else {
                video_layout.setVisibility(View.VISIBLE);
                Glide.with(this).load(video_Object.getString("videoPreview")).into(video_thumb_TV);

                watch_video_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Pick_Up_Activity.this, VideoPlayer.class);
                        try {
                            intent.putExtra("video_url", video_Object.getString("videoUrl"));
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds the screen's views by id. It must run after setContentView, because before that every
     * lookup returns null.
     */
    private void initView() {

        status_rv = findViewById(R.id.recyclerview_pickupStatus);
        decraltion_lyout = findViewById(R.id.decraltion_lyout);
        reason_desc_TVnew = findViewById(R.id.rason_dec);
        payment_mode_TV = findViewById(R.id.payment_mode_TV);
        sellIdTV = findViewById(R.id.pick_upA_SellID);
        generatedDateTV = findViewById(R.id.pick_upA_generatedDate);
        statusTV = findViewById(R.id.pick_upA_Status);
        totalAmountTV = findViewById(R.id.pick_upA_TotalAmount);
        totalBooksTV = findViewById(R.id.pick_upA_TotalBooks);
        customerNameTV = findViewById(R.id.pick_upA_CustomerName);
        addressTV = findViewById(R.id.pick_upA_Address);
        expectedDateTV = findViewById(R.id.pick_upA_expectedDate);
        courierTV = findViewById(R.id.pick_upA_Courier);
        cancelPickupBTN = findViewById(R.id.pick_upA_CancelPickupBtn);
        recyclerView = findViewById(R.id.pick_upA_RecyclerView);
        itemsTV = findViewById(R.id.pick_upA_DetailsItems);
        itemsPriceTV = findViewById(R.id.pick_upA_DetailsItemsPrice);
        detailsPriceTV = findViewById(R.id.pick_upA_DetailsPrice);
        guidelinesTV = findViewById(R.id.pick_upA_Guidelines);
        savedTxtTV = findViewById(R.id.pick_upA_SavedText);
        pickupChargesTV = findViewById(R.id.pick_upA_PickupCharges);
        downloadLabelBTN = findViewById(R.id.pick_upA_DownloadLabel);
        backToSellBTN = findViewById(R.id.backToSellButton);
        pickup_more = findViewById(R.id.pickup_more_books);
        bookhading = findViewById(R.id.bookHeader);
        history = findViewById(R.id.history);
        tracker_child_layout = findViewById(R.id.tc_Layout);
        findViewById(R.id.greenLn);
        things_remember = findViewById(R.id.thingsRememberLayout);
        extra_txt = findViewById(R.id.extra_tv);
        video_thumb_TV = findViewById(R.id.video_thumb_tv);
        video_layout_title = findViewById(R.id.video_layout_title);
        video_layout_subtitle = findViewById(R.id.video_layout_subtitle);
        video_layout = findViewById(R.id.video_layout);
        watch_video_btn = findViewById(R.id.watch_video_btn);
        change_modeTV = findViewById(R.id.change_mode);
        get_Direction_TV = findViewById(R.id.get_direction_ly);

        pickup_type_address_ly = findViewById(R.id.pickup_type_address_ly);
        hub_name_TV = findViewById(R.id.pickup_hub_name_TV);
        hub_add_TV = findViewById(R.id.pickup_hub_add_TV);
        pickup_time_TV = findViewById(R.id.pickup_time_TV);
        customer_address_ly = findViewById(R.id.customer_address_ly);


    }

    /**
     * Two-stage flow. First the chooser result (PICK_IMAGE_REQUEST_CODE) starts a square crop. Then
     * the crop result (CROP_IMAGE_ACTIVITY_REQUEST_CODE) is shrunk, saved and uploaded. Other
     * request codes, such as 101 from openSettings, fall through with no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Second stage: the crop result. Only RESULT_OK goes on to resize and upload.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                } catch (IOException e) {
                    // If the cropped image cannot be read, no upload is made and the checklist
                    // item stays unchanged on the server.
                    e.printStackTrace();
                    return;
                }

                // Shrinks the bitmap with ImageResizer before it is written back through
                // Utils.getImageUri, which keeps the upload smaller than the raw crop.
                Bitmap newBitmap = ImageResizer.reduceBitmapSize(bitmap, 240000);
                Uri file = Utils.getImageUri(getApplicationContext(), newBitmap);
                // img_str must be set before the upload is queued. getByteData reads it
                // only when Volley builds the request body.
                img_str = Utils.getPath(getApplicationContext(), file);

                upload_parcel_photo(pendingStatusId, pendingStatusFill);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is read but not reported to the user.
                result.getError();
            }
        }

        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST_CODE) {
            // no data means the image came from the camera into photoUri
            if (data == null || data.getData() == null) {
                // Crops the camera output at photoUri with a 1:1 ratio. The crop result comes back
                // to this method under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(photoUri).setAspectRatio(1, 1).setCropMenuCropButtonTitle("SAVE").setActivityTitle("Update Image").start(this);
            } else {
                Uri pickedImage = data.getData();
                try {
                    CropImage.activity(pickedImage).setAspectRatio(1, 1).setCropMenuCropButtonTitle("SAVE").setActivityTitle("Update Image").start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick__up_);
        // The view model is scoped to this activity through ViewModelProviders.of and survives
        // configuration changes. Every request on this screen goes through it, except the two
        // Volley calls.
        pickupViewModel = ViewModelProviders.of(this).get(PickupViewModel.class);
        // Replaces the action bar with a custom layout whose title getAllBooks later sets to the
        // order id.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        toolbarTitle = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);

        getSupportActionBar().getCustomView().findViewById(R.id.back_button).setOnClickListener(view -> handleBackClick(Pick_Up_Activity.this, view));
        progressDialog = new ProgressDialog(Pick_Up_Activity.this);
        reschedulePickupBTN = findViewById(R.id.reschedule_pickup);
        initView();
        // When the screen is opened from a notification with a non-empty "clicked" extra, the
        // notification id and the word "clicked" are encrypted and reported through
        // Utils.updateNotification.
        if (getIntent().getStringExtra("clicked") != null && !getIntent().getStringExtra("clicked").equals("")) {
            String nId = Utils.encryptedValue(getIntent().getStringExtra("notificatiionID"));
            String clicked = Utils.encryptedValue("clicked");
            Utils.updateNotification(getApplicationContext(), clicked, nId, MyApplication.getToken(), MyApplication.getMobileUniqueId());
        }
        // Initial visibility only. Each details response then shows the label only for an
        // "Approved" status.
        change_modeTV.setVisibility(paymentModeEnable ? View.VISIBLE : View.GONE);
        change_modeTV.setOnClickListener(v -> {
            open_PaymentSheet();
        });

        cancelPickupBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Pick_Up_Activity.this, "button_name", "page_name", "cancel_pick_up", "pick_up_page", "button_click");
                cancelPickupDialog();
            }
        });
        // The tap passes the current orderId, which initData has set by the time the screen is
        // resumed.
        downloadLabelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventUtil.twoParameterEvent(Pick_Up_Activity.this, "button_name", "page_name", "download_label", "pick_up_page", "button_click");
                requestExternalStoragePermission(orderId);

            }
        });


        // Shows the HTML guidelines from the last details response. Before any response arrives,
        // guidelines is empty and the dialog has no message.
        guidelinesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Pick_Up_Activity.this, "button_name", "page_name", "guidelines", "pick_up_page", "button_click");
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Pick_Up_Activity.this);
                builder.setCancelable(true);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.setTitle("Guidelines");
                dialog.setMessage(Html.fromHtml(guidelines));
                dialog.show();
            }
        });
        // Opens Sell_your_books with this orderId, so more books can be added to the same order,
        // and finishes this screen.
        pickup_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Pick_Up_Activity.this, "button_name", "page_name", "back_to_sell", "pick_up_page", "button_click");
                Intent intent = new Intent(getApplicationContext(), Sell_your_books.class);
                intent.putExtra("from", "card_click");
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }
        });
        backToSellBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Pick_Up_Activity.this, "button_name", "page_name", "back_to_sell", "pick_up_page", "button_click");
                checkIfBookAdded();
            }
        });

        // A "reschedule_calendar" of "1" lets the user pick a date. Any other value sends the
        // reschedule at once with an empty date, and the server decides the new date.
        reschedulePickupBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rescheduleCalender.equals("1")) {
                    openDateSelectPopop();
                } else {
                    rescheduleDate = "";
                    pickup_date_reschedule();
                }
            }
        });

        // Directions need the hub coordinates from "drop_detail". Without them, a toast says the
        // location was not found.
        get_Direction_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hubLatitude.isEmpty() && !hubLongitude.isEmpty()) {
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(Pick_Up_Activity.this);
                    requestLocationPermissions();
                } else {
                    Toast.makeText(Pick_Up_Activity.this, "Sorry! Location not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the view model, with "startSell", whether the user already has books in a sell in
     * progress. A "message" of "data found", compared ignoring case, asks before merging, and any
     * other message goes straight to backToSell. A failed or unparsable reply does nothing.
     */
    private void checkIfBookAdded() {
        if (Utils.isInternetAvailable(Pick_Up_Activity.this)) {
            pickupViewModel.BookSell("startSell").observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> value) {
                    if (value != null) {
                        if (value.isSuccessful()) {
                            String  response;
                            try {
                                response = value.body().string();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg_count = jsonObject.getString("message");
                                if (msg_count.equalsIgnoreCase("data found")) {
                                    backToSellAlertDialog();
                                } else {
                                    backToSell();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Yes runs backToSell. No closes the dialog and keeps the user on this screen.
     */
    private void backToSellAlertDialog() {
        new android.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Sell Book")
                .setMessage("Add your books to existing pickup?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backToSell();

                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * super.onBackPressed is not called, so the activity closes only through finish. When opened
     * from the pickup flow, the home screen is started first so back does not leave the app.
     */
    @Override
    public void onBackPressed() {
        if (fromPickup) {
            startActivity(new Intent(getApplicationContext(), Home_Container_Activity.class));
        }
        finish();
    }

    /**
     * Runs on first show and on every return from the chooser, crop, settings, video and maps
     * screens, so the order is reloaded each time. changeStatus also calls it directly after a
     * status change.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeMethod();
    }

    /**
     * initData must run before getAllBooks, because getAllBooks sends orderId. The payment-mode
     * request runs independently of the other two.
     */
    private void onResumeMethod() {
        if (paymentModeEnable) {
            getPaymentMode();
        }
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getAllBooks();
    }

    /**
     * Loads the order details and redraws almost the whole screen from them. The response is a
     * JSON array, and only its first object is read. A JSONException from a required key, such as
     * "status" or "total_money", aborts the rest of the redraw with a toast, but updates made
     * before that point remain.
     */
    private void getAllBooks() {
        Utils.showProgressDialog(this, false);
        pickupViewModel.ViewGuideLine(orderId).observe(this, new Observer<Response<ResponseBody>>() {
            @Override
            public void onChanged(Response<ResponseBody> value) {
                Utils.dismisProgressDialog();
                if (value != null) {
                    if (value.isSuccessful()) {
                        try {
                            String  response = value.body().string();
                            Log.d("responsemain", response);
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                payment_mode_TV.setText(jsonObject.getString("payment_mode"));
                                // The declaration block is shown only when "payment_txt" is a
                                // non-empty string. Otherwise it is hidden.
                                if (jsonObject.getString("payment_txt") != null &&
                                        !jsonObject.getString("payment_txt").isEmpty() &&
                                        jsonObject.getString("payment_txt") != "") {
                                    decraltion_lyout.setVisibility(View.VISIBLE);
                                    reason_desc_TVnew.setText(jsonObject.getString("payment_txt"));
                                } else{
                                    decraltion_lyout.setVisibility(View.GONE);
                                }
                                guidelines = jsonObject.getString("guidelines");
                                savedTxt = jsonObject.getString("saved_txt");
                                // pickup status checklist
                                try {
                                    JSONArray array = jsonObject.getJSONArray("customer_pickup_status");
                                    if (array.length() > 0) {
                                        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(Pick_Up_Activity.this, LinearLayoutManager.VERTICAL, false);
                                        status_rv.setLayoutManager(recyclerViewLayoutManager);
                                        // The adapter gets the raw status array and this activity,
                                        // which implements AddRemoveStatus and receives
                                        // add_remove_status for each item.
                                        adapterStatus = new Pickup_Status_List_Adapter(array, Pick_Up_Activity.this, Pick_Up_Activity.this);
                                        findViewById(R.id.make_sure_layout).setVisibility(View.VISIBLE);
                                        status_rv.setAdapter(adapterStatus);
                                        adapterStatus.notifyDataSetChanged();
                                    } else {
                                        findViewById(R.id.make_sure_layout).setVisibility(View.GONE);
                                    }
                                } catch (Exception ignored) {
                                    findViewById(R.id.make_sure_layout).setVisibility(View.GONE);
                                }
                                pickupCharge = jsonObject.getString("pickup_charge");
                                sellId = jsonObject.getString("sell_id");
                                // Overwrites labelUrl on each reload, so a link fetched earlier
                                // through requestDownloadLabelUrl is replaced by whatever the
                                // details carry.
                                labelUrl = jsonObject.getString("label_url");
                                sellIdTV.setText("Order ID : " + sellId);
                                generatedDateTV.setText(jsonObject.getString("pickup_generated_date"));
                                toolbarTitle.setText("Order ID : " + jsonObject.getString("sell_id"));
                                statusTV.setText(jsonObject.getString("status"));
                                try {
                                    // The timeline is hidden and emptied first, so an order with
                                    // no history, or a reload, leaves no stale rows.
                                    history.setVisibility(View.GONE);
                                    tracker_child_layout.setVisibility(View.GONE);
                                    history.removeAllViews();
                                    if (jsonObject.getJSONArray("history").length() > 0) {
                                        history.setVisibility(View.VISIBLE);
                                        tracker_child_layout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jsonObject.getJSONArray("history").length(); i++) {
                                            final JSONObject historyEntry = jsonObject.getJSONArray("history").getJSONObject(i);

                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View view = inflater.inflate(R.layout.single_tracker, null);
                                            TextView time = view.findViewById(R.id.tc_Stime);
                                            TextView status = view.findViewById(R.id.tc_Sstatus);
                                            ImageView img = view.findViewById(R.id.tc_Simg);
                                            View trackerGreen = view.findViewById(R.id.trackerGreen);

                                            status.setText(historyEntry.getString("status"));
                                            time.setText(historyEntry.getString("time"));
                                            // Entries whose status is "Cancelled", compared
                                            // ignoring case, get a red marker and red text.
                                            if (historyEntry.getString("status").equalsIgnoreCase("Cancelled")) {
                                                img.setImageResource(R.drawable.track_selector_red);
                                                status.setTextColor(Color.parseColor("#CD0000"));

                                            }
                                            // The last entry hides its connector line, so with
                                            // three entries only the one at i = 2 has no line
                                            // below it.
                                            if (i == jsonObject.getJSONArray("history").length() - 1) {
                                                trackerGreen.setVisibility(View.GONE);
                                            }

                                            history.addView(view);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                // Only the exact text "Cancelled" turns the status red. Every
                                // other status is green.
                                if (jsonObject.getString("status").equals("Cancelled")) {
                                    statusTV.setTextColor(ContextCompat.getColor(Pick_Up_Activity.this, R.color.theme_red));
                                } else {
                                    statusTV.setTextColor(ContextCompat.getColor(Pick_Up_Activity.this, R.color.green));
                                }
                                // The change-mode label is offered only for an order whose status
                                // is exactly "Approved". This overrides the visibility set in
                                // onCreate.
                                if (jsonObject.getString("status").equals("Approved")) {
                                    change_modeTV.setVisibility(View.VISIBLE);
                                    is_cancel = false;
                                } else {
                                    change_modeTV.setVisibility(View.GONE);
                                    is_cancel = true;
                                }

                                // store bank and upi
                                try {
                                    pay_bank = jsonObject.getString("account_number");
                                }catch (Exception ignored){}
                                try {
                                    pay_upi = jsonObject.getString("upi_id");
                                }catch (Exception ignored){}
                                try {
                                    pay_mode_upi = jsonObject.getString("upi_status");
                                    pay_mode_bank = jsonObject.getString("bank_status");
                                }catch (Exception ignored){

                                }

                                // drop-off at a hub instead of a pickup
                                if (!jsonObject.has("drop_type")) {
                                    pickup_type_address_ly.setVisibility(View.GONE);
                                } else {
                                    try {
                                        dropType = jsonObject.optString("drop_type", "");
                                    } catch (Exception e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                                // JSONObject.isNull is true for both a missing key and an explicit
                                // null, so either case hides the hub block and leaves the hub
                                // fields as they were.
                                if (!jsonObject.has("drop_detail") || (jsonObject.has("drop_detail") && jsonObject.isNull("drop_detail"))) {
                                    pickup_type_address_ly.setVisibility(View.GONE);
                                } else {
                                    try {
                                        JSONObject dropDetail = jsonObject.getJSONObject("drop_detail");
                                        dropDetail.optString("hub_distance", "");

                                        hubName = dropDetail.optString("hub_name", "");
                                        hubLatitude = dropDetail.optString("hub_latitude", "");
                                        hubLongitude = dropDetail.optString("hub_longitude", "");
                                        hubAddress = dropDetail.optString("hub_address", "");
                                        dropDetail.optString("drop_status", "");
                                        dropDate = dropDetail.optString("drop_date", "");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                // The hub block replaces the customer address only when
                                // "drop_type" is "2", compared ignoring case, and "drop_detail" is
                                // not null. Any other type shows the customer address.
                                if (!dropType.isEmpty() && dropType.equalsIgnoreCase("2") && !jsonObject.isNull("drop_detail")) {
                                    pickup_type_address_ly.setVisibility(View.VISIBLE);
                                    hub_name_TV.setText(hubName);
                                    hub_add_TV.setText(hubAddress);
                                    pickup_time_TV.setText(dropDate);
                                    customer_address_ly.setVisibility(View.GONE);
                                } else {
                                    pickup_type_address_ly.setVisibility(View.GONE);
                                    customer_address_ly.setVisibility(View.VISIBLE);
                                }
                                // Stored for detailsView and the payment sheet. The total shown
                                // here is the raw text with a rupee sign, while detailsView
                                // formats it to two decimals.
                                totalMoney = jsonObject.getString("total_money");
                                totalAmountTV.setText("\u20B9" + totalMoney);
                                totalBooksTV.setText(jsonObject.getString("total_books"));
                                itemsTV.setText("Items(" + jsonObject.getString("total_books") + ")");
                                customerNameTV.setText(jsonObject.getString("customer_name"));
                                addressTV.setText(jsonObject.getString("address"));

                                // An empty pickup date, or the literal text "null", hides the
                                // expected-date row.
                                if (jsonObject.getString("pickup_date").equals("") || jsonObject.getString("pickup_date").equals("null")) {
                                    findViewById(R.id.exp_layout).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.exp_layout).setVisibility(View.VISIBLE);
                                    try {
                                        Calendar cal = Calendar.getInstance();
                                        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
                                        format1.format(cal.getTime());
                                        jsonObject.getString("pick_time");
                                    } catch (Exception ignored) {
                                    }

                                    // A blank time slot shows only the date. Otherwise the text is
                                    // "date, (slot)", so pickup_date D with time_slot S shows "D,
                                    // (S)".
                                    if (jsonObject.getString("time_slot").trim().equals("") || jsonObject.getString("time_slot").trim().equals(" ")
                                            || jsonObject.getString("time_slot").trim().equals(null)) {
                                        expectedDateTV.setText(jsonObject.getString("pickup_date"));
                                    } else {
                                        expectedDateTV.setText(String.format("%s, (%s)", jsonObject.getString("pickup_date"), jsonObject.getString("time_slot")));
                                    }
                                }
                                courierTV.setText("Pagecart");

                                // The cancel button appears only when "cancel_txt" is neither
                                // empty nor a single space.
                                if (jsonObject.getString("cancel_txt").equals("") || jsonObject.getString("cancel_txt").equals(" ") || jsonObject.getString("cancel_txt").equals(null)) {
                                    cancelPickupBTN.setVisibility(View.GONE);
                                } else {
                                    cancelPickupBTN.setVisibility(View.VISIBLE);
                                }

                                try {
                                    String show = jsonObject.getString("reschedule_btn");

                                    // A "reschedule_btn" of "0" hides the button and any other
                                    // value shows it. A missing key leaves the visibility as it
                                    // was.
                                    if (show.equals("0")) {
                                        reschedulePickupBTN.setVisibility(View.GONE);

                                    } else {
                                        reschedulePickupBTN.setVisibility(View.VISIBLE);

                                    }
                                } catch (Exception ignored) {
                                }
                                if (!jsonObject.getString("pickup_more").equals("")) {
                                    pickup_more.setText(jsonObject.getString("pickup_more"));
                                }
                                pickup_more.setVisibility(View.GONE);
                                rescheduleCalender = jsonObject.getString("reschedule_calendar");
                                if (jsonObject.getString("customer_pickup_status_txt").isEmpty()) {
                                    findViewById(R.id.extra_text_layout).setVisibility(View.GONE);
                                } else {
                                    extra_txt.setText(jsonObject.getString("customer_pickup_status_txt"));
                                    findViewById(R.id.extra_text_layout).setVisibility(View.VISIBLE);
                                }
                                // The lists are cleared before they are refilled, so repeated
                                // reloads do not duplicate books or reasons. A reason dialog that
                                // is already open keeps the adapter it was built with.
                                list.clear();
                                spinnerListID.clear();
                                spinnerList.clear();
                                try {
                                    // A cancelled order never shows the label button. Otherwise
                                    // the button shows only when "pickup_label" trims to "0". If
                                    // "status" cannot be read, the fallback decides from
                                    // "pickup_label" alone, and it hides the button if that key is
                                    // missing too.
                                    if (jsonObject.getString("status").equalsIgnoreCase("Cancelled")) {
                                        downloadLabelBTN.setVisibility(View.GONE);
                                    } else {
                                        if (jsonObject.getString("pickup_label").trim().equals("0")) {
                                            downloadLabelBTN.setVisibility(View.VISIBLE);
                                        } else {
                                            downloadLabelBTN.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ignored) {
                                    try {
                                        if (jsonObject.getString("pickup_label").trim().equals("0")) {
                                            downloadLabelBTN.setVisibility(View.VISIBLE);
                                        } else {
                                            downloadLabelBTN.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        downloadLabelBTN.setVisibility(View.GONE);
                                    }
                                }
                                try {
                                    // Only hides the back-to-sell button for a cancelled order. It
                                    // is not shown again here for other statuses.
                                    if (jsonObject.getString("status").equalsIgnoreCase("Cancelled")) {
                                        backToSellBTN.setVisibility(View.GONE);
                                    }
                                } catch (Exception ignored) {
                                }
                                // The placeholder is added before the server reasons so that the
                                // offset of one used in cancelPickupDialog holds. It is added even
                                // when "cancel_reason" is missing, which leaves a spinner with
                                // only the placeholder.
                                spinnerList.add("Select Reason");
                                try {
                                    // Any bad entry stops the loop and keeps the reasons read so
                                    // far. Ids and texts are added in pairs, so the offset of one
                                    // still holds.
                                    for (int j = 0; j < jsonObject.getJSONArray("cancel_reason").length(); j++) {
                                        JSONObject reason = jsonObject.getJSONArray("cancel_reason").getJSONObject(j);
                                        spinnerListID.add(reason.getString("id"));
                                        spinnerList.add(reason.getString("reason"));
                                    }
                                } catch (Exception ignored) {
                                }
                                // book list
                                try {
                                    // A missing "book_list", or any entry missing a field, skips
                                    // the adapter setup and hides the books header.
                                    JSONArray bookList = jsonObject.getJSONArray("book_list");
                                    for (int k = 0; k < bookList.length(); k++) {
                                        BooksFinalPickupmodel model = new BooksFinalPickupmodel();
                                        model.setTitle(bookList.getJSONObject(k).getString("title"));
                                        model.setAuthor_name(bookList.getJSONObject(k).getString("author_name"));
                                        model.setPublisher_name(bookList.getJSONObject(k).getString("publisher_name"));
                                        model.setIsbn(bookList.getJSONObject(k).getString("isbn"));
                                        model.setMoney(bookList.getJSONObject(k).getString("money"));
                                        model.setNew_money(bookList.getJSONObject(k).getString("new_money"));
                                        model.setPrice_change_reason(bookList.getJSONObject(k).getString("price_change_reason"));
                                        model.setProimagePtah(bookList.getJSONObject(k).getString("proimagePtah"));
                                        model.setQuantity(bookList.getJSONObject(k).getString("quantity"));
                                        list.add(model);
                                    }
                                    PickUpActivityBookAdapter adapter = new PickUpActivityBookAdapter(Pick_Up_Activity.this, list);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(Pick_Up_Activity.this));
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setNestedScrollingEnabled(false);
                                    bookhading.setVisibility(View.VISIBLE);
                                } catch (Exception ignored) {
                                    bookhading.setVisibility(View.GONE);
                                }
                                try {
                                    // Old points are removed before adding. An empty array leaves
                                    // the block's visibility unchanged, but with no rows.
                                    things_remember.removeAllViews();
                                    if (jsonObject.getJSONArray("remember_points").length() > 0) {
                                        things_remember.setVisibility(View.VISIBLE);
                                        for (int l = 0; l < jsonObject.getJSONArray("remember_points").length(); l++) {
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View view = inflater.inflate(R.layout.things_to_remember_layout, null);
                                            TextView remTxt = view.findViewById(R.id.rememberText);
                                            remTxt.setText(jsonObject.getJSONArray("remember_points").getString(l));
                                            things_remember.addView(view);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                // Runs after totalMoney, savedTxt and pickupCharge have been read
                                // from this response, because detailsView formats those fields.
                                detailsView();
                                // A missing "order_video" hides the video block. A present one
                                // without video_title or video_sub_title leaves the block as it
                                // was.
                                if (!jsonObject.has("order_video")) {
                                    video_layout.setVisibility(View.GONE);
                                } else {
                                    try {
                                        JSONObject video_Object = jsonObject.getJSONObject("order_video");

                                        String subtitle = video_Object.getString("video_sub_title");
                                        String title = video_Object.getString("video_title");

                                        video_layout_title.setText(title);
                                        video_layout_subtitle.setText(subtitle);

                                   setVideoLayoutData(video_Object);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (JSONException e) {
                                // Reached when a required key is missing or the body is not a JSON
                                // array. The toast is the only feedback.
                                Log.i("tagerr", e.toString());
                                Toast.makeText(getApplicationContext(), "Something is wrong", Toast.LENGTH_SHORT).show();

                            }
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Parses totalMoney as a float and formats it to two decimals, so "150" shows as ₹150.00 in
     * both price labels. savedTxt is hidden when it is empty or the literal "null". The pickup
     * charge shows with a rupee sign, such as "40" as ₹40, or as FREE when it is empty or "null".
     */
    private void detailsView() {
        itemsPriceTV.setText("\u20B9" + String.format("%.2f", Float.parseFloat(totalMoney)));
        detailsPriceTV.setText("\u20B9" + String.format("%.2f", Float.parseFloat(totalMoney)));
        if (savedTxt.equals("") || savedTxt.equals("null")) {
            savedTxtTV.setVisibility(View.GONE);
        } else {
            savedTxtTV.setVisibility(View.VISIBLE);
            savedTxtTV.setText(savedTxt);
        }
        if (!pickupCharge.equals("") && !pickupCharge.equals("null")) {
            pickupChargesTV.setText("\u20B9" + pickupCharge);
        } else {
            pickupChargesTV.setText("FREE");
        }
    }

    /**
     * Opens this app's details page in system settings, identified by its package URI, so the user
     * can grant denied permissions there.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled here. When its first result is granted and hub
        // coordinates exist, directions continue. A denial simply ends the flow.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!hubLatitude.isEmpty() && !hubLongitude.isEmpty()) {
                    getCurrentLocation(hubLatitude,hubLongitude);
                }
            }
        }
    }

    /**
     * Reads "order_id" from the intent. String.valueOf turns a missing value into the text "null",
     * and no extras at all leave orderId unchanged. "from_pickupg" defaults to false, and a
     * missing extras bundle throws inside the try, which is caught, so fromPickup keeps its value.
     */
    public void initData() throws JSONException {

        if (getIntent().getExtras() != null) {
            orderId = String.valueOf(getIntent().getExtras().getString("order_id"));
        }
        try {
            fromPickup = getIntent().getExtras().getBoolean("from_pickupg");
        } catch (Exception ignored) {
        }
    }

    /**
     * Date picker for rescheduling. It opens on today, allows dates from 24 hours ahead up to one
     * month ahead, stores the pick in rescheduleDate and then asks for confirmation.
     */
    private void openDateSelectPopop() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dateOfMonth = calendar.get(Calendar.DATE);

        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, (view, selectedYear, monthOfYear, dayOfMonth) -> {
            String day = dayOfMonth + "/" + (monthOfYear + 1) + "/" + selectedYear;
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                date = format.parse(day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            new SimpleDateFormat("EEEE").format(date);
            new SimpleDateFormat("MMMM").format(date);
            // DatePicker months are zero-based, hence the + 1, so monthOfYear 0 with dayOfMonth 5
            // gives year-1-5, with no zero padding.
            rescheduleDate = selectedYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            dateAlertDialog();
        }, year, month, dateOfMonth);
        // earliest selectable date is tomorrow
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        Calendar maxDate = Calendar.getInstance();
        // The upper bound is one calendar month from now, at the current time of day.
        maxDate.add(Calendar.MONTH, 1);
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

}
