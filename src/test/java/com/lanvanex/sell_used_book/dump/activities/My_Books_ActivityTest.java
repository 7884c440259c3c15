/*
 * Tests the My Books screen, opened from the account card. A book added through ListCalls is
 * listed as added by the user, and changing its notify choice is sent to the server. Sell opens
 * Sell_your_books with the ISBN, and a fresh screen shows the stored notify date.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import server.ListCalls;

public class My_Books_ActivityTest extends AccountCardTest {

    @Test
    public void listSendsTheNotifyChoiceAndSells() {
        // The returned map is the stored book itself, so its notifiedDate shows whether the server
        // received the notify choice.
        Map<String, String> book = ListCalls.addBook(server.store, "1", "9788190000017", "Pride and Prejudice", "Jane Austen",
                "Riverbank Press", "Paperback", "299");
        My_Books_Activity books = openFromCard(My_Books_Activity.class, R.id.af_gotoMyBooks).get();
        assertEquals("My Books", title(books));
        RecyclerView list = books.findViewById(R.id.my_books_recycler);
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Pride and Prejudice", ((TextView) row.findViewById(R.id.title_TV)).getText().toString());
        assertEquals("Added by you", ((TextView) row.findViewById(R.id.description_TV)).getText().toString());

        Spinner spinner = row.findViewById(R.id.spinner_text);
        assertEquals(4, spinner.getCount());
        // Selecting index 2 of the four options without animation fires the spinner's selection
        // listener, which sends the request.
        spinner.setSelection(2, false);
        // Waits for both the server to record a notify date and the progress dialog to close.
        waitUntil(() -> !book.get("notifiedDate").isEmpty() && !Utils.isProgressDialogShowing());
        // The option count is unchanged after the request finishes.
        assertEquals(4, spinner.getCount());

        row.findViewById(R.id.sell_book_btn).performClick();
        Intent sell = shadowOf(books).getNextStartedActivity();
        assertEquals(Sell_your_books.class.getName(), sell.getComponent().getClassName());
        assertEquals("9788190000017", sell.getStringExtra("isbn"));

        // A new instance loads from the server again, so its description must include the date the
        // server stored.
        My_Books_Activity again = Robolectric.buildActivity(My_Books_Activity.class).setup().get();
        RecyclerView reloaded = again.findViewById(R.id.my_books_recycler);
        waitUntil(() -> reloaded.getChildCount() == 1);
        assertEquals("Added by you | Notify by " + book.get("notifiedDate"),
                ((TextView) reloaded.getChildAt(0).findViewById(R.id.description_TV)).getText().toString());
    }
}
