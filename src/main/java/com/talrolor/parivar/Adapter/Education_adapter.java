/*
 * List adapter that shows the education name of each Education entry as one row, set in a Gujarati
 * typeface from FontCache. Every call to getView inflates a fresh status_adapter_row and fills its
 * single text view for that position. The count and items come straight from the list passed to
 * the constructor.
 */
package com.talrolor.parivar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.parivar.Modal.Education;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.FontCache;

import java.util.List;

public class Education_adapter extends BaseAdapter {
    static class ViewHolder {
        TextView service_title;
    }
    private Context context;
    private LayoutInflater inflater;
    private List<Education> educations;
    @SuppressLint("NewApi")
    public Education_adapter(Context context, List<Education> educations) {

        this.context = context;
        this.educations = educations;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return educations.size();
    }

    @Override
    public Object getItem(int position) {
        return educations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are stable only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the row layout's own layout parameters are not applied
        // to it.
        convertView = inflater.inflate(R.layout.status_adapter_row, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.service_title = (TextView) convertView.findViewById(R.id.tvservice);

        viewHolder.service_title.setText(educations.get(position).getEdu_name());
        // FontCache supplies the typeface for each row.
        viewHolder.service_title.setTypeface(FontCache.getgujaratifont(context));


        return convertView;
    }

}
