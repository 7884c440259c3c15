/*
 * Checks the coupon list opened from the pickup-details screen. A coupon whose minimum the order
 * meets updates that screen's total and labels until it is removed. A coupon with a minimum above
 * the order is refused with a toast. Coupons already on other orders leave the not-found view.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class Apply_coupon_ActivityTest extends PickupStandInTest {

    private Apply_coupon_Activity coupons(Add_Pick_Up_Details_Activity a) {
        // Taps the apply button and returns the coupon activity that the tap started.
        a.applyCouponButton.performClick();
        return next(a, Apply_coupon_Activity.class);
    }

    @Test
    public void aCouponWithinItsMinimumAddsItsDiscountUntilRemoved() {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        Apply_coupon_Activity c = coupons(a);
        View first = row(c.couponRecyclerView, 0);
        assertEquals(2, c.couponBeanList.size());
        // Applying the first coupon finishes the list and raises the 130 total to 150.
        first.findViewById(R.id.apply_TV).performClick();
        assertTrue(c.isFinishing());
        assertEquals("₹ 150", a.totalAmountText.getText().toString());
        assertEquals("BONUS20", a.applyCouponButton.getText().toString());
        assertEquals("BONUS20 applied", a.offerHeadingText.getText().toString());
        assertEquals(View.VISIBLE, a.removeCouponText.getVisibility());
        RecyclerView again = coupons(a).couponRecyclerView;
        TextView label = row(again, 0).findViewById(R.id.apply_TV);
        assertEquals("APPLIED", label.getText().toString());
        // Rebinding the holder to position 1 shows that a recycled row is reset to APPLY rather
        // than keeping APPLIED.
        again.getAdapter().onBindViewHolder(again.findViewHolderForAdapterPosition(0), 1);
        assertEquals("APPLY", label.getText().toString());
        // Removing the coupon restores both the total and the button's original label.
        a.removeCouponText.performClick();
        assertEquals("₹ 130", a.totalAmountText.getText().toString());
        assertEquals("Apply Offer", a.applyCouponButton.getText().toString());
    }

    @Test
    public void aCouponAboveTheOrderAsksForItsMinimum() {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        Apply_coupon_Activity c = coupons(a);
        row(c.couponRecyclerView, 1).findViewById(R.id.apply_TV).performClick();
        // The 300 minimum is above the 130 order, so nothing is applied and selected_coupon_id
        // stays empty.
        assertEquals("Minimum selling price should be 300", ShadowToast.getTextOfLatestToast());
        assertEquals("₹ 130", a.totalAmountText.getText().toString());
        assertEquals("", Add_Pick_Up_Details_Activity.selected_coupon_id);
    }

    @Test
    public void usedCouponsLeaveTheNotFoundView() {
        // Coupon 1 sits on a pending order and coupon 2 on an approved one, and with both used the
        // list has nothing to show.
        order.info.put("coupon_id", "1");
        order.status = "Pending";
        Store.Order second = server.store.openOrder("1", true);
        second.info.put("coupon_id", "2");
        second.status = "Approved";
        Apply_coupon_Activity c = Robolectric.buildActivity(Apply_coupon_Activity.class).setup().get();
        waitUntil(() -> c.notFoundLayout.getVisibility() == View.VISIBLE);
    }
}
