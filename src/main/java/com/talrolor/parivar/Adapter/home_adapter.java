/*
 * Shows Home entries as a list, one row per entry, displaying getHome_name in the
 * status_adapter_row layout with the typeface from FontCache.getgujaratifont. getCount and getItem
 * read the constructor's list directly. The row index serves as the item id.
 */
package com.talrolor.parivar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.parivar.Modal.Home;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.FontCache;

import java.util.List;

public class home_adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Home> homes;

    @SuppressLint("NewApi")
    public home_adapter(Context context, List<Home> homes) {
        this.context = context;
        this.homes = homes;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return homes.size();
    }

    @Override
    public Object getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and does not reuse convertView.
        View itemView = inflater.inflate(R.layout.status_adapter_row, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.service_title = itemView.findViewById(R.id.tvservice);
        // Only the home name is shown; no other field of the entry is used.
        viewHolder.service_title.setText(homes.get(position).getHome_name());
        // The typeface is fetched from FontCache for each row as it is built.
        viewHolder.service_title.setTypeface(FontCache.getgujaratifont(context));
        return itemView;
    }

    static class ViewHolder {
        TextView service_title;
    }
}
