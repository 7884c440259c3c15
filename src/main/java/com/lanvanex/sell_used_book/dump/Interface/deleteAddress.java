/*
 * Callback delete_address, passing an addressid string and an int position.
 */
package com.lanvanex.sell_used_book.dump.Interface;

public interface deleteAddress {
    void delete_address(String addressid, int position);
}
