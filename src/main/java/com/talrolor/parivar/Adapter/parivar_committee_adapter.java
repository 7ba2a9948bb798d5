/*
 * Lists committee members in a RecyclerView. Each row shows the member's name, village, mobile
 * number, role and photo, plus two icons that place a phone call. onBindViewHolder stores the raw
 * number in the mobile view's tag, and both click listeners read it back from that tag rather than
 * from the list. The number dialled is therefore the one most recently bound to that reused
 * holder. A call is placed only when the number is non-empty and CALL_PHONE is already granted.
 */
package com.talrolor.parivar.Adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.talrolor.parivar.Modal.parivar_committe_list_row;
import com.talrolor.parivar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class parivar_committee_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Both type constants equal 0, so getItemViewType returns 0 for every position.
     */
    private static final int TYPE_HEADER = 0;
    private LayoutInflater inflater;
    private Context context;
    private List<parivar_committe_list_row> arrayListcategory;
    public static Dialog dialog1;
    SharedPreferences login;

    public parivar_committee_adapter(Context context, List<parivar_committe_list_row> data) {
        this.context = context;
        this.arrayListcategory = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        login = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row is a commitee_member_list_row.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commitee_member_list_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates this ViewHolder, so this branch handles every bound
        // row.
        if (holder instanceof ViewHolder) {
            final ViewHolder userViewHolder = (ViewHolder) holder;
            userViewHolder.textname.setText(arrayListcategory.get(position).getName());
            userViewHolder.textvillage.setText(arrayListcategory.get(position).getV_guj_name());
            // The number is shown after a Gujarati label prefix; the tag set below keeps the bare
            // number for dialling.
            userViewHolder.textnumber.setText("મોબાઇલ નંબર : " + arrayListcategory.get(position).getPhoneno());
            // A null photo and an empty photo string both fall back to the default profile
            // picture; only a non-empty value is treated as a URL.
            if (arrayListcategory.get(position).getPhoto() != null) {
                if (arrayListcategory.get(position).getPhoto().toString().length() > 0) {
                    String url = arrayListcategory.get(position).getPhoto().toString();
                    // The default picture stays in place until Picasso has loaded the URL.
                    Picasso.with(context).load(url).placeholder(R.drawable.ic_default_profile_pic).into(userViewHolder.profile);
                } else {
                    userViewHolder.profile.setImageResource(R.drawable.ic_default_profile_pic);
                }
            }else{
                userViewHolder.profile.setImageResource(R.drawable.ic_default_profile_pic);
            }
            // The tag holds the unprefixed number. A null number leaves the tag null, and the
            // toString calls in the listeners then expect a non-null value.
            userViewHolder.textnumber.setTag(arrayListcategory.get(position).getPhoneno());
            userViewHolder.texthodo.setVisibility(View.VISIBLE);
            // texthodo is the view bound to the textaddress id, and it shows the committee role
            // after a Gujarati label.
            userViewHolder.texthodo.setText("હોદો : " + arrayListcategory.get(position).getCommite_type_name());
            userViewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty number shows a toast instead of dialling.
                    if (userViewHolder.textnumber.getTag().toString().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // For example, the tag "9876543210" gives "tel:+919876543210"; +91 is
                        // always prefixed to the stored number.
                        intent.setData(Uri.parse("tel:" + "+91" + userViewHolder.textnumber.getTag().toString()));
                        // Without the permission the click returns silently: nothing is dialled,
                        // no prompt appears and no toast is shown.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // ACTION_CALL places the call directly instead of opening the dialer.
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Mobile number is not available", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The icon repeats the call button's logic exactly, so both views behave the same.
            userViewHolder.ic_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userViewHolder.textnumber.getTag().toString().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "+91" + userViewHolder.textnumber.getTag().toString()));
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Mobile number is not available", Toast.LENGTH_LONG).show();
                    }
                }
            });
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
     * Looks up the views of one commitee_member_list_row; the role text goes into the view with
     * the textaddress id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView profile;
        TextView textname;
        TextView textnumber;
        TextView texthodo;
        TextView textvillage;
        TextView tvvillage;
        ImageView ic_call, call;

        public ViewHolder(View view) {
            super(view);
            textname = view.findViewById(R.id.textname);
            textnumber = view.findViewById(R.id.textmobile);
            texthodo = view.findViewById(R.id.textaddress);
            // The village name is written to the view with the tvvillage id through the
            // textvillage field.
            textvillage = view.findViewById(R.id.tvvillage);
            profile = view.findViewById(R.id.user_pic);
            call = view.findViewById(R.id.call);
            ic_call = view.findViewById(R.id.ic_call);
        }
    }
}
