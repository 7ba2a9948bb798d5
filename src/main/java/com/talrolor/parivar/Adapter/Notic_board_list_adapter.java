/*
 * Feeds a RecyclerView with notice-board entries, and each row reuses the contact_list_row layout.
 * The title goes in the name field, the detail is rendered as HTML in the address field, and the
 * mobile field is hidden. Tapping a row opens notice_board_activity with the title and the
 * unrendered detail string as extras. Binding and counting read the caller's list directly, so
 * what the rows show follows whatever the caller does to that list.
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

import com.talrolor.parivar.Activities.notice_board_activity;
import com.talrolor.parivar.Modal.Notice_board_list_row_data;
import com.talrolor.parivar.R;

import java.util.List;

public class Notic_board_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Notice_board_list_row_data> arrayListcategory;
    // Header and item share the same view type
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 0;

    ProgressDialog pDialog;
    SharedPreferences login;

    public static Dialog dialog1;
    int curpos;

    private LayoutInflater inflater;
    private List<Notice_board_list_row_data> arrayListcategory1;

    public Notic_board_list_adapter(Context context, List<Notice_board_list_row_data> arrayListcategory1) {
        this.context = context;
        // Both list fields point at the same caller-owned list, and only arrayListcategory is read
        // for binding and counting.
        this.arrayListcategory = arrayListcategory1;
        this.arrayListcategory1 = arrayListcategory1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        login = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses contact_list_row whatever getItemViewType
        // returns.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds by index into the list, and Html.fromHtml turns any markup in the detail into styled
     * text. The mobile view is set GONE on every bind, so a recycled row never shows it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).name.setText(arrayListcategory.get(position).getTitle());
        ((ViewHolder) holder).address.setText(Html.fromHtml(arrayListcategory.get(position).getDetail()));
        ((ViewHolder) holder).mobile.setVisibility(View.GONE);

        ((ViewHolder) holder).rtlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is read again at tap time using the bound position. The raw detail
                // string is passed with its markup still in it, so the opened activity gets the
                // text before HTML rendering.
                Intent i = new Intent(context, notice_board_activity.class);
                i.putExtra("title", arrayListcategory.get(position).getTitle());
                i.putExtra("description", arrayListcategory.get(position).getDetail());
                context.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayListcategory.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both constants are 0, so this returns 0 for every position and the header test never
        // changes which layout a row gets.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    // Returns true for positions 0, 2, 5 and 9
    private boolean isPositionHeader(int position) {
        // Only the listed cases assign a, and each ternary there evaluates to true. Every other
        // position keeps the initial false.
        boolean a = false;
        switch (position) {
            case 0:
                a = (position == 0) ? true : false;
                break;
            case 2:
                a = (position == 2) ? true : false;
                break;
            case 5:
                a = (position == 5) ? true : false;
                break;
            case 9:
                a = (position == 9) ? true : false;
                break;
        }



        return a;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, mobile;
        RelativeLayout rtlmain;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textname);
            address = (TextView) view.findViewById(R.id.textaddress);
            mobile = (TextView) view.findViewById(R.id.textmobile);
            rtlmain = (RelativeLayout) view.findViewById(R.id.rltmain);
        }
    }

}
