/*
 * Shows the books added to one sell order as a list of cards, each with title, ISBN, author,
 * publisher, amount, quantity and a cover image. A row is highlighted when its ISBN matches the
 * static Sell_your_books.added_book_isbn. The plus, minus and delete icons do not change the list
 * themselves. Each sends the user id stored under "id" in MyApplication.mSp, an action name, the
 * book id and orderId to the AddAndRemove callback. The edit icon opens AddBookActivity with the
 * book's details, and every tap first logs an analytics event through EventUtil.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.AddAndRemove;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.AddBookActivity;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.model.AddedBookBean;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Book_List_Adapter extends RecyclerView.Adapter<Book_List_Adapter.ViewHolder> {

    /**
     * Held by reference and read at bind time, so whoever changes these books must notify the
     * adapter for rows to refresh.
     */
    private List<AddedBookBean> list;
    private Context context;
    private boolean isButtonClickable = true;
    /**
     * Receives every quantity and delete action, so the list only changes through the caller's
     * handling of these calls.
     */
    private AddAndRemove addAndRemove;

    /**
     * Sent with each add, minus and delete action and passed to the edit screen, tying every
     * change to one order.
     */
    public String orderId = "";

    public Book_List_Adapter(List<AddedBookBean> bookList, Context context, AddAndRemove addAndRemove, String orderId) {
        this.list = bookList;
        this.context = context;
        this.orderId = orderId;
        this.addAndRemove = addAndRemove;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, max_IV, min_IV, DELETE_IV, EDIT_IV;
        public TextView title_TV, ISBN_TV, AUTHOR_TV, PUBLISHER_TV, AMOUNT_TV, QUNTITY_TV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title_TV = itemView.findViewById(R.id.title_TV);
            max_IV = itemView.findViewById(R.id.max_IV);
            DELETE_IV = itemView.findViewById(R.id.DELETE_IV);
            EDIT_IV = itemView.findViewById(R.id.EDIT_IV);
            min_IV = itemView.findViewById(R.id.min_IV);
            ISBN_TV = itemView.findViewById(R.id.ISBN_TV);
            AUTHOR_TV = itemView.findViewById(R.id.AUTHOR_TV);
            PUBLISHER_TV = itemView.findViewById(R.id.PUBLISHER_TV);
            AMOUNT_TV = itemView.findViewById(R.id.AMOUNT_TV);
            QUNTITY_TV = itemView.findViewById(R.id.QUNTITY_TV);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_select_book_for_sale, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AddedBookBean book = list.get(position);

        // A match shows the edit icon and tints delete theme_sky, while any other row hides edit
        // and tints delete gray3. Both branches set the same views, so a recycled row never keeps
        // the other state.
        if (book.getIsbn().equals(Sell_your_books.added_book_isbn)){

            holder.max_IV.setVisibility(View.VISIBLE);
            holder.min_IV.setVisibility(View.VISIBLE);
            holder.QUNTITY_TV.setVisibility(View.VISIBLE);
            holder.EDIT_IV.setVisibility(View.VISIBLE);
            holder.DELETE_IV.setColorFilter(context.getResources().getColor(R.color.theme_sky));

        }else {

            holder.max_IV.setVisibility(View.VISIBLE);
            holder.min_IV.setVisibility(View.VISIBLE);
            holder.QUNTITY_TV.setVisibility(View.VISIBLE);
            holder.EDIT_IV.setVisibility(View.GONE);
            holder.DELETE_IV.setColorFilter(context.getResources().getColor(R.color.gray3));

        }

        holder.title_TV.setText(book.getTitle());
        holder.ISBN_TV.setText(book.getIsbn());
        holder.AUTHOR_TV.setText(book.getAuthor_name());
        holder.PUBLISHER_TV.setText(book.getPublisher_name());
        // The amount is shown after a rupee sign, so a money value of 250 displays as "₹ 250".
        holder.AMOUNT_TV.setText("₹ "+book.getMoney());
        holder.QUNTITY_TV.setText(book.getQuantity());

        // An exception thrown while starting the Picasso load is caught, and the image view keeps
        // whatever it showed before.
        try{
            Picasso.with(context)
                    .load(book.getProimagePtah())
                    .into(holder.imageView);
        }catch (Exception x){

        }

        // Listeners are set again on every bind and capture this bind's book, so a recycled row
        // acts on the book it now shows.
        holder.EDIT_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","edit_book","sell_your_books_page","button_click");
                Intent intent = new Intent(getContext(), AddBookActivity.class);
                intent.putExtra("isbn",book.getIsbn());
                intent.putExtra("orderId",orderId);
                intent.putExtra("title",book.getTitle());
                intent.putExtra("mrp",book.getMrp());
                intent.putExtra("author",book.getAuthor_name());
                intent.putExtra("binding",book.getBinding());
                intent.putExtra("image",book.getProimagePtah());
                intent.putExtra("publisher",book.getPublisher_name());
                // Needed so startActivity works when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        holder.min_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","minus_quantity","sell_your_books_page","button_click");
                // Decreasing a quantity of one removes the book entirely
                if (holder.QUNTITY_TV.getText().toString().equals("1")) {
                    addAndRemove.add_remove_book(getContext(), MyApplication.mSp.getKey("id"),
                            "DeleteBook", book.getId(), orderId);
                } else {
                    addAndRemove.add_remove_book(getContext(), MyApplication.mSp.getKey("id"),
                            "minusQuantity", book.getId(), orderId);
                }
            }
        });

        holder.max_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","add_quantity","sell_your_books_page","button_click");
                // No upper limit is checked here, and each tap sends one addQuantity action for
                // this book.
                addAndRemove.add_remove_book(getContext(), MyApplication.mSp.getKey("id"), "addQuantity", book.getId(), orderId);
            }
        });

        holder.DELETE_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","delete_book","sell_your_books_page","button_click");
                // This sends the same DeleteBook action the minus icon sends when the quantity
                // shown is 1.
                addAndRemove.add_remove_book(getContext(), MyApplication.mSp.getKey("id"), "DeleteBook", book.getId(), orderId);
            }
        });
    }

    /**
     * The click listeners use this context to log events, build intents and call the callback.
     */
    public Context getContext() {
        return context;
    }
}
