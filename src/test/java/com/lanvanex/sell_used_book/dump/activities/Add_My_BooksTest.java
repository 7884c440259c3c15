/*
 * Tests the personal-books form reached from the Account tab's My Books card. The first test adds
 * a book with a cropped photo; the book is saved on the server with a fetchable image and appears
 * in the list after the list screen resumes. The second test shows the order of checks: each empty
 * field in turn, then the price validator, then the server's refusal of a duplicate. The third
 * test shows that system back closes the form.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.PhotoPicker;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.karumi.dexter.Dexter;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import server.ListCalls;

public class Add_My_BooksTest extends AccountCardTest {

    /**
     * FIELDS and VALUES are paired by index. FIELDS is also the order in which the form reports
     * empty fields.
     */
    private static final int[] FIELDS = {R.id.name_ET, R.id.isbn_ET, R.id.author_ET, R.id.mrp_ET, R.id.publisher_ET, R.id.binding_ET};
    private static final String[] VALUES = {"Pride and Prejudice", "9788190000017", "Jane Austen", "299", "Riverbank Press", "Paperback"};

    private static void fill(Activity activity) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
    }

    /**
     * Picks a photo through the chooser as the gallery would answer, and lets CropImage crop it.
     * Home's notification-permission request stays open here (its DexterActivity never runs), and
     * Dexter allows one request at a time, so its state starts afresh.
     */
    private static void pickPhoto(Add_My_Books add) throws Exception {
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        PhotoPicker.allow();
        add.findViewById(R.id.image_card).performClick();
        PhotoPicker.answerChooser(add);
    }

    @Test
    public void addedBookWithPhotoShowsInTheList() throws Exception {
        // The base class clears everyone's books before each test, so the list starts empty.
        ActivityController<My_Books_Activity> booksScreen = openFromCard(My_Books_Activity.class, R.id.af_gotoMyBooks);
        My_Books_Activity books = booksScreen.get();
        // The not-found view shows once the server has returned the empty list.
        waitUntil(() -> books.findViewById(R.id.my_books_not_found).getVisibility() == View.VISIBLE);
        books.findViewById(R.id.add_my_book_btn).performClick();
        Intent intent = shadowOf(books).getNextStartedActivity();
        Add_My_Books add = Robolectric.buildActivity(Add_My_Books.class, intent).setup().get();

        pickPhoto(add);
        assertEquals(View.VISIBLE, add.findViewById(R.id.image_layout).getVisibility());
        // The 600×600 crop is 1.5 times the 240000-pixel limit: it is shown and sent at 490×490.
        assertEquals(490, ((BitmapDrawable) add.bookImage.getDrawable()).getBitmap().getWidth());
        fill(add);
        add.findViewById(R.id.btn_addbook).performClick();
        waitUntil(add::isFinishing);
        // The saved book is the first entry kept on the server for user 1.
        Map<String, String> book = server.store.myBooks.get("1").get(0);
        assertEquals("Jane Austen", book.get("bookAuthor"));
        assertTrue(fetch(book.get("bookImage")).length > 0);

        // Pausing and resuming the list screen makes it load the books again.
        booksScreen.pause().resume();
        RecyclerView list = books.findViewById(R.id.my_books_recycler);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Pride and Prejudice", ((TextView) list.getChildAt(0).findViewById(R.id.title_TV)).getText().toString());
        assertEquals(View.GONE, books.findViewById(R.id.my_books_not_found).getVisibility());
    }

    @Test
    public void checksRunInOrderThenValidatorsThenTheServer() {
        // The form is built directly rather than from the Account tab, so the session has to be
        // set here.
        signIn();
        Add_My_Books add = Robolectric.buildActivity(Add_My_Books.class).setup().get();
        // Each click flags the first empty field in FIELDS order. Filling that field lets the next
        // click move on to the following one, so after six rounds every field is filled.
        for (int i = 0; i < FIELDS.length; i++) {
            add.findViewById(R.id.btn_addbook).performClick();
            EditText field = add.findViewById(FIELDS[i]);
            assertEquals("This field is compulsory", String.valueOf(field.getError()));
            field.setText(VALUES[i]);
        }
        EditText mrp = add.findViewById(R.id.mrp_ET);
        mrp.setText("29x");
        // The error appears as soon as the text is set, without any click, so the price check runs
        // while the user types.
        assertEquals("Please enter a valid price", String.valueOf(mrp.getError()));
        add.findViewById(R.id.btn_addbook).performClick();
        // With an invalid price the click shows no progress dialog, so nothing is sent to the
        // server.
        assertFalse(Utils.isProgressDialogShowing());

        // The same book is stored on the server in advance, so the submit below is refused as a
        // duplicate.
        ListCalls.addBook(server.store, "1", "9788190000017", "Pride and Prejudice", "Jane Austen", "Riverbank Press", "Paperback", "299");
        mrp.setText("299");
        add.findViewById(R.id.btn_addbook).performClick();
        waitUntil(() -> "This book is already in your books".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The refusal leaves the form open, and the server still holds only the one book.
        assertEquals(1, server.store.myBooks.get("1").size());
    }

    @Test
    public void systemBackLeavesTheScreen() {
        Add_My_Books add = Robolectric.buildActivity(Add_My_Books.class).setup().get();
        add.onBackPressed();
        assertTrue(add.isFinishing());
    }
}
