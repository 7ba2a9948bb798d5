/*
 * Shows a block of about text fetched from the server. onCreate binds the views, sets the title to
 * the app name in the Gujarati font and, when online, Call_api posts the stored user id to
 * AppUrl.about_us on the shared Volley queue. The success listener renders data.about_text as HTML
 * into tvabout_us. The error listener and any parse failure show a server-error toast instead.
 * pDialog is shared state: Call_api shows it, and each outcome of the request dismisses it.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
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
import com.talrolor.parivar.Utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_us_contact_activity extends AppCompatActivity {
    ImageView imgback;
    /**
     * Created per request in Call_api. The listeners check for null and isShowing first, so a
     * dismiss on a dialog that is absent or already closed does nothing.
     */
    ProgressDialog pDialog;
    PreferenceManager preferenceManager;
    TextView tvabout_us;
    TextView tvtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        getSupportActionBar().hide();
        this.imgback = (ImageView) findViewById(R.id.imgback);
        this.tvtitle = (TextView) findViewById(R.id.tvtitle);
        this.tvabout_us = (TextView) findViewById(R.id.tvaboutus);
        this.tvtitle.setText(getResources().getString(R.string.app_name));
        this.tvtitle.setTypeface(FontCache.getgujaratifont(getApplicationContext()));
        this.preferenceManager = new PreferenceManager(this);
        // Reads the static AppUrl.connectionDetector, which must already be assigned or this
        // throws a NullPointerException. When offline, no request is made and tvabout_us keeps
        // what the layout gives it.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            Call_api();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
        this.imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                About_us_contact_activity.this.finish();
            }
        });
    }

    private void Call_api() {
        this.pDialog = new ProgressDialog(this);
        this.pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        // Not cancelable, so the user waits until one of the listeners dismisses it.
        this.pDialog.setCancelable(false);
        this.pDialog.show();
        Map params = new HashMap();
        params.put("user_id", this.preferenceManager.getUserId());
        GsonStringRequest<String> gsObjRequest = new GsonStringRequest<>(Request.Method.POST, AppUrl.about_us, String.class, params, createRequestSuccessListener(), createRequestErrorListener());
        // The first attempt times out after 5000 ms, with one retry and a backoff of 1.0. Volley
        // adds the timeout times the multiplier, so the retry waits 10000 ms, about 15 s in all
        // before the error listener runs.
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (About_us_contact_activity.this.pDialog != null && About_us_contact_activity.this.pDialog.isShowing()) {
                    About_us_contact_activity.this.pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(About_us_contact_activity.this.getApplicationContext(), About_us_contact_activity.this.getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    // Read only to require the key: a missing message, like a missing success,
                    // throws into the catch and shows the server-error toast. A success other than
                    // "1" just closes the dialog, with no toast.
                    jsonObj.getString("message");
                    if (success.toString().equals("1")) {
                        JSONObject dataobj = jsonObj.getJSONObject("data");
                        // about_text is parsed as HTML, so its tags become styled text rather than
                        // being shown literally.
                        About_us_contact_activity.this.tvabout_us.setText(Html.fromHtml(dataobj.getString("about_text")));
                    }
                    if (About_us_contact_activity.this.pDialog != null && About_us_contact_activity.this.pDialog.isShowing()) {
                        About_us_contact_activity.this.pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (About_us_contact_activity.this.pDialog != null && About_us_contact_activity.this.pDialog.isShowing()) {
                        About_us_contact_activity.this.pDialog.dismiss();
                    }
                    Toast.makeText(About_us_contact_activity.this.getApplicationContext(), About_us_contact_activity.this.getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
