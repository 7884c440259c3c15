/*
 * Tests the address list in its two modes. In pickup mode (from_page) a tapped, edited or newly
 * added address becomes the order's address on Add_Pick_Up_Details_Activity. In profile mode
 * (from_profile), rows can be edited and deleted and the list then reloads. The helpers from
 * PickupStandInTest seed server addresses and open the order screen. Several checks go through
 * static fields of Add_Pick_Up_Details_Activity and Manage_Address_Activity, so they see the most
 * recently created instance.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.lanvanex.sell_used_book.dump.NewAddress;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class Manage_Address_ActivityTest extends PickupStandInTest {

    /**
     * Builds the list screen directly with both mode flags, bypassing the order screen's button.
     */
    private static Manage_Address_Activity open(boolean fromProfile, boolean fromPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Manage_Address_Activity.class)
                .putExtra("from_profile", fromProfile).putExtra("from_page", fromPage);
        return Robolectric.buildActivity(Manage_Address_Activity.class, intent).setup().get();
    }

    /**
     * Reads the started intent from the application shadow instead of an activity, for starts made
     * from adapter rows whose caller the test doesn't hold.
     */
    private static Intent appStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTappedRowBecomesTheOrdersAddressAndItsPincodeIsChecked() {
        // Two saved addresses with different pincodes; the last argument marks the first as the
        // default.
        address("71", "New Delhi", "110001", true);
        address("72", "Bengaluru", "560001", false);
        Add_Pick_Up_Details_Activity a = details();
        Add_Pick_Up_Details_Activity.add_pick_up_address_btn.performClick();
        Manage_Address_Activity m = next(a, Manage_Address_Activity.class);
        assertTrue(m.fromPage);
        // Row index 1 is the second address, id 72 in Bengaluru.
        row(Manage_Address_Activity.address_recycler_view, 1).performClick();
        assertTrue(m.isFinishing());
        assertEquals("72", Add_Pick_Up_Details_Activity.selected_address_id);
        assertTrue(Add_Pick_Up_Details_Activity.add_pick_up_address_btn.getText().toString().contains("Bengaluru"));
        assertEquals(View.GONE, a.pickupSelectionLayout.getVisibility());
        assertTrue(a.bcPickupSelected);
        // The lifecycle round trip brings the order screen back to the foreground. The test then
        // waits for pickup to be reported unavailable for pincode 560001 and the date row to be
        // hidden.
        detailsController.pause().stop().restart().resume();
        waitUntil(() -> !a.pickupAvailable);
        assertEquals(View.GONE, a.dateLayout.getVisibility());
    }

    @Test
    public void editChecksEachFieldThenReturnsTheEditedAddressToTheOrder() throws Exception {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        // A coupon is applied before the edit, so the end of the test can check that it survives
        // the order screen's reload.
        Add_Pick_Up_Details_Activity.addCoupon.add_coupon(a, "1", "20", "BONUS20", "31-12-2030", "100");
        Manage_Address_Activity m = open(false, true);
        row(Manage_Address_Activity.address_recycler_view, 0).findViewById(R.id.addr_edit_Delete_Btn).performClick();
        Intent edit = appStarted();
        assertEquals("71", new JSONObject(edit.getStringExtra("json")).getString("id"));
        EditAddress e = Robolectric.buildActivity(EditAddress.class, edit).setup().get();
        // Each row holds a field, a bad value, the error expected on submit, and a good value to
        // restore. The mobile field appears twice, once for length and once for its leading digit.
        Object[][] checks = {
                {e.nameInput, " ", "This field is compulsory", "Asha Rao"},
                {e.address2Input, "Lane", "This field length should be from 7 to 100 characters", "Near the market"},
                {e.address1Input, "", "This field is compulsory", "14 Park Street"},
                {e.pincodeInput, "1100", "Please enter a valid pincode!", "110001"},
                {e.cityInput, "", "This field is compulsory", "New Delhi"},
                {e.stateInput, "", "This field is compulsory", "Delhi"},
                {e.landmarkInput, "", "This field is compulsory", "Post office"},
                {e.mobileInput, "98765", "Enter 10 digit mobile number", "9876543210"},
                {e.mobileInput, "5876543210", "Enter valid mobile number", "9876543210"}};
        e.cityInput.setText("New Delhi");
        e.stateInput.setText("Delhi");
        for (Object[] check : checks) {
            EditText field = (EditText) check[0];
            field.setText((String) check[1]);
            e.submitButton.performClick();
            // String.valueOf turns a missing error into "null", so a check that gets no error
            // fails the assertion instead of throwing.
            assertEquals(check[2], String.valueOf(field.getError()));
            field.setText((String) check[3]);
            // The error is cleared, so the next submit's error reading comes only from the next
            // check.
            field.setError(null);
            // After the pincode changes, city and state are entered again, so they hold the
            // expected values whatever the pincode change did to them.
            if (field == e.pincodeInput) {
                e.cityInput.setText("New Delhi");
                e.stateInput.setText("Delhi");
            }
        }
        e.submitButton.performClick();
        // The save is asynchronous, so the test waits for the edit screen to finish before reading
        // the server store.
        waitUntil(e::isFinishing);
        assertEquals("14 Park Street", server.store.addresses.get("71").get("address_line1"));
        assertTrue(m.isFinishing());
        assertTrue(Add_Pick_Up_Details_Activity.add_pick_up_address_btn.getText().toString().startsWith("14 Park Street"));
        // The order screen reloads after an edit and clears isAddressEdited when done. The pickup
        // section, coupon and total are checked only after that.
        waitUntil(() -> !Add_Pick_Up_Details_Activity.isAddressEdited);
        assertEquals(View.VISIBLE, a.pickupSelectionLayout.getVisibility());
        assertEquals("BONUS20", a.applyCouponButton.getText().toString());
        assertEquals("₹ 150", a.totalAmountText.getText().toString());
    }

    @Test
    public void aSavedNewAddressPrefilledFromTheLocationBecomesTheSelectedOne() {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(19.13);
        here.setLongitude(72.83);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Manage_Address_Activity m = open(false, true);
        // Robolectric has no Google Play services for the location settings check: start NewAddress as its success does.
        Intent intent = new Intent(m, NewAddress.class).putExtra("from_page", m.fromPage);
        NewAddress n = Robolectric.buildActivity(NewAddress.class, intent).setup().get();
        // Latitude is prefilled from the last known network location set above, 19.13.
        assertEquals("19.13", n.latitude);
        n.nameInput.setText("Asha Rao");
        n.address1Input.setText("5 Link Road");
        n.address2Input.setText("Andheri West");
        n.landmarkInput.setText("Metro station");
        n.pincodeInput.setText("400053");
        n.cityInput.setText("Mumbai");
        n.stateInput.setText("Maharashtra");
        n.mobileInput.setText("9876543210");
        n.submitButton.performClick();
        waitUntil(n::isFinishing);
        // The server assigns the new id. It is found through the order screen's selected id, which
        // also shows that the new address was selected.
        String id = Add_Pick_Up_Details_Activity.selected_address_id;
        Map<String, String> saved = server.store.addresses.get(id);
        assertEquals("19.13", saved.get("latitude"));
        // The new address is saved as non-default, because address 71 is already the default.
        assertEquals("0", saved.get("default_address"));
        assertTrue(Add_Pick_Up_Details_Activity.add_pick_up_address_btn.getText().toString().startsWith("5 Link Road"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void anEmptyBookShowsNotFoundInBothModes() {
        Manage_Address_Activity pickup = open(false, true);
        waitUntil(() -> pickup.notFoundLayout.getVisibility() == View.VISIBLE);
        Manage_Address_Activity profile = open(true, false);
        waitUntil(() -> profile.notFoundLayout.getVisibility() == View.VISIBLE);
        // The static recycler view refers to the profile-mode screen opened last, and it stays
        // hidden when the book is empty.
        assertEquals(View.GONE, Manage_Address_Activity.address_recycler_view.getVisibility());
    }

    /** The request dispatcher threads that Volley queues have started in this process. */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void profileListEditsAndDeletesThenReloadsOnTheSharedQueue() throws Exception {
        address("71", "New Delhi", "110001", true);
        address("72", "Bengaluru", "560001", false);
        Manage_Address_Activity m = open(true, false);
        // Snapshot taken after the list's first load. Comparing it after the delete and reload
        // shows that those requests started no new dispatcher threads.
        long threads = volleyThreads();
        View first = row(Manage_Address_Activity.address_recycler_view, 0);
        first.findViewById(R.id.edit_Btn).performClick();
        JSONObject json = new JSONObject(appStarted().getStringExtra("json"));
        assertEquals("71", json.getString("id"));
        assertEquals("110001", json.getString("pincode"));
        // The edit intent carries the row's JSON, including its default flag.
        assertEquals("1", json.getString("default_address"));
        first.findViewById(R.id.delete_Btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this address?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until both the server store and the reloaded list hold a single address.
        waitUntil(() -> server.store.addresses.size() == 1 && m.addressModelList.size() == 1);
        assertNull(server.store.addresses.get("71"));
        // After the default address 71 is deleted, the server makes the remaining address 72 the
        // default.
        assertEquals("1", server.store.addresses.get("72").get("default_address"));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void aServerErrorClosesTheProgressDialog() {
        // The test server answers requests with a failure, and the list's loading dialog must
        // still close.
        server.failing = 500;
        open(true, false);
        waitUntil(() -> !Utils.isProgressDialogShowing());
    }
}
