package com.lanvanex.sell_used_book.dump.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.lanvanex.sell_used_book.dump.StandInTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** The pickup screens' tests: a signed-in user 1 with an open order of two books (Rs 60 + Rs 70) and no addresses. */
abstract class PickupStandInTest extends StandInTest {
    Store.Order order;
    ActivityController<Add_Pick_Up_Details_Activity> detailsController;

    @Before
    public void openOrder() {
        signIn();
        server.store.addresses.clear();
        server.store.orders.clear();
        order = server.store.openOrder("1", true);
        server.store.addBook(order, "9788190000017");
        server.store.addBook(order, "9788190000024");
    }

    /** Saves an address of user 1 as NewAddress would have; a city with a hub in the data file gets the self-drop option. */
    static Map<String, String> address(String id, String city, String pincode, boolean isDefault) {
        Map<String, String> a = new LinkedHashMap<>();
        String[] fields = {"id", id, "user_id", "1", "type", "1", "name", "Asha Rao", "address_line1", "12 Park Street",
                "address_line2", "Near the market", "landmark", "Post office", "pincode", pincode, "city", city,
                "state", "State", "phone", "9876543210", "latitude", "", "longitude", "",
                "default_address", isDefault ? "1" : "0", "eta_date", ""};
        for (int i = 0; i < fields.length; i += 2) {
            a.put(fields[i], fields[i + 1]);
        }
        server.store.addresses.put(id, a);
        return a;
    }

    /** Opens the details screen as Sell_your_books does, and waits for the order summary. */
    Add_Pick_Up_Details_Activity details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_Pick_Up_Details_Activity.class)
                .putExtra("orderId", order.id);
        detailsController = Robolectric.buildActivity(Add_Pick_Up_Details_Activity.class, intent).setup();
        Add_Pick_Up_Details_Activity activity = detailsController.get();
        waitUntil(() -> activity.totalBooks == order.totalBooks());
        return activity;
    }

    /** Starts the activity that this one last started, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The laid-out row at this position of a RecyclerView. */
    static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView sheetList(int id) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet.findViewById(id);
    }
}
