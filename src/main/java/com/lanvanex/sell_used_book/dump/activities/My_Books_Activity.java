package com.lanvanex.sell_used_book.dump.activities;

import com.lanvanex.sell_used_book.dump.Interface.NotifiedUSer;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's own books, with the notify choice per book.
 */
public class My_Books_Activity extends AppCompatActivity {

    public static boolean BOOK_ADDED;
    public static List<String> notifyList = new ArrayList<>();
    public static List<String> notifyListID = new ArrayList<>();
    public static NotifiedUSer notifiedUSer;
}
