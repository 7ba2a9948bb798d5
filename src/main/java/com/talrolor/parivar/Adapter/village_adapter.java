/*
 * Feeds a spinner or list with one villagerow per Village, in the Gujarati typeface from
 * FontCache. Position 0 is labelled differently from the other rows, and item ids are simply
 * positions.
 */
package com.talrolor.parivar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.parivar.Modal.Village;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.FontCache;

import java.util.List;

public class village_adapter extends BaseAdapter {
	private List<Village> villages;
	private LayoutInflater inflater; 
	private Context context;
	@SuppressLint("NewApi")
	public village_adapter(Context context, List<Village> list) {
		this.context = context;
		this.villages = list;
		inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return villages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Village object itself. Position must lie between 0 and getCount() - 1, or
		// the list throws IndexOutOfBoundsException.
		return villages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Because ids equal positions, they stay stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so the holder exists only within
		// this call.
		View mainrow = inflater.inflate(R.layout.villagerow, null);
        ViewHolder holder;
        holder = new ViewHolder();
        holder.service_title=(TextView)mainrow.findViewById(R.id.tvservice);
		// the first row shows only the Gujarati name
		if(position==0)
		{
			holder.service_title.setText(villages.get(position).getV_guj_name());
		}
		else {
			// Every other row joins both names, e.g. a Village named A with Gujarati name B shows
			// A(B).
			holder.service_title.setText(villages.get(position).getV_name()+"("+villages.get(position).getV_guj_name()+")");
		}
        // The typeface is applied after the text on every call, since each row is freshly
        // inflated.
        holder.service_title.setTypeface(FontCache.getgujaratifont(context));
		return mainrow;
	}

	static class ViewHolder {		
		TextView service_title;
	}

	
	
}
