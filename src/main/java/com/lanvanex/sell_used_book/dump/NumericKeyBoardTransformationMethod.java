/*
 * Password transformation whose getTransformation returns the text unchanged, so the typed
 * characters stay visible instead of masked.
 */
package com.lanvanex.sell_used_book.dump;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class NumericKeyBoardTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source;
    }
}
