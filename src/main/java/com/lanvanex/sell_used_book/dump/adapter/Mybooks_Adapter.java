/*
 * Binds the user's book list into RecyclerView rows that show title, ISBN, author, publisher,
 * source text with an optional notify date, and a cover image loaded through Picasso. Each row has
 * a sell button that opens Sell_your_books for that ISBN, plus a spinner and notify button that
 * send a notify request through My_Books_Activity.notifiedUSer. Spinner choices come from
 * My_Books_Activity.notifyList, and the chosen index minus one picks the matching ID from
 * My_Books_Activity.notifyListID. After a spinner choice the adapter refetches GET_MY_BOOK and
 * redraws. Every action checks connectivity first and shows a toast when offline.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.My_Books_Activity;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.model.MyBookBean;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Mybooks_Adapter extends RecyclerView.Adapter<Mybooks_Adapter.ViewHolder> {
    /**
     * Held by reference, not copied; the same object is passed to Utils.getDatafromAPI on refresh,
     * so rows show whatever that list holds when notifyDataSetChanged runs.
     */
    private List<MyBookBean> list;
    private Context context;
    /**
     * Static, so shared by every adapter instance; it is only handed to Utils.getDatafromAPI,
     * while the spinner reads My_Books_Activity.notifyList instead.
     */
    public static ArrayList<String> notifyList = new ArrayList<>();
    /**
     * Overwritten on every bind whose row has a notify date, so it only reflects the most recently
     * bound dated row.
     */
    public String notifyLabel;
    public static ArrayList<String> notifyListID = new ArrayList<>();


    public Mybooks_Adapter(List<MyBookBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {



        holder.title_TV.setText(list.get(position).getBook_title());
        holder.ISBN_TV.setText(list.get(position).getBook_isbn());
        holder.AUTHOR_TV.setText(list.get(position).getBook_author());
        holder.PUBLISHER_TV.setText(list.get(position).getBook_publisher());

        // For source text S and date D the description reads "S | Notify by D"; a null or empty
        // date shows S alone.
        if (list.get(position).getNotified_date() != null && !list.get(position).getNotified_date().equals("")) {
            notifyLabel = " | Notify by " + list.get(position).getNotified_date();
            holder.description_TV.setText(list.get(position).getSource_txt() + notifyLabel);
        } else {
            holder.description_TV.setText(list.get(position).getSource_txt());
        }


        // Any exception while loading the image, such as a null image string, is swallowed and the
        // ImageView is left untouched.
        try {
            if (!list.get(position).getBook_image().equals("") || list.get(position).getBook_image().length() > 2){
                Picasso.with(context)
                        .load(list.get(position).getBook_image())
                        .into(holder.imageView);

            }

        } catch (Exception ignored) {

        }


        // The lambda captures the position from this bind, so it reads the list entry at that
        // index when clicked.
        holder.sell_book_btn.setOnClickListener(v -> {

            if (isNetworkAvailable()) {

                EventUtil.twoParameterEvent(context,"button_name","page_name","sell_this_book", "my_books_page","button_click");

                Intent intent = new Intent(context, Sell_your_books.class);
                intent.putExtra("isbn", list.get(position).getBook_isbn());
                intent.putExtra("from", "");
                intent.putExtra("orderId", "");
                // Needed because the adapter's context may not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else {
                Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Spinner Drop down elements
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                My_Books_Activity.notifyList);
        // attaching data adapter to spinner
        holder.spinner_text.setAdapter(dataAdapter);
        // Android also calls onItemSelected when the spinner first lays out its initial selection,
        // which is why index 0 is skipped below.
        holder.spinner_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int selectedPosition, long selectedId) {

                ((TextView) selectedView).setTextColor(Color.parseColor("#133E59"));
                ((TextView) selectedView).setTextSize(13f);


                if (isNetworkAvailable()) {
                    EventUtil.twoParameterEvent(context,"button_name","page_name","notify","my_books_page","button_click");
                    if (holder.spinner_text.getSelectedItemPosition() != 0) {
                        // notifyListID has no entry for spinner index 0, so index i maps to ID
                        // i-1; for example, index 2 sends notifyListID.get(1).
                        String notify_list_id = My_Books_Activity.notifyListID.get(holder.spinner_text.getSelectedItemPosition() - 1);
                        My_Books_Activity.notifiedUSer.notified(context, list.get(position).getProduct_id(),
                                notify_list_id, list.get(position).getBook_isbn());
                        // After the notify call, reloads the user's books into the shared list and
                        // static notify lists; the callback closes the progress dialog and redraws
                        // every row.
                        Utils.getDatafromAPI(context, URLConstants.GET_MY_BOOK, list, Mybooks_Adapter.notifyList, Mybooks_Adapter.notifyListID, new Utils.ApiResponseCallback() {
                            @Override
                            public void onResponseReceived(List<MyBookBean> myBookBeans) {
                                Utils.dismisProgressDialog();
                                notifyDataSetChanged();
                            }
                        });
                    }

                } else {
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sends the same request for the spinner's current choice, but only redraws the rows
        // without refetching, so new data appears only if notified() changed the list.
        holder.notify_btn.setOnClickListener(v -> {
            if (isNetworkAvailable()) {
                EventUtil.twoParameterEvent(context,"button_name","page_name","notify","my_books_page","button_click");
                if (holder.spinner_text.getSelectedItemPosition() != 0) {
                    String notify_list_id = My_Books_Activity.notifyListID.get(holder.spinner_text.getSelectedItemPosition() - 1);
                    My_Books_Activity.notifiedUSer.notified(context, list.get(position).getProduct_id(),
                            notify_list_id, list.get(position).getBook_isbn());
                    notifyDataSetChanged();
                }
            } else {
                Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_my_books, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row so rebinding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * notify_btn is a TextView in the layout, used here as a clickable button.
         */
        public TextView title_TV, ISBN_TV, AUTHOR_TV, PUBLISHER_TV, description_TV,notify_btn;
        public Button sell_book_btn;
        public ImageView imageView;
        public Spinner spinner_text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title_TV = itemView.findViewById(R.id.title_TV);
            ISBN_TV = itemView.findViewById(R.id.ISBN_TV);
            spinner_text = itemView.findViewById(R.id.spinner_text);
            AUTHOR_TV = itemView.findViewById(R.id.AUTHOR_TV);
            PUBLISHER_TV = itemView.findViewById(R.id.PUBLISHER_TV);
            sell_book_btn = itemView.findViewById(R.id.sell_book_btn);
            notify_btn = itemView.findViewById(R.id.notify_btn);
            description_TV = itemView.findViewById(R.id.description_TV);

        }
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network; a
     * network that exists but is not connected also counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Check if there is an active, connected network
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
}
