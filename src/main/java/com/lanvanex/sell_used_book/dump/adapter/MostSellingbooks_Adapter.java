/*
 * Shows a list of books, each given as a raw JSONObject, in RecyclerView rows with title, ISBN,
 * author, publisher, cover image and a sell button priced from "mrp". Tapping the button opens
 * Sell_your_books with that book's ISBN and empty "from" and "orderId" extras. The list passed to
 * the constructor is used as it is, so its size and order set the rows.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MostSellingbooks_Adapter extends RecyclerView.Adapter<MostSellingbooks_Adapter.ViewHolder> {

    private Context context;
    private ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();

    public MostSellingbooks_Adapter(Context context, ArrayList<JSONObject> jsonObjectArrayList) {
        this.context = context;
        this.jsonObjectArrayList = jsonObjectArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview =  LayoutInflater.from(parent.getContext()).inflate(R.layout.single_book,parent,false);

        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {

            // getString throws JSONException when a key is missing. Fields set before the missing
            // key keep the new values, and later fields keep what the recycled row last showed.
            holder.title_TV.setText(jsonObjectArrayList.get(position).getString("title"));
            holder.ISBN_TV.setText(jsonObjectArrayList.get(position).getString("isbn"));
            holder.AUTHOR_TV.setText(jsonObjectArrayList.get(position).getString("author_name"));
            holder.PUBLISHER_TV.setText(jsonObjectArrayList.get(position).getString("publisher_name"));
            Picasso.with(context).load(jsonObjectArrayList.get(position).getString("img_url")).into(holder.imageView);
            // The price is shown as text with a rupee sign, so an mrp of "250" becomes "SELL BOOK
            // ₹250".
            holder.sell_book_btn.setText("SELL BOOK ₹"+jsonObjectArrayList.get(position).getString("mrp"));

        }catch (JSONException ex){
            ex.printStackTrace();
        }


            // The listener is set outside the try so the button works even when some fields failed
            // to bind.
            holder.sell_book_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,Sell_your_books.class);

                    try {
                        // If "isbn" is missing, the trace is printed and the activity still
                        // starts, without the isbn extra.
                        intent.putExtra("isbn",jsonObjectArrayList.get(position).getString("isbn"));
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }

                    intent.putExtra("from","");
                    intent.putExtra("orderId","");
                    context.startActivity(intent);

                }
            });


        }

    @Override
    public int getItemCount() {
        return jsonObjectArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title_TV,ISBN_TV,AUTHOR_TV,PUBLISHER_TV;
        public Button sell_book_btn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per created row and reused on every bind.
            imageView = itemView.findViewById(R.id.imageView);
            title_TV = itemView.findViewById(R.id.title_TV);
            ISBN_TV = itemView.findViewById(R.id.ISBN_TV);
            AUTHOR_TV = itemView.findViewById(R.id.AUTHOR_TV);
            PUBLISHER_TV = itemView.findViewById(R.id.PUBLISHER_TV);
            sell_book_btn = itemView.findViewById(R.id.sell_book_btn);

        }
    }
}
