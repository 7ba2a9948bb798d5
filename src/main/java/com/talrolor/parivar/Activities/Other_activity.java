/*
 * Menu screen that opens list screens from four buttons and shows the app name as its title. Three
 * buttons start Notification_List_activity and the offer button starts Offer_list_activity. Each
 * sends a "type" code and a Gujarati "name" extra in its intent.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.FontCache;
import com.talrolor.parivar.Utils.MyApplication;

import org.json.JSONObject;

public class Other_activity extends AppCompatActivity {
    ImageView imgback;
    TextView tvtitle,tvabout_us;
    LinearLayout llmarriage,lljob,llothernews,lloffer;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_activity);
        getSupportActionBar().hide();
        imgback=(ImageView)findViewById(R.id.imgback);
        tvtitle=(TextView)findViewById(R.id.tvtitle);
        tvtitle.setText(getResources().getString(R.string.app_name));
        // The title uses the typeface returned by FontCache.getgujaratifont rather than the
        // layout's default.
        tvtitle.setTypeface(FontCache.getgujaratifont(getApplicationContext()));
        llothernews=(LinearLayout)findViewById(R.id.llothernews);
        llmarriage=(LinearLayout)findViewById(R.id.llmarriage);
        lljob=(LinearLayout)findViewById(R.id.lljob);
        lloffer=(LinearLayout)findViewById(R.id.lloffer);

        // The "type" value is a code that the receiving screen reads; here each button passes a
        // different value, from "1" to "4".
        llothernews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getApplicationContext(), Notification_List_activity.class);
                in.putExtra("type","3");
                in.putExtra("name","અન્ય સમાચાર");
                startActivity(in);

            }
        });
        llmarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in=new Intent(getApplicationContext(), Notification_List_activity.class);
                in.putExtra("type","1");
                in.putExtra("name","લગ્ન સમાચાર");
                startActivity(in);


            }
        });
        lloffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offer_list_activity reads the "name" extra directly from the extras bundle as
                // its title, so this extra must stay present.
                Intent in=new Intent(getApplicationContext(), Offer_list_activity.class);
                in.putExtra("type","4");
                in.putExtra("name","ઓફર");
                startActivity(in);


            }
        });
        lljob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in=new Intent(getApplicationContext(), Notification_List_activity.class);
                in.putExtra("type","2");
                in.putExtra("name","નોકરી સમાચાર");
                startActivity(in);
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
    }
    private void Call_api() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        pDialog.setCancelable(false);
        pDialog.show();


        String url=AppUrl.about_us;
        GsonStringRequest aboutUsRequest = new GsonStringRequest<String>(Request.Method.POST, url,String.class,
                createRequestSuccessListener(), createRequestErrorListener());


        aboutUsRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(aboutUsRequest);

    }


    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener()
    {
        return new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    String success=jsonObject.getString("success");
                    String message=jsonObject.getString("message");
                    if(success.toString().equals("1"))
                    {
                        JSONObject jsondata=jsonObject.getJSONObject("data");
                        tvabout_us.setText(Html.fromHtml(jsondata.getString("about_text")));
                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();


                }

            }
        };
    }

}
