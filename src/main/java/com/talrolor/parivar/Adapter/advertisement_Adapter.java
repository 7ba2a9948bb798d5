/*
 * Feeds a ViewPager with one page per advertisement; each page shows the entry's image and opens
 * the advertisement screen when tapped. instantiateItem inflates the page, adds it to the
 * container itself and returns that same view as the page key. isViewFromObject matches pages to
 * keys by identity, and destroyItem removes the page again. Both of those methods cast the key to
 * LinearLayout, so the root of advertisement_adapter_row must be a LinearLayout.
 */
package com.talrolor.parivar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talrolor.parivar.Activities.Advertisement_activity;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class advertisement_Adapter extends PagerAdapter {
    private List<Gallery_data_row> arrayListcategory;
    Context mContext;
    LayoutInflater mLayoutInflater;


    public advertisement_Adapter(Context context, List<Gallery_data_row> data) {
        this.mContext = context;
        this.arrayListcategory = data;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayListcategory.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == ((LinearLayout) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated unattached so that the explicit addView below attaches it exactly once.
        View itemView = mLayoutInflater.inflate(R.layout.advertisement_adapter_row, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        Picasso.with(mContext).load(arrayListcategory.get(position).getImage()).placeholder(R.drawable.applogo).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n = new Intent(mContext, Advertisement_activity.class);
                n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The page index goes under "pos"; NEW_TASK lets a non-Activity context start the
                // screen.
                n.putExtra("pos", position);
                mContext.startActivity(n);
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem for this position.
        container.removeView((LinearLayout) object);
    }
}
