/*
 * Shows one member's profile, loaded from the server for the user_id in the launching intent, and
 * links to the add-member, member-list and edit screens. onCreate calls initialcontroll, which
 * binds the views, sets fixed labels and wires the click handlers. It also uses the stored login
 * preferences to decide whether the edit and add-member controls appear. Each onResume posts the
 * profile request, and its success listener fills the fields and stores values that later click
 * handlers pass on. For a non-empty business card, the listener also starts a background copy of
 * the card to a file, whose Uri the share button sends.
 */
package com.talrolor.parivar.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Login_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.FontCache;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileView_Activity extends AppCompatActivity {
    ProgressDialog pDialog;
    ImageView imageView_selected;
    ConnectionDetector connectionDetector;
    Button btnnewmember,btnviewmember;
    LinearLayout llvisitingcard;
    String user_id,Name;
    SharedPreferences login;
    /**
     * url_live holds the business card URL from the latest response and is read by the download
     * task when it runs; imagename is built from u_id at the same time.
     */
    String url_live,imagename;
/**
 * File Uri of the copied business card, written by the background download and read by the share
 * button; it stays null until a copy has completed.
 */
Uri wallpaper;
ImageView imgshare,ic_call;
    /**
     * home_id from the last successful response, passed to the add-member screen as "home"; it is
     * null until a response has been handled.
     */
    String strhome;
    Dialog myDialog;
    /**
     * v_id from the last successful response, forwarded to the add-member screen.
     */
    String v_id;
    TextView edtb_name,edtaddress,edtvillage,edtage,edtno_of_member,edtmobile,edtemailid, edtbirthdate, edtbussiness, edtgender,edtmariieid,edteducation,edtisyourhome;
    TextView tvb_name, tvaddress, tvvillage, tvmobile, tvage, tvno_of_member,tvemailid, tvbirthdate,tvisyourhome, tvbussiness, tvgender, tvmariieid, tveducation,tvname, tvtitle;
    ImageView imgback,imgedit;
    CircularImageView profileimage;
    /**
     * vname holds v_guj_name and vnname holds home_name from the last response; vnname starts as
     * an empty string so the popup can append it before any data arrives.
     */
    String vname,vnname="";
    ImageView imgvisitingcard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared static detector on AppUrl; the activity keeps its own instance as well,
        // created in initialcontroll.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        setContentView(R.layout.view_profile_screen);
        getSupportActionBar().hide();
        // One dialog is created per activity and reused by ShowPopup, which swaps its content view
        // each time it is shown.
        myDialog = new Dialog(this);
        initialcontroll();

    }
    /**
     * Binds every view, applies the label texts, and installs all click listeners. It also reads
     * user_id from the intent, so it must run before onResume triggers Call_api, which puts
     * user_id in the request.
     */
    public void initialcontroll(){
        imageView_selected = findViewById(R.id.imageView);
        profileimage = (CircularImageView) findViewById(R.id.user_pro);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgedit = (ImageView) findViewById(R.id.imgback1);
        imgshare = (ImageView) findViewById(R.id.imgshare);
        imgvisitingcard = (ImageView) findViewById(R.id.imgvisitingcard);
        llvisitingcard = (LinearLayout) findViewById(R.id.llvisitingcard);
        ic_call = (ImageView) findViewById(R.id.ic_call);
        imgedit.setVisibility(View.VISIBLE);
        tvname = (TextView) findViewById(R.id.tvusername);
        tvaddress = (TextView) findViewById(R.id.rcaddress);
        tvmobile = (TextView) findViewById(R.id.tvmobilenumer);
        tvvillage = (TextView) findViewById(R.id.tvvillage);
        tvbussiness = (TextView) findViewById(R.id.tvbussinces);
        tvemailid = (TextView) findViewById(R.id.tvemailid);
        tvbirthdate = (TextView) findViewById(R.id.tvbirthdate);
        tveducation = (TextView) findViewById(R.id.tveducation);
        tvgender = (TextView) findViewById(R.id.tvgender);
        tvisyourhome = (TextView) findViewById(R.id.tvhomestatus);
        tvmariieid = (TextView) findViewById(R.id.tvmarriedstatus);
        tvb_name = (TextView) findViewById(R.id.tvbloodgroup);
        tvage = (TextView) findViewById(R.id.tvage);
        tvno_of_member = (TextView) findViewById(R.id.tvnomember);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        edtaddress = (TextView) findViewById(R.id.edtaddress);
        edtmobile = (TextView) findViewById(R.id.edtmobilenumber);
        edtvillage = (TextView) findViewById(R.id.edtvillage);
        edtbussiness = (TextView) findViewById(R.id.edtbussiness);
        edtemailid = (TextView) findViewById(R.id.edtemailid);
        edtbirthdate = (TextView) findViewById(R.id.edtbirthdate);
        edteducation = (TextView) findViewById(R.id.edteducation);
        edtgender = (TextView) findViewById(R.id.edtgender);
        edtisyourhome= (TextView) findViewById(R.id.edthomestatus);
        edtmariieid= (TextView) findViewById(R.id.edtmarriedstatus);
        edtb_name= (TextView) findViewById(R.id.edtbloodgroup);
        edtage= (TextView) findViewById(R.id.edtage);
        edtno_of_member= (TextView) findViewById(R.id.edtnuofmember);
        btnviewmember = (Button) findViewById(R.id.btnviewmember);
        btnnewmember = (Button) findViewById(R.id.btnaddnew);
        // The label views must already be bound here, because settext styles them directly.
        settext();
        // Created before onResume first runs, since onResume uses it to decide whether to call the
        // API.
        connectionDetector = new ConnectionDetector(getApplicationContext());
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The launching intent must carry extras with "user_id"; without extras, getExtras()
        // returns null and this line throws.
        user_id = getIntent().getExtras().getString("user_id");
        // Copies the values currently shown or stored from the last response; tapped before any
        // response, v_id, strhome and vname are still null.
        btnnewmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Addnewmember.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("emailid", edtemailid.getText().toString());
                intent.putExtra("address", edtaddress.getText().toString());
                intent.putExtra("mobilenumber", edtmobile.getText().toString());
                intent.putExtra("v_id", v_id);
                intent.putExtra("home", strhome);
                intent.putExtra("v_name", vname);
                startActivity(intent);
            }
        });
        // The share only goes ahead once the background copy has set wallpaper; otherwise a
        // waiting message is shown.
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wallpaper != null) {
                    share();
                }else{
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }
            }
        });
        ic_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mobile field covers both a missing number and a hidden one, which the
                // success listener sets for gender "2".
                if(edtmobile.getText().toString().length()>0){
                    Intent phone_dial = new Intent(Intent.ACTION_CALL);
                    // The "+91" prefix is always prepended to the displayed digits, so a shown
                    // number of 9876543210 dials tel:+919876543210.
                    phone_dial.setData(Uri.parse("tel:" + "+91" + edtmobile.getText().toString()));
                    // Without the CALL_PHONE grant, the tap simply returns; no permission request
                    // is made from here.
                    if (ActivityCompat.checkSelfPermission(ProfileView_Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    ProfileView_Activity.this.startActivity(phone_dial);
                }else{
                    Toast.makeText(ProfileView_Activity.this,"Mobile number is not available",Toast.LENGTH_LONG).show();
                }
            }
        });
        ////////////////////////////*shared Preference*///////////////////////////
        File prefsFile = new File("/data/data/" + getApplicationContext().getPackageName() +
                "/shared_prefs/" + "USER_PREFS" + ".xml");
        if (prefsFile.exists()) {
            login = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
            // Edit and add-member are offered only when a login flag is stored and the viewed
            // user_id equals the stored userId. All three other branches hide them, with edit made
            // INVISIBLE and so still taking its space, while add-member is made GONE.
            if (login.getBoolean(PreferenceManager.isLogin, false)) {
                if (!user_id.toString().equals(login.getString(PreferenceManager.userId, ""))) {
                    imgedit.setVisibility(View.INVISIBLE);
                    imgedit.setImageResource(R.drawable.editicon);
                    btnnewmember.setVisibility(View.GONE);
                } else {

                    imgedit.setVisibility(View.VISIBLE);
                    imgedit.setImageResource(R.drawable.editicon);
                    btnnewmember.setVisibility(View.VISIBLE);
                }
            } else {
                imgedit.setVisibility(View.INVISIBLE);
                imgedit.setImageResource(R.drawable.editicon);
                btnnewmember.setVisibility(View.GONE);
            }
        } else {
            imgedit.setVisibility(View.INVISIBLE);
            imgedit.setImageResource(R.drawable.editicon);
            btnnewmember.setVisibility(View.GONE);
        }
        // Name is filled only by a successful response, so before that the member list receives a
        // null name.
        btnviewmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), View_Member_List_Activity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("name", Name);
                startActivity(intent);
            }
        });
        // Only the user_id is passed to the edit screen; that screen loads its own data, and
        // onResume reloads this profile afterwards.
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Edit_profile_activity.class);
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
    }

    /**
     * The profile is fetched on every resume, so it is reloaded after returning from the edit
     * screen. Each call closes a dialog an earlier call left showing, then shows a new
     * non-cancelable one that only the response or error listener dismisses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without a connection, only a toast appears, and the fields keep whatever the previous
        // response put in them.
        if (connectionDetector.isConnectingToInternet()) {
            Call_api();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
    }
/**
 * Each label gets the Gujarati typeface from FontCache and a fixed caption; the captions never
 * change after this call.
 */
