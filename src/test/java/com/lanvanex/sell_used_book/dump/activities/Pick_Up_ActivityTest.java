/*
 * Robolectric tests of the pickup detail screen, Pick_Up_Activity, run against the `server`
 * object's store. bookedPickup builds one approved pickup of two books for user 1, who has no bank
 * or UPI details, and one of those books has a lowered price and a reason. Tests change the
 * order's status and info map, then reach the screen in one of two ways: open() goes through the
 * home pickups list, and load() starts it from a given intent. Both wait until the order id and
 * the payment modes have loaded. Tests then click views and wait for toasts, dialogs or started
 * activities, and check both the screen and the store.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.PhotoPicker;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.fragments.Pickup_Fragment;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import server.Store;

public class Pick_Up_ActivityTest extends StandInTest {

    /**
     * Set by open(); this activity's started intents lead to the pickup screen and, after back
     * presses, home.
     */
    private Home_Container_Activity home;
    /**
     * Replaced by each load(); reload() pauses and resumes it, so it always drives the screen that
     * was loaded last.
     */
    private ActivityController<Pick_Up_Activity> controller;
    /**
     * The order built in bookedPickup; tests edit it in place, and the screen sees those edits
     * only on its next load or reload.
     */
    private Store.Order order;

    /**
     * Grants notifications, clears every order and signs in, then strips user 1's bank account and
     * UPI id so payment-mode tests start with neither. The pickup ends Approved with a date, slot,
     * Bank Account payout and drop_type "1"; tests that need the hub switch drop_type to "2" and
     * add a hub_id.
     */
    @Before
    public void bookedPickup() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Clearing orders first leaves the pickups list with a single row, which is the row open()
        // clicks at position 0.
        server.store.orders.clear();
        signIn();
        server.store.users.get("1").remove("bank_account");
        server.store.users.get("1").remove("upi_detail");
        order = server.store.openOrder("1", true);
        server.store.addBook(order, "9788190000017");
        // addBook returns the book's own map, so changes to it become that book's data: the second
        // book gets new_money 45 and a reason wrapped in bold tags, which the reason dialog must
        // show as plain "Torn cover".
        Map<String, String> torn = server.store.addBook(order, "9788190000024");
        torn.put("new_money", "45");
        torn.put("price_change_reason", "<b>Torn cover</b>");
        order.status = "Approved";
        order.info.put("address", "12 Park Street, New Delhi 110001");
        order.info.put("pickup_date", "2026-12-20");
        order.info.put("time_slot", "10 AM - 1 PM");
        order.info.put("payment_mode", "Bank Account");
        order.info.put("drop_type", "1");
    }

    /** Starts the app on the Pickups tab and opens the only pickup from its row. */
    private Pick_Up_Activity open() {
        // fragment_type "3" opens the home activity on the pickups list in R.id.tempLayout, which
        // is cast to Pickup_Fragment below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home_Container_Activity.class).putExtra("fragment_type", "3");
        home = Robolectric.buildActivity(Home_Container_Activity.class, intent).setup().get();
        Pickup_Fragment fragment = (Pickup_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
        // The list fills asynchronously, so the click waits until pickupLabels has entries.
        waitUntil(() -> !fragment.pickupLabels.isEmpty());
        // The row click only records a start of Pick_Up_Activity, because Robolectric launches
        // nothing, so load() builds the activity from that intent.
        row(fragment.getView().findViewById(R.id.pf_recView), 0).performClick();
        return load(shadowOf(home).getNextStartedActivity());
    }

    private Pick_Up_Activity load(Intent intent) {
        controller = Robolectric.buildActivity(Pick_Up_Activity.class, intent).setup();
        Pick_Up_Activity pickup = controller.get();
        // The screen counts as loaded only when the order id text is filled and the payment modes
        // have arrived; the payment-sheet tests depend on the second condition.
        waitUntil(() -> pickup.sellIdTV.length() > 0 && !pickup.paymentModeBeans.isEmpty());
        return pickup;
    }

    private void reload(Pick_Up_Activity pickup) {
        // Blanking the id first lets the wait below tell a fresh fill from the text an earlier
        // load left; without it the wait would pass at once.
        pickup.sellIdTV.setText("");
        // Pause then resume makes the activity fill the order again, so it picks up whatever the
        // test changed in the store since the last load.
        controller.pause().resume();
        waitUntil(() -> pickup.sellIdTV.length() > 0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Waits for the latest dialog to show this message, in an AlertDialog's message or a warning dialog's text. */
    private static Dialog dialogSaying(String text) {
        // Compares trimmed text, so whitespace around the shown message is ignored, while a title
        // and body must match the inner newline exactly.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View message = dialog == null ? null : dialog.findViewById(R.id.textMessage);
            // Only when the custom textMessage view is missing is android.R.id.message used, which
            // is where an AlertDialog puts its message.
            message = message != null || dialog == null ? message : dialog.findViewById(android.R.id.message);
            return dialog.isShowing() && message != null && text.equals(text(message).trim());
        });
        return ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView in a test has no parent to size it, so it is measured at 1080 px wide and
        // at most 5000 px tall, then laid out so rows get bound and attached; getChildAt indexes
        // attached children, which match adapter positions only while nothing has scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    private static View step(Pick_Up_Activity pickup, int position) {
        // Status step rows take clicks on their R.id.checkBox, not on the row itself.
        return row(pickup.status_rv, position).findViewById(R.id.checkBox);
    }

    private static void press(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
    }

    /**
     * Peeks until a start is queued, then takes it, so the next call to next() waits for a newer
     * one.
     */
    private static Intent next(android.content.ContextWrapper context) {
        waitUntil(() -> shadowOf(context).peekNextStartedActivity() != null);
        return shadowOf(context).getNextStartedActivity();
    }

    /**
     * A hub-drop pickup must show every header field, a two-entry history, three steps, four
     * reminders and the hub in place of the customer address. Rebinding holders at swapped
     * positions then checks that the adapter sets the new price, the reason and the strike-through
     * both on and off, instead of keeping the state from an earlier bind.
     */
    @Test
    public void showsEveryFieldOfTheHubDropPickup() {
        order.info.put("drop_type", "2");
        order.info.put("hub_id", "1");
        order.info.put("saved_txt", "You earn Rs 20 more");
        // History lines are separated by newlines and each holds time|status, so two lines give
        // two child views, and the second shows Approved.
        order.info.put("history", "01 Dec 2026, 10:00 AM|Pickup booked\n02 Dec 2026, 11:00 AM|Approved");
        Pick_Up_Activity pickup = open();

        assertEquals("Order ID : SB" + order.id, text(pickup.sellIdTV));
        assertEquals("Approved", text(pickup.statusTV));
        assertEquals(ContextCompat.getColor(pickup, R.color.green), pickup.statusTV.getCurrentTextColor());
        // ₹130 is expected even though one book carries new_money 45.
        assertEquals("₹130", text(pickup.totalAmountTV));
        assertEquals("FREE", text(pickup.pickupChargesTV));
        assertEquals("You earn Rs 20 more", text(pickup.savedTxtTV));
        assertEquals("Bank Account", text(pickup.payment_mode_TV));
        assertEquals("2026-12-20, (10 AM - 1 PM)", text(pickup.expectedDateTV));
        assertEquals(2, pickup.history.getChildCount());
        assertEquals("Approved", text(pickup.history.getChildAt(1).findViewById(R.id.tc_Sstatus)));
        assertEquals(3, pickup.status_rv.getAdapter().getItemCount());
        assertEquals(4, pickup.things_remember.getChildCount());
        assertEquals(View.VISIBLE, pickup.pickup_type_address_ly.getVisibility());
        assertEquals("Connaught Place Hub", text(pickup.hub_name_TV));
        assertEquals(View.GONE, pickup.customer_address_ly.getVisibility());

        View torn = row(pickup.recyclerView, 1);
        assertEquals("₹45", text(torn.findViewById(R.id.single_PA_New_Money)));
        // Paint flags form a bit set, so masking with STRIKE_THRU_TEXT_FLAG tests only the
        // strike-through bit of the old price.
        assertTrue((((TextView) torn.findViewById(R.id.single_PA_Money)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.GONE, pickup.recyclerView.getChildAt(0).findViewById(R.id.single_PA_New_Money).getVisibility());
        RecyclerView.Adapter books = pickup.recyclerView.getAdapter();
        // Binding row 0's holder to position 1, the torn book, must make its new price and reason
        // visible.
        books.onBindViewHolder(pickup.recyclerView.findViewHolderForAdapterPosition(0), 1);
        assertEquals(View.VISIBLE, pickup.recyclerView.getChildAt(0).findViewById(R.id.single_PA_New_Money).getVisibility());
        assertEquals(View.VISIBLE, pickup.recyclerView.getChildAt(0).findViewById(R.id.single_PA_Reason).getVisibility());
        books.onBindViewHolder(pickup.recyclerView.findViewHolderForAdapterPosition(1), 0);
        assertEquals(0, ((TextView) torn.findViewById(R.id.single_PA_Money)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // Rebinding row 1 to its own position restores the torn book, so the reason click below
        // opens that book's dialog.
        books.onBindViewHolder(pickup.recyclerView.findViewHolderForAdapterPosition(1), 1);
        torn.findViewById(R.id.single_PA_Reason).performClick();
        dialogSaying("Torn cover");
        pickup.guidelinesTV.performClick();
        dialogSaying("Packing guidelines\nPack the books tightly so that they do not move inside the parcel.");
    }

    /**
     * A pending order with no date, no books and no saved text hides four sections; once the store
     * gains them, a reload must show each one again, so every load has to set both the shown and
     * the hidden state.
     */
    @Test
    public void reloadShowsWhatAnEarlierReloadHid() {
        order.status = "Pending";
        order.info.put("pickup_date", "");
        order.books.clear();
        Pick_Up_Activity pickup = open();
        assertEquals(View.GONE, pickup.findViewById(R.id.exp_layout).getVisibility());
        assertEquals(View.GONE, pickup.savedTxtTV.getVisibility());
        assertEquals(View.GONE, pickup.bookhading.getVisibility());
        assertEquals(View.GONE, pickup.findViewById(R.id.make_sure_layout).getVisibility());

        order.status = "Approved";
        order.info.put("pickup_date", "2026-12-20");
        order.info.put("saved_txt", "You earn Rs 20 more");
        server.store.addBook(order, "9788190000017");
        reload(pickup);
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.exp_layout).getVisibility());
        assertEquals(View.VISIBLE, pickup.savedTxtTV.getVisibility());
        assertEquals(View.VISIBLE, pickup.bookhading.getVisibility());
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.make_sure_layout).getVisibility());
    }

    /**
     * Continue is refused twice: first with no reason chosen, then with reason 3 chosen and no
     * comment. The third attempt cancels the pickup, after which the status turns red, four
     * actions hide, and the history holds the single cancelled entry in the opaque ARGB colour
     * 0xFFCD0000.
     */
    @Test
    public void cancelNeedsAReasonAndACommentForTheLastOne() {
        Pick_Up_Activity pickup = open();
        pickup.cancelPickupBTN.performClick();
        pickup.continueBTN.performClick();
        assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast());
        pickup.reason_spinner.setSelection(3);
        pickup.continueBTN.performClick();
        assertEquals("Explain your reason in comment section.", ShadowToast.getTextOfLatestToast());
        pickup.edtcomment.setText("Moving to another city");
        pickup.continueBTN.performClick();

        waitUntil(() -> "Cancelled successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cancelled", order.status);
        assertEquals("Moving to another city", order.info.get("cancel_comment"));
        assertEquals(ContextCompat.getColor(pickup, R.color.theme_red), pickup.statusTV.getCurrentTextColor());
        for (View action : new View[]{pickup.cancelPickupBTN, pickup.downloadLabelBTN, pickup.backToSellBTN, pickup.change_modeTV}) {
            assertEquals(View.GONE, action.getVisibility());
        }
        waitUntil(() -> pickup.history.getChildCount() == 1);
        assertEquals(0xFFCD0000, ((TextView) pickup.history.getChildAt(0).findViewById(R.id.tc_Sstatus)).getCurrentTextColor());
    }

    /**
     * The first click makes the server store a label_url and then queues that URL with
     * DownloadManager; after late replies are let in and the main looper is drained, the count
     * must still be 1, so the label is downloaded once.
     */
    @Test
    public void downloadGeneratesTheLabelThenDownloadsIt() {
        Pick_Up_Activity pickup = open();
        assertEquals(View.VISIBLE, pickup.downloadLabelBTN.getVisibility());
        pickup.downloadLabelBTN.performClick();
        DownloadManager downloads = (DownloadManager) pickup.getSystemService(Context.DOWNLOAD_SERVICE);
        waitUntil(() -> shadowOf(downloads).getRequestCount() > 0);
        // The URL is the local files path plus the order id, for example order 7 gives
        // label_7.html.
        assertEquals("http://localhost:8765/files/label_" + order.id + ".html", order.info.get("label_url"));
        assertEquals(Uri.parse(order.info.get("label_url")), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        letRepliesArrive();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /**
     * The order is cancelled in the store only after the screen has loaded, so the screen still
     * offers the label and shows the server's refusal as a titled dialog.
     */
    @Test
    public void labelErrorShowsItsDialog() {
        Pick_Up_Activity pickup = open();
        order.status = "Cancelled";
        pickup.downloadLabelBTN.performClick();
        dialogSaying("Label not generated\nThis pickup is not active.");
    }

    @Test
    public void rescheduleByCalendarReloadsAndKeepsTheWayHome() {
        Pick_Up_Activity pickup = open();
        pickup.reschedulePickupBTN.performClick();
        DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // getMinDate is in epoch milliseconds, and dividing by 86,400,000 ms per day gives an
        // epoch day; a delta of 1 absorbs the time-zone offset. The minimum must be tomorrow and
        // the maximum one month ahead.
        assertEquals(tomorrow.toEpochDay(), calendar.getDatePicker().getMinDate() / 86_400_000L, 1);
        assertEquals(LocalDate.now().plusMonths(1).toEpochDay(), calendar.getDatePicker().getMaxDate() / 86_400_000L, 1);
        LocalDate day = LocalDate.now().plusDays(5);
        // DatePicker months start at 0, hence getMonthValue() - 1.
        calendar.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        press(dialogSaying("Are you sure to reschedule pickup date?"), DialogInterface.BUTTON_POSITIVE);

        // Confirming makes the activity start itself again and finish. Loading that intent shows
        // the new date, and the back press still goes home, so the restart keeps whatever marks
        // the screen as opened from the list.
        Intent again = next(pickup);
        assertTrue(pickup.isFinishing());
        assertEquals(day.toString(), order.info.get("pickup_date"));
        assertEquals("Pickup rescheduled to " + day, ShadowToast.getTextOfLatestToast());
        Pick_Up_Activity reloaded = load(again);
        assertEquals(day + ", (10 AM - 1 PM)", text(reloaded.expectedDateTV));
        reloaded.onBackPressed();
        assertEquals(Home_Container_Activity.class.getName(), next(reloaded).getComponent().getClassName());
    }

    /**
     * With reschedule_calendar "0" the button skips the calendar and asks the server straight
     * away. Offline, it shows the connection dialog; with server.failing set, it shows a toast;
     * once failing is cleared, the date becomes tomorrow and the screen restarts.
     */
    @Test
    public void rescheduleWithoutCalendarAsksAtOnceUnlessOffline() {
        order.info.put("reschedule_calendar", "0");
        Pick_Up_Activity pickup = open();
        ConnectivityManager cm = (ConnectivityManager) pickup.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so that it can be restored after the offline check.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pickup.reschedulePickupBTN.performClick();
        dialogSaying("Please check your Internet Connection and try again..");
        shadowOf(cm).setActiveNetworkInfo(online);
        server.failing = 200;
        pickup.reschedulePickupBTN.performClick();
        waitUntil(() -> "Something is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared here because the next click must succeed.
        server.failing = 0;
        pickup.reschedulePickupBTN.performClick();
        next(pickup);
        assertEquals(LocalDate.now().plusDays(1).toString(), order.info.get("pickup_date"));
    }

    @Test
    public void backToSellAddsTheOpenBooksToThisOrder() {
        Store.Order open = server.store.openOrder("1", true);
        server.store.addBook(open, "9788190000031");
        Pick_Up_Activity pickup = open();
        pickup.backToSellBTN.performClick();
        press(dialogSaying("Add your books to existing pickup?"), DialogInterface.BUTTON_POSITIVE);

        Intent sell = next(pickup);
        assertEquals(Sell_your_books.class.getName(), sell.getComponent().getClassName());
        assertEquals("card_click", sell.getStringExtra("from"));
        assertEquals("open", order.status);
        assertEquals(3, order.totalBooks());
        assertNull(server.store.orders.get(open.id));
    }

    @Test
    public void aTickedStepIsConfirmedThenDoneAndALockedOneRefused() {
        Pick_Up_Activity pickup = open();
        step(pickup, 2).performClick();
        dialogSaying("Please complete previous step first.");

        step(pickup, 0).performClick();
        dialogSaying("Pack the books in a box or a strong bag").findViewById(R.id.buttonYes).performClick();
        waitUntil(() -> row(pickup.status_rv, 1).findViewById(R.id.checkBoxlock).getVisibility() == View.GONE);
        assertEquals("1", order.info.get("checklist"));
        assertTrue(((android.widget.CheckBox) step(pickup, 0)).isChecked());
    }

    /**
     * checklist "1" marks the first step done so that step 1, the parcel photo, is open. After the
     * photo is picked and uploaded, checklist becomes "1,2", parcel_photo is stored and a
     * view-photo link appears; rebinding that holder to position 2 hides the link, so only the
     * photo step shows it.
     */
    @Test
    public void parcelPhotoIsChosenCroppedUploadedAndShown() throws Exception {
        order.info.put("checklist", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PhotoPicker.allow();
        Pick_Up_Activity pickup = open();
        step(pickup, 1).performClick();
        dialogSaying("Please Upload Parcel photo.").findViewById(R.id.buttonYes).performClick();

        PhotoPicker.answerChooser(pickup);

        waitUntil(() -> "1,2".equals(order.info.get("checklist")));
        assertTrue(order.info.containsKey("parcel_photo"));
        waitUntil(() -> row(pickup.status_rv, 1).findViewById(R.id.view_photo).getVisibility() == View.VISIBLE);
        row(pickup.status_rv, 1).findViewById(R.id.view_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView.ViewHolder done = pickup.status_rv.findViewHolderForAdapterPosition(1);
        pickup.status_rv.getAdapter().onBindViewHolder(done, 2);
        assertEquals(View.GONE, done.itemView.findViewById(R.id.view_photo).getVisibility());
    }

    /**
     * With a bank account on file and UPI as the current mode, choosing the first mode shows the
     * saved account, and the negative button sets the mode to Bank Account.
     */
    @Test
    public void bankModeIsKeptAfterConfirming() {
        server.store.users.get("1").put("bank_account", "XXXX1234");
        order.info.put("payment_mode", "UPI");
        Pick_Up_Activity pickup = open();
        pickup.change_modeTV.performClick();
        row(pickup.paymentSheet.findViewById(R.id.recyclerview), 0).performClick();
        press(dialogSaying("Current account : XXXX1234"), DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> "Bank Account".equals(text(pickup.payment_mode_TV)));
        assertEquals("Payment mode updated to Bank Account", ShadowToast.getTextOfLatestToast());
    }

    /**
     * User 1 has no UPI id, so the second mode opens an add dialog: "asha.rao" is refused with a
     * field error, and "asha.rao@okbank" is stored on the user and becomes the mode.
     */
    @Test
    public void upiModeChecksTheIdThenAddsItAndUpdates() {
        Pick_Up_Activity pickup = open();
        pickup.change_modeTV.performClick();
        row(pickup.paymentSheet.findViewById(R.id.recyclerview), 1).performClick();
        android.app.AlertDialog add = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText upi = add.findViewById(R.id.upi_account);
        upi.setText("asha.rao");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid Upi account", upi.getError().toString());
        upi.setText("asha.rao@okbank");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "UPI".equals(text(pickup.payment_mode_TV)));
        assertEquals("asha.rao@okbank", server.store.users.get("1").get("upi_detail"));
    }

    /**
     * drop_type "1" gives no hub position, so directions answer with a toast. After switching to
     * hub 1 and reloading, the click asks for fine location; openDirections is then called
     * directly with a fixed start, and the maps URL carries saddr as the start and daddr as
     * hubLatitude,hubLongitude.
     */
    @Test
    public void directionsLeadToTheHubWhenItsPlaceIsKnown() {
        Pick_Up_Activity pickup = open();
        pickup.get_Direction_TV.performClick();
        assertEquals("Sorry! Location not found", ShadowToast.getTextOfLatestToast());

        order.info.put("drop_type", "2");
        order.info.put("hub_id", "1");
        reload(pickup);
        pickup.get_Direction_TV.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(pickup).getLastRequestedPermission().requestedPermissions[0]);
        Pick_Up_Activity.openDirections(pickup, "28.6139", "77.209", pickup.hubLatitude, pickup.hubLongitude);
        assertEquals("http://maps.google.com/maps?saddr=28.6139,77.209&daddr=28.6315,77.2167", next(pickup).getDataString());
    }

    /**
     * A screen reached through the list goes home on back, while one built from an intent holding
     * only order_id just finishes and starts nothing.
     */
    @Test
    public void backGoesHomeOnlyWhenOpenedFromTheList() {
        Pick_Up_Activity fromList = open();
        fromList.onBackPressed();
        assertEquals(Home_Container_Activity.class.getName(), next(fromList).getComponent().getClassName());

        Pick_Up_Activity fromElsewhere = load(new Intent(RuntimeEnvironment.getApplication(), Pick_Up_Activity.class).putExtra("order_id", order.id));
        fromElsewhere.onBackPressed();
        assertTrue(fromElsewhere.isFinishing());
        assertNull(shadowOf(fromElsewhere).getNextStartedActivity());
    }

    /**
     * With server.failing at 500, both the mode change and the calendar-less reschedule fail; once
     * the server has been quiet and no progress dialog shows, the screen must still be open and
     * not restarted.
     */
    @Test
    public void aServerErrorOnModeOrDateChangeKeepsThePickup() {
        server.store.users.get("1").put("bank_account", "XXXX1234");
        order.info.put("reschedule_calendar", "0");
        Pick_Up_Activity pickup = open();
        server.failing = 500;
        pickup.change_modeTV.performClick();
        row(pickup.paymentSheet.findViewById(R.id.recyclerview), 0).performClick();
        press(dialogSaying("Current account : XXXX1234"), DialogInterface.BUTTON_NEGATIVE);
        pickup.reschedulePickupBTN.performClick();
        waitUntil(() -> server.quietFor(500) && !Utils.isProgressDialogShowing());
        assertFalse(pickup.isFinishing());
    }
}
