/*
 * Pager adapter for sponsor banners, built from a list of Gallery_data_row entries. Each page
 * shows the entry's image, or the app logo when the image is null or empty, and a tap on the image
 * opens the full-screen advertisement screen. The tapped entry's image URL, name and id are passed
 * to that screen as extras. Pages are inflated on demand and removed when the pager destroys them.
 */
package com.talrolor.parivar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.talrolor.parivar.Activities.View_full_screen_Advertisement_activity;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Main_sponcer_adapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<Gallery_data_row> arrayListcategory;

    public Main_sponcer_adapter(Context context, List<Gallery_data_row> category) {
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
        // The root of main_sponcer_adpater_row must be a LinearLayout, or this cast throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.main_sponcer_adpater_row, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        // A null image and an empty string both fall back to the app logo, so no load is attempted
        // without a URL.
        if (arrayListcategory.get(position).getImage() != null) {
            if (arrayListcategory.get(position).getImage().toString().length() > 0) {
                String imgurl = arrayListcategory.get(position).getImage().toString();
                // skipMemoryCache makes Picasso fetch the banner again instead of reusing an
                // in-memory copy; the logo stays as a placeholder until the fetch finishes.
                Picasso.with(mContext).load(imgurl).skipMemoryCache().placeholder(R.drawable.applogo).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.applogo);
            }
        } else {
            imageView.setImageResource(R.drawable.applogo);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, View_full_screen_Advertisement_activity.class);
                // mContext may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The row is read at tap time using the position captured when the page was
                // created, so it reflects the list's contents at that moment.
                intent.putExtra("imageurl", arrayListcategory.get(position).getImage());
                intent.putExtra("name", arrayListcategory.get(position).getName());
                intent.putExtra("id", arrayListcategory.get(position).getAlbm_id());
                mContext.startActivity(intent);

            }
        });
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added, using the same LinearLayout cast.
        container.removeView((LinearLayout) object);
    }
}
