/*
 * Shows the steps of a pickup's status as a checklist built from a JSON array, one object per step
 * with status_text, allow_fill, status_fill, status_id and img_url fields. Completed steps are
 * ticked and can offer a link that shows their photo in a dialog. Ticking an open step resets the
 * box and passes the step to the AddRemoveStatus callback, which decides what follows. Taps on the
 * checkbox are undone while the pickup activity's static is_cancel flag is set.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.AddRemoveStatus;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Pick_Up_Activity;
import com.lanvanex.sell_used_book.dump.utility.CustomAlertDialog;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class Pickup_Status_List_Adapter extends RecyclerView.Adapter<Pickup_Status_List_Adapter.ViewHolder> {

    /**
     * Backing data read by position on every bind and click; getItemCount calls length on it, so
     * it must not be null.
     */
    private JSONArray jsonArray;
    private Context context;
    /**
     * Receives requests to mark a step, together with the checkbox so it can update the box
     * itself.
     */
    public final AddRemoveStatus addRemoveSelected;

    public Pickup_Status_List_Adapter(JSONArray jsonArray, Context context,AddRemoveStatus addRemoveSelected) {

        this.context = context;
        this.jsonArray = jsonArray;
        this.addRemoveSelected = addRemoveSelected;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView view_photo, heading;
        public CheckBox checkBox;
        public final ImageView lockIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view_photo = itemView.findViewById(R.id.view_photo);
            checkBox = itemView.findViewById(R.id.checkBox);
            lockIcon = itemView.findViewById(R.id.checkBoxlock);
            heading = itemView.findViewById(R.id.heading);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_check, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        try {
            // allow_fill "0" locks the step by hiding the checkbox behind a lock icon; a missing
            // key throws a RuntimeException here instead of being logged like the reads below.
            if (jsonArray.getJSONObject(position).getString("allow_fill").equals("0")) {
                holder.checkBox.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            holder.heading.setText(jsonArray.getJSONObject(position).getString("status_text"));

            // A completed step overrides the lock set above, so status_fill "1" with allow_fill
            // "0" still shows a ticked checkbox and no lock.
            if (jsonArray.getJSONObject(position).getString("status_fill").equals("1")) {
                // Completed step: show the checkbox and the photo link if there is an image
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.GONE);

                // An empty img_url hides the photo link; a missing key throws, and the catch below
                // only logs it, leaving the row's earlier settings in place.
                if (jsonArray.getJSONObject(position).getString("img_url").isEmpty()) {
                    holder.view_photo.setVisibility(View.GONE);
                } else {
                    holder.view_photo.setVisibility(View.VISIBLE);
                }
                holder.checkBox.setChecked(true);
            } else {
                // Open steps hide the photo link and untick the box, clearing state a recycled row
                // may carry.
                holder.view_photo.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On Click event on view_image
        holder.view_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads img_url for the position captured when the row was bound.
                    showImage(context, jsonArray.getJSONObject(position).getString("img_url"));
                } catch (JSONException e) {
                    Toast.makeText(context, "Unable to open image", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state; every branch below sets the box back, leaving any lasting tick to the
                // callback.
                boolean isChecked = holder.checkBox.isChecked();
                if (!Pick_Up_Activity.is_cancel) {
                    if (isChecked) {

                        try {
                            if (jsonArray.getJSONObject(position).getString("allow_fill").equals("1")) {
                                try {
                                    // Reset before the callback so the box stays unticked unless
                                    // add_remove_status sets it; the callback receives status_id,
                                    // "1" and status_text.
                                    holder.checkBox.setChecked(false);
                                    addRemoveSelected.add_remove_status(jsonArray.getJSONObject(position).getString("status_id"), "1", jsonArray.getJSONObject(position).getString("status_text"), holder.checkBox);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A step not yet allowed is reverted and an error dialog is shown.
                                holder.checkBox.setChecked(false);
                                CustomAlertDialog.showErrorDialog(context, "Error", "Please complete previous step first.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unticking a step is reverted, so a completed step cannot be cleared from
                        // this list.
                        holder.checkBox.setChecked(!isChecked);

                    }
                } else {
                    // While is_cancel is true, each tap on the checkbox is reverted.
                    holder.checkBox.setChecked(!isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return jsonArray.length();
    }

    public void showImage(Context context, String imageUrl) {

        // The progress dialog opens before the image request and is closed in both the onSuccess
        // and onError callbacks.
        Utils.showProgressTransDialog(context,true);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // The image view is built in code and fills the dialog, which is shown at once while
        // Picasso loads in the background.
        ImageView editImageView = new ImageView(context);
        Picasso.with(context).load(imageUrl).into(editImageView, new Callback() {
            @Override
            public void onSuccess() {
                // Image loaded successfully, dismiss the progress indicator
                Utils.dismisProgressDialog();
            }

            @Override
            public void onError() {
                // Image loading failed: close the dialog and tell the user
                Utils.dismisProgressDialog();
                // On failure the dialog closes too, so the user is not left with an empty
                // transparent window.
                dialog.dismiss();
                Toast.makeText(context, "Unable to load image", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.addContentView(editImageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();

    }

}
