/*
 * Feeds an AdapterView with one row per entry of the caller's member list. Each row shows the
 * entry's name in the Gujarati font from FontCache. getItem returns the list element, and
 * getItemId is simply the position.
 */
package com.talrolor.parivar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.parivar.Modal.sp_user_list_adpater;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.FontCache;

import java.util.ArrayList;

public class Sp_user_list_adapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<sp_user_list_adpater> members;

    @SuppressLint("NewApi")
    public Sp_user_list_adapter(Context context, ArrayList<sp_user_list_adpater> members) {
        super();
        this.context = context;
        this.members = members;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return members.size();
    }

    public Object getItem(int position) {
        return members.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates status_adapter_row afresh and puts the entry's name, in the Gujarati
     * typeface, into tvservice. The ViewHolder is local to the call and is not stored on the row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;

        rowView = inflater.inflate(R.layout.status_adapter_row, null);

        ViewHolder holder = new ViewHolder();

        holder.service_title = (TextView) rowView.findViewById(R.id.tvservice);
        holder.service_title.setText(members.get(position).getName());

        holder.service_title.setTypeface(FontCache.getgujaratifont(context));

        return rowView;
    }

    static class ViewHolder {
        TextView service_title;
    }
}
