/*
 * Tests the hand-entry book form that Sell_your_books opens for this ISBN. In the first test the
 * form arrives with the ISBN filled in. It rejects an empty name and a malformed price, takes a
 * photo through PhotoPicker, and saves the book with its image into the user's open order. The
 * sell screen then lists that book with its edit icon. The second test adds the book by hand to
 * one order, then looks up the same ISBN again and expects the intent that the lookup starts to
 * carry the earlier title and MRP.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanvanex.sell_used_book.dump.PhotoPicker;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.adapter.Book_List_Adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

import server.Store;

@Config(qualifiers = "h1200dp")
public class AddBookActivityTest extends StandInTest {
    /**
     * For this ISBN, Sell_your_books responds to the lookup by starting another screen, which the
     * tests expect to be AddBookActivity.
     */
    private static final String ISBN = "9780000000019";

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void unknownBookIsSavedWithItsPhotoIntoTheOrder() throws IOException {
        signIn();
        // This prepares PhotoPicker before the image card is clicked, and is paired with
        // answerChooser further down.
        PhotoPicker.allow();
        // Orders are cleared so that openOrder below finds the order this test creates.
        server.store.orders.clear();
        Intent lookup = new Intent(RuntimeEnvironment.getApplication(), Sell_your_books.class).putExtra("isbn", ISBN);
        ActivityController<Sell_your_books> sellController = Robolectric.buildActivity(Sell_your_books.class, lookup).setup();
        Sell_your_books sell = sellController.get();
        waitUntil(() -> shadowOf(sell).peekNextStartedActivity() != null);
        // The sell screen is paused and stopped, as it would be while covered by the form, so that
        // its restart later mirrors the user coming back.
        sellController.pause().stop();
        AddBookActivity form = Robolectric.buildActivity(AddBookActivity.class, shadowOf(sell).getNextStartedActivity()).setup().get();
        assertEquals(ISBN, ((EditText) form.findViewById(R.id.isbn_ET)).getText().toString());

        form.findViewById(R.id.btn_addbook).performClick();
        // Submitting an empty form flags the name field first.
        assertEquals("This field is compulsory", ((EditText) form.findViewById(R.id.name_ET)).getError().toString());
        type(form, R.id.name_ET, "Old Delhi Stories");
        type(form, R.id.author_ET, "R. Sharma");
        type(form, R.id.publisher_ET, "Riverbank Press");
        type(form, R.id.binding_ET, "Paperback");
        type(form, R.id.mrp_ET, "2x0");
        form.findViewById(R.id.btn_addbook).performClick();
        // A price containing a letter fails the price check even though the field is filled.
        assertEquals("Please enter a valid price", ((EditText) form.findViewById(R.id.mrp_ET)).getError().toString());
        type(form, R.id.mrp_ET, "250");

        form.findViewById(R.id.image_card).performClick();
        PhotoPicker.answerChooser(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.image_layout).getVisibility());

        form.findViewById(R.id.btn_addbook).performClick();
        waitUntil(form::isFinishing);
        // The book is expected to be saved into user 1's order on the server.
        Store.Order order = server.store.openOrder("1", false);
        // For the MRP of 250 typed above, the server records an offered amount of 50.
        assertEquals("50", order.books.get(0).get("money"));
        // The image is stored under this key, and the test fetches its link to show the upload
        // reached the server.
        assertTrue(fetch(order.books.get(0).get("proimagePtah")).length > 0);

        // Bringing the sell screen back to the front reloads its list, which is expected to hold
        // only the hand-added book.
        sellController.restart().start().resume();
        waitUntil(() -> sell.recyclerView.getChildCount() == 1);
        Book_List_Adapter.ViewHolder row = (Book_List_Adapter.ViewHolder) sell.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Old Delhi Stories", row.title_TV.getText().toString());
        // The edit icon is visible for this row.
        assertEquals(View.VISIBLE, row.EDIT_IV.getVisibility());
    }

    @Test
    public void aBookAddedByHandIsOfferedPrefilledToTheNextOrder() {
        signIn();
        server.store.orders.clear();
        // A new order is opened first, and its id goes to the form through the orderId extra.
        Store.Order first = server.store.openOrder("1", true);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddBookActivity.class).putExtra("isbn", ISBN)
                .putExtra("title", "Old Delhi Stories").putExtra("author", "R. Sharma").putExtra("publisher", "Riverbank Press")
                .putExtra("binding", "Paperback").putExtra("mrp", "250").putExtra("orderId", first.id);
        AddBookActivity form = Robolectric.buildActivity(AddBookActivity.class, edit).setup().get();
        // Every field comes from the intent's extras, so the form is submitted without any typing.
        form.findViewById(R.id.btn_addbook).performClick();
        waitUntil(form::isFinishing);
        // The first order's status is changed before the next lookup, so the prefill checked below
        // comes from the earlier hand-added book.
        first.status = "Pending";

        Intent lookup = new Intent(RuntimeEnvironment.getApplication(), Sell_your_books.class).putExtra("isbn", ISBN);
        Sell_your_books sell = Robolectric.buildActivity(Sell_your_books.class, lookup).setup().get();
        waitUntil(() -> shadowOf(sell).peekNextStartedActivity() != null);
        // The lookup starts a screen whose intent carries the title and MRP entered for the
        // earlier order.
        Intent prefilled = shadowOf(sell).getNextStartedActivity();
        assertEquals("Old Delhi Stories", prefilled.getStringExtra("title"));
        assertEquals("250", prefilled.getStringExtra("mrp"));
    }
}
