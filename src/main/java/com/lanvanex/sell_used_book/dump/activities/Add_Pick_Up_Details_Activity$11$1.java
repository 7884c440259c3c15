/*
 * Runnable that carries one boolean change from the observer in Add_Pick_Up_Details_Activity$11
 * onto the UI thread, where it resets the activity's pickup choice and redraws the payable total.
 * It reads and writes the activity's instance fields and the static selection and coupon fields of
 * Add_Pick_Up_Details_Activity, so its effects reach any code that reads those statics. A true
 * value clears the addresses, shows the pickup options and leaves no mode selected. A false value
 * with an edited address is handed to onAddressEdit. Any other false value hides the options and
 * preselects the second pickup mode. Both reset branches then keep or drop the coupon and
 * recompute the total.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.view.View;

class Add_Pick_Up_Details_Activity$11$1 implements Runnable {
   /**
    * Value delivered by the observer; it alone chooses which of the three branches run takes.
    */
   public final boolean isChecked;
   public final Add_Pick_Up_Details_Activity$11 listener;

   public Add_Pick_Up_Details_Activity$11$1(Add_Pick_Up_Details_Activity$11 listener, boolean isChecked) {
      this.listener = listener;
      this.isChecked = isChecked;
   }

   // Resets the pickup options and recalculates the payable amount with or without the selected coupon.
   @Override
   public void run() {
      boolean checked = this.isChecked;
      Add_Pick_Up_Details_Activity activity = this.listener.activity;
      if (checked) {
         // The address list is emptied before reloadPickupAddresses is called, so the reload does
         // not start from addresses left over from an earlier selection.
         activity.addressList.clear();
         activity.reloadPickupAddresses();
         // Each view is checked for null and set only when it is bound; the titles fall back to
         // empty text when their source value is null.
         if (this.listener.activity.pickupSelectionLayout != null) {
            this.listener.activity.pickupSelectionLayout.setVisibility(View.VISIBLE);
         }

         if (this.listener.activity.selfDropRadio != null) {
            this.listener.activity.selfDropRadio.setChecked(false);
         }

         if (this.listener.activity.bcPickupRadio != null) {
            this.listener.activity.bcPickupRadio.setChecked(false);
         }

         if (this.listener.activity.selfDropTitle != null) {
            activity.selfDropTitle.setText(activity.selfDropTitleValue != null ? activity.selfDropTitleValue : "");
         }

         if (this.listener.activity.selfDropSubtitle != null) {
            activity.selfDropSubtitle.setText(activity.selfDropSubtitleValue != null ? activity.selfDropSubtitleValue : "");
         }

         if (this.listener.activity.bcPickupTitle != null) {
            activity.bcPickupTitle.setText(activity.lanvanexTitle != null ? activity.lanvanexTitle : "");
         }

         if (this.listener.activity.bcPickupSubtitle != null) {
            activity.bcPickupSubtitle.setText(activity.lanvanexSubtitle != null ? activity.lanvanexSubtitle : "");
         }

         // Position -1 and empty type, date and id mean no address and no pickup mode is chosen,
         // and both mode flags are cleared to match.
         Add_Pick_Up_Details_Activity.selectedPosition = -1;
         Add_Pick_Up_Details_Activity.selectedPickupType = "";
         Add_Pick_Up_Details_Activity.selectedPickupDate = "";
         Add_Pick_Up_Details_Activity.selectedPickupId = "";
         activity.bcPickupSelected = false;
         activity.selfDropSelected = false;
         activity.askHubRequired = false;
         // Clearing the edit flag sends the next false change to the plain reset branch instead of
         // onAddressEdit.
         Add_Pick_Up_Details_Activity.isAddressEdited = false;
         this.listener.activity.benefitLayoutBottom.setVisibility(View.GONE);
         // The coupon is kept only if its price and name are both non-empty and couponValid is
         // set; otherwise every coupon static is wiped.
         if (!Add_Pick_Up_Details_Activity.selected_coupon_price.isEmpty() && !Add_Pick_Up_Details_Activity.selected_coupon_name.isEmpty() && this.listener.activity.couponValid) {
            // The coupon price is added to totalMoney, matching the "+ ₹" offer text, e.g. 250 +
            // "50" gives 300.
            activity.finalAmount = activity.totalMoney + Double.parseDouble(Add_Pick_Up_Details_Activity.selected_coupon_price);
            // A whole amount prints without decimals, otherwise with two: 300.0 shows "₹ 300",
            // 300.5 shows "₹ 300.50".
            if (this.listener.activity.finalAmount % 1.0D == 0.0D) {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.0f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.0f", this.listener.activity.finalAmount));
            } else {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.2f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.2f", this.listener.activity.finalAmount));
            }

            this.listener.activity.offerText.setText("+ \u20B9 " + Add_Pick_Up_Details_Activity.selected_coupon_price);
            this.listener.activity.offerHeadingText.setText(Add_Pick_Up_Details_Activity.selected_coupon_name + " applied");
            this.listener.activity.removeCouponText.setVisibility(View.VISIBLE);
         } else {
            // All four coupon statics are cleared together so no partial coupon remains, and the
            // total falls back to totalMoney alone.
            Add_Pick_Up_Details_Activity.selected_coupon_id = "";
            Add_Pick_Up_Details_Activity.selected_coupon_name = "";
            Add_Pick_Up_Details_Activity.selected_coupon_price = "";
            Add_Pick_Up_Details_Activity.selected_coupon_endData = "";
            this.listener.activity.applyCouponButton.setText("Apply Offer");
            activity.finalAmount = activity.totalMoney;
            if (this.listener.activity.finalAmount % 1.0D == 0.0D) {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.0f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.0f", this.listener.activity.finalAmount));
            } else {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.2f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.2f", this.listener.activity.finalAmount));
            }

            this.listener.activity.offerText.setText("Apply");
            this.listener.activity.offerHeadingText.setText("Offers");
            this.listener.activity.removeCouponText.setVisibility(View.GONE);
         }
      } else if (Add_Pick_Up_Details_Activity.isAddressEdited) {
         // With an edited address, the reset and the total update are left to onAddressEdit, and
         // nothing else changes here.
         activity.onAddressEdit();
      } else {
         // The radios are unchecked and the options hidden, but unlike the true branch the address
         // list is not cleared or reloaded.
         if (activity.selfDropRadio != null) {
            this.listener.activity.selfDropRadio.setChecked(false);
         }

         if (this.listener.activity.bcPickupRadio != null) {
            this.listener.activity.bcPickupRadio.setChecked(false);
         }

         if (this.listener.activity.pickupSelectionLayout != null) {
            this.listener.activity.pickupSelectionLayout.setVisibility(View.GONE);
         }

         if (this.listener.activity.selfDropTitle != null) {
            activity.selfDropTitle.setText(activity.selfDropTitleValue != null ? activity.selfDropTitleValue : "");
         }

         if (this.listener.activity.selfDropSubtitle != null) {
            activity.selfDropSubtitle.setText(activity.selfDropSubtitleValue != null ? activity.selfDropSubtitleValue : "");
         }

         if (this.listener.activity.bcPickupTitle != null) {
            activity.bcPickupTitle.setText(activity.lanvanexTitle != null ? activity.lanvanexTitle : "");
         }

         if (this.listener.activity.bcPickupSubtitle != null) {
            activity.bcPickupSubtitle.setText(activity.lanvanexSubtitle != null ? activity.lanvanexSubtitle : "");
         }

         Add_Pick_Up_Details_Activity.selectedPosition = -1;
         // Type "1" is set together with bcPickupSelected = true, so this branch leaves the second
         // mode selected, while askHubRequired and isAddressEdited keep their values.
         Add_Pick_Up_Details_Activity.selectedPickupType = "1";
         Add_Pick_Up_Details_Activity.selectedPickupDate = "";
         Add_Pick_Up_Details_Activity.selectedPickupId = "";
         activity.bcPickupSelected = true;
         activity.selfDropSelected = false;
         activity.benefitLayoutBottom.setVisibility(View.GONE);
         // The coupon handling and total formatting are the same as in the true branch, e.g.
         // totalMoney 199.5 with no valid coupon shows "₹ 199.50".
         if (!Add_Pick_Up_Details_Activity.selected_coupon_price.isEmpty() && !Add_Pick_Up_Details_Activity.selected_coupon_name.isEmpty() && this.listener.activity.couponValid) {
            activity.finalAmount = activity.totalMoney + Double.parseDouble(Add_Pick_Up_Details_Activity.selected_coupon_price);
            if (this.listener.activity.finalAmount % 1.0D == 0.0D) {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.0f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.0f", this.listener.activity.finalAmount));
            } else {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.2f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.2f", this.listener.activity.finalAmount));
            }

            this.listener.activity.offerText.setText("+ \u20B9 " + Add_Pick_Up_Details_Activity.selected_coupon_price);
            this.listener.activity.offerHeadingText.setText(Add_Pick_Up_Details_Activity.selected_coupon_name + " applied");
            this.listener.activity.removeCouponText.setVisibility(View.VISIBLE);
         } else {
            Add_Pick_Up_Details_Activity.selected_coupon_id = "";
            Add_Pick_Up_Details_Activity.selected_coupon_name = "";
            Add_Pick_Up_Details_Activity.selected_coupon_price = "";
            Add_Pick_Up_Details_Activity.selected_coupon_endData = "";
            this.listener.activity.applyCouponButton.setText("Apply Offer");
            activity.finalAmount = activity.totalMoney;
            if (this.listener.activity.finalAmount % 1.0D == 0.0D) {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.0f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.0f", this.listener.activity.finalAmount));
            } else {
               this.listener.activity.totalChargeText.setText(String.format("\u20B9 %.2f", this.listener.activity.finalAmount));
               this.listener.activity.totalAmountText.setText("\u20B9 " + String.format("%.2f", this.listener.activity.finalAmount));
            }

            this.listener.activity.offerText.setText("Apply");
            this.listener.activity.offerHeadingText.setText("Offers");
            this.listener.activity.removeCouponText.setVisibility(View.GONE);
         }
      }

   }
}
