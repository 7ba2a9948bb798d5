/*
 * Binds each Login_data_row to a new_list_row card showing the name, address, masked or plain
 * mobile number, business and village field, with the profile photo loaded by Picasso. The two
 * call icons share one listener that either dials directly or shows Member_view_adapter's dialog.
 * Tapping the card opens ProfileView_Activity for the row's u_id. The list is held by reference
 * and read by position on every bind.
 */
package com.talrolor.parivar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.talrolor.parivar.Activities.ProfileView_Activity;
import com.talrolor.parivar.Modal.Login_data_row;
import com.talrolor.parivar.R;

import java.util.List;

/**
 * Lists the main members of one village. A row opens that member's profile; the call buttons
 * follow the same rule as the other member lists (women are not called).
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Context context;
    private List<Login_data_row> arrayListcategory;

    public MyAdapter(Context context, List<Login_data_row> arrayListcategory) {
        this.context = context;
        this.arrayListcategory = arrayListcategory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Login_data_row row = arrayListcategory.get(position);
        // The name and the getFather_hb_name value are joined with one space.
        holder.name.setText(row.getName() + " " + row.getFather_hb_name());
        holder.address.setText("સરનામું : " + row.getAddress());
        // Phone numbers of women are hidden
        if (row.getGender().equals("2")) {
            holder.mobile.setText("મોબાઇલ નંબર : **********");
        } else {
            holder.mobile.setText("મોબાઇલ નંબર : " + row.getPhoneno());
        }
        holder.bussness.setText("વ્યવસાય : " + row.getBusiness());
        holder.tvvillage.setText(row.getV_id());
        // A recycled holder may still have a load pending for an earlier row, so that load is
        // cancelled before this row's image or placeholder is set.
        Picasso.with(context).cancelRequest(holder.userprofile);
        // An empty image string skips Picasso and shows the default drawable directly.
        if (row.getImage().length() > 0) {
            Picasso.with(context).load(row.getImage()).placeholder(R.drawable.userprofile).into(holder.userprofile);
        } else {
            holder.userprofile.setImageResource(R.drawable.userprofile);
        }

        // Calling is allowed only for gender "1", while the number is masked only for "2". A row
        // with any other gender value therefore shows its number but still gets the dialog instead
        // of a call.
        View.OnClickListener call = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (row.getGender().equals("1")) {
                    // ACTION_CALL places the call without showing the dialer screen, so it depends
                    // on the app holding the call permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + row.getPhoneno()));
                    context.startActivity(intent);
                } else {
                    Member_view_adapter.showdialog(context, 3);
                }
            }
        };
        holder.imgcall.setOnClickListener(call);
        holder.ic_call.setOnClickListener(call);
        // Listeners are set on every bind so a recycled holder always acts on the row it now
        // shows.
        holder.rtlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileView_Activity.class);
                intent.putExtra("user_id", row.getU_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListcategory.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, address, tvvillage, mobile, bussness;
        CircularImageView userprofile;
        ImageView imgcall, ic_call;
        RelativeLayout rtlmain;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textname);
            address = view.findViewById(R.id.textaddress);
            tvvillage = view.findViewById(R.id.tvvillage);
            mobile = view.findViewById(R.id.textmobile);
            userprofile = view.findViewById(R.id.user_pic);
            bussness = view.findViewById(R.id.textBusiness);
            rtlmain = view.findViewById(R.id.rltmain);
            imgcall = view.findViewById(R.id.call);
            ic_call = view.findViewById(R.id.ic_call);
        }
    }
}
