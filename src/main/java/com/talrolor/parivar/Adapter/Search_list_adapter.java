/*
 * Shows search results for people as swipeable RecyclerView rows with name, address, a masked or
 * visible phone number, business, village and photo, plus edit, delete and call actions. Edit and
 * delete proceed only when the preferences file exists, the login flag is set and the row's R_id
 * matches the stored user id; otherwise the static showdialog reminder appears. Delete asks for
 * confirmation in dialog1, records the row in curpos and posts to one of two endpoints through
 * Call_api. The success listener then removes curpos from the caller's list and dismisses dialog1.
 * Tapping a row opens a profile screen chosen by which ids the row carries.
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

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.talrolor.parivar.Activities.Edit_profile_activity;
import com.talrolor.parivar.Activities.ProfileView_Activity;
import com.talrolor.parivar.Activities.ProfileView_For_member_Activity;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Login_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.FontCache;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Search_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Login_data_row> arrayListcategory;
    // Header and item share the same view type
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 0;

    ProgressDialog pDialog;
    SharedPreferences login;

    /**
     * Because this field is static, it holds whichever dialog was created last, either the delete
     * confirmation or a showdialog reminder. The success listener dismisses whatever it holds at
     * that moment.
     */
    public static Dialog dialog1, dialog2;
    /**
     * Holds the row index saved when a delete is confirmed, and the success listener reads it
     * back. It is needed because the Volley listeners are created without any position.
     */
    int curpos;

    private LayoutInflater inflater;
    private List<Login_data_row> arrayListcategory1;

    public Search_list_adapter(Context context, List<Login_data_row> arrayListcategory1) {
        this.context = context;
        // Both list fields refer to the caller's list. A successful delete removes the entry from
        // it, so the caller's list shrinks as well.
        this.arrayListcategory = arrayListcategory1;
        this.arrayListcategory1 = arrayListcategory1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        login = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_list_row, parent, false);

        // Each row is a SwipeLayout. PullOut mode with a right drag edge slides bottom_wrapper_2
        // in from the right as the row is dragged.
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_item);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper_2));

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

            ((ViewHolder) holder).name.setText(arrayListcategory.get(position).getName() + " " + arrayListcategory.get(position).getFather_hb_name());

            // Assumes getAddress is non-null, since length() is called on it. An empty address
            // still sets the label, so a recycled row never keeps the previous row's address.
            if (arrayListcategory.get(position).getAddress().length() > 0) {
                ((ViewHolder) holder).address.setText("સરનામું : " + arrayListcategory.get(position).getAddress());
            } else {
                ((ViewHolder) holder).address.setText("સરનામું : ");
            }


            // Gender "2" replaces the number with asterisks, and any other value prints the phone
            // as is. The call buttons use a different test and dial only for "1".
            if (arrayListcategory.get(position).getGender().equals("2")) {
                ((ViewHolder) holder).mobile.setText("મોબાઇલ નંબર : **********");
            } else {
                ((ViewHolder) holder).mobile.setText("મોબાઇલ નંબર : " + arrayListcategory.get(position).getPhoneno());
            }

            // The literal text "null" counts as empty, so a business that arrives as that string
            // shows only the label.
            if (arrayListcategory.get(position).getBusiness().length() > 0 && !arrayListcategory.get(position).getBusiness().toString().equals("null")) {
                ((ViewHolder) holder).bussness.setText("વ્યવસાય : " + arrayListcategory.get(position).getBusiness());
            } else {
                ((ViewHolder) holder).bussness.setText("વ્યવસાય : ");
            }

            ((ViewHolder) holder).tvvillage.setText(arrayListcategory.get(position).getV_id());

            ((ViewHolder) holder).bussness.setTypeface(FontCache.getgujaratifont(context));
            ((ViewHolder) holder).address.setTypeface(FontCache.getgujaratifont(context));
            ((ViewHolder) holder).mobile.setTypeface(FontCache.getgujaratifont(context));
            ((ViewHolder) holder).tvvillage.setTypeface(FontCache.getHARIKRISfont(context));

            // Each branch first cancels any pending Picasso load on this ImageView. The holder is
            // recycled, so a late load for an earlier row could otherwise overwrite the current
            // image. Rows with no image URL get the userprofile drawable directly.
            if (arrayListcategory.get(position).getImage() != null) {
                if (arrayListcategory.get(position).getImage().toString().length() > 0) {
                    Picasso.with(((ViewHolder) holder).userprofile.getContext()).cancelRequest(((ViewHolder) holder).userprofile);
                    String imageUrl = arrayListcategory.get(position).getImage().toString();

                    Picasso.with(context).
                            load(imageUrl).
                            placeholder(R.drawable.userprofile).
                            into(((ViewHolder) holder).userprofile);
                } else {
                    Picasso.with(((ViewHolder) holder).userprofile.getContext()).cancelRequest(((ViewHolder) holder).userprofile);
                    ((ViewHolder) holder).userprofile.setImageResource(R.drawable.userprofile);
                }
            } else {
                Picasso.with(((ViewHolder) holder).userprofile.getContext()).cancelRequest(((ViewHolder) holder).userprofile);
                ((ViewHolder) holder).userprofile.setImageResource(R.drawable.userprofile);
            }


            ((ViewHolder) holder).imgedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit access is checked in three steps: the USER_PREFS file must exist on
                    // disk, isLogin must be true, and the row's R_id must equal the stored userId.
                    // Any failure shows reminder 1, which keeps the layout's default text. Only a
                    // match opens the editor, and it passes the row's U_id.
                    File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs/USER_PREFS.xml");
                    if (file.exists()) {
                        SharedPreferences pref = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
                        Boolean isLogin = pref.getBoolean(PreferenceManager.isLogin, false);

                        if (!isLogin) {
                            showdialog(context, 1);
                        } else {
                            if (arrayListcategory.get(position).getR_id().toString().equals(pref.getString(PreferenceManager.userId, ""))) {
                                Intent intent = new Intent(context, Edit_profile_activity.class);
                                intent.putExtra("user_id", arrayListcategory.get(position).getU_id().toString());
                                context.startActivity(intent);
                            } else {
                                showdialog(context, 1);
                            }
                        }
                    } else {
                        showdialog(context, 1);
                    }
                }
            });

            ((ViewHolder) holder).imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the same three-step owner check as edit and shows reminder 2 on
                    // failure. A match opens a non-cancelable confirmation that only its buttons
                    // or a successful delete close.
                    File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs/USER_PREFS.xml");
                    if (file.exists()) {
                        SharedPreferences pref = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
                        Boolean isLogin = pref.getBoolean(PreferenceManager.isLogin, false);

                        if (!isLogin) {
                            showdialog(context, 2);
                        } else {
                            if (arrayListcategory.get(position).getR_id().toString().equals(pref.getString(PreferenceManager.userId, ""))) {
                                dialog1 = new Dialog(context);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.delete_popup);
                                dialog1.setCancelable(false);
                                dialog1.setCanceledOnTouchOutside(false);

                                Button btnyes = (Button) dialog1.findViewById(R.id.btnyes);
                                Button btncancle = (Button) dialog1.findViewById(R.id.btncancle);
                                btnyes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Rows with member_type main_member are removed by their
                                        // U_id through remove_main_member, and any other type
                                        // posts its F_id to removemember. curpos is set before the
                                        // request so that the success listener knows which row to
                                        // drop.
                                        if (arrayListcategory.get(position).getMember_type().toString().equals("main_member")) {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("user_id", arrayListcategory.get(position).getU_id());
                                            curpos = position;
                                            Call_api(params, AppUrl.remove_main_member);
                                        } else {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("member_id", arrayListcategory.get(position).getF_id());
                                            curpos = position;
                                            Call_api(params, AppUrl.removemember);
                                        }


                                    }
                                });
                                btncancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                    }
                                });

                                dialog1.show();
                            } else {
                                showdialog(context, 2);
                            }
                        }
                    } else {
                        showdialog(context, 2);
                    }
                }
            });

            ((ViewHolder) holder).imgcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dialing happens only for gender "1". It uses ACTION_CALL, which starts the
                    // call directly and requires the CALL_PHONE permission. Any other value shows
                    // reminder 3.
                    if (arrayListcategory.get(position).getGender().equals("1")) {
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                        phoneIntent.setData(Uri.parse("tel:" + arrayListcategory.get(position).getPhoneno()));
                        context.startActivity(phoneIntent);
                    } else {
                        showdialog(context, 3);
                    }

                }
            });

            ((ViewHolder) holder).ic_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Applies the same rule as imgcall, so the two call icons behave identically.
                    if (arrayListcategory.get(position).getGender().equals("1")) {
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                        phoneIntent.setData(Uri.parse("tel:" + arrayListcategory.get(position).getPhoneno()));
                        context.startActivity(phoneIntent);
                    } else {
                        showdialog(context, 3);
                    }

                }
            });


            ((ViewHolder) holder).rtlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The profile screen depends on the ids. If R_id is present and F_id is
                    // non-empty, the member profile gets F_id and R_id. If R_id is present and
                    // F_id is empty, the main profile gets R_id. If R_id is null, the member
                    // profile gets F_id and a null user_id1. getF_id must be non-null whenever
                    // R_id is set.
                    if (arrayListcategory.get(position).getR_id() != null) {
                        if (!arrayListcategory.get(position).getF_id().toString().equals("")) {

                            Intent i = new Intent(context, ProfileView_For_member_Activity.class);
                            i.putExtra("user_id", arrayListcategory.get(position).getF_id());
                            i.putExtra("user_id1", arrayListcategory.get(position).getR_id());
                            context.startActivity(i);

                        } else {
                            Intent i = new Intent(context, ProfileView_Activity.class);
                            i.putExtra("user_id", arrayListcategory.get(position).getR_id());
                            context.startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(context, ProfileView_For_member_Activity.class);
                        i.putExtra("user_id", arrayListcategory.get(position).getF_id());
                        i.putExtra("user_id1", arrayListcategory.get(position).getR_id());
                        context.startActivity(i);
                    }
                }
            });
        } else if (holder instanceof ViewHolder) {


        }
    }


    @Override
    public int getItemCount() {
        return arrayListcategory.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both constants are 0, so every position reports type 0, and onCreateViewHolder inflates
        // a single layout.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }


    /**
     * Shows the reminder_popup layout in the shared static dialog1. An i of 2 or 3 replaces the
     * notice text, while 1 or any other value leaves the text set in the layout. Only the cancel
     * button closes the dialog.
     */
    public static void showdialog(Context context, int i) {

        dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.reminder_popup);
        dialog1.setCancelable(false);
        dialog1.setCanceledOnTouchOutside(false);

        Button btncancle = (Button) dialog1.findViewById(R.id.btncancle);
        TextView tvnotice = (TextView) dialog1.findViewById(R.id.tvnotice);

        if (i == 2) {
            tvnotice.setText("તમે અન્ય કૌટુંબિક સભ્ય વિગતોને કાઢી શકતા નથી");
        } else if (i == 3) {
            tvnotice.setText("તમે કોઈપણ સ્ત્રીને કોલ કરી શકતા નથી");
        }

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.show();

    }


    /**
     * Shows a non-cancelable progress dialog, then queues a POST carrying params on the app-wide
     * Volley queue, with the body delivered to the success listener as a String. The retry policy
     * gives the first attempt 5000 ms. With the default backoff multiplier of 1 the single retry
     * gets 10000 ms, so the error listener can take about 15 s to run.
     */
    private void Call_api(Map<String, String> params, String u) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getResources().getString(R.string.Please_Wait));
        pDialog.setCancelable(false);
        pDialog.show();

        GsonStringRequest gsonObjRequest = new GsonStringRequest<>(Request.Method.POST,
                u, String.class, params,
                createRequestSuccessListener(), createRequestErrorListener());

        gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance(context).addToRequestQueue(gsonObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the progress dialog closes and the failure is shown. The confirmation
                // stays open and the row is kept.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();


            }
        };
    }

    /**
     * Expects a JSON object with string fields success and message. A success of "1" toasts the
     * message, removes the row at curpos, refreshes the list and closes the confirmation. Any
     * other value only closes the progress dialog and leaves the confirmation open. A body that is
     * not JSON, or that lacks either key, lands in the catch, which also closes the progress
     * dialog.
     */
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");

                    if (success.toString().equals("1")) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        arrayListcategory.remove(curpos);
                        // notifyDataSetChanged rebinds the rows on screen, so their click
                        // listeners pick up positions in the shortened list.
                        notifyDataSetChanged();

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

    // Returns true for positions 0, 2, 5 and 9
    private boolean isPositionHeader(int position) {
        // Only the listed cases assign a, and each ternary there evaluates to true. Any other
        // position returns the initial false.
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
        TextView name, address, mobile, bussness, tvvillage;
        CircularImageView userprofile;
        ImageView imgedit, imgdelete, imgcall, ic_call;
        RelativeLayout rtlmain;

        /**
         * Each view is looked up once per inflated row. onBindViewHolder then only sets text,
         * images and listeners on these references.
         */
        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textname);
            address = (TextView) view.findViewById(R.id.textaddress);
            tvvillage = (TextView) view.findViewById(R.id.tvvillage);
            mobile = (TextView) view.findViewById(R.id.textmobile);
            userprofile = (CircularImageView) view.findViewById(R.id.user_pic);
            bussness = (TextView) view.findViewById(R.id.textBusiness);
            imgedit = (ImageView) view.findViewById(R.id.edit);
            imgdelete = (ImageView) view.findViewById(R.id.delete);
            rtlmain = (RelativeLayout) view.findViewById(R.id.rltmain);
            imgcall = (ImageView) view.findViewById(R.id.call);
            ic_call = (ImageView) view.findViewById(R.id.ic_call);
        }
    }

}
