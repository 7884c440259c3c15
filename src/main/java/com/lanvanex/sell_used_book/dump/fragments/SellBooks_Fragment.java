/*
 * Drives the sell-books screen. On each start it asks SellViewModel for a pending sell order and
 * shows either a card for that order or a not-found layout. From the screen the user can search by
 * typed ISBN, open the barcode scanner after a camera-permission check, delete the pending order,
 * or send a bulk-sell request. The bulk flow runs showBulkDialog, then sendBulkRequest, then
 * showBulkTextMessage, with both dialogs kept in fields so later clicks can dismiss them. The
 * orderId and bulkMessage fields are filled from the start response and reused by the scan intent
 * and the bulk-sell link.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvanex.sell_used_book.dump.AddScan;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.SellViewModel;
import com.lanvanex.sell_used_book.dump.NumericKeyBoardTransformationMethod;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SellBooks_Fragment extends Fragment  {
    public Context context;
    public LinearLayout notFoundLayout;
    public LinearLayout pendingLayout;
    public LinearLayout cardLayout;
    public Button successCloseButton;
    public ImageView deleteButton;
    public ImageView submitScanButton;
    public ImageView scanButton;
    /**
     * Intent extra keys read by AddScan; requestCameraPermissionForBarcode sets autofocus on and
     * flash off through them.
     */
    public static final String UseFlash = "UseFlash";
    public static final String AutoFocus = "AutoFocus";
    /**
     * Static, so every instance shares it; each onCreateView points it at that instance's newest
     * search box.
     */
    public static EditText searchInput;
    public final String initialSearch = "";
    /**
     * Set from "bulk_msg" in a start response that reports "data found"; while it is empty,
     * tapping the bulk-sell link only logs an error.
     */
    public String bulkMessage = "";

    /**
     * Pending order id from the last start response, or empty when none was found; it is passed to
     * the scanner as "order_id".
     */
    public String orderId = "";
    public TextView totalAmountView;
    public TextView totalBookCountView;
    public EditText bulkCommentInput;
    public EditText estimatedBookInput;
    public EditText pincodeInput;
    public TextView bulkMessageView;
    public TextView lastDateView;
    public TextView successMessageView;
    public TextView bulkSellTextView;
    public SellViewModel sellViewModel;
    private View sf_homeview;
    private AlertDialog bulk_Dialog;
    private AlertDialog success_Dialog;
    public Button bulkSubmitButton;
    public Button bulkCancelButton;
    public TextView startWhereYouLeftView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Captured once, then reused later by openSettings, showPermissionDialog, the pending-card
        // click and the delete toast.
        context = getContext();

        Network.getInstance(context);

        sf_homeview = inflater.inflate(R.layout.fragment_sell_books_, container, false);
        String userId = MyApplication.mSp.getKey("id");
        notFoundLayout = sf_homeview.findViewById(R.id.notfound_layout);
        pendingLayout = sf_homeview.findViewById(R.id.sell_pending);

        submitScanButton = sf_homeview.findViewById(R.id.submit_scan);
        scanButton = sf_homeview.findViewById(R.id.scan);

        searchInput = sf_homeview.findViewById(R.id.searchText);
        startWhereYouLeftView = sf_homeview.findViewById(R.id.startWhereYouLeft);
        bulkSellTextView = sf_homeview.findViewById(R.id.bulk_sell_TextClick);

        searchInput.setTransformationMethod(new NumericKeyBoardTransformationMethod());

        // The tap is logged as an event first; the scanner opens only after the camera permission
        // is granted.
        scanButton.setOnClickListener(v -> {
            EventUtil.twoParameterEvent(getContext(), "button_name","page_name","scan","sell_books_fragment_page","button_click");
            requestCameraPermissionForBarcode();
        });

        if (initialSearch != null)
            if (!initialSearch.equals("")){
                searchInput.setText(initialSearch);
            }
        // Sends the trimmed text as "isbn", with empty "from" and "orderId" extras; an empty box
        // does nothing.
        submitScanButton.setOnClickListener(view -> {
            EventUtil.twoParameterEvent(getContext(), "button_name","page_name","search","sell_books_fragment_page","button_click");
            if (!searchInput.getText().toString().equals("")) {
                startActivity(new Intent(getContext(), Sell_your_books.class).putExtra("isbn", searchInput.getText().toString().trim()).putExtra("from", "").putExtra("orderId", ""));
            }
        });

        // The link works only after a "data found" start response has filled bulkMessage.
        bulkSellTextView.setOnClickListener(view -> {
            if (bulkMessage != null && !bulkMessage.isEmpty())
                showBulkDialog(bulkMessage);
            else
                Log.e("SellBooks_Fragment", "bulk_message is null");
        });

        return sf_homeview;
    }

    /**
     * Opens this app's system details page so the user can grant the camera permission by hand;
     * the result comes back under request code 101.
     */
    private void openSettings() {
        Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Dexter asks only for CAMERA, so areAllPermissionsGranted means the camera was granted.
     */
    private void requestCameraPermissionForBarcode() {
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The permission callback can arrive after the fragment is detached; in
                        // that case getContext is null and starting an activity from the fragment
                        // would throw, so nothing is done.
                        if (isAdded() && getContext() != null) {
                            // If the permission is denied but not permanently, neither branch runs
                            // and the tap has no visible effect until the next try.
                            if (report.areAllPermissionsGranted()) {
                                // Both static AddScan flags are reset before each launch so every
                                // scan session starts with them false.
                                AddScan.isBarcodeDetected = AddScan.isBarcodeReceived = false;
                                Intent intent = new Intent(getContext(), AddScan.class);
                                intent.putExtra(AutoFocus, true);
                                intent.putExtra(UseFlash, false);
                                // Holds the pending order found by the last getdata, or "" when
                                // there is none.
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("fromPage","AddBook");
                                startActivity(intent);
                            } else if (report.isAnyPermissionPermanentlyDenied()) {
                                // Show settings dialog if permission is permanently denied
                                showPermissionDialog();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();
    }

    @Override
    public void onStart() {
        super.onStart();
        // sellViewModel stays null until onViewCreated runs, so this guard skips the fetch for a
        // start that has no view yet.
        if(sellViewModel != null) {
            getdata();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so it is created again for each new SellBooks_Fragment
        // instance, such as the one put in place after a delete.
        sellViewModel = ViewModelProviders.of(this).get(SellViewModel.class);
    }

    /**
     * Resets the screen to the not-found state and clears the search box before fetching, so when
     * offline, or when the request fails or its body cannot be read, the not-found layout is what
     * stays visible.
     */
    private void getdata() {
        pendingLayout.setVisibility(View.GONE);
        startWhereYouLeftView.setVisibility(View.GONE);
        notFoundLayout.setVisibility(View.VISIBLE);
        searchInput.setText("");
        searchInput.clearFocus();
        if (Utils.isInternetAvailable(getContext())) {
            // Observed with the view's lifecycle owner, so callbacks stop once this view is
            // destroyed.
            sellViewModel.SellBook("startSell", "").observe(getViewLifecycleOwner(), new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    if (response != null) {
                        if (response.isSuccessful()) {

                            // Old cards are cleared before a new one is added, so repeated starts
                            // do not stack several cards.
                            pendingLayout.removeAllViews();

                            try {
                                // string() reads the body once; the body cannot be read again
                                // afterwards.
                                String jsonDataString = response.body().string();
                                Log.d("response_total", jsonDataString);
                                final JSONObject jsonObject = new JSONObject(jsonDataString);
                                // Any exception while building the card, for example a missing
                                // key, is caught here with no message, and the layouts stay as far
                                // as they got.
                                try {

                                    if (jsonObject.has("message"))

                                    {
                                        // Only the exact message "data found" shows the card; any
                                        // other message shows not-found, and a response with no
                                        // "message" key keeps the reset state.
                                        if (jsonObject.getString("message").equals("data found")) {
                                            String userCustomerId = jsonObject.getString("customer_id");

                                            startWhereYouLeftView.setVisibility(View.VISIBLE);
                                            pendingLayout.setVisibility(View.VISIBLE);
                                            notFoundLayout.setVisibility(View.GONE);

                                            LayoutInflater cardViewInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                            // Inflated with no parent, so the card gets default
                                            // layout parameters when it is added to pendingLayout.
                                            @SuppressLint("InflateParams") View cardView = cardViewInflater.inflate(R.layout.pending_card, null);

                                            totalAmountView = cardView.findViewById(R.id.total_amnt);

                                            totalBookCountView = cardView.findViewById(R.id.total_book_count);
                                            lastDateView = cardView.findViewById(R.id.last_date);
                                            deleteButton = cardView.findViewById(R.id.DELETE_IV);
                                            cardLayout = cardView.findViewById(R.id.card);

                                            // Opens Sell_your_books for this order with "from" set
                                            // to "card_click"; the order id is read from the JSON
                                            // again at click time.
                                            cardLayout.setOnClickListener(view -> {
                                                EventUtil.twoParameterEvent(getContext(), "button_name","page_name","item_click","sell_books_fragment_page","button_click");
                                                try {
                                                    startActivity(new Intent(context, Sell_your_books.class).putExtra("from", "card_click").putExtra("orderId", jsonObject.getString("order_id")));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            });

                                            // Kept so that a later scan is tied to this pending
                                            // order.
                                            orderId = jsonObject.getString("order_id");

                                            // For example, total_books "3" and total_money "120"
                                            // show as "3 Books Added" and "₹120".
                                            totalBookCountView.setText(jsonObject.getString("total_books") + " Books Added");
                                            totalAmountView.setText("\u20B9" + jsonObject.getString("total_money"));
                                            lastDateView.setText(jsonObject.getString("date"));

                                            // Deletion asks for confirmation first; the order id
                                            // is read from the JSON again when tapped.
                                            deleteButton.setOnClickListener(v -> {
                                                EventUtil.twoParameterEvent(getContext(), "button_name","page_name","delete","sell_books_fragment_page","button_click");
                                                try {
                                                    delete_alert_dailog(jsonObject.getString("order_id"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            });

                                            // The card is added before "bulk_msg" is read, so a
                                            // missing "bulk_msg" still leaves the card visible and
                                            // bulkMessage unchanged.
                                            pendingLayout.addView(cardView);
                                            bulkMessage = jsonObject.getString("bulk_msg");

                                        } else {

                                            startWhereYouLeftView.setVisibility(View.GONE);
                                            pendingLayout.setVisibility(View.GONE);
                                            notFoundLayout.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } catch (Exception e) {

                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

            });
        }
    }

    /**
     * Confirms, then asks the server to delete the whole order. The screen is rebuilt only when
     * "delete_msg" is exactly "Deleted Successfully"; any other reply or a failed parse leaves
     * everything as it was, with no message shown.
     */
    private void delete_alert_dailog(String orderId) {
        // A dialog is shown only after onCreateView has built the view.
        if (sf_homeview != null) {
            new android.app.AlertDialog.Builder(getContext())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Remove All Items")
                    .setMessage("Are you sure you want to remove all items?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (sellViewModel != null) {
                                // This orderId is the parameter passed in, not the field of the
                                // same name.
                                sellViewModel.SellBook("deleteComplete", orderId).observe(getViewLifecycleOwner(), new Observer<Response<ResponseBody>>() {
                                    @Override
                                    public void onChanged(Response<ResponseBody> responseBodyResponse) {
                                        if (responseBodyResponse != null) {
                                            if (responseBodyResponse.isSuccessful()) {

                                                String data = null;
                                                try {
                                                    data = responseBodyResponse.body().string();
                                                    JSONObject jsonObject = new JSONObject(data);
                                                    if (jsonObject.getString("delete_msg").equals("Deleted Successfully")) {
                                                        // The screen is reloaded by putting a new instance
                                                        // in tempLayout; the new fragment's onStart fetches
                                                        // the now-empty state.
                                                        requireActivity().getSupportFragmentManager().beginTransaction()
                                                                .replace(R.id.tempLayout, new SellBooks_Fragment()).commit();
                                                        // The toast uses the context taken in this old
                                                        // fragment's onCreateView, because this fragment is
                                                        // being replaced.
                                                        Toast.makeText(context, jsonObject.getString("delete_msg"), Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (IOException | JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    }
                                });
                            }

                        }


                    })

                    .setNegativeButton("No", null)
                    .show();
        }

    }

    /**
     * Shown only after a permanent denial, since then the system prompt no longer appears and
     * Settings is the only way left to grant the camera.
     */
    private void showPermissionDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage("App needs permission to scan barcode.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The dialog is cancelled before leaving for Settings, so it is not still open
                // when the user returns.
                dialogInterface.cancel();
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
     * Builds the bulk-sell form. It is not cancelable, so back presses and outside taps are
     * ignored, and only Cancel or a successful submission closes it. Each call inflates a new view
     * and replaces all the bulk view fields and bulk_Dialog.
     */
    private void showBulkDialog(String bulk_message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_bulk_sell, null, false);
        builder.setView(view);
        builder.setCancelable(false);
        bulk_Dialog = builder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        bulk_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Initialize views and set text
        bulkMessageView = view.findViewById(R.id.bulk_message_View);
        estimatedBookInput = view.findViewById(R.id.bulk_EstimatedBook);
        bulkCommentInput = view.findViewById(R.id.bulk_comment);
        pincodeInput = view.findViewById(R.id.bulk_Pincode);
        bulkSubmitButton = view.findViewById(R.id.bulk_Submit);
        bulkCancelButton = view.findViewById(R.id.bulk_Cancel);

        // Set data
        bulkMessageView.setText(Html.fromHtml(bulk_message));
        Utils.all_text_validation(bulkCommentInput);
        estimatedBookInput.setTransformationMethod(new NumericKeyBoardTransformationMethod());
        pincodeInput.setTransformationMethod(new NumericKeyBoardTransformationMethod());

        // Cancel dismisses the dialog through dismissBulkDialog.
        bulkCancelButton.setOnClickListener(v -> dismissBulkDialog(v));
        // Checks run in order: the minimum quantity first, then digits only, then the pincode,
        // then the comment; the first failure stops the submission.
        bulkSubmitButton.setOnClickListener(v -> {

            try {
                // For example, "12" gives the minimum-quantity error and "45" passes; empty text
                // or "abc" throws while parsing and returns with no error shown; "30.5" passes
                // here but fails the digits-only check below.
                if (Double.parseDouble(estimatedBookInput.getText().toString().trim()) < 30) {
                    estimatedBookInput.setError("Minimum quantity 30 or greater");
                    return;
                }
            }catch (Exception e){
                return;
            }

            // Only whole numbers made of digits get past this check, so decimals and signs are
            // rejected with "Enter number of books".
            if (estimatedBookInput.getText().toString() != null && !estimatedBookInput.getText().toString().trim().equals("") && estimatedBookInput.getText().toString().trim().matches("[0-9]+")) {
                // Six digits with a first digit from 1 to 9: "560001" passes, while "060001" and
                // "56001" get "Invalid Pincode".
                if (pincodeInput.getText().toString().trim().length() == 6 && pincodeInput.getText().toString().trim().matches("^[1-9][0-9]{5}$")) {
                    // The request is not sent if Utils.isHasError reports an error on the comment
                    // field; no other message is shown.
                    if (!Utils.isHasError(bulkCommentInput)) {
                        if (sellViewModel != null) {
                            // The estimate and pincode are sent as typed, without trimming, while
                            // the comment is trimmed.
                            sendBulkRequest(estimatedBookInput.getText().toString(), pincodeInput.getText().toString(), bulkCommentInput.getText().toString().trim());
                        }
                    }
                } else {
                    pincodeInput.setError("Invalid Pincode");
                }
            } else {
                estimatedBookInput.setError("Enter number of books");
            }
        });

        bulk_Dialog.show();
    }

    /**
     * When offline nothing is sent and the bulk dialog stays open, so the user can try again.
     */
    private void sendBulkRequest(String estimatedBooks, String pincode, String comment) {
        if (Utils.isInternetAvailable(getContext())) {
            sellViewModel.SellBookBulk("bulk_sell", estimatedBooks, pincode, comment).observe(getViewLifecycleOwner(), new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    if (responseBodyResponse != null) {
                        if (responseBodyResponse.isSuccessful()) {
                            String data = null;
                            try {
                                // If the body cannot be read or has no "bulk_sell_msg", the method
                                // returns early and the bulk dialog stays open.
                                data = new JSONObject(responseBodyResponse.body().string()).getString("bulk_sell_msg");
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            // The form is closed before the success dialog opens, so the two are
                            // never shown at the same time.
                            getBulkDialog().dismiss();
                            displayBulkText(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Simply passes the server's message on to showBulkTextMessage.
     */
    private void displayBulkText(String data) {
        showBulkTextMessage(data);
    }

    /**
     * Shows the server's bulk-sell reply in a dialog that can be cancelled; its close button
     * dismisses it through dismissSuccessDialog. Each call replaces success_Dialog and its view
     * fields.
     */
    private void showBulkTextMessage(String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_success_message, null, false);
        builder.setView(view);
        builder.setCancelable(true);
        success_Dialog = builder.create();
        success_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Initialize views and set text
        successMessageView = view.findViewById(R.id.success_message_View);
        successCloseButton = view.findViewById(R.id.success_close_Btn);
        ImageView closeImageView = view.findViewById(R.id.success_gifView);
        // Set message
        successMessageView.setText(data);

        // Set button click listener
        successCloseButton.setOnClickListener(v -> dismissSuccessDialog(v));
        // Show the dialog
        success_Dialog.show();
    }

    /**
     * Expects showBulkDialog to have run first; until then bulk_Dialog is null.
     */
    private void dismissBulkDialog(View view) {
        bulk_Dialog.dismiss();
    }

    /**
     * Returns null until showBulkDialog has run; afterwards it returns the dialog created most
     * recently.
     */
    public AlertDialog getBulkDialog() {
        return bulk_Dialog;
    }

    /**
     * Expects showBulkTextMessage to have run first; until then success_Dialog is null.
     */
    private void dismissSuccessDialog(View view) {
        success_Dialog.dismiss();
    }

    /**
     * Static entry point used by SellBooksClickListener for index 0.
     */
    public static void onSuccessCloseClicked(SellBooks_Fragment fragment, View view) {
        fragment.dismissSuccessDialog(view);
    }

    /**
     * Static entry point used by SellBooksClickListener for every index except 0.
     */
    public static void onBulkCancelClicked(SellBooks_Fragment fragment, View view) {
        fragment.dismissBulkDialog(view);
    }

}
