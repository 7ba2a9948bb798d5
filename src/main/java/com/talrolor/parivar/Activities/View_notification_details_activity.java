/*
 * Fetches and shows the details of one notification. On create it POSTs the "id" and "notify_type"
 * extras to AppUrl.get_notofication_detials behind a non-cancelable progress dialog. The response
 * listener fills the title and detail views and picks the JSON key for the title by notify_type;
 * both listeners dismiss the dialog. With no connection it only shows a toast, and the views stay
 * empty.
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
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class View_notification_details_activity extends AppCompatActivity {
    ConnectionDetector connectionDetector;
    ProgressDialog pDialog;
    ImageView imgback;
    TextView tvname,tvdate,tvtitle,tvdetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared static detector in AppUrl; the connectivity check below uses the
        // activity's own instance created in initialcontroll.
        AppUrl.connectionDetector=new ConnectionDetector(getApplicationContext());
        setContentView(R.layout.events_news_details_screen);
        getSupportActionBar().hide();

        initialcontroll();
    }
    public void initialcontroll(){
        imgback= findViewById(R.id.imgback);
        tvname= findViewById(R.id.tveventstitle);
        tvdetail=findViewById(R.id.tveventsdetails);
        tvdate=findViewById(R.id.tvcreateddate);
        tvtitle=findViewById(R.id.tvtitle);
        connectionDetector=new ConnectionDetector(getApplicationContext());

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        if(connectionDetector.isConnectingToInternet()){
               // Created only when a request is sent, so the listeners null-check it before
               // dismissing.
               pDialog = new ProgressDialog(View_notification_details_activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            Map<String, String> params = new HashMap<>();
            // Both extras are required: a missing extras bundle throws here, and the success
            // listener reads notify_type again from the same intent.
            params.put("id", getIntent().getExtras().getString("id"));
            params.put("notify_type", getIntent().getExtras().getString("notify_type"));
            Call_api(AppUrl.get_notofication_detials, params);
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void Call_api(String url, Map<String, String> params) {

        GsonStringRequest<String> strReq = new GsonStringRequest<String>(
                Request.Method.POST, url, String.class,
                params, createRequestSuccessListener(),
                createRequestErrorListener());
        // Volley retry policy with a 5000 ms initial timeout and the default retry count and
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes on the app-wide queue, and Volley delivers the result to the listeners
        // later on the main thread.
        MyApplication.getInstance(this).addToRequestQueue(strReq);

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

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status=jsonObject.getString("success");
                    // Read only for its side effect: a response without "message" throws and ends
                    // in the Server_error toast.
                    jsonObject.getString("message");
                    JSONObject data_obj;

                    // Any other status leaves the views empty and still dismisses the dialog
                    // below, with no message shown.
                    if (status.toString().equals("1")) {
                        data_obj=jsonObject.getJSONObject("data");
                        // Type "2" keeps its heading under "title", and every other type uses
                        // "name"; in both cases the detail is HTML, rendered through
                        // Html.fromHtml.
                        if(getIntent().getExtras().getString("notify_type").toString().equals("2")){
                            tvname.setText(data_obj.getString("title"));
                            tvdetail.setText(Html.fromHtml(data_obj.getString("detail")));
                        }else{
                            tvname.setText(data_obj.getString("name"));
                            tvdetail.setText(Html.fromHtml(data_obj.getString("detail")));
                        }

                    }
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



}
