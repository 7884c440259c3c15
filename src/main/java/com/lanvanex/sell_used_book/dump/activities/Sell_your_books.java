/*
 * Screen where a seller builds the list of used books for one order: books are looked up by typed
 * or scanned ISBN, quantities are changed or rows removed, and running totals are shown before
 * moving on to pickup details. Three requests go through SellViewModel (searchISBN,
 * add_remove_AddedBook and getAddedBook), each observed as LiveData, and replies that carry the
 * order's rows rebuild addedBookBeanList, the count and money views, and the bulk and minimum
 * limits held in fields. Book_List_Adapter renders that list and is given this activity as its
 * AddAndRemove, whose add_remove_book routes row actions to the server. The orderId from the
 * launching intent is sent with every request, and onRestart reloads the list each time the screen
 * returns from being stopped.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.AddScan;
import com.lanvanex.sell_used_book.dump.Interface.AddAndRemove;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.SellViewModel;
import com.lanvanex.sell_used_book.dump.NumericKeyBoardTransformationMethod;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.Book_List_Adapter;
import com.lanvanex.sell_used_book.dump.model.AddedBookBean;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.CustomAlertDialog;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Sell_your_books extends AppCompatActivity implements AddAndRemove {
    public Book_List_Adapter bookListAdapter;
    /**
     * Rows shown by bookListAdapter. The adapter holds this same list object, so the list is
     * cleared and refilled in place and each change is followed by notifyDataSetChanged rather
     * than assigning a new list.
     */
    public List<AddedBookBean> addedBookBeanList;
    public ImageView submitScanButton, scanButton;
    public Button sellBookButton;
    public TextView totalAmountView, totalQuantityView;
    public RecyclerView recyclerView;
    /**
     * Static, so it refers to the view of the most recently created instance of this screen.
     */
    public static EditText searchEditText;
    public static final String AutoFocus = "AutoFocus";
    public static final String UseFlash = "UseFlash";
    /**
     * Request code passed to startActivityForResult when the app-settings page is opened.
     */
    private static final int REQUEST_CODE_SCAN_BARCODE = 101;
    /**
     * Book count from the last server reply that carried total_books; compared against bulkLimit
     * for the alert and against minBookLimit by the sell button.
     */
    public int totalBooks = 0;

    /**
     * orderId comes from the launching intent and is sent with every request. responseOrderId is
     * filled from search replies; the scanner gets it, or orderId until a search has set it.
     */
    public String isbn = "", responseOrderId, orderId = "";
    /**
     * Last money total and bulk message from the server; totalMoney is shown after a rupee sign,
     * and bulkMsg is the text of the Book Limit Alert.
     */
    public String totalMoney = "0", bulkMsg = "";
    /**
     * Stays 0 until a reply carries bulk_limit. The alert fires only when totalBooks equals it
     * exactly: with a limit of 10 it shows at 10 books but not at 9 or 11.
     */
    public int bulkLimit = 0;
    /**
     * Minimum book count before the sell button moves on. It is 0 until the server sends
     * min_book_limit, so by default any non-empty list can proceed.
     */
    public int minBookLimit = 0;
    public String minLimitMsg = "";
    /**
     * Points at the latest created instance and is handed to the list adapter as its AddAndRemove
     * callback.
     */
    public static AddAndRemove addAndRemove_function;
    /**
     * Reset to empty on every onCreate.
     */
    public static String added_book_isbn = "";
    public SellViewModel sellViewModel;
    private Network network;

    /**
     * Asks for confirmation before the server call. Only Yes proceeds; No just closes the dialog.
     * key is passed on as the request type, so a confirmed delete reaches add_remove_AddedBook
     * with the "DeleteBook" type that add_remove_book received.
     */
    private void deleteAlertDialog(final String title, final String key, final String bookId, final String orderId) {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Remove Item").setMessage("Are you sure you want to remove this item?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        add_remove_AddedBook(key, bookId, orderId);
                    }
                }).setNegativeButton("No", null).show();
    }

    /**
     * Opens this app's page in the system settings, addressed by a package: URI built from
     * getPackageName(), so the user can grant the camera permission by hand. When the user comes
     * back, onRestart reloads the list.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_SCAN_BARCODE);
    }

    /**
     * Asks for camera permission on each scan tap. When granted, the scan flags are reset so an
     * earlier result is not reused, and the scanner opens with the order's id. Granted and
     * permanently-denied are checked separately, so both can act on one report.
     */
    private void requestCameraPermissionForBarcode() {
        // onSameThread makes Dexter call the listener on the thread that called check, here the
        // main thread, where the dialog and the scanner intent are started.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            AddScan.isBarcodeDetected = AddScan.isBarcodeReceived = Boolean.FALSE;
                            Intent intent = new Intent(getApplicationContext(), AddScan.class);
                            intent.putExtra(AutoFocus, true);
                            intent.putExtra(UseFlash, false);
                            intent.putExtra("order_id", responseOrderId != null ? responseOrderId : orderId);
                            intent.putExtra("fromPage", "AddBook");
                            startActivity(intent);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        // Goes straight on to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                .check();
    }

    /**
     * Reached only when the camera permission is permanently denied. The system no longer shows
     * its prompt in that case, so the settings page is the remaining way to grant it.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("App needs permission to scan barcode.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelled before leaving, so the dialog is already gone when the user comes back
                // from settings.
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new CancelOnClickListener());
        builder.show();
    }

    /**
     * Single-button informational dialog, used here for the Book Limit Alert.
     */
    private void showPositiveAlertDialog(final String title, final String msg) {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title).setMessage(msg)
                .setPositiveButton("Ok", new DismissOnClickListener()).show();
    }

    /**
     * Sends a quantity change or removal for one book and, on a "data found" reply, rebuilds the
     * list and totals from that reply. type goes to the server unchanged; only "addQuantity" also
     * enables the bulk-limit alert. With no connection nothing is sent and an alert is shown
     * instead.
     */
    public void add_remove_AddedBook(String type, String id, String orderId) {
        if (Utils.isInternetAvailable(this)) {

            // Prevents a second progress dialog from opening while one is already showing.
            if (!Utils.isProgressDialogShowing()) {
                Utils.showProgressDialog(Sell_your_books.this, false);
            }

            LiveData<Response<ResponseBody>> call = sellViewModel.DeleteAddedBook(orderId, id, type);
            // Observed with this activity as lifecycle owner, so the reply is delivered only while
            // the screen is started and never after it is destroyed.
            call.observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    // The dialog closes on every reply. A null, failed or bodiless reply then
                    // leaves the list untouched.
                    Utils.dismisProgressDialog();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // The list is emptied before the message is checked, so a reply other
                            // than "data found" leaves it empty as the screen finishes.
                            addedBookBeanList.clear();
                            Log.d("AddButtonResponse", jsonObject.toString());

                            if (jsonObject.has("message") && jsonObject.getString("message").equals("data found")) {
                                // A missing total_books keeps the previous count, and a value
                                // getInt cannot read as a number sets 0. A numeric string such as
                                // "12" still reads as 12.
                                try {
                                    if (jsonObject.has("total_books"))
                                        totalBooks = jsonObject.getInt("total_books");

                                } catch (Exception e) {
                                    totalBooks = 0;
                                }

                                totalQuantityView.setText(totalBooks + "");

                                // Money and the limits keep their previous values when their keys
                                // are absent, and the amount view is updated only when total_money
                                // is present.
                                if (jsonObject.has("total_money")) {
                                    totalMoney = jsonObject.getString("total_money");
                                    totalAmountView.setText("₹ " + totalMoney);
                                }

                                // A non-numeric bulk_limit throws, unlike min_book_limit. The
                                // outer catch then skips the rest of the reply, leaving the list
                                // cleared.
                                if (jsonObject.has("bulk_limit")) {
                                    bulkLimit = jsonObject.getInt("bulk_limit");
                                }

                                if (jsonObject.has("bulk_msg")) {
                                    bulkMsg = jsonObject.getString("bulk_msg");
                                }

                                if (jsonObject.has("min_book_limit")) {
                                    // optInt falls back to 0 when the value is not a number.
                                    minBookLimit = jsonObject.optInt("min_book_limit", 0);
                                }

                                if (jsonObject.has("min_limit_msg")) {
                                    minLimitMsg = jsonObject.optString("min_limit_msg", "");
                                }

                                // Every entry must carry all eleven fields read below. A missing
                                // field throws to the outer catch, which only logs it, and the
                                // entries read before it stay in the list.
                                if (jsonObject.has("complete_list")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("complete_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject singleObjOfArray = jsonArray.getJSONObject(i);

                                        AddedBookBean addedBookBean = new AddedBookBean();
                                        addedBookBean.setId(singleObjOfArray.getString("id"));
                                        addedBookBean.setProimagePtah(singleObjOfArray.getString("proimagePtah"));
                                        addedBookBean.setTitle(singleObjOfArray.getString("title"));
                                        addedBookBean.setAuthor_name(singleObjOfArray.getString("author_name"));
                                        addedBookBean.setPublisher_name(singleObjOfArray.getString("publisher_name"));
                                        addedBookBean.setIsbn(singleObjOfArray.getString("isbn"));
                                        addedBookBean.setBinding(singleObjOfArray.getString("binding"));
                                        addedBookBean.setQuantity(singleObjOfArray.getString("quantity"));
                                        addedBookBean.setMoney(singleObjOfArray.getString("money"));
                                        addedBookBean.setMrp(singleObjOfArray.getString("mrp"));
                                        addedBookBean.setPoints(singleObjOfArray.getString("points"));

                                        addedBookBeanList.add(addedBookBean);
                                    }

                                    // One refresh after the loop, because the list was rebuilt in
                                    // full.
                                    bookListAdapter.notifyDataSetChanged();

                                    // The alert is limited to "addQuantity" replies, so a removal
                                    // that lands on the limit shows nothing. With bulkLimit 20, an
                                    // increase that brings total_books to 20 shows bulkMsg, while
                                    // 19 or 21 does not.
                                    if (type.equals("addQuantity") && totalBooks == bulkLimit) {
                                        Log.d("total_book", bulkLimit + "");
                                        showPositiveAlertDialog("Book Limit Alert", bulkMsg);
                                    }
                                } else {
                                    // A "data found" reply without complete_list leaves the list
                                    // empty and only shows a toast.
                                    Toast.makeText(Sell_your_books.this, "No added books found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any message other than "data found" closes this screen.
                                finish();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", Sell_your_books.this);
        }
    }

    /**
     * Entry point for AddAndRemove callers. "DeleteBook" is first confirmed by the user; every
     * other type goes to the server at once.
     */
    @Override
    public void add_remove_book(Context context, String title, String type, String id, String orderId) {
        if (type.equals("DeleteBook")) {
            deleteAlertDialog(title, type, id, orderId);
        } else
            add_remove_AddedBook(type, id, orderId);
    }

    /**
     * While a progress dialog is up, Back closes the dialog and stays on this screen. With no
     * dialog showing, Back leaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (Utils.isProgressDialogShowing()) {
            Utils.dismisProgressDialog();
        } else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_your_books);

        // Only the custom toolbar layout is shown, so the title and back button come from
        // toolbar_child_activity.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);

        // The view model issues the three requests used below, and each returns LiveData that this
        // activity observes.
        sellViewModel = ViewModelProviders.of(this).get(SellViewModel.class);

        // The title and back button are inside the action bar's custom view, not the activity
        // layout, so they are looked up through getCustomView().
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass directly, so this button leaves even while a progress
                // dialog is showing, unlike the system Back handled in onBackPressed.
                Sell_your_books.super.onBackPressed();
            }
        });
        title.setText("Sell your books");

        network = Network.getInstance(this);
        totalAmountView = findViewById(R.id.total_amount_TV);
        totalQuantityView = findViewById(R.id.total_quantity_TV);
        recyclerView = findViewById(R.id.recycler_view);
        sellBookButton = findViewById(R.id.sell_book_btn);
        // Replaces the static field with this instance's view.
        searchEditText = findViewById(R.id.searchText);
        searchEditText.setTransformationMethod(new NumericKeyBoardTransformationMethod());

        // Publishes this activity through the static field before the adapter below is built from
        // addAndRemove_function.
        addAndRemove_function = this;
        added_book_isbn = "";

        MyApplication.mSp.getKey("id");

        addedBookBeanList = new ArrayList<>();
        // getExtras() is null when the intent has no extras, and the exception that follows falls
        // back to "". If extras exist but lack the key, getString returns null instead, which the
        // isbn check at the end of onCreate allows for.
        try {
            isbn = getIntent().getExtras().getString("isbn");
        } catch (Exception e) {
            isbn = "";
        }
        try {
            // Same fallback as isbn. If extras are present without an orderId key, orderId becomes
            // null rather than "".
            orderId = getIntent().getExtras().getString("orderId");
        } catch (Exception e) {
            orderId = "";
        }

        // The list is loaded here only when the screen is opened with from = "card_click". A
        // missing extra throws and is ignored, leaving the list empty until a search or onRestart
        // fills it.
        try {
            String link = getIntent().getExtras().getString("from");
            if (link.equals("card_click")) {
                // LiveData delivers to an observer only once its owner is started, so the adapter
                // created further down already exists when this reply is handled.
                getAddedBook();
            }
        } catch (Exception ignored) {
        }

        submitScanButton = findViewById(R.id.submit_scan);
        scanButton = findViewById(R.id.scan);

        submitScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged on every tap, even when the field is empty.
                EventUtil.twoParameterEvent(Sell_your_books.this, "button_name",
                        "page_name", "search", "sell_your_books_page", "button_click");
                // Empty text sends nothing. isbn is saved before the search because several
                // replies clear the field, while the add-book paths still need the searched
                // number.
                if (!searchEditText.getText().toString().equals("")) {
                    isbn = searchEditText.getText().toString();
                    searchEditText.clearFocus();
                    searchISBN(searchEditText.getText().toString());
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the list object itself and the orderId value read above.
        // Reassigning the orderId field later does not change the value the adapter holds.
        bookListAdapter = new Book_List_Adapter(addedBookBeanList, getApplicationContext(), addAndRemove_function, orderId);
        recyclerView.setAdapter(bookListAdapter);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(Sell_your_books.this, "button_name",
                        "page_name", "scan", "sell_your_books_page", "button_click");
                // Permission is checked on every tap, and the scanner opens only once it is
                // granted.
                requestCameraPermissionForBarcode();
            }
        });

        sellBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(Sell_your_books.this, "button_name", "page_name",
                        "sell_my_book", "sell_your_books_page", "button_click");

                // There are two gates: at least one row, and the server's minimum count. With
                // minBookLimit 5 and totalBooks 3, minLimitMsg is shown, or nothing at all if that
                // message is empty. With totalBooks 5, the pickup screen opens for this orderId.
                if (addedBookBeanList.size() > 0) {
                    if (minBookLimit <= totalBooks) {
                        Intent intent = new Intent(getApplicationContext(), Add_Pick_Up_Details_Activity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    } else {
                        if (!minLimitMsg.isEmpty())
                        Toast.makeText(Sell_your_books.this, minLimitMsg, Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(Sell_your_books.this, "Add books to sell", Toast.LENGTH_SHORT).show();
            }
        });

        // When opened with an isbn extra, the screen fills the field and searches at once. The
        // null check covers an extra bundle without the isbn key.
        if (isbn != null && !isbn.equals("")) {
            searchEditText.setText(isbn);
            searchISBN(isbn);
        }
    }

    /**
     * getAddedBook only appends, so the list is cleared here first; otherwise every return to this
     * screen would duplicate each row. The reload also picks up books added or changed while
     * another screen was in front.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        addedBookBeanList.clear();
        bookListAdapter.notifyDataSetChanged();
        getAddedBook();
    }

    /**
     * Up navigation closes the screen without the progress-dialog check in onBackPressed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Looks up one ISBN against this order. reject_status is checked first, then message_isbn
     * selects the outcome. "success", or any message containing "already added", refreshes the
     * list and totals. "error" and "other_detail" open AddBookActivity with blank or prefilled
     * book details. Anything else is shown as a toast.
     */
    public void searchISBN(String number) {
        if (Utils.isInternetAvailable(getApplicationContext())) {
            Utils.showProgressDialog(Sell_your_books.this, false);

            LiveData<Response<ResponseBody>> call = sellViewModel.SearchISBN(orderId, number);
            // Observed with this activity as owner, so the dialog dismissal and UI updates run
            // only while the screen is started.
            call.observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    Utils.dismisProgressDialog();
                    if (response != null && response.isSuccessful()) {
                        try {
                            // Read and parse failures, or a missing reject_status or
                            // message_isbn, end in the toast below.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.d("result_find_new", jsonObject.toString());

                            // reject_status "1" takes priority over any message_isbn. The field is
                            // cleared, the message is shown in an error dialog, and the list is
                            // left unchanged.
                            if (jsonObject.getString("reject_status").equals("1")) {
                                searchEditText.setText("");
                                CustomAlertDialog.showErrorDialog(Sell_your_books.this,
                                        "Book Rejected", jsonObject.getString("message_isbn"));
                            } else {
                                // The comparisons are case-insensitive, so "Success" or "SUCCESS"
                                // also take this branch.
                                if (jsonObject.getString("message_isbn").equalsIgnoreCase("success")) {
                                    // The list is rebuilt from complete_list, so it is emptied
                                    // first.
                                    addedBookBeanList.clear();
                                    bookListAdapter.notifyDataSetChanged();

                                    // A missing total_books keeps the previous count; a value
                                    // getInt cannot read sets 0.
                                    try {
                                        if (jsonObject.has("total_books"))
                                            totalBooks = jsonObject.getInt("total_books");
                                    } catch (Exception e) {
                                        totalBooks = 0;
                                    }

                                    // Keys absent from the reply leave the previous totals and
                                    // limits in place.
                                    if (jsonObject.has("total_money")) {
                                        totalMoney = jsonObject.getString("total_money");
                                    }
                                    if (jsonObject.has("total_points")) {
                                        jsonObject.getString("total_points");
                                    }
                                    // Stored for the scanner intent; orderId itself stays as it
                                    // was received from the intent.
                                    if (jsonObject.has("order_id")) {
                                        responseOrderId = jsonObject.getString("order_id");
                                    }
                                    if (jsonObject.has("date")) {
                                        jsonObject.getString("date");
                                    }
                                    if (jsonObject.has("bulk_limit")) {
                                        bulkLimit = jsonObject.getInt("bulk_limit");
                                    }
                                    if (jsonObject.has("bulk_msg")) {
                                        bulkMsg = jsonObject.getString("bulk_msg");
                                    }
                                    if (jsonObject.has("min_book_limit")) {
                                        minBookLimit = jsonObject.optInt("min_book_limit", 0);
                                    }

                                    if (jsonObject.has("min_limit_msg")) {
                                        minLimitMsg = jsonObject.optString("min_limit_msg", "");
                                    }

                                    // The search field is cleared only after a lookup like this
                                    // one, ready for the next ISBN.
                                    totalQuantityView.setText(totalBooks + "");
                                    totalAmountView.setText("₹ " + totalMoney);
                                    searchEditText.setText("");

                                    // No complete_list means the order has no rows, so the list
                                    // stays empty.
                                    if (!jsonObject.has("complete_list")) {
                                        addedBookBeanList.clear();
                                        bookListAdapter.notifyDataSetChanged();
                                    } else {
                                        // A bad entry here is only logged, unlike in the other
                                        // branches. Rows read before it stay, later ones are
                                        // dropped, and the totals above are already on screen.
                                        try {
                                            JSONArray jsonArray = jsonObject.getJSONArray("complete_list");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject singleObjOfArray = jsonObject.getJSONArray("complete_list").getJSONObject(i);

                                                AddedBookBean addedBookBean = new AddedBookBean();
                                                addedBookBean.setId(singleObjOfArray.getString("id"));
                                                addedBookBean.setProimagePtah(singleObjOfArray.getString("proimagePtah"));
                                                addedBookBean.setTitle(singleObjOfArray.getString("title"));
                                                addedBookBean.setAuthor_name(singleObjOfArray.getString("author_name"));
                                                addedBookBean.setPublisher_name(singleObjOfArray.getString("publisher_name"));
                                                addedBookBean.setIsbn(singleObjOfArray.getString("isbn"));
                                                addedBookBean.setMrp(singleObjOfArray.getString("mrp"));
                                                addedBookBean.setQuantity(singleObjOfArray.getString("quantity"));
                                                addedBookBean.setMoney(singleObjOfArray.getString("money"));
                                                addedBookBean.setBinding(singleObjOfArray.getString("binding"));
                                                addedBookBean.setPoints(singleObjOfArray.getString("points"));

                                                addedBookBeanList.add(addedBookBean);
                                                bookListAdapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            Log.d("CompleteListExceptiion", e.toString());
                                        }
                                    }

                                    // Checked on every successful search. With bulkLimit 10, the
                                    // search that brings total_books to 10 shows bulkMsg.
                                    if (totalBooks == bulkLimit) {
                                        Log.d("total_book", totalBooks + "");
                                        showPositiveAlertDialog("Book Limit Alert", bulkMsg);
                                    }

                                } else if (jsonObject.getString("message_isbn").equalsIgnoreCase("error")) {
                                    // For "error", AddBookActivity opens with only the searched
                                    // isbn and orderId; every other detail is empty.
                                    searchEditText.setText("");
                                    Intent intent = new Intent(getApplicationContext(), AddBookActivity.class);
                                    intent.putExtra("isbn", isbn);
                                    intent.putExtra("author", "");
                                    intent.putExtra("image", "");
                                    intent.putExtra("title", "");
                                    intent.putExtra("publisher", "");
                                    intent.putExtra("mrp", "");
                                    intent.putExtra("binding", "");
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                } else if (jsonObject.getString("message_isbn").equalsIgnoreCase("other_detail")) {
                                    searchEditText.setText("");
                                    // For "other_detail", the details come from the first element
                                    // of data. A missing data array or field throws to the outer
                                    // catch, which shows "Please try again".
                                    JSONObject singleObjOfArray = jsonObject.getJSONArray("data").getJSONObject(0);
                                    Intent intent = new Intent(getApplicationContext(), AddBookActivity.class);
                                    intent.putExtra("isbn", isbn);
                                    intent.putExtra("title", singleObjOfArray.getString("title"));
                                    intent.putExtra("author", singleObjOfArray.getString("author_name"));
                                    intent.putExtra("image", singleObjOfArray.getString("proimagePtah"));
                                    intent.putExtra("publisher", singleObjOfArray.getString("publisher_name"));
                                    // The mrp extra is filled from the entry's money field, not
                                    // its mrp field.
                                    intent.putExtra("mrp", singleObjOfArray.getString("money"));
                                    intent.putExtra("binding", singleObjOfArray.getString("binding"));
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                } else if (jsonObject.getString("message_isbn").contains("already added")) {
                                    // Matched with a case-sensitive contains, after the exact
                                    // checks above. The server's text is shown, then the list and
                                    // totals are refreshed as on success, except that a bad
                                    // complete_list entry here reaches the outer catch.
                                    Toast.makeText(Sell_your_books.this, "" + jsonObject.getString("message_isbn"), Toast.LENGTH_SHORT).show();
                                    addedBookBeanList.clear();
                                    bookListAdapter.notifyDataSetChanged();

                                    try {
                                        if (jsonObject.has("total_books"))
                                            totalBooks = jsonObject.getInt("total_books");
                                    } catch (Exception e) {
                                        totalBooks = 0;
                                    }

                                    if (jsonObject.has("total_money")) {
                                        totalMoney = jsonObject.getString("total_money");
                                    }
                                    if (jsonObject.has("total_points")) {
                                        jsonObject.getString("total_points");
                                    }
                                    if (jsonObject.has("order_id")) {
                                        responseOrderId = jsonObject.getString("order_id");
                                    }
                                    if (jsonObject.has("date")) {
                                        jsonObject.getString("date");
                                    }
                                    if (jsonObject.has("bulk_limit")) {
                                        bulkLimit = jsonObject.getInt("bulk_limit");
                                    }
                                    if (jsonObject.has("bulk_msg")) {
                                        bulkMsg = jsonObject.getString("bulk_msg");
                                    }

                                    if (jsonObject.has("min_book_limit")) {
                                        minBookLimit = jsonObject.optInt("min_book_limit", 0);
                                    }

                                    if (jsonObject.has("min_limit_msg")) {
                                        minLimitMsg = jsonObject.optString("min_limit_msg", "");
                                    }

                                    totalQuantityView.setText(totalBooks + "");
                                    totalAmountView.setText("₹ " + totalMoney);
                                    searchEditText.setText("");

                                    if (jsonObject.has("complete_list")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("complete_list");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject singleObjOfArray = jsonArray.getJSONObject(i);

                                            AddedBookBean addedBookBean = new AddedBookBean();
                                            addedBookBean.setId(singleObjOfArray.getString("id"));
                                            addedBookBean.setProimagePtah(singleObjOfArray.getString("proimagePtah"));
                                            addedBookBean.setTitle(singleObjOfArray.getString("title"));
                                            addedBookBean.setAuthor_name(singleObjOfArray.getString("author_name"));
                                            addedBookBean.setPublisher_name(singleObjOfArray.getString("publisher_name"));
                                            addedBookBean.setIsbn(singleObjOfArray.getString("isbn"));
                                            addedBookBean.setMrp(singleObjOfArray.getString("mrp"));
                                            addedBookBean.setQuantity(singleObjOfArray.getString("quantity"));
                                            addedBookBean.setMoney(singleObjOfArray.getString("money"));
                                            addedBookBean.setBinding(singleObjOfArray.getString("binding"));
                                            addedBookBean.setPoints(singleObjOfArray.getString("points"));

                                            addedBookBeanList.add(addedBookBean);
                                            bookListAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    // Same equality check as on success, so adding a book that is
                                    // already in the list can also raise the alert when the count
                                    // sits at the limit.
                                    if (totalBooks == bulkLimit) {
                                        Log.d("total_book", totalBooks + "");
                                        showPositiveAlertDialog("Book Limit Alert", bulkMsg);
                                    }

                                } else {
                                    // Any other server message is shown to the user as it is
                                    Toast.makeText(Sell_your_books.this, jsonObject.getString("message_isbn"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (IOException | JSONException e) {
                            // Also reached when bulk_limit is not numeric, when reject_status or
                            // message_isbn is missing, or when an entry in the "already added"
                            // branch lacks a field.
                            e.printStackTrace();
                            Toast.makeText(Sell_your_books.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", Sell_your_books.this);
        }
    }

    /**
     * Fetches the order's current rows and totals. Rows are appended to addedBookBeanList, so
     * callers must empty the list first wherever it may already hold rows, as onRestart does.
     */
    public void getAddedBook() {
        if (Utils.isInternetAvailable(this)) {
            Utils.showProgressDialog(Sell_your_books.this, false);

            LiveData<Response<ResponseBody>> call = sellViewModel.GetAddedBook(orderId);
            // Observed with this activity as owner; the reply is handled only while the screen is
            // started.
            call.observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    Utils.dismisProgressDialog();
                    if (response != null && response.isSuccessful()) {
                        // A null body, a failed response, or a message that is missing or not
                        // "data found" leaves everything unchanged apart from the closed progress
                        // dialog.
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                Log.d("JsonResponse", jsonObject.toString());

                                if (jsonObject.has("message")) {
                                    if (jsonObject.getString("message").equals("data found")) {

                                        try {
                                            // Same fallback as elsewhere: a missing key keeps the
                                            // previous count, and a non-numeric value sets 0.
                                            if (jsonObject.has("total_books"))
                                                totalBooks = jsonObject.getInt("total_books");

                                        } catch (Exception e) {
                                            totalBooks = 0;
                                        }

                                        totalQuantityView.setText(totalBooks + "");

                                        // The amount view is updated only when total_money is
                                        // present.
                                        if (jsonObject.has("total_money")) {
                                            totalMoney = jsonObject.getString("total_money");
                                            totalAmountView.setText("₹ " + totalMoney);
                                        }

                                        if (jsonObject.has("bulk_limit")) {
                                            bulkLimit = jsonObject.getInt("bulk_limit");
                                        }

                                        if (jsonObject.has("bulk_msg")) {
                                            bulkMsg = jsonObject.getString("bulk_msg");
                                        }

                                        if (jsonObject.has("min_book_limit")) {
                                            minBookLimit = jsonObject.optInt("min_book_limit", 0);
                                        }

                                        if (jsonObject.has("min_limit_msg")) {
                                            minLimitMsg = jsonObject.optString("min_limit_msg", "");
                                        }

                                        if (jsonObject.has("complete_list")) {
                                            // Entries need all eleven fields. A missing field
                                            // throws to the catch below, and rows added before it
                                            // stay in the list without a refresh.
                                            for (int i = 0; i < jsonObject.getJSONArray("complete_list").length(); i++) {
                                                JSONObject jsonArrayObject = jsonObject.getJSONArray("complete_list").getJSONObject(i);
                                                AddedBookBean addedBookBean = new AddedBookBean();
                                                addedBookBean.setId(jsonArrayObject.getString("id"));
                                                addedBookBean.setProimagePtah(jsonArrayObject.getString("proimagePtah"));
                                                addedBookBean.setTitle(jsonArrayObject.getString("title"));
                                                addedBookBean.setAuthor_name(jsonArrayObject.getString("author_name"));
                                                addedBookBean.setPublisher_name(jsonArrayObject.getString("publisher_name"));
                                                addedBookBean.setIsbn(jsonArrayObject.getString("isbn"));
                                                addedBookBean.setBinding(jsonArrayObject.getString("binding"));
                                                addedBookBean.setQuantity(jsonArrayObject.getString("quantity"));
                                                addedBookBean.setMoney(jsonArrayObject.getString("money"));
                                                addedBookBean.setMrp(jsonArrayObject.getString("mrp"));
                                                addedBookBean.setPoints(jsonArrayObject.getString("points"));

                                                addedBookBeanList.add(addedBookBean);
                                            }

                                            bookListAdapter.notifyDataSetChanged();

                                            // The bulk alert is raised only when complete_list was
                                            // present. With bulkLimit 15 and total_books 15,
                                            // bulkMsg shows on every reload, including each
                                            // onRestart.
                                            if (totalBooks == bulkLimit) {
                                                Log.d("total_book", bulkLimit + "");
                                                showPositiveAlertDialog("Book Limit Alert", bulkMsg);
                                            }

                                        } else {
                                            // A "data found" reply without rows shows this toast,
                                            // and the totals keep the values set above.
                                            Toast.makeText(Sell_your_books.this, "No added books found", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } catch (IOException | JSONException e) {
                                // Read or parse errors only print a stack trace.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            // Without a connection nothing is requested, and the rows already in the list stay on
            // screen.
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", Sell_your_books.this);
        }
    }
}
