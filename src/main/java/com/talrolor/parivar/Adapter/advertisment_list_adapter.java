/*
 * Lists sponsor advertisements in a RecyclerView. Each row shows the entry's name and its detail
 * rendered from HTML, and a tap opens the sponsor ads screen for that entry. onCreateViewHolder
 * inflates contact_list_row for every row, and onBindViewHolder fills it. The ViewHolder's four
 * lookups must therefore match ids in that layout, and the mobile view is hidden because this list
 * has no number to show.
 */
package com.talrolor.parivar.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolor.parivar.Activities.other_Sponcer_ads_activity;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;

import java.util.List;

public class advertisment_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Both type constants equal 0, so getItemViewType returns 0 for every position.
     */
    private static final int TYPE_HEADER = 0;
    private LayoutInflater inflater;
    private Context context;
    int curpos;
    private List<Gallery_data_row> arrayListcategory;
    public static Dialog dialog1;
    ProgressDialog pDialog;
    SharedPreferences login;

    public advertisment_list_adapter(Context context, List<Gallery_data_row> data) {
        this.context = context;
        this.arrayListcategory = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        login = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses the same layout.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder userViewHolder = (ViewHolder) holder;
        userViewHolder.name.setText(arrayListcategory.get(position).getName());
        // The detail text is stored as HTML and rendered into styled text before display.
        userViewHolder.address.setText(Html.fromHtml(arrayListcategory.get(position).getDetail()));
        // GONE rather than INVISIBLE, so the hidden field takes up no space in the row.
        userViewHolder.mobile.setVisibility(View.GONE);
        userViewHolder.rtlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n = new Intent(context, other_Sponcer_ads_activity.class);
                // The bind-time index goes under "position"; unlike the pager adapters, no
                // NEW_TASK flag is set here.
                n.putExtra("position", position);
                context.startActivity(n);
            }
        });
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
        // Marks indices 0, 2, 5 and 9. Because both constants are 0, position 2 yields 0 and
        // position 3 also yields 0.
        return position == 0 || position == 2 || position == 5 || position == 9;
    }


    /**
     * Holds the name, address, mobile and click-area views of one contact_list_row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView mobile;
        RelativeLayout rtlmain;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textname);
            address = view.findViewById(R.id.textaddress);
            mobile = view.findViewById(R.id.textmobile);
            rtlmain = view.findViewById(R.id.rltmain);
        }
    }
}
