/*
 * Lists contribution entries in a RecyclerView. Each row shows a caption built from the year, name
 * and village, the detail rendered from HTML, and a photo. Every row uses the
 * parivar_sahyog_list_row layout, and onBindViewHolder fills the three views the ViewHolder looks
 * up. A missing or empty photo falls back to a bundled square profile image.
 */
package com.talrolor.parivar.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.talrolor.parivar.Modal.parivar_sahyog_list_row;
import com.talrolor.parivar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class parivar_sahayog_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Both type constants equal 0, so getItemViewType returns 0 for every position.
     */
    private static final int TYPE_HEADER = 0;
    private LayoutInflater inflater;
    private Context context;
    private List<parivar_sahyog_list_row> arrayListcategory;
    public static Dialog dialog1;
    SharedPreferences login;

    public parivar_sahayog_adapter(Context context, List<parivar_sahyog_list_row> data) {
        this.context = context;
        this.arrayListcategory = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        login = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses this one layout.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parivar_sahyog_list_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates this ViewHolder, so this branch handles every bound
        // row.
        if (holder instanceof ViewHolder) {
            ViewHolder userViewHolder = (ViewHolder) holder;
            // With year Y, name N and village V, the caption reads "વર્ષ Y: N (V)", where a
            // Gujarati label precedes the year.
            userViewHolder.name.setText("વર્ષ "+arrayListcategory.get(position).getSahyog_year() + ": " + arrayListcategory.get(position).getSahyog_name() + " (" +  arrayListcategory.get(position).getV_guj_name() + ")");
            // The detail is stored as HTML and rendered into styled text here.
            userViewHolder.details.setText(Html.fromHtml(arrayListcategory.get(position).getDetail()));
            // A null photo and an empty photo string both show the square default image; only a
            // non-empty value is loaded as a URL.
            if (arrayListcategory.get(position).getPhoto() != null) {
                if (arrayListcategory.get(position).getPhoto().toString().length() > 0) {
                    String url = arrayListcategory.get(position).getPhoto().toString();
                    // The square default image stays in place until Picasso has loaded the URL.
                    Picasso.with(context).load(url).placeholder(R.drawable.userprofile_square).into(userViewHolder.userprofile);
                } else {
                    userViewHolder.userprofile.setImageResource(R.drawable.userprofile_square);
                }
            } else {
                userViewHolder.userprofile.setImageResource(R.drawable.userprofile_square);
            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder headerHolder = (ViewHolder) holder;
        }
    }


    @Override
    public int getItemCount() {
        return arrayListcategory.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // Marks indices 0, 2, 5 and 9, but both constants are 0, so the result is the same either
        // way.
        return position == 0 || position == 2 || position == 5 || position == 9;
    }


    /**
     * Only userprofile, name and details are looked up, so the other fields remain null and cannot
     * be used as they stand.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView userprofile;
        TextView name;
        TextView mobile;
        TextView details;
        TextView bussness;
        TextView tvvillage;

        public ViewHolder(View view) {
            super(view);
            // The name view receives the whole year, name and village caption, not just the name.
            name = view.findViewById(R.id.txtname);
            details = view.findViewById(R.id.txtdetails);
            userprofile = view.findViewById(R.id.imgprofile);
        }
    }
}