@SuppressLint("ResourceAsColor")
public void settext(){

    tvbirthdate.setTypeface(FontCache.getgujaratifont(this));
    tvbirthdate.setText("જન્મદિવસ તારીખ");
    tvbirthdate.setHintTextColor(R.color.colorAccent);

    tvgender.setTypeface(FontCache.getgujaratifont(this));
    tvgender.setText("જાતિ");
    tvgender.setHintTextColor(R.color.colorAccent);

    tvaddress.setTypeface(FontCache.getgujaratifont(this));
    tvaddress.setText("સરનામું");
    tvaddress.setHintTextColor(R.color.colorAccent);

    tvemailid.setTypeface(FontCache.getgujaratifont(this));
    tvemailid.setText("ઇમેઇલ આઈડી");
    tvemailid.setHintTextColor(R.color.colorAccent);

    tvmobile.setTypeface(FontCache.getgujaratifont(this));
    tvmobile.setText("મોબાઇલ નંબર");
    tvmobile.setHintTextColor(R.color.colorAccent);

    tvbussiness.setTypeface(FontCache.getgujaratifont(this));
    tvbussiness.setText("વ્યવસાય વિગત");
    tvbussiness.setHintTextColor(R.color.colorAccent);

    tvvillage.setTypeface(FontCache.getgujaratifont(this));
    tvvillage.setText("ગામ");
    tvvillage.setHintTextColor(R.color.colorAccent);

    tvmariieid.setTypeface(FontCache.getgujaratifont(this));
    tvmariieid.setText("લગ્ન દરજ્જો");
    tvmariieid.setHintTextColor(R.color.colorAccent);

    tveducation.setTypeface(FontCache.getgujaratifont(this));
    tveducation.setText("શિક્ષણ");
    tveducation.setHintTextColor(R.color.colorAccent);

    tvb_name.setTypeface(FontCache.getgujaratifont(this));
    tvb_name.setText("બ્લડ ગ્રુપ");
    tvb_name.setHintTextColor(R.color.colorAccent);

    tvno_of_member.setTypeface(FontCache.getgujaratifont(this));
    tvno_of_member.setText("સભ્યની સંખ્યા");
    tvno_of_member.setHintTextColor(R.color.colorAccent);

    tvage.setTypeface(FontCache.getgujaratifont(this));
    tvage.setText("ઉંમર");
    tvage.setHintTextColor(R.color.colorAccent);

    tvisyourhome.setTypeface(FontCache.getgujaratifont(this));
    tvisyourhome.setText("હોમ સ્થિતિ");
    tvisyourhome.setHintTextColor(R.color.colorAccent);
}

    /**
     * Builds a POST with the single parameter user_id and queues it on the app-wide Volley queue.
     * The response arrives later on one of the two listeners created below.
     */
    private void Call_api() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // Dismissing first keeps a repeated resume from stacking a second progress dialog over one
        // that is still showing.
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new ProgressDialog(ProfileView_Activity.this);
        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        pDialog.setCancelable(false);
        pDialog.show();
        String url = AppUrl.getUserProfile;
        GsonStringRequest<String> gsonObjRequest = new GsonStringRequest<String>(
                Request.Method.POST,
                url,
                String.class,
                params,
                createRequestSuccessListener(), createRequestErrorListener());
        // Volley waits 5000 ms for the first attempt and allows one retry. With a backoff
        // multiplier of 1, the timeout grows by its own size, so the retry waits 10000 ms before
        // the error listener fires.
        gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        MyApplication.getInstance(this).addToRequestQueue(gsonObjRequest);
    }

    /**
     * On any network or server failure, the dialog is closed and a generic error toast is shown;
     * no field is cleared, so the previous data stays visible.
     */
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                volleyError.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * The body must be JSON with a "success" string. Only "1" fills the screen, and any other
     * value shows the server's "message" as a toast. Any missing key or bad number throws into the
     * catch, and fields written before that point keep their new values.
     */
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String responcecode = jsonResponse.getString("success");
                    String message = jsonResponse.getString("message");
                    if (responcecode.toString().equals("1")) {
                        Login_data_row login_data_row = new Login_data_row();
                        JSONObject c = jsonResponse.getJSONObject("data");
                        login_data_row.setAddress(c.getString("address"));
                        login_data_row.setBirthdate(c.getString("birthdate"));
                        login_data_row.setEmail(c.getString("email"));
                        login_data_row.setFather_hb_name(c.getString("father_hb_name"));
                        login_data_row.setGender(c.getString("gender"));
                        login_data_row.setImage(c.getString("image"));
                        login_data_row.setName(c.getString("name"));
                        login_data_row.setPhoneno(c.getString("phoneno"));
                        login_data_row.setSurname(c.getString("surname"));
                        login_data_row.setU_id(c.getString("u_id"));
                        login_data_row.setNo_of_member(c.getString("count_no_of_member"));
                        // An empty image URL leaves the placeholder as the view background instead
                        // of loading anything.
                        if (c.getString("image").toString().length() > 0) {
                            String url = c.getString("image").toString();
                            // skipMemoryCache keeps Picasso from serving an older copy from
                            // memory, so a picture changed on the edit screen shows when this
                            // screen resumes.
                            Picasso.with(getApplicationContext())
                                    .load(url)
                                    .skipMemoryCache()
                                    .placeholder(R.drawable.userprofile)
                                    .into(profileimage);
                        } else {
                            profileimage.setBackgroundResource(R.drawable.userprofile);
                        }
                        // The picture URL is saved to preferences only when the shown profile
                        // belongs to the stored user; login is null when the preference file did
                        // not exist.
                        if (login != null && user_id.toString().equals(login.getString(PreferenceManager.userId, ""))) {
                            PreferenceManager preferenceManager=new PreferenceManager(ProfileView_Activity.this);
                            preferenceManager.setUserProfilePic(c.getString("image").toString());
                        }
                        // A non-empty business_card shows the card section, loads the card into
                        // two image views and starts a new background copy for sharing on every
                        // successful response.
                        if (c.getString("business_card").toString().length() > 0) {
                            llvisitingcard.setVisibility(View.VISIBLE);
                            Picasso.with(getApplicationContext())
                                    .load(c.getString("business_card").toString())
                                    .skipMemoryCache()
                                    .into(imageView_selected);
                            url_live = c.getString("business_card").toString();
                            imagename = c.getString("u_id") + "_visiting_card";
                            new DownloadImageWithURLTask(url_live).execute();
                            String url1 = c.getString("business_card").toString();
                            Picasso.with(getApplicationContext())
                                    .load(url1)
                                    .skipMemoryCache()
                                    .into(imgvisitingcard);
                        } else {
                            llvisitingcard.setVisibility(View.GONE);
                            imgvisitingcard.setBackgroundResource(R.drawable.userprofile);
                        }
                        tvname.setText(c.getString("name") + " " + c.getString("father_hb_name"));
                        edtbirthdate.setText(c.getString("birthdate"));
                        edtaddress.setText(c.getString("address"));
                        edtemailid.setText(c.getString("email"));
                        // Gender "2" blanks the mobile field, which also makes the call button
                        // report that no number is available; every other value shows phoneno.
                        if (c.getString("gender").toString().equals("2")) {
                            edtmobile.setText("");
                            edtgender.setText("સ્ત્રી");
                        } else {
                            edtmobile.setText(c.getString("phoneno"));
                            edtgender.setText("પુરૂષ");
                        }
                        // count_no_of_member must be numeric, or parseInt throws into the catch.
                        // The list button appears only from 2 upward, so "1" hides it and "3"
                        // shows it.
                        if (Integer.parseInt(c.getString("count_no_of_member").toString()) >= 2) {
                            btnviewmember.setVisibility(View.VISIBLE);
                        } else {
                            btnviewmember.setVisibility(View.GONE);
                        }

                        edtbussiness.setText(c.getString("industries_name"));
                        edtvillage.setText(c.getString("v_guj_name"));
                        // Only the value "2" selects the first marital caption; any other value,
                        // including empty, gets the second.
                        if (c.getString("married").toString().equals("2")) {
                            edtmariieid.setText("સિંગલ");
                        } else {
                            edtmariieid.setText("મેરિડ");
                        }
                        edteducation.setText(c.getString("edu_name"));
                        edtb_name.setText(c.getString("b_group"));
                        edtno_of_member.setText(c.getString("count_no_of_member"));
                        String[] strDate = c.getString("birthdate").split("/");
                        // The birthdate must be day/month/year split on "/"; getAge takes a
                        // 0-based month, so "15/08/1990" passes 1990, 7, 15. Any other shape throws
                        // here, the catch below shows the server error toast, and user_id, Name,
                        // v_id and strhome below keep their old values.
                        String age = AppUrl.getAge(Integer.parseInt(strDate[2]), Integer.parseInt(strDate[1]) - 1, Integer.parseInt(strDate[0]));
                        edtage.setText(age);
                        // The home status field is always cleared here, whatever the response
                        // holds.
                        edtisyourhome.setText("");

                        // user_id is replaced with the server's u_id, and later requests and all
                        // intents from this screen use that value.
                        user_id = c.getString("u_id");
                        Name = c.getString("name") + " " + c.getString("father_hb_name");
                        vname = c.getString("v_guj_name");
                        vnname = c.getString("home_name");
                        v_id = c.getString("v_id");
                        strhome = c.getString("home_id");
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    // The dialog is closed on both the success and the message branch, since
                    // neither listener path leaves it to anything else.
                    if (null != pDialog && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != pDialog && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
    /**
     * Copies the business card from the network into a fixed file on a background thread, and
     * exposes the result only through the shared wallpaper field.
     */
    private class DownloadImageWithURLTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Only imagurl is assigned, by the constructor; id, itemid and typeid are never set in
         * this class.
         */
        String id, itemid, typeid, imagurl;

        public DownloadImageWithURLTask(String imagurl) {
            this.imagurl = imagurl;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

        }

        @Override
        protected Bitmap doInBackground(Void... arg) {
            InputStream in = null;
            try {
                in = new URL(url_live).openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (in == null) {
                return null;
            }
            try {

                // The target directory from AppUrl.FileDirectory is created on first use,
                // including any missing parents.
                File f = new File(AppUrl.FileDirectory);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // Every download overwrites the same tmp.jpg, so only the latest card can be
                // shared.
                File file = new File(f, "tmp.jpg");
                // Nothing is offered for sharing while tmp.jpg is being rewritten.
                wallpaper = null;
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[2048];
                    int len;
                    // Copies in 2048-byte chunks until read returns -1 at end of stream; a
                    // 5000-byte card takes reads of 2048, 2048 and 904 bytes.
                    while ((len = in.read(buf, 0, buf.length)) >= 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The output file is closed even if a read or write throws, and the outer
                    // catch then skips setting wallpaper.
                    out.close();
                }
                // The file Uri is stored only once the whole card was copied, and the share
                // button waits for this to be non-null.
                wallpaper = Uri.fromFile(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // in is non-null here, because the null case already returned above.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap result is always null; the copied file is the only output.
            return null;

        }
    }
    /**
     * Sends the copied card as an ACTION_SEND stream with MIME type image/jpeg through a chooser
     * titled by the share string resource.
     */
    public void share() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM,wallpaper );
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
    }

    /**
     * Fills the idproof layout with Name, user_id as the form number, the shown village and
     * mobile, and vnname. These all come from fields and views set by the last profile response.
     */
    public void ShowPopup(String name, String village, String mobile, String home_name) {

        myDialog.setContentView(R.layout.idproof);

        TextView pereferid,pvillage,pname,pmobile_num,phomename;

        pname = (TextView) myDialog.findViewById(R.id.txtname);
        pereferid = (TextView) myDialog.findViewById(R.id.txtformnumber);
        pvillage = (TextView) myDialog.findViewById(R.id.txtvillage);
        pmobile_num = (TextView) myDialog.findViewById(R.id.txtmobilenumber);
        phomename = (TextView) myDialog.findViewById(R.id.txthvillage);

        pname.setText(Name);
        pereferid.setText("Form No. " + user_id);
        pvillage.setText("ગામ :- " + edtvillage.getText().toString());
        phomename.setText("હાલ રેવા નુ " + vnname);
        pmobile_num.setText(edtmobile.getText().toString());
        // A transparent window background leaves only the layout's own drawing visible around the
        // card.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.show();
    }

}
