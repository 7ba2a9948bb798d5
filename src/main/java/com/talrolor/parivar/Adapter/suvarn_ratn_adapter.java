/*
 * Pages through Gallery_data_row records in a ViewPager, one suvarn_ratn_adapter_row page each,
 * holding an image, a name and an HTML detail. instantiateItem builds the page, adds it to the
 * container and returns the view itself as the page key. isViewFromObject and destroyItem both
 * rely on that, treating the key as the view and casting it to LinearLayout.
 */
package com.talrolor.parivar.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class suvarn_ratn_adapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<Gallery_data_row> arrayListcategory;
    public suvarn_ratn_adapter(Context context, List<Gallery_data_row> arrayListcategory) {
        this.mContext = context;
        this.arrayListcategory=arrayListcategory;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayListcategory.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key and the view are the same object, so an identity check is enough. The cast
        // requires the root of the row layout to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to container explicitly further down.
        View itemView = mLayoutInflater.inflate(R.layout.suvarn_ratn_adapter_row, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        TextView tvname= (TextView) itemView.findViewById(R.id.tvname);
        TextView tvdetails= (TextView) itemView.findViewById(R.id.tvdetails);
        // A null image, or one whose string form is empty, falls back to the default profile
        // drawable. Otherwise Picasso loads it and shows that drawable as the placeholder while
        // loading.
        if(arrayListcategory.get(position).getImage()!=null) {
            if (arrayListcategory.get(position).getImage().toString().length() > 0) {
                Picasso.with(mContext).load(arrayListcategory.get(position).getImage()).placeholder(R.drawable.userprofile_square).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.userprofile_square);
            }
        }
        else
        {
            imageView.setImageResource(R.drawable.userprofile_square);
        }
        tvname.setText(arrayListcategory.get(position).getName());
        // The detail is parsed as HTML, so tags in it render as formatting rather than as literal
        // text.
        tvdetails.setText(Html.fromHtml(arrayListcategory.get(position).getDetail()));
        // The page must be added to container before returning, since the pager does not attach it
        // itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((LinearLayout) object);
    }
}
