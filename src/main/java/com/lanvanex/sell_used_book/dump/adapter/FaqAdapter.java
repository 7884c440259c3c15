/*
 * Shows FAQ entries from a JSONArray of objects with "ques" and "ans" as an accordion where at
 * most one answer is open. selectedPosition holds the open row, or -1 for none, and
 * lastSelectedPosition holds the open row last bound. A tap updates selectedPosition and starts a
 * transition on the static EarnWithBC.recyclerViewfaq. It then rebinds the old and the tapped
 * rows, and binding shows or hides each answer from selectedPosition.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.EarnWithBC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.MyViewHolder> {

    /**
     * -1 means every answer is collapsed. Any other value is the index of the one expanded item.
     */
    public int selectedPosition = -1;
    /**
     * It starts at 0, so the first tap also rebinds row 0.
     */
    public int lastSelectedPosition = 0;
    public final JSONArray faqs;

    public FaqAdapter(JSONArray faqArray, Context context) {
        this.faqs = faqArray;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView question;
        public final TextView answer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            answer = itemView.findViewById(R.id.subheading);
            question = itemView.findViewById(R.id.heading);
            ImageView imageView = itemView.findViewById(R.id.arrowIV);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        JSONObject faq = null;
        try{
            // A missing "ques" or "ans" key throws JSONException, which is rethrown unchecked
            // below.
            faq = faqs.getJSONObject(position);

            final TextView question = holder.question;
            final TextView answer = holder.answer;

            question.setText(faq.getString("ques"));
            answer.setText(faq.getString("ans"));

            final boolean isSelected = position == selectedPosition;


            if (isSelected) {
                // Stored so the next tap can rebind this row and collapse it.
                lastSelectedPosition=position;
                answer.setVisibility(View.VISIBLE);
            } else {
                answer.setVisibility(View.GONE);
            }

            holder.itemView.setActivated(isSelected);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open item collapses it, otherwise this item expands
                    selectedPosition = isSelected ? -1 : position;
                    // The transition animates the expand and collapse on the static list view,
                    // which must already be set when a row is tapped.
                    TransitionManager.beginDelayedTransition(EarnWithBC.recyclerViewfaq);
                    // Worked example: with row 2 open, tapping row 5 sets selectedPosition to 5,
                    // rebinds 2 to collapse it, and rebinds 5 to open it. Tapping 5 again sets -1
                    // and rebinds 5 to close it.
                    notifyItemChanged(lastSelectedPosition);
                    notifyItemChanged(position);

                }
            });

        } catch(JSONException e){
            throw new RuntimeException(e);
        }
    }


    @Override
    public int getItemCount() {
        return faqs.length();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item's root are not turned
        // into layout params here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item, null);
        return new MyViewHolder(view);
    }
}
