/*
 * Feeds a spinner or list with one text row per Gallery_data_row, showing its getYear value in the
 * Gujarati typeface from FontCache. Item ids are simply positions.
 */
package com.talrolor.parivar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.FontCache;

import java.util.ArrayList;

public class spyearadapter extends BaseAdapter {
	private ArrayList<Gallery_data_row> years;
	private LayoutInflater inflater; 
	private Context context;
	@SuppressLint("NewApi")
	public spyearadapter(Context context, ArrayList<Gallery_data_row> list) {
		this.context = context;
		this.years = list;
		inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return years.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Gallery_data_row itself. Position must lie between 0 and getCount() - 1, or
		// the list throws IndexOutOfBoundsException.
		return years.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Because ids equal positions, they stay stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so the holder exists only within
		// this call.
		View mainrow = inflater.inflate(R.layout.status_adapter_row, null);
        ViewHolder holder;
        holder = new ViewHolder();
        holder.service_title=(TextView)mainrow.findViewById(R.id.tvservice);
        holder.service_title.setText(years.get(position).getYear());
        // The typeface is reapplied on each call because every row is new.
        holder.service_title.setTypeface(FontCache.getgujaratifont(context));
		return mainrow;
	}

	static class ViewHolder {		
		TextView service_title;
	}

	
	
}
