/*
 * Binds each New_HomeData_List_row to a village_list_row, with the Gujarati and plain village
 * names on one line and the family and member counts on another. A tap on the row starts
 * HomeFragmentActivity with the village's Gujarati name and id.
 */
package com.talrolor.parivar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrolor.parivar.Activities.HomeFragmentActivity;
import com.talrolor.parivar.Modal.New_HomeData_List_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.FontCache;

import java.util.List;

/**
 * One row per village with its families and members; a row opens the village's member list.
 */
public class Village_list_adapter extends RecyclerView.Adapter<Village_list_adapter.ViewHolder> {

    private Context context;
    private List<New_HomeData_List_row> arrayListcategory;

    public Village_list_adapter(Context context, List<New_HomeData_List_row> arrayListcategory) {
        this.context = context;
        this.arrayListcategory = arrayListcategory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.village_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final New_HomeData_List_row row = arrayListcategory.get(position);
        // For v_guj_name "A" and v_name "B", the line reads "A (B)".
        holder.tvvillage.setText(row.getV_guj_name() + " (" + row.getV_name() + ")");
        // The font is set on every bind, not once in the holder, so every bound row gets it.
        holder.tvvillage.setTypeface(FontCache.getgujaratifont(context));
        // The family figure comes from count and the member figure from all_memeber; with count
        // "12" and all_memeber "48" the line reads "પરિવાર : 12   સભ્યો : 48".
        holder.tvcount.setText("પરિવાર : " + row.getCount() + "   સભ્યો : " + row.getAll_memeber());
        // Set again on each bind so a recycled row opens the village it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeFragmentActivity takes the village id under "user_id".
                Intent i = new Intent(context, HomeFragmentActivity.class);
                i.putExtra("v_name", row.getV_guj_name());
                i.putExtra("user_id", row.getV_id());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListcategory.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvvillage, tvcount;

        public ViewHolder(View view) {
            super(view);
            tvvillage = view.findViewById(R.id.tvvillage);
            tvcount = view.findViewById(R.id.tvcount);
        }
    }
}
