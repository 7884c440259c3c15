/*
 * Callback taking itemid, orderid and iscancel strings plus a CheckBox.
 */
package com.lanvanex.sell_used_book.dump.Interface;

import android.widget.CheckBox;

public interface AddRemoveStatus {
    void add_remove_status(String itemid, String orderid, String iscancel, CheckBox checkBox);
}
