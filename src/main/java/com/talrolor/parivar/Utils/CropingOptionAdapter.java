/*
 * Renders a list of CropingOption entries as rows of the croping_selector layout, each showing the
 * entry's icon and title, with rows recycled through convertView.
 */
package com.talrolor.parivar.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.parivar.R;

import java.util.ArrayList;

public class CropingOptionAdapter extends ArrayAdapter {


    private ArrayList mOptions;
    private LayoutInflater mInflater;

    public CropingOptionAdapter( Context context , ArrayList options) {

        super(context, R.layout.croping_selector , options);

        mOptions = options;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Reuses convertView when given and otherwise inflates a new row; each list entry must be a
     * CropingOption, or the cast throws.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null )


            convertView = mInflater.inflate(R.layout.croping_selector, null);

        CropingOption  item = (CropingOption) mOptions.get(position);


        if (item != null) {

            ((ImageView) convertView.findViewById(R.id.img_icon)).setImageDrawable(item.icon);

            ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.title);

            return convertView;

        }

        return null;

    }

}
