/*
 * Shows pickup hubs as selectable cards in a bottom sheet and tracks which one is chosen in
 * selectedPosition, which sets each card's border on bind. Choosing a different hub clears any
 * chosen date and stores the hub's id, position, title, address and distance in static fields of
 * the pickup details activity. It then tells the listener, closes the hub sheet and opens a new
 * sheet that lists dates through PickupDateAdapter. Tapping the already-selected hub reopens the
 * date sheet only when no date has been picked.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.model.PickupHubList;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PickupHubAddressAdapter extends RecyclerView.Adapter<PickupHubAddressAdapter.PickupHubAddressAdapterViewHolder> {

    private Context context;
    private List<PickupHubList> pickupHubLists;
    /**
     * Index of the highlighted hub, first supplied by the caller; a value that matches no row,
     * such as -1, leaves every card unselected.
     */
    private int selectedPosition;
    /**
     * The sheet holding this hub list, closed when a hub is tapped while it is showing.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Dates passed unchanged to PickupDateAdapter each time the date sheet opens.
     */
    private List<Date> dateList;
    private OnHubSelectedListener mListener;

    public PickupHubAddressAdapter(Context context, BottomSheetDialog bottomSheetDialog, int selectedPosition, List<PickupHubList> pickupHubLists, List<Date> dateList, OnHubSelectedListener mListener) {
        this.context = context;
        this.bottomSheetDialog = bottomSheetDialog;
        this.pickupHubLists = pickupHubLists;
        this.selectedPosition = selectedPosition;
        this.dateList = dateList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public PickupHubAddressAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hub_address_item_design, parent, false);
        return new PickupHubAddressAdapterViewHolder(view);
    }

    private void showDatePickerDialog() {

        if (context == null) {
            return;
        }

        // A fresh sheet is built on each call and this local shadows the field, so the date
        // adapter dismisses the new date sheet rather than the hub sheet.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        final View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.pickup_date_bottomsheet_layout, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();

        // Size the sheet relative to the screen height
        int desiredHeight = (int) (context.getResources().getDisplayMetrics().heightPixels / 1.6);
        bottomSheetView.getLayoutParams().height = desiredHeight;

        RecyclerView pickup_date_item_rec = bottomSheetView.findViewById(R.id.btms_add_date_item_rec);
        pickup_date_item_rec.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        PickupDateAdapter pickupDateAdapter = new PickupDateAdapter(dateList, bottomSheetDialog);
        pickup_date_item_rec.setAdapter(pickupDateAdapter);
    }

    /**
     * Called with the chosen hub's title, address and distance only when the selection changes,
     * not when the same hub is tapped again.
     */
    public interface OnHubSelectedListener {
        void onHubSelected(String hubTitle, String hubAddress, String hubDistance);
    }

    @Override
    public void onBindViewHolder(@NonNull PickupHubAddressAdapterViewHolder holder, int position) {

        // A null entry binds nothing, so the recycled row keeps its previous text, border and
        // click listener.
        PickupHubList pickupHubList = pickupHubLists.get(position);
        if (pickupHubList != null) {
            holder.name_TV.setText(pickupHubList.getTitle());
            holder.address_TV.setText(pickupHubList.getDesc());
            holder.distance_TV.setText(pickupHubList.getDistance());

            // Update border based on selection state
            if (selectedPosition == position) {
                holder.itemView.setSelected(true);
                holder.cardView.setBackgroundResource(R.drawable.card_view_border_selected);
            } else {
                holder.itemView.setSelected(false);
                holder.cardView.setBackgroundResource(R.drawable.card_view_border);
            }

            holder.itemView.setOnClickListener(view -> {

                // The position is read at click time rather than taken from the bind argument, so
                // it stays correct if rows moved after binding.
                if (selectedPosition != holder.getAdapterPosition()) {
                    int previousPosition = selectedPosition; // Store the previous position

                    selectedPosition = holder.getAdapterPosition(); // Update the selected position

                    // Reset the pickup date and store the chosen hub
                    Add_Pick_Up_Details_Activity.selectedPickupDate = "";
                    Add_Pick_Up_Details_Activity.selectedPickupId = pickupHubList.getId();
                    Add_Pick_Up_Details_Activity.selectedPosition = holder.getAdapterPosition();
                    Add_Pick_Up_Details_Activity.hubTitle = pickupHubList.getTitle();
                    Add_Pick_Up_Details_Activity.hubAddress = pickupHubList.getDesc();
                    Add_Pick_Up_Details_Activity.hubDistance = pickupHubList.getDistance();

                    if (mListener != null) {
                        mListener.onHubSelected(pickupHubList.getTitle(), pickupHubList.getDesc(), pickupHubList.getDistance());
                    }

                    Log.d("hubDetails", holder.getAdapterPosition() + " : " + pickupHubList.getTitle() + " : " + pickupHubList.getDesc() + " : " + pickupHubList.getDistance());

                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }

                    // when Address changed
                    showDatePickerDialog();

                    // Refreshing both rows moves the border: going from hub 0 to hub 2 rebinds row
                    // 0 unselected and row 2 selected.
                    notifyItemChanged(previousPosition); // Notify the adapter of data change at the previous position
                    notifyItemChanged(selectedPosition); // Notify the adapter of data change at the current position

                } else {
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        // Acts only while the hub sheet is showing; an empty date means a hub was
                        // chosen without a date, so the date sheet reopens, otherwise the sheet
                        // just closes.
                        if (Objects.equals(Add_Pick_Up_Details_Activity.selectedPickupDate, "")) // To check the previously selected date
                        {
                            bottomSheetDialog.dismiss();
                            // when Date modify
                            showDatePickerDialog();
                        } else {
                            bottomSheetDialog.dismiss();
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return pickupHubLists != null ? pickupHubLists.size() : 0;
    }

    /**
     * Returns the index last chosen by a tap, or the one given to the constructor if none was
     * tapped.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class PickupHubAddressAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView name_TV;
        public TextView address_TV;
        public TextView distance_TV;
        public final CardView cardView;

        public PickupHubAddressAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            name_TV = itemView.findViewById(R.id.name_TV);
            address_TV = itemView.findViewById(R.id.address_TV);
            distance_TV = itemView.findViewById(R.id.distance_TV);
            cardView = itemView.findViewById(R.id.pickup_add_cardView);
        }
    }
}
