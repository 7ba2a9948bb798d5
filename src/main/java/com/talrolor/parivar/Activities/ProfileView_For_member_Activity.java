/*
 * Shows one member's profile, fetched from the server by the member id passed in the "user_id"
 * intent extra. onCreate binds the views, sets fixed Gujarati captions and decides whether the
 * edit icon is visible. Each onResume posts to AppUrl.getmemberdetails through Volley behind a
 * progress dialog that cannot be cancelled. The success listener fills the value views, loads the
 * images with Picasso and starts a background copy of the business card into tmp.jpg. The share
 * button works only once that copy has set the wallpaper Uri, and the call button dials the shown
 * mobile number.
 */
package com.talrolor.parivar.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

public class ProfileView_For_member_Activity extends AppCompatActivity {

    TextView tvaddress,tvmobile,tvvillage,tvbussiness,tvmariieid,tveducation,tvb_name
            ,tvisyourhome,tvno_of_member,tvbirthdate,tvage,edtaddress,edtmobile,edtvillage,edtbussiness,
            edtmariieid,edteducation,edtb_name
            ,edtisyourhome,edtbirthdate,edtage,tvtitle,tvgender,edtgender,
            tvemailid,edtemailid;
    TextView tvname;
    CircularImageView profileimage;
    /**
     * These hold values from the last successful response; user_id first comes from the "user_id1"
     * extra and is later replaced by the server's u_id.
     */
    String  Name,user_id,v_id,vname,strhome;
    /**
     * The dialog is shared by Call_api and both Volley listeners, and each of them closes it, so
     * at most one is left showing.
     */
    ProgressDialog pDialog;
    ConnectionDetector connectionDetector;
    ImageView imgedit,imageView_selected,imgback,imgshare,ic_call,imgvisitingcard;
    LinearLayout llvisitingcard;
    /**
     * The background task writes this field and the share click on the main thread reads it; it is
     * null until a complete copy of the card exists.
     */
    Uri wallpaper;
    /**
     * The success listener sets url_live just before starting the download task, and the task
     * reads this field rather than its own constructor argument.
     */
    String url_live,imagename;

