/*
 * Pager adapter that shows one image per row of a Gallery_data_row list, loading each page's
 * picture from the row's image URL with Picasso. Each page is inflated when the pager asks for it,
 * added to the container, and removed when the pager destroys it. The page count is the list's
 * size, read on each call.
 */
package com.talrolor.parivar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<Gallery_data_row> arrayListcategory;

    public CustomPagerAdapter(Context context, List<Gallery_data_row> category) {
        mContext = context;
        arrayListcategory = category;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayListcategory.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the view returned by instantiateItem, so the root of pager_item must be a
        // LinearLayout; any other root type throws ClassCastException here.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        // The app logo shows while the image loads.
        Picasso.with(mContext).load(arrayListcategory.get(position).getImage()).placeholder(R.drawable.applogo).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Same cast rule as isViewFromObject: the page root must be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
