/*
 * Listener that takes each boolean change reported through ConstantObserver and posts an
 * Add_Pick_Up_Details_Activity$11$1 task with it to the activity's UI thread, because that task
 * changes views.
 */
package com.lanvanex.sell_used_book.dump.activities;

import com.lanvanex.sell_used_book.dump.utility.ConstantObserver;

class Add_Pick_Up_Details_Activity$11 implements ConstantObserver.OnChangeListener {
   public final Add_Pick_Up_Details_Activity activity;

   public Add_Pick_Up_Details_Activity$11(Add_Pick_Up_Details_Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onValueChanged(boolean isChecked) {
      Add_Pick_Up_Details_Activity$11$1 task = new Add_Pick_Up_Details_Activity$11$1(this, isChecked);
      this.activity.runOnUiThread(task);
   }
}
