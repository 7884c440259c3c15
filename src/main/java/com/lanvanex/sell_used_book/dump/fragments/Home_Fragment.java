package com.lanvanex.sell_used_book.dump.fragments;

import androidx.fragment.app.Fragment;

/**
 * The home tab: banners, content cards and best sellers.
 */
public class Home_Fragment extends Fragment {
}
