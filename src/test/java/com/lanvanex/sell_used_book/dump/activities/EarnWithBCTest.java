/*
 * Exercises the refer-and-earn page against the server's user store. It covers what the page shows
 * for a signed-in user with no referrer, sharing and copying that user's id, entering a friend's
 * id, the voucher history per referred friend, and recovery after a failed load. The earn field
 * keeps the activity built by the latest open(), and waitShown() holds each test until the page
 * has filled in from its reply.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

public class EarnWithBCTest extends StandInTest {

    private EarnWithBC earn;

    /** Signs in as user 1, who has added no referral id yet, and opens the page as the account tab's card does. */
    private EarnWithBC open() {
        signIn();
        // With parent_id removed, the card for entering a friend's id is shown. It hides once a
        // referrer is saved.
        server.store.users.get("1").remove("parent_id");
        earn = Robolectric.buildActivity(EarnWithBC.class).setup().get();
        return earn;
    }

    private void waitShown() {
        // Also waits for the adapter, since the tests read rows right after this.
        waitUntil(() -> earn.mainLayout.getVisibility() == View.VISIBLE && earn.recyclerView.getAdapter() != null);
    }

    private String text(int id) {
        return ((TextView) earn.findViewById(id)).getText().toString();
    }

    private static void addUser(String id, String mobile, String parentId) {
        // Map.of is immutable, so it is copied into a HashMap that can take the referral fields.
        Map<String, String> user = new HashMap<>(Map.of("id", id, "mobile", mobile, "name", "Ravi Kumar", "email", "",
                "gender", "", "dob", "", "image", "", "bc_link", "0"));
        if (parentId != null) {
            user.put("parent_id", parentId);
            // A referred user gets today's date as referred_on, in dd-MM-yyyy form.
            user.put("referred_on", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        }
        server.store.users.put(id, user);
    }

    @Test
    public void pageShowsAndSharesAndCopiesTheReferralId() {
        open();
        waitShown();
        assertEquals(3, earn.recyclerView.getAdapter().getItemCount());
        assertEquals(2, EarnWithBC.recyclerViewfaq.getAdapter().getItemCount());
        assertEquals("50", text(R.id.refer_amount));
        assertEquals("0", text(R.id.total_friend_joined));
        assertEquals(View.GONE, earn.viewHistoryLayout.getVisibility());
        // The friend-id card is visible while user 1 has no parent_id.
        assertEquals(View.VISIBLE, earn.findViewById(R.id.cardview).getVisibility());

        earn.termsLayout.performClick();
        assertEquals(View.VISIBLE, earn.termsDetailLayout.getVisibility());
        assertTrue(text(R.id.terms).startsWith("Terms"));

        earn.shareButton.performClick();
        // The share tap starts a chooser, and the wrapped intent in EXTRA_INTENT holds the text,
        // which ends with the user's id.
        Intent share = shadowOf(earn).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("sign up. 1"));

        earn.findViewById(R.id.tb_to_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) earn.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1", clipboard.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /** The request dispatcher threads that Volley queues have started in this process. */
    private static long volleyThreads() {
        // Counts live Volley NetworkDispatcher threads. The test compares the count before and
        // after saving to show that no new request queue was started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void friendIdIsCheckedThenAddedOnceOnTheSharedQueue() {
        addUser("2", "9123456780", null);
        open();
        waitShown();
        long threads = volleyThreads();
        earn.saveButton.performClick();
        // An empty field fails locally with an error on the field, and no request is sent.
        assertEquals("This field is compulsory!", earn.friendIdEditText.getError());

        // BC#77 names a user the server does not have.
        earn.friendIdEditText.setText("BC#77");
        earn.saveButton.performClick();
        waitUntil(() -> "Invalid referral ID".equals(ShadowToast.getTextOfLatestToast()));

        // BC#2 names user 2, added above. On success the card hides and user 1 gets parent_id 2.
        earn.friendIdEditText.setText("BC#2");
        earn.saveButton.performClick();
        waitUntil(() -> earn.findViewById(R.id.cardview).getVisibility() == View.GONE);
        assertEquals("2", server.store.users.get("1").get("parent_id"));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void historyListsAVoucherPerFriendWhoCompletedAPickup() {
        // User 2 was referred by user 1 and has a completed order, which gives user 1 one friend
        // and 50 earned.
        addUser("2", "9123456780", "1");
        server.store.openOrder("2", true).status = "Completed";
        open();
        waitShown();
        assertEquals("1", text(R.id.total_friend_joined));
        assertEquals("50", text(R.id.total_refrral_joined));
        earn.viewHistoryLayout.performClick();
        Intent history = shadowOf(earn).getNextStartedActivity();
        ReferTransactionActivity list = Robolectric.buildActivity(ReferTransactionActivity.class, history).setup().get();
        waitUntil(() -> list.recyclerView.getAdapter() != null);
        RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // Rows are created and bound directly, so the check does not depend on the list's layout.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list.recyclerView, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("REF1U2", ((TextView) row.itemView.findViewById(R.id.type)).getText().toString());
        assertEquals("₹ 50", ((TextView) row.itemView.findViewById(R.id.amount)).getText().toString());

        // As user 2, who referred no one, the same history screen shows its empty view.
        MyApplication.mSp.setKey("id", "2");
        ReferTransactionActivity empty = Robolectric.buildActivity(ReferTransactionActivity.class, history).setup().get();
        waitUntil(() -> empty.notFoundLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedLoadShowsTheNoInternetViewAndRetryLoadsAgain() throws Exception {
        // Stopping the server makes the first load fail. The finally block restarts it on port
        // 8765 even if the wait times out, so the rest of the test has a server.
        server.stop();
        try {
            open();
            waitUntil(() -> earn.noInternetLayout.getVisibility() == View.VISIBLE);
        } finally {
            server = StandInServer.start(8765);
        }
        // Retry reloads from the restarted server and hides the offline view.
        earn.findViewById(R.id.retry).performClick();
        waitShown();
        assertEquals(View.GONE, earn.noInternetLayout.getVisibility());
    }
}
