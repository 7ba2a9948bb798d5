/*
 * Shows gallery entries as image thumbnails in a list and opens the gallery pager screen when one
 * is tapped. The constructor stores the list in a static field, and getCount and getItem read from
 * it. getView builds each row, starts a Picasso load of the entry's image URL and sets the tap
 * handler. Because the field is static, every instance sees the list of whichever adapter was
 * constructed most recently.
 */
package com.talrolor.parivar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.parivar.Activities.View_gallery_pager;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Wallpaper_adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by all instances, so each constructor call replaces the list for every one of them.
     */
    public static List<Gallery_data_row> arrayListcategory;

    @SuppressLint("NewApi")
    public Wallpaper_adapter(Context context, List<Gallery_data_row> data) {
        this.context = context;
        arrayListcategory = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayListcategory.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListcategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and does not reuse convertView.
        View itemView = inflater.inflate(R.layout.gallary_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.name);
        viewHolder.thumbView = (ImageView) itemView.findViewById(R.id.flag);
        // The app logo is shown in the thumbnail until Picasso has loaded the image URL.
        Picasso.with(context).load(arrayListcategory.get(position).getImage()).placeholder(R.drawable.applogo).into(viewHolder.thumbView);
        viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n = new Intent(context, View_gallery_pager.class);
                // NEW_TASK lets startActivity work when the stored context is not an Activity.
                n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The index is captured when the row is built and passed to View_gallery_pager
                // under "pos".
                n.putExtra("pos", position);
                context.startActivity(n);
            }
        });
        return itemView;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView thumbView;
    }
}
