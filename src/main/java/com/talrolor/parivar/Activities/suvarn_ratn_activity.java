/*
 * Shows a swipeable pager of gold-medal entries fetched from the server. On create it checks
 * connectivity, shows a blocking progress dialog and posts an empty-parameter request through the
 * shared Volley queue; with no connection it only shows a toast. The success listener parses the
 * JSON reply into the shared static list and, when the list is non-empty, binds it to the pager
 * through a new adapter. Both listeners close the dialog, and onDestroy cancels the pending
 * request so neither listener runs after the screen is gone.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.suvarn_ratn_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class suvarn_ratn_activity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this screen and outlives it; each accepted
     * reply clears it and refills it before it is handed to the adapter.
     */
    public static List<Gallery_data_row> arrayListcategory = new ArrayList<>();
    ViewPager mViewPager;
    suvarn_ratn_adapter customPagerAdapter;
    ImageView imgback;
    TextView tvtitle;
    /**
     * Marks which request is in flight: set to 1 just before the list request, and the success
     * listener parses the data only while it is 1.
     */
    int callapi = 0;
    ProgressDialog pDialog;
    GsonStringRequest gsonRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suvarn_ratno_activity);
        getSupportActionBar().hide();
        // Must be set before the connectivity check below, which reads this shared detector.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        imgback = findViewById(R.id.imgback);
        tvtitle = findViewById(R.id.tvtitle);
        tvtitle.setText("સુવર્ણ ચંદ્રક");
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Offline, no request is sent and no dialog is created, so the pager stays empty and only
        // the toast appears.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {

            String url = AppUrl.get_ratno_list;
            Map<String, String> parmas = new HashMap<String, String>();
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            callapi = 1;
            Call_api(url, parmas);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The request is kept in a field so that onDestroy can cancel it.
     */
    private void Call_api(final String murl, Map<String, String> params) {
        gsonRequest = new GsonStringRequest<String>(Request.Method.POST, murl, String.class, params,
                createRequestSuccessListener(), createRequestErrorListener());

        // Initial timeout of 5000 ms with one retry; with a multiplier of 1.0, Volley raises the
        // retry's timeout by 5000 ms to 10000 ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsonRequest);

    }

    /**
     * A request still running when the screen goes is cancelled, so no listener runs for it, and
     * its dialog is closed with the screen.
     */
    @Override
    protected void onDestroy() {
        if (gsonRequest != null) {
            gsonRequest.cancel();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * On any network or HTTP failure, closes the dialog if it is still showing and reports a
     * server error.
     */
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

    /**
     * Parses the reply and fills the pager; any parse failure, including a missing key, falls to
     * the catch, which closes the dialog and shows the server error toast.
     */
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response1) {
                try {
                    JSONObject jsonObject = new JSONObject(response1);
                    // getString returns the value as a string even when it is a JSON number, so
                    // both "success":1 and "success":"1" pass the check below.
                    String success = jsonObject.getString("success");
                    // required field; a missing "message" is treated as a server error
                    jsonObject.getString("message");
                    // Any other success value skips parsing and only closes the dialog below, with
                    // no toast, so the pager keeps whatever it showed before.
                    if (success.toString().equals("1") && callapi == 1) {
                        arrayListcategory.clear();
                        // Each element needs all five keys, ratna_id, photo, name, detail and
                        // v_id; if one is absent, getString throws and the catch handles the reply
                        // as a server error.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Gallery_data_row ratna_row = new Gallery_data_row();
                            ratna_row.setAlbm_id(jsonObject1.getString("ratna_id"));
                            ratna_row.setImage(jsonObject1.getString("photo"));
                            ratna_row.setName(jsonObject1.getString("name"));
                            ratna_row.setDetail(jsonObject1.getString("detail"));
                            ratna_row.setVname(jsonObject1.getString("v_id"));
                            arrayListcategory.add(ratna_row);
                        }
                        // With an empty data array no adapter is set, so the pager keeps its
                        // previous content or stays blank.
                        if (arrayListcategory.size() > 0) {
                            customPagerAdapter = new suvarn_ratn_adapter(suvarn_ratn_activity.this, arrayListcategory);
                            mViewPager.setAdapter(customPagerAdapter);
                        }
                    }

                    // Runs on the accepted path and on the ignored path alike, so the dialog
                    // closes whenever parsing does not throw.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                } catch (Exception ex) {
                    // Closing the dialog here as well keeps a failed parse from leaving the screen
                    // blocked by the non-cancelable dialog.
                    ex.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
