/*
 * Shows a list of family member records in a RecyclerView, each row a swipeable card with name,
 * address, a masked or plain phone number, business, village and a Picasso-loaded photo. Row
 * buttons open the member's profile, place a call, edit or delete. Edit and delete first check the
 * login flag and user id saved in the USER_PREFS shared preferences, and otherwise show a notice
 * through showdialog. Deleting opens a confirmation dialog, then Call_api posts the member id
 * through Volley. The success listener removes the row at curpos and dismisses the dialog held in
 * the static dialog1, so curpos must be set before the request is queued.
 */
package com.talrolor.parivar.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.talrolor.parivar.Activities.Edit_profile_member_activity;
import com.talrolor.parivar.Activities.ProfileView_For_member_Activity;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Login_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Member_view_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Login_data_row> arrayListcategory;
    private List<Login_data_row> arrayListcategory1;
    /**
     * Index of the row whose delete request is in flight. The confirmation's yes handler writes it
     * and the success listener reads it, so a second delete started before the first answers
     * overwrites it.
     */
    int curpos;
    /**
     * Progress dialog of the latest Call_api request. Both listeners dismiss it only if it is
     * still showing.
     */
    ProgressDialog pDialog;
    SharedPreferences login;


    /**
     * Both view type constants are 0, so getItemViewType returns 0 for every position, header or
     * not.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 0;

    /**
     * Static, so it refers to whichever dialog was created last, by showdialog or by the delete
     * confirmation, across all adapter instances. The success listener dismisses whatever it
     * points to at that moment.
     */
    public static Dialog dialog1;

    public Member_view_adapter(Context context, List<Login_data_row> arrayListcategory) {
        this.context = context;
        // The adapter keeps the caller's list object itself, so a row removed after a successful
        // delete also disappears from the caller's list.
        this.arrayListcategory = arrayListcategory;
        this.arrayListcategory1 = arrayListcategory;
        inflater = (LayoutInflater) context.getSystemService(Context. LAYOUT_INFLATER_SERVICE);
        login = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType inflates the same row layout. The swipe layout is set to pull the
        // bottom_wrapper_2 actions out from the right edge.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_list_row, parent, false);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_item);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper_2));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder VHitem = (ViewHolder)holder;
        VHitem.name.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
        VHitem.name.setText(arrayListcategory.get(position).getName()+" "+arrayListcategory.get(position).getFather_hb_name());

        // An empty address still shows the label, with nothing after it.
        if(arrayListcategory.get(position).getAddress().length() >0) {
            VHitem.address.setText("સરનામું : "+arrayListcategory.get(position).getAddress());
        }else {
            VHitem.address.setText("સરનામું : ");
        }

        // Phone numbers of women are hidden
        if(arrayListcategory.get(position).getGender().equals("2")) {
            VHitem.mobile.setText("મોબાઇલ નંબર : **********");
        }else {
            VHitem.mobile.setText("મોબાઇલ નંબર : "+arrayListcategory.get(position).getPhoneno());
        }

        // An empty business or the literal text "null" shows only the label, so a missing value
        // from the server is not printed.
        if(!(arrayListcategory.get(position).getBusiness().length() >0) || arrayListcategory.get(position).getBusiness().toString().equals("null"))
        {
            VHitem.bussness.setText("વ્યવસાય : ");
        }else {
            VHitem.bussness.setText("વ્યવસાય : "+arrayListcategory.get(position).getBusiness());
        }
        // The village field shows the raw V_id value with no label.
        VHitem.tvvillage.setText(arrayListcategory.get(position).getV_id());
        // A non-empty image string is loaded with a placeholder. An empty one shows the default
        // drawable after cancelling any pending load, so a recycled row does not later receive the
        // previous member's photo.
        if(arrayListcategory.get(position).getImage().toString() != "") {
            if (arrayListcategory.get(position).getImage().toString().length() > 0) {
                Picasso.with(VHitem.userprofile.getContext()).cancelRequest(VHitem.userprofile);
                String str = arrayListcategory.get(position).getImage().toString();

                Picasso.with(context)
                        .load(str)
                        .placeholder(R.drawable.userprofile)
                        .into(VHitem.userprofile);
            } else {
                Picasso.with(VHitem.userprofile.getContext()).cancelRequest(VHitem.userprofile);
                VHitem.userprofile.setImageResource(R.drawable.userprofile);
            }
        }else{
            Picasso.with(VHitem.userprofile.getContext()).cancelRequest(VHitem.userprofile);
            VHitem.userprofile.setImageResource(R.drawable.userprofile);
        }
        VHitem.imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the preferences file does not exist yet, nobody has logged in, and the edit
                // notice is shown without reading any preferences.
                File file = new File("/data/data/" + Member_view_adapter.this.context.getPackageName() + "/shared_prefs/USER_PREFS.xml");
                if(file.exists())
                {
                    SharedPreferences loginPreferences = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
                    if(loginPreferences.getBoolean(PreferenceManager.isLogin,false))
                    {
                        // Editing is allowed only when the row's U_id equals the stored userId.
                        // The editor is then opened with the row's F_id as user_id. Every refusal
                        // passes 1 to showdialog, which keeps the notice text from the layout.
                        if (arrayListcategory.get(position).getU_id().toString().equals(loginPreferences.getString(PreferenceManager.userId, "")))
                        {
                            Intent i = new Intent(context,Edit_profile_member_activity.class);
                            i.putExtra("user_id",arrayListcategory.get(position).getF_id().toString());
                            context.startActivity(i);
                        }else
                        {
                            showdialog(context,1);
                        }
                    }else
                    {
                        showdialog(context,1);
                    }
                }else
                {
                    showdialog(context,1);
                }
            }
        });
        VHitem.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File("/data/data/" + Member_view_adapter.this.context.getPackageName() + "/shared_prefs/USER_PREFS.xml");
                if(file.exists())
                {
                    SharedPreferences loginPreferences = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
                    if(loginPreferences.getBoolean(PreferenceManager.isLogin,false))
                    {
                        // Unlike edit, delete compares the row's R_id with the stored userId. A
                        // mismatch, a logged-out user or a missing preferences file all show
                        // notice 2.
                        if (arrayListcategory.get(position).getR_id().toString().equals(loginPreferences.getString(PreferenceManager.userId, "")))
                        {
                            dialog1 = new Dialog(context);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.delete_popup);
                            // The confirmation cannot be dismissed by back or an outside touch.
                            // Only cancel closes it, or the success listener through dialog1.
                            dialog1.setCancelable(false);
                            dialog1.setCanceledOnTouchOutside(false);

                            Button btnyes = (Button)dialog1.findViewById(R.id.btnyes);
                            Button btncancle = (Button)dialog1.findViewById(R.id.btncancle);

                            btnyes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("member_id",arrayListcategory.get(position).getF_id());

                                    // curpos must be written before Call_api queues the request,
                                    // because the success listener removes the row at curpos. The
                                    // confirmation stays open while the request runs.
                                    curpos = position;
                                    Call_api(params);
                                }
                            });

                            btncancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        }else {
                            showdialog(context,2);
                        }
                    }else {
                        showdialog(context,2);
                    }
                }else {
                    showdialog(context,2);
                }

            }
        });

        VHitem.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only gender "1" may be called. Gender "2" and any other value get notice 3.
                // ACTION_CALL places the call directly instead of opening the dialer.
                if(arrayListcategory.get(position).getGender().equals("1")) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+arrayListcategory.get(position).getPhoneno()));
                    context.startActivity(intent);
                }else {
                    showdialog(context,3);
                }
            }
        });
        // Second call icon with the same rule and behaviour as imgcall.
        VHitem.ic_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrayListcategory.get(position).getGender().equals("1")) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+arrayListcategory.get(position).getPhoneno()));
                    context.startActivity(intent);
                }else {
                    showdialog(context,3);
                }
            }
        });
        VHitem.rtlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen receives both ids: F_id as user_id and U_id as user_id1.
                Intent intent = new Intent(context,ProfileView_For_member_Activity.class);
                intent.putExtra("user_id",arrayListcategory.get(position).getF_id());
                intent.putExtra("user_id1",arrayListcategory.get(position).getU_id());
                context.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
        {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return arrayListcategory.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView address;
        TextView tvvillage;
        TextView mobile;
        CircularImageView userprofile ;
        TextView bussness;
        ImageView imgedit,imgdelete,imgcall,ic_call;

        RelativeLayout rtlmain;

        public ViewHolder(View view) {
            super(view);

            name =(TextView) view.findViewById(R.id.textname);
            address = (TextView) view.findViewById(R.id.textaddress);
            tvvillage = (TextView) view.findViewById(R.id.tvvillage);
            mobile = (TextView) view.findViewById(R.id.textmobile);
            userprofile = (CircularImageView) view.findViewById(R.id.user_pic);
            bussness = (TextView)view.findViewById(R.id.textBusiness);
            imgedit = (ImageView) view.findViewById(R.id.edit);
            imgdelete = (ImageView) view.findViewById(R.id.delete);
            rtlmain = (RelativeLayout) view.findViewById(R.id.rltmain);
            imgcall  = (ImageView) view.findViewById(R.id.call);
            ic_call = (ImageView) view.findViewById(R.id.ic_call);
        }
    }
    /**
     * For example, position 5 counts as a header and position 6 does not. Both still map to view
     * type 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0 || position == 2 || position == 5 || position == 9;
    }

    /**
     * i == 2 sets the delete notice and i == 3 sets the call notice. Any other value, such as the
     * 1 used by the edit handler, leaves the notice text defined in reminder_popup.
     */
    public static void showdialog(Context context, int i)
    {
        // This replaces the shared dialog1 reference, so a delete confirmation created earlier is
        // no longer the dialog the success listener dismisses.
        dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.reminder_popup);
        dialog1.setCancelable(false);
        dialog1.setCanceledOnTouchOutside(false);

        Button btncancle = (Button)dialog1.findViewById(R.id.btncancle);
        TextView tvnotice = (TextView)dialog1.findViewById(R.id.tvnotice);
        if(i==2)
        {
            tvnotice.setText("તમે અન્ય કૌટુંબિક સભ્ય વિગતોને કાઢી શકતા નથી");
        }else if(i==3)
        {
            tvnotice.setText("તમે કોઈપણ સ્ત્રીને કૉલ કરી શકતા નથી");
        }

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.show();
    }


    private void Call_api(final Map<String, String>params)
    {
        // The progress dialog is not cancellable, so only the success or error listener can close
        // it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getResources().getString(R.string.Please_Wait));
        pDialog.setCancelable(false);
        pDialog.show();

        String url = AppUrl.removemember;

        GsonStringRequest<String> req = new GsonStringRequest<String>(Request.Method.POST,
                url, String.class,params, createRequestSuccessListener(), createRequestErrorListener());

        // Each attempt times out after 5000 ms, and Volley's default retry count and backoff
        // multiplier decide how many attempts are made.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        MyApplication.getInstance(context).addToRequestQueue(req);}


    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without this the non-cancellable progress dialog would stay up. The delete
                // confirmation stays open and the row is kept, and the failure is shown.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }
    private Response.Listener<String> createRequestSuccessListener() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A response that is not JSON, or that lacks "success" or "message", throws.
                    // The catch then closes only the progress dialog and leaves the row and the
                    // confirmation in place.
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    String message = jsonObj.getString("message");
                    // Any success value other than "1" only dismisses the progress dialog below.
                    // The confirmation stays open, and no message is shown.
                    if (success.toString().equals("1"))
                    {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // For example, with four rows and curpos 2, the third row is removed and
                        // the last row moves to index 2. notifyDataSetChanged rebinds every row,
                        // so each listener captures its new position.
                        arrayListcategory.remove(curpos);
                        notifyDataSetChanged();

                        // This dismisses the current dialog1, which is the confirmation unless
                        // another dialog was created after it.
                        dialog1.dismiss();
                    }

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                }
            }
        };
    }
}
