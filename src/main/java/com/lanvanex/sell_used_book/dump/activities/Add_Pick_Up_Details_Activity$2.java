/*
 * Click listener with an empty onClick, so a click runs no code.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.view.View;

class Add_Pick_Up_Details_Activity$2 implements View.OnClickListener {
   public Add_Pick_Up_Details_Activity$2() {
   }

   @Override
   public void onClick(View view) {
   }
}
