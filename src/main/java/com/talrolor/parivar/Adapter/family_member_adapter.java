/*
 * Shows a list of strings, one per row, in the status_adapter_row layout, using the typeface
 * returned by FontCache.getgujaratifont. getCount and getItem read directly from the list passed
 * to the constructor. getItemId uses the row index as the id.
 */
package com.talrolor.parivar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.FontCache;

import java.util.List;

public class family_member_adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> memberCounts;

    @SuppressLint("NewApi")
    public family_member_adapter(Context context, List<String> memberCounts) {
        this.context = context;
        this.memberCounts = memberCounts;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return memberCounts.size();
    }

    @Override
    public Object getItem(int position) {
        return memberCounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and does not reuse convertView.
        View itemView = inflater.inflate(R.layout.status_adapter_row, null);
        ViewHolder holder = new ViewHolder();
        holder.service_title = itemView.findViewById(R.id.tvservice);
        // The string at this index is shown as it is, with no formatting.
        holder.service_title.setText(memberCounts.get(position));
        // The typeface is fetched from FontCache for each row as it is built.
        holder.service_title.setTypeface(FontCache.getgujaratifont(context));
        return itemView;
    }

    static class ViewHolder {
        TextView service_title;
    }
}
