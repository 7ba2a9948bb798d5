/*
 * Shows one notice. onCreate reads "title" and "description" from the launching intent's extras,
 * renders the description as HTML into tvoffice and puts the title in tctitle. Call_api builds a
 * POST with an empty form map for notice details, parsed into events_news_details. Its success
 * listener, when status is "1", replaces both texts with the first news item's title and
 * description as plain text. Both listeners dismiss the progress dialog held in pDialog.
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
import com.talrolor.parivar.Modal.events_news_details;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.GsonRequest;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.HashMap;

public class notice_board_activity extends AppCompatActivity {
    ImageView   imgback;
    TextView tvaddress,tvdetails,tvoffice,tvbhojandata,tvdate,tctitle,tvname,tvtitle;
    ConnectionDetector connectionDetector;
    ProgressDialog pDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_board_activity);
        getSupportActionBar().hide();
        imgback=(ImageView) findViewById(R.id.imgback);
        tvtitle=(TextView) findViewById(R.id.tvtitle);
        tctitle=(TextView) findViewById(R.id.tctitle);
        tvoffice=(TextView) findViewById(R.id.tvoffice);
        tvbhojandata=(TextView) findViewById(R.id.tvbhojandata);
        tvdetails=(TextView) findViewById(R.id.tvdetails);
        connectionDetector=new ConnectionDetector(getApplicationContext());
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Html.fromHtml turns the description's markup into styled text, while the title below is
        // set as plain text.
        tvoffice.setText(Html.fromHtml(getIntent().getExtras().getString("description")));
        tctitle.setText(getIntent().getExtras().getString("title"));

    }
    private void Call_api() {

        // The map stays empty, so the request carries no form parameters.
        HashMap<String, String> map = new HashMap<>();
        // Users cannot cancel this dialog, so only the listeners close it.
        pDialog = new ProgressDialog(notice_board_activity.this);
        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        pDialog.setCancelable(false);
        pDialog.show();

        String url = AppUrl.get_notice_board_details;

        GsonRequest<events_news_details> jsonObjectRequest = new GsonRequest<events_news_details>(Request.Method.POST,
                url, events_news_details.class,
                map,createRequestSuccessListener(), createRequestErrorListener());
        //Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        // Times out after 5000 ms with one retry, and the retry's timeout grows to 10 s with a
        // multiplier of 1.0.
        MyApplication.getInstance(this).addToRequestQueue(jsonObjectRequest);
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

    private Response.Listener<events_news_details> createRequestSuccessListener() {
        return new Response.Listener<events_news_details>() {
            @Override
            public void onResponse(events_news_details response) {
                try {
                    // Only status "1" changes the texts. Any other status leaves the intent's
                    // values shown and just closes the dialog.
                    if(response.getStatus().toString().equals("1")){
                        // An empty news list makes get(0) throw, which leads to the catch block
                        // and a server-error toast. This sets plain text, unlike the HTML
                        // rendering in onCreate.
                        tvoffice.setText(response.getNews_events().get(0).getDescription());
                        tctitle.setText(response.getNews_events().get(0).getTitle());

                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Catches any failure while reading the parsed response. The dialog is closed
                    // before the toast.
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
