/*
 * Shows a warning dialog with one OK button on the shared warning layout, which has two buttons:
 * the second is hidden and the first is relabelled and wired to dismiss. It is a single static
 * method with no state; callers pass a title and message and get nothing back.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvanex.sell_used_book.dump.R;

/**
 * The warning dialog with a single OK button. Unlike ConfigData.showAlertMessage it never finishes
 * the activity, so the user stays on the screen and can retry.
 */
public class CustomAlertDialog {

    public static void showErrorDialog(Context context, String title, String message) {
        // A finishing Activity is not given a new dialog; any other context, Activity or not, goes
        // on to build one.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_warning_dailog, null);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.textTitle)).setText(title);
        ((TextView) view.findViewById(R.id.textMessage)).setText(message);
        ((TextView) view.findViewById(R.id.buttonYes)).setText("OK");
        view.findViewById(R.id.buttonNo).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.warning);

        // The dialog is created before the click listener is set because the listener needs this
        // reference to dismiss it.
        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // A transparent window background lets the layout's rounded shape show.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }
}