    Button btnviewmember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume checks this static detector, so it must be assigned here, before the first
        // onResume runs.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        setContentView(R.layout.member_view_profile);
        getSupportActionBar().hide();
        initialcontroll();
    }

    /**
     * This must run after setContentView, because every findViewById below depends on the inflated
     * layout, and settext needs the caption views found first.
     */
    public  void initialcontroll(){

        profileimage = (CircularImageView) findViewById(R.id.user_pro);
        imgback = (ImageView) findViewById(R.id.imgback);
        ic_call = (ImageView) findViewById(R.id.ic_call);
        imgedit = (ImageView) findViewById(R.id.imgback1);
        imgshare = (ImageView) findViewById(R.id.imgshare);
        imageView_selected = (ImageView) findViewById(R.id.imageView);
        imgvisitingcard = (ImageView) findViewById(R.id.imgvisitingcard);
        llvisitingcard = (LinearLayout) findViewById(R.id.llvisitingcard);

        // This visibility is only provisional; every branch of the login check at the end of this
        // method overwrites it.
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

        tvtitle =(TextView)findViewById(R.id.tvtitle);

        edtaddress = (TextView) findViewById(R.id.edtaddress);
        edtmobile = (TextView) findViewById(R.id.edtmobilenumber);
        edtvillage = (TextView) findViewById(R.id.edtvillage);
        edtbussiness = (TextView) findViewById(R.id.edtbussiness);
        edtemailid = (TextView) findViewById(R.id.edtemailid);
        edtbirthdate = (TextView) findViewById(R.id.edtbirthdate);
        edteducation = (TextView) findViewById(R.id.edteducation);
        edtgender = (TextView) findViewById(R.id.edtgender);
        edtisyourhome = (TextView) findViewById(R.id.edthomestatus);
        edtmariieid = (TextView) findViewById(R.id.edtmarriedstatus);
        edtb_name = (TextView) findViewById(R.id.edtbloodgroup);
        edtage = (TextView) findViewById(R.id.edtage);
        // Only the captions are set here; the value views stay empty until the server response
        // fills them.
        settext();
        connectionDetector = new ConnectionDetector(getApplicationContext());



        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ic_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile text is also blanked when the response's gender is "2", so the toast
                // shows in that case too.
                if (edtmobile.getText().toString().length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // A stored number such as "9876543210" becomes the URI "tel:+919876543210",
                    // with +91 always prepended.
                    intent.setData(Uri.parse("tel:+91" + edtmobile.getText().toString()));
                    // Without the CALL_PHONE permission the method returns without asking for it,
                    // so the tap does nothing.
                    if (ActivityCompat.checkSelfPermission(ProfileView_For_member_Activity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);

                } else {
                    Toast.makeText(ProfileView_For_member_Activity.this, "Mobile number is not available", Toast.LENGTH_LONG).show();
                }
            }
        });

        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent res = new Intent(getApplicationContext(), Edit_profile_member_activity.class);
                // The edit screen receives the same "user_id" extra that Call_api sends as
                // member_id.
                res.putExtra("user_id",getIntent().getExtras().getString("user_id"));
                startActivity(res);
            }
        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wallpaper is non-null only after a download has finished; a download that is
                // still running has set it back to null.
                if(wallpaper!=null){

                    share();

                }else {
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();

                }


            }
        });

        // A different extra, "user_id1", is compared with the logged-in user's id to decide
        // whether editing is allowed.
        user_id =  getIntent().getExtras().getString("user_id1");
        // The preferences file is checked on disk before it is read, so a device that has never
        // stored login data takes the hidden-icon branch.
        File prefFile = new File("/data/data/" + getApplicationContext().getPackageName() + "/shared_prefs/USER_PREFS.xml");
        if (prefFile.exists()) {

            SharedPreferences settings =getSharedPreferences("USER_PREFS",MODE_PRIVATE);
            Boolean isLogin = settings.getBoolean(PreferenceManager.isLogin, false);
            if (isLogin) {

                // The edit icon stays visible only when the user is logged in and the ids match;
                // every other branch uses INVISIBLE, which keeps the icon's layout space.
                if(user_id.toString().equals(settings.getString(PreferenceManager.userId, ""))){
                    imgedit.setVisibility(View.VISIBLE);
                    imgedit.setImageResource(R.drawable.editicon);

                }else {
                    imgedit.setVisibility(View.INVISIBLE);
                    imgedit.setImageResource(R.drawable.editicon);
                }

            } else {
                imgedit.setVisibility(View.INVISIBLE);
                imgedit.setImageResource(R.drawable.editicon);
            }
        } else {
            imgedit.setVisibility(View.INVISIBLE);
            imgedit.setImageResource(R.drawable.editicon);

        }



    }

    /**
     * The fetch runs on every resume, so returning from the edit screen shows the updated data.
     * Each call closes a progress dialog an earlier call left showing and creates a new one.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // This checks the static AppUrl detector assigned in onCreate, not the connectionDetector
        // field.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {

            Call_api();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }

    }

    @SuppressLint("ResourceAsColor")
    public void settext(){

        tvbirthdate.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvbirthdate.setText("જન્મદિવસ તારીખ");
        tvbirthdate.setHintTextColor(R.color.colorAccent);

        tvgender.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvgender.setText("જાતિ");
        tvgender.setHintTextColor(R.color.colorAccent);


        tvaddress.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvaddress.setText("સરનામું");
        tvaddress.setHintTextColor(R.color.colorAccent);


        tvemailid.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvemailid.setText("ઇમેઇલ આઈડી");
        tvemailid.setHintTextColor(R.color.colorAccent);


        tvmobile.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvmobile.setText("મોબાઇલ નંબર");
        tvmobile.setHintTextColor(R.color.colorAccent);


        tvbussiness.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvbussiness.setText("વ્યવસાય વિગત");
        tvbussiness.setHintTextColor(R.color.colorAccent);


        tvvillage.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvvillage.setText("ગામ");
        tvvillage.setHintTextColor(R.color.colorAccent);


        tvmariieid.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvmariieid.setText("લગ્ન દરજ્જો");
        tvmariieid.setHintTextColor(R.color.colorAccent);


        tveducation.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tveducation.setText("શિક્ષણ");
        tveducation.setHintTextColor(R.color.colorAccent);


        tvb_name.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvb_name.setText("બ્લડ ગ્રુપ");
        tvb_name.setHintTextColor(R.color.colorAccent);


        tvage.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvage.setText("ઉંમર");
        tvage.setHintTextColor(R.color.colorAccent);



        tvisyourhome.setTypeface(FontCache.getgujaratifont(ProfileView_For_member_Activity.this));
        tvisyourhome.setText("હોમ સ્થિતિ");
        tvisyourhome.setHintTextColor(R.color.colorAccent);


    }




    private void Call_api() {

        Map<String, String> params = new HashMap<>();
        // The request carries only member_id, taken from the "user_id" extra.
        params.put("member_id", getIntent().getExtras().getString("user_id"));


        // onResume can call this again while an earlier request is still pending, so the old
        // dialog is closed before its reference is replaced.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        // The dialog cannot be dismissed by the user; it closes only when one of the listeners
        // runs.
        pDialog.setCancelable(false);
        pDialog.show();
        String getmemberdetails = AppUrl.getmemberdetails;
        GsonStringRequest getRequest = new GsonStringRequest(Request.Method.POST, getmemberdetails, String.class, params,
                createRequestSuccessListener(), createRequestErrorListener());
        // There is a 5000 ms timeout and one retry with multiplier 1.0, so Volley raises the
        // retry's timeout to 5000 + 5000 × 1.0 = 10000 ms before giving up.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        MyApplication.getInstance(this).addToRequestQueue(getRequest);
    }

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                // Any network failure, timeout or error status closes the dialog and shows the
                // generic server error; the views keep whatever they showed before.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };

    }

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // getString and getJSONObject throw when a key is missing, and every such
                    // throw lands in the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    // The message value is discarded, but the key must be present, or the response
                    // is treated as a server error.
                    jsonObject.getString("message");
                    // Any success value other than "1" leaves every view unchanged and only closes
                    // the dialog.
                    if (success.toString().equals("1")) {
                        Login_data_row login_data_row = new Login_data_row();
                        JSONObject jobj = jsonObject.getJSONObject("data");
                        login_data_row.setAddress(jobj.getString("address"));
                        login_data_row.setBirthdate(jobj.getString("birthdate"));
                        login_data_row.setEmail(jobj.getString("email"));
                        login_data_row.setFather_hb_name(jobj.getString("father_hb_name"));
                        login_data_row.setGender(jobj.getString("gender"));
                        login_data_row.setImage(jobj.getString("image"));
                        login_data_row.setName(jobj.getString("name"));
                        login_data_row.setPhoneno(jobj.getString("phoneno"));
                        login_data_row.setSurname(jobj.getString("surname"));
                        login_data_row.setU_id(jobj.getString("u_id"));


                        // An empty image string keeps the default drawable as the view's
                        // background instead of starting a Picasso load.
                        if (jobj.getString("image").toString().length() > 0) {
                            String user_profile_image = (jobj.getString("image").toString());
                            // skipMemoryCache makes Picasso bypass its memory cache, so a picture
                            // changed on the edit screen is not served from a stale cached copy.
                            Picasso.with(getApplicationContext()).load(user_profile_image).skipMemoryCache().placeholder(R.drawable.userprofile).into(profileimage);

                        } else {

                            profileimage.setBackgroundResource(R.drawable.userprofile);
                        }


                        // When a card URL is present, the container is shown, the card is loaded
                        // into two image views, and a file copy is started for sharing.
                        if (jobj.getString("business_card").toString().length() > 0) {
                            llvisitingcard.setVisibility(View.VISIBLE);

                            Picasso.with(getApplicationContext()).load(jobj.getString("business_card").toString()).skipMemoryCache().into(imageView_selected);


                            url_live = jobj.getString("business_card").toString();

                            imagename = jobj.getString("u_id")+"_visiting_card";

                            // Every successful response starts a new task, so each return from the
                            // edit screen downloads the card again and rewrites tmp.jpg.
                            ProfileView_For_member_Activity.DownloadImageWithURLTask downloadTask = new ProfileView_For_member_Activity.DownloadImageWithURLTask(url_live);
                            downloadTask.execute();

                            String business_card_image = jobj.getString("business_card").toString();
                            Picasso.with(getApplicationContext()).load(business_card_image).skipMemoryCache().into(imgvisitingcard);
                        }else {
                            // GONE removes the card container from the layout entirely when the
                            // response has no card.
                            llvisitingcard.setVisibility(View.GONE);

                            imgvisitingcard.setBackgroundResource(R.drawable.userprofile);
                        }


                        // The heading joins name and father_hb_name; the surname appears only in
                        // the Name field built below.
                        tvname.setText(jobj.getString("name") + " " + jobj.getString("father_hb_name") );
                        edtbirthdate.setText(jobj.getString("birthdate"));
                        edtaddress.setText(jobj.getString("address"));
                        edtemailid.setText(jobj.getString("email"));

                        // A gender of "2" blanks the mobile number and shows one label; any other
                        // value, empty included, shows phoneno and the other label.
                        if(jobj.getString("gender").toString().equals("2")){
                            edtmobile.setText("");
                            edtgender.setText("સ્ત્રી");

                        }else{
                            edtmobile.setText(jobj.getString("phoneno"));
                            edtgender.setText("પુરૂષ");
                        }
                        edtbussiness.setText(jobj.getString("industries_name"));
                        edtvillage.setText(jobj.getString("v_guj_name"));
                        // Only a married value of "2" gives the first label; every other value
                        // gives the second.
                        if(jobj.getString("married").toString().equals("2")){
                            edtmariieid.setText("સિંગલ");
                        }else {

                            edtmariieid.setText("મેરિડ");
                        }

                        edteducation.setText(jobj.getString("edu_name"));
                        edtb_name.setText(jobj.getString("b_group"));
                        String b_date = jobj.getString("birthdate");
                        // The birthdate must split on "/" into day, month and year; "15/08/1990"
                        // becomes getAge(1990, 7, 15), as getAge takes a 0-based month. Fewer than three parts or a non-number
                        // throws, the catch shows the server error, and the fields set above stay
                        // filled.
                        String outputStr[] = b_date.split("/");
                        String age = AppUrl.getAge(Integer.parseInt(outputStr[2]), Integer.parseInt(outputStr[1]) - 1, Integer.parseInt(outputStr[0]));
                        edtage.setText(age);
                        // The home-status value is always cleared, and home_name is kept only in
                        // strhome.
                        edtisyourhome.setText("");


                        // From here on user_id holds the server's u_id, not the "user_id1" extra
                        // read in initialcontroll.
                        user_id = jobj.getString("u_id");
                        Name = jobj.getString("name")+" "+jobj.getString("father_hb_name")+" "+jobj.getString("surname") ;
                        vname = jobj.getString("v_guj_name");
                        v_id =jobj.getString("v_id");
                        strhome =jobj.getString("home_name");




                    }
                    // The dialog is closed after any parsed response, whether or not success was
                    // "1".
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();

                }
            }
        };
    }


    /**
     * The task produces no bitmap; its only effect is the file it writes and the wallpaper field
     * it sets.
     */
    private class DownloadImageWithURLTask extends AsyncTask<Void, Void, Bitmap> {



        String imagurl;

        String itemid;
        String typeid;
        String id;


        /**
         * The constructor stores the URL in imagurl, but doInBackground reads the activity's
         * url_live field instead.
         */
        public DownloadImageWithURLTask(String imagurl) {
            this.imagurl = imagurl;

        }

        // Saves the visiting card to a temporary file so it can be shared
        @Override
        protected Bitmap doInBackground(Void... params) {
            InputStream inputStream = null;
            try {
                // If the stream cannot be opened, the task returns early and wallpaper keeps its
                // previous value.
                inputStream = new URL(url_live).openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inputStream == null) {
                return null;
            }
            String destinationFile = "tmp.jpg";
            try {

                // The directory from AppUrl.FileDirectory is created on demand; the result of
                // mkdirs is not checked, so a failure shows up when the FileOutputStream is
                // opened.
                File file = new File(AppUrl.FileDirectory);
                if(!file.exists()){
                    file.mkdirs();
                }
                // The fixed file name means every download overwrites the card saved before it.
                File file1 = new File(file,"tmp.jpg");
                destinationFile =file1.toString();
                // Nothing is offered for sharing while tmp.jpg is being rewritten.
                wallpaper = null;
                OutputStream out = new FileOutputStream(destinationFile);
                try {
                    byte[] buffer = new byte[2048];
                    int len;
                    // read returns -1 only at the end of the stream, which ends the loop; every
                    // other return of 0 to 2048 bytes is written as it arrives.
                    while ((len = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // The inner finally closes the file even when a write fails, and wallpaper
                    // then stays null because the assignment after the loop is skipped.
                    out.close();
                }
                // wallpaper becomes non-null only after the whole card was copied. The share
                // button refuses to share until then.
                wallpaper = Uri.fromFile(file1);

            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // inputStream cannot be null here, because a null stream already returned
                    // above.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;


        }


        @Override
        protected void onPostExecute(Bitmap result) {
        }


    }

    /**
     * The card file is sent as an ACTION_SEND stream of type image/jpeg, and the user picks the
     * receiving app from a chooser titled with the share string.
     */
    public void share(){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM,wallpaper);
        share.setType("image/jpeg");

        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
    }

}
