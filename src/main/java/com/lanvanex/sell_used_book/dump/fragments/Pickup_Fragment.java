/*
 * Fetches the pickup list through an activity-scoped PickupViewModel, parses the JSON array in the
 * response body into PickupLabelModel objects, optionally sorts them, and shows them in a
 * RecyclerView or in an empty-state layout. onCreateView must run first, because it inflates the
 * layout, binds the views, gets the view model and creates the shared pickupLabels list. Each
 * spinner selection triggers a fetch, and onResume refetches with the current spinner position
 * only once the list holds items. Spinner position 0 means no sorting, 1 means newest generated
 * date first, and 2 means status in ascending string order.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.PickupFrLabelAdapter;
import com.lanvanex.sell_used_book.dump.model.PickupLabelModel;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

public class Pickup_Fragment extends Fragment {

    /**
     * Inflated root view; initView looks up its children in it, so it must be set before initView
     * runs.
     */
    private View pickup_view;
    private RecyclerView pick_up_recyclerView;
    /**
     * Taken from the host activity's provider, so the same instance serves any other caller scoped
     * to that activity.
     */
    public PickupViewModel viewModel;
    /**
     * Filled by getAllPickupLabels and handed as-is to each new adapter; its size also decides
     * whether onResume refetches.
     */
    public ArrayList<PickupLabelModel> pickupLabels;
    public AppCompatSpinner filterSpinner;
    public LinearLayout notFoundLayout;
    private Button filterButton;

    /**
     * Checks connectivity, shows a progress dialog and observes the view model's pickup list;
     * filterPerformed enables the sort chosen by position. With no connection only a Snackbar is
     * shown and the list is left as it is.
     */
    private void getAllPickupLabels(boolean filterPerformed, int position) {
        if (Utils.isInternetAvailable(requireContext())) {
            Utils.showProgressDialog(getContext(), false);
            // The observer is tied to this fragment's view, so it goes away with the view instead
            // of piling up on the activity.
            viewModel.PickupList().observe(getViewLifecycleOwner(), new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    // Dismissed before the null and success checks, so a failed or null response
                    // still clears the dialog but leaves the list and views untouched.
                    Utils.dismisProgressDialog();
                    if (response != null && response.isSuccessful()) {


                        try {
                            PickupLabelModel pickupLabelModel;

                            // The body can be read only once; a read failure is rethrown unchecked
                            // at the end.
                            String body = response.body().string();
                            try {
                                JSONArray jsonArray = new JSONArray(body);
                                // Cleared before parsing so a refresh replaces the old entries
                                // instead of adding to them; if a later entry fails, the list
                                // keeps only the entries parsed before it.
                                pickupLabels.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    pickupLabelModel = new PickupLabelModel();

                                    // customer_name, customer_mobile and total_books are optional:
                                    // any failure reading them stores an empty string instead.
                                    try {
                                        pickupLabelModel.setCustomer_name(jsonArray.getJSONObject(i).getString("customer_name"));
                                    } catch (Exception e) {
                                        pickupLabelModel.setCustomer_name("");
                                    }


                                    try {
                                        pickupLabelModel.setCustomer_mobile(jsonArray.getJSONObject(i).getString("customer_mobile"));
                                    } catch (Exception e) {
                                        pickupLabelModel.setCustomer_mobile("");
                                    }

                                    // From here on the fields are required; a missing key throws
                                    // JSONException, which ends the loop and skips the adapter and
                                    // visibility updates below.
                                    pickupLabelModel.setTotal_money(String.valueOf(jsonArray.getJSONObject(i).getString("total_money")));
                                    pickupLabelModel.setTotal_points(jsonArray.getJSONObject(i).getString("total_points"));


                                    pickupLabelModel.setSell_id(jsonArray.getJSONObject(i).getString("sell_id"));


                                    try {
                                        pickupLabelModel.setTotal_books(jsonArray.getJSONObject(i).getString("total_books"));
                                    } catch (Exception e) {
                                        pickupLabelModel.setTotal_books("");
                                    }


                                    pickupLabelModel.setPickup_date(jsonArray.getJSONObject(i).getString("pickup_date"));
                                    pickupLabelModel.setTime_slot(jsonArray.getJSONObject(i).getString("time_slot"));
                                    pickupLabelModel.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    pickupLabelModel.setPickup_generated_date(jsonArray.getJSONObject(i).getString("pickup_generated_date"));
                                    pickupLabelModel.setOrder_id(jsonArray.getJSONObject(i).getString("order_id"));
                                    pickupLabelModel.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                    pickupLabelModel.setCustomer_id(jsonArray.getJSONObject(i).getString("customer_id"));


                                    pickupLabelModel.setPayment_mode(jsonArray.getJSONObject(i).getString("payment_mode"));
                                    pickupLabelModel.setLabel_url(jsonArray.getJSONObject(i).getString("label_url"));

                                    pickupLabelModel.setPickup_label(String.valueOf(jsonArray.getJSONObject(i).getString("pickup_label")));


                                    pickupLabels.add(pickupLabelModel);
                                }
                                if (filterPerformed) {


                                    // Positions other than 1 and 2 keep the server's order.
                                    if (position == 1) {
                                        // newest generated pickup first
                                        Collections.sort(pickupLabels, new Comparator<PickupLabelModel>() {
                                            @Override
                                            public int compare(PickupLabelModel x, PickupLabelModel y) {
                                                // Compares epoch milliseconds in reverse order: x at
                                                // 2000 and y at 1000 give -1, so x comes first.
                                                if (Utils.getDateFromSTR(x.getPickup_generated_date()).getTime() > Utils.getDateFromSTR(y.getPickup_generated_date()).getTime()) {
                                                    return -1;
                                                } else if (Utils.getDateFromSTR(x.getPickup_generated_date()).getTime() < Utils.getDateFromSTR(y.getPickup_generated_date()).getTime()) {
                                                    return 1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                    } else if (position == 2) {
                                        // Sorts status text ascending and case-sensitively, so
                                        // "Delivered" comes before "Pending", and any capitalised
                                        // status comes before a lowercase one.
                                        Collections.sort(pickupLabels, new Comparator<PickupLabelModel>() {
                                            @Override
                                            public int compare(PickupLabelModel x, PickupLabelModel y) {
                                                return x.getStatus().compareTo(y.getStatus());
                                            }
                                        });
                                    }
                                }
                                // A new adapter and layout manager are set on every response,
                                // which redraws the whole list.
                                PickupFrLabelAdapter pickupFrLabelAdapter = new PickupFrLabelAdapter(getContext(), pickupLabels);
                                getPickupRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
                                getPickupRecyclerView().setAdapter(pickupFrLabelAdapter);

                                // An empty array shows the not-found layout in place of the list.
                                if (pickupLabels.size() > 0) {
                                    notFoundLayout.setVisibility(View.GONE);
                                    getPickupRecyclerView().setVisibility(View.VISIBLE);
                                } else {
                                    notFoundLayout.setVisibility(View.VISIBLE);
                                    getPickupRecyclerView().setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }
            });

        } else {

            // Attached to the activity's content view, so the message appears without relying on
            // this fragment's views.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "No internet connection!", Snackbar.LENGTH_LONG).show();
        }


    }

    /**
     * Binds the list, spinner and empty-state views from pickup_view.
     */
    private void initView() {
        pick_up_recyclerView = pickup_view.findViewById(R.id.pf_recView);
        filterSpinner = pickup_view.findViewById(R.id.filter_spinner);
        notFoundLayout = pickup_view.findViewById(R.id.notfound_layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        pickup_view = inflater.inflate(R.layout.fragment_pickup_, container, false);
        initView();

        viewModel = ViewModelProviders.of(getActivity()).get(PickupViewModel.class);


        pickupLabels = new ArrayList<>();


        // The spinner drives loading: onResume does nothing while the list is empty, so the first
        // fetch comes from this listener.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                boolean filterPerformed = false;
                if (i == 0) {
                    filterPerformed = false;
                    EventUtil.twoParameterEvent(getContext(), "button_name", "page_name", "no_filter", "pickup_fragment_page", "button_click");
                } else {
                    // Builds the analytics event name from the item label; for example, " Sort By
                    // Status" gives "sort_by_status".
                    String eventName = filterSpinner.getSelectedItem().toString().toLowerCase().trim().replace(" ", "_");
                    filterPerformed = true;
                    EventUtil.twoParameterEvent(getContext(), "button_name", "page_name", eventName, "pickup_fragment_page", "button_click");

                }
                // Any index other than 0 counts as a filter, and the index itself chooses the
                // sort.
                reloadPickupLabels(filterPerformed, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return pickup_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refetch until a first load has filled the list; an empty result also keeps it
        // skipped.
        if (pickupLabels.size() > 0) {
            if (filterSpinner.getSelectedItemPosition() == 0) {
                getAllPickupLabels(false, filterSpinner.getSelectedItemPosition());

            } else {
                getAllPickupLabels(true, filterSpinner.getSelectedItemPosition());
            }
        }
    }

    /**
     * Thin wrapper used by the spinner listener; it passes both arguments straight through.
     */
    private void reloadPickupLabels(boolean filterPerformed, int position) {
        getAllPickupLabels(filterPerformed, position);
    }

    private RecyclerView getPickupRecyclerView() {
        return pick_up_recyclerView;
    }


}
