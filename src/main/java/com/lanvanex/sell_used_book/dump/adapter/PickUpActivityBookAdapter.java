/*
 * Binds book pickup entries to rows that show the title, ISBN, author, publisher, quantity, cover
 * image and price. When an entry has a revised price above zero, the original price is struck
 * through and the revised price appears beside it. A reason button then opens a dialog explaining
 * the price change. The adapter only reads the list it is given, so the caller must notify it
 * after changing that list.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.model.BooksFinalPickupmodel;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PickUpActivityBookAdapter extends RecyclerView.Adapter<PickUpActivityBookAdapter.MyViewHolder> {

    public final Context context;
    /**
     * Backing list shared with the caller; getItemCount and every bind read it directly, so it
     * must not be null.
     */
    private List<BooksFinalPickupmodel> booksFinalPickupmodelList;

    public PickUpActivityBookAdapter(Context context, List<BooksFinalPickupmodel> booksFinalPickupmodelList) {
        this.context = context;
        this.booksFinalPickupmodelList = booksFinalPickupmodelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.single_select_pickup_final, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.nameView.setText(booksFinalPickupmodelList.get(position).getTitle());

        String ISBN = booksFinalPickupmodelList.get(position).getIsbn();
        holder.isbnView.setText(ISBN);

        String author = booksFinalPickupmodelList.get(position).getAuthor_name();
        holder.authorView.setText(author);

        String publisher = booksFinalPickupmodelList.get(position).getPublisher_name();
        holder.publisherView.setText(publisher);

        // Prefixes the rupee sign to the raw amount string, so a money value of "250" displays as
        // "₹250".
        String Money = "₹" + booksFinalPickupmodelList.get(position).getMoney();

        holder.moneyView.setText(Money);
        // Clears any strike-through left on a recycled row before deciding again; without it a row
        // that once showed a revised price would keep a line through its plain price.
        holder.moneyView.setPaintFlags(holder.moneyView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // A null revised price throws at equals and non-integer text throws NumberFormatException
        // from parseInt; both land in the catch, which hides the revised price and reason button
        // and leaves only the plain price.
        try {

            // A single space and an empty string both count as no revised price, and only a value
            // parsing above zero is shown: "180" against a price of "250" gives "₹250" struck
            // through beside "₹180", while "0" hides both extras.
            if (!booksFinalPickupmodelList.get(position).getNew_money().equals(" ")) {
                if (!booksFinalPickupmodelList.get(position).getNew_money().equals("")) {
                    if (Integer.parseInt(booksFinalPickupmodelList.get(position).getNew_money()) > 0) {
                        holder.moneyView.setPaintFlags(holder.moneyView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.reasonButton.setVisibility(View.VISIBLE);
                        holder.newMoneyView.setVisibility(View.VISIBLE);
                        String NEW_Money = "₹" + booksFinalPickupmodelList.get(position).getNew_money();
                        holder.newMoneyView.setText(NEW_Money);
                    } else {
                        holder.reasonButton.setVisibility(View.GONE);
                        holder.newMoneyView.setVisibility(View.GONE);
                    }
                } else {
                    holder.reasonButton.setVisibility(View.GONE);
                    holder.newMoneyView.setVisibility(View.GONE);
                }
            } else {
                holder.reasonButton.setVisibility(View.GONE);
                holder.newMoneyView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            holder.reasonButton.setVisibility(View.GONE);
            holder.newMoneyView.setVisibility(View.GONE);
        }


        // Picasso loads the cover from the entry's image path in the background and places it into
        // the row's image view.
        Picasso.with(context).load(booksFinalPickupmodelList.get(position).getProimagePtah()).into(holder.imageView);

        String Quantity = booksFinalPickupmodelList.get(position).getQuantity();
        holder.quantityView.setText(Quantity);

        // Onclick to the Reason
        holder.reasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the button name and page name keys with their values to EventUtil as a
                // button-click event before the dialog opens.
                EventUtil.twoParameterEvent(context, "button_name", "page_name",
                        "pricing_reason", "pick_up_page", "button_click");

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog reasonDialog = alertDialogBuilder.create();
                reasonDialog.setTitle("Pricing Reason");
                // The reason text is parsed as HTML, so markup in price_change_reason is rendered
                // rather than shown as tags; the entry is the one at the position captured when
                // the row was bound.
                reasonDialog.setMessage(Html.fromHtml(booksFinalPickupmodelList.get(position).getPrice_change_reason()));
                reasonDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return booksFinalPickupmodelList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so each bind can set them without
     * searching the view hierarchy again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView isbnView;
        public final TextView authorView;
        public final TextView publisherView;
        public final TextView moneyView;
        public final TextView quantityView;
        public final ImageView imageView;
        public final TextView newMoneyView;
        public final ImageButton reasonButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.single_PA_Name);
            this.isbnView = itemView.findViewById(R.id.single_PA_ISBN);
            this.authorView = itemView.findViewById(R.id.single_PA_Author);
            this.publisherView = itemView.findViewById(R.id.single_PA_Publisher);
            this.moneyView = itemView.findViewById(R.id.single_PA_Money);
            this.quantityView = itemView.findViewById(R.id.single_PA_Quantity);
            this.imageView = itemView.findViewById(R.id.single_PA_Image);
            TextView quantityLabel = itemView.findViewById(R.id.single_PA_STemp);
            this.newMoneyView = itemView.findViewById(R.id.single_PA_New_Money);
            this.reasonButton = itemView.findViewById(R.id.single_PA_Reason);
        }

    }
}
