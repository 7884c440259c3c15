/*
 * Fills the pages of an intro slider from a list of slide models: each page is a slide layout with
 * a Picasso-loaded image, a title that is hidden when blank, and a description. Pages are built in
 * instantiateItem, identified by their root view, and removed in destroyItem.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.model.IntroSliderModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntroSliderAdapter extends PagerAdapter {

    public final Context context;
    public final List<IntroSliderModel> slides;
    public TextView titleView,descView;
    public ImageView imageView;


    public IntroSliderAdapter(Context context, List<IntroSliderModel> slides) {
        this.context = context;
        this.slides = slides;
    }


    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The cast requires each page object to be a ConstraintLayout, the root of the slide
        // layout. Any other object would throw ClassCastException.
        return view == (ConstraintLayout) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View v =null;
        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Passing the container without attaching gives the view the container's layout
            // params. The view is then added explicitly below.
            v = layoutInflater.inflate(R.layout.slide_layout, container, false);
            titleView =  v.findViewById(R.id.introVPtitle);
            descView =   v.findViewById(R.id.introVPdesc);
            imageView =  v.findViewById(R.id.introVPimage);

            Picasso.with(context).load(slides.get(position).getImage()).into(imageView);
            titleView.setText(slides.get(position).getTitle());

            // The title is hidden when it is empty after trimming, so "   " has length 0 and is
            // hidden. A null title throws and ends up in the catch.
            if (slides.get(position).getTitle().trim().length()<1){
                titleView.setVisibility(View.GONE);
            }
            descView.setText(slides.get(position).getDesc());



            container.addView(v, 0);

        }catch (Exception ignored){}
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
