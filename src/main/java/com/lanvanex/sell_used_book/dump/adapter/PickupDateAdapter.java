/*
 * Lists candidate pickup dates in a bottom sheet, labelling each one "Today", "Tomorrow" or with a
 * day, short month and year string. Tapping a row writes that date as yyyy-MM-dd into the pickup
 * activity's static selectedPickupDate field. The tap then dismisses the sheet that was passed in.
 * Dates are shown in the order of the caller's list.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickupDateAdapter extends RecyclerView.Adapter<PickupDateAdapter.PickupDateAdapterViewHolder> {

    private List<Date> dateList;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Starts at -1, meaning no row tapped yet; it is set on each click and used only to refresh
     * that row.
     */
    private int selectedPosition = -1;

    public PickupDateAdapter(List<Date> dateList, BottomSheetDialog bottomSheetDialog) {
        this.dateList = dateList;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @NonNull
    @Override
    public PickupDateAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_date_item_design, parent, false);
        return new PickupDateAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickupDateAdapterViewHolder holder, int position) {
        // Ensure the dateList is not null and the position is in range
        if (dateList == null || holder == null || position >= dateList.size()) {
            return;
        }

        Date date = dateList.get(position);

        // Define the date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

        // Calculate today's date and tomorrow's date
        final Date today = Calendar.getInstance().getTime();

        // Get tomorrow's date by adding 1 day to today's date
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over month and year ends, so on the last day of a year
        // tomorrow lands in the next year and isSameDay still matches it.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date tomorrow = calendar.getTime();

        // Set text for today, tomorrow, or other dates
        if (isSameDay(date, today)) {
            holder.name_TV.setText("Today");
        } else if (isSameDay(date, tomorrow)) {
            holder.name_TV.setText("Tomorrow");
        } else {
            holder.name_TV.setText(dateFormat.format(date));
        }

        // Set click listener for item view
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get the adapter position
                int adapterPosition = holder.getAdapterPosition();

                // Update the selected position
                selectedPosition = adapterPosition;

                // Format the pickup date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The date is written only when the static field already holds a non-null value;
                // the hub adapter sets it to "" whenever a new hub is chosen, which allows this
                // write.
                if (Add_Pick_Up_Details_Activity.selectedPickupDate != null) {
                    Add_Pick_Up_Details_Activity.selectedPickupDate = simpleDateFormat.format(date);
                }
                Log.d("selectedPickupDate", simpleDateFormat.format(date));

                // Notify adapter of data change for highlighting
                notifyItemChanged(selectedPosition);

                // Dismiss bottom sheet dialog
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

    }

    // Compares dates without considering time
    private boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Two dates match when both year and day of year agree in the default time zone, so times
        // hours apart on the same calendar day count as the same day.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, matching the guard at the top of onBindViewHolder.
        return dateList != null ? dateList.size() : 0;
    }

    public static class PickupDateAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView name_TV;

        public PickupDateAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            name_TV = itemView.findViewById(R.id.name_TV);
            CardView cardView = itemView.findViewById(R.id.pickup_date_cardView);
        }
    }
}
