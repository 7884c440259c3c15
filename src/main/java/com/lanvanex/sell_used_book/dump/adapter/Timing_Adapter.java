/*
 * Lists pickup time slots, each showing its time and the weekday of its date, with one slot
 * highlighted as selected. selectedPosition holds the selection and starts at 0, so the first slot
 * is selected before any tap. Binding the selected row writes its date into the static
 * Add_Pick_Up_Details_Activity.selected_Date. A tap updates selectedPosition and that static
 * field, then rebinds every row through the adapter held in
 * Add_Pick_Up_Details_Activity.timing_adapter so the old highlight is cleared.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.model.TimingBean;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Timing_Adapter extends RecyclerView.Adapter<Timing_Adapter.ViewHolder>{

    private Context context;
    private List<TimingBean> timingBeanList;
    private List<String> days = new ArrayList<>();
    /**
     * Index into timingBeanList of the highlighted slot; only one row matches it at a time.
     */
    public int selectedPosition = 0;
    public Timing_Adapter(Context context, List<TimingBean>timingBeanList){
        this.context = context;
        this.timingBeanList = timingBeanList;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {



        TimingBean timingBean = timingBeanList.get(position);
        holder.time_TV.setText(timingBean.getTime());

        // Each slot's interval is expected as year-month-day; a new formatter is built per bind.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            // On a ParseException the stack trace is printed and date remains null.
            date = inputDateFormat.parse(timingBean.getInterval());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Create a SimpleDateFormat for extracting the day
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        // "EEEE" gives the full weekday name in the device's default locale.
        String dayOfWeek = dayFormat.format(date);
        holder.day_TV.setText(dayOfWeek);



        Resources resources;
        if(selectedPosition == position){

            // Writing the date while binding keeps the activity's chosen date in step with the
            // highlighted slot, including the preselected first slot that the user never tapped.
            Add_Pick_Up_Details_Activity.selected_Date = timingBean.getInterval();
            resources = context.getResources();
            // Only the selected row gets the selected tint; every other row is reset below, which
            // matters because recycled views keep their old tint.
            holder.selectButton.setBackgroundTintList(resources.getColorStateList(R.color.button_background_selected));
        }else{

            resources = context.getResources();
            holder.selectButton.setBackgroundTintList(resources.getColorStateList(R.color.button_background));
        }

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, which is this row's index as of its
                // last bind.
                selectedPosition = position;
                Add_Pick_Up_Details_Activity.selected_Date = timingBean.getInterval();
                // A full rebind is needed because both the newly and previously selected rows must
                // be redrawn. It goes through the static adapter reference, which must be this
                // adapter for the highlight to move.
                Add_Pick_Up_Details_Activity.timing_adapter.notifyDataSetChanged();

            }
        });


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_adapter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return timingBeanList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final MaterialButton selectButton;
        private TextView day_TV;
        private TextView time_TV;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            day_TV = itemView.findViewById(R.id.day_TV);
                time_TV = itemView.findViewById(R.id.time_TV);
            selectButton = itemView.findViewById(R.id.select_button);
        }
    }
}
