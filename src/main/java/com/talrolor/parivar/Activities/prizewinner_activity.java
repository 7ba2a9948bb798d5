/*
 * Loads the list of prize winners from the server and shows it in a vertical RecyclerView.
 * onCreate checks connectivity, shows a non-cancelable progress dialog and posts a request with no
 * parameters to AppUrl.get_prizewinner_list. The success listener turns each "data" row into a
 * Prizewinner and sets a new adapter, while both listeners close the dialog and report failures
 * with a Server_error toast. Without a connection only a No_Internet toast is shown.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.married_adapter;
import com.talrolor.parivar.Adapter.prizewinner_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Married;
import com.talrolor.parivar.Modal.Prizewinner;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class prizewinner_activity extends AppCompatActivity {
    ImageView imgback;
    RecyclerView lvhome;
    prizewinner_adapter prizewinnerAdapter;
    /**
     * Filled by the success listener and handed to prizewinner_adapter.
     */
    private List<Prizewinner>arrayListcategory;
    ProgressDialog pDialog;
    Spinner spcommon;
    married_adapter sscommon;
    TextView tvtitle,tvabout_us;
    private List<Married> Married =new ArrayList<Married>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commitee_member_view_activity);
        getSupportActionBar().hide();
        imgback=(ImageView)findViewById(R.id.imgback);
        tvtitle=(TextView)findViewById(R.id.tvtitle);
        tvtitle.setText("ઈનામ ને પાત્ર તારલા");
        spcommon=(Spinner)findViewById(R.id.spcommon);
        tvabout_us=(TextView)findViewById(R.id.tvaboutus);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Married.clear();
        Married d=new Married();
        // Created before the request is sent so the listener never finds it null.
        arrayListcategory =new ArrayList<Prizewinner>();
        lvhome=(RecyclerView)findViewById(R.id.lvhomelist);
        // AppUrl.connectionDetector is a static field; it must already hold a detector, as
        // other_Sponcer_ads_activity assigns in its onCreate, or this call throws.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {

            // Empty map, so the POST carries no parameters.
            Map<String, String> getparam = new HashMap();
            String Url = AppUrl.get_prizewinner_list;
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            // The user cannot dismiss it; a listener closes it on success, on a network error or
            // on a parse error.
            pDialog.setCancelable(false);
            pDialog.show();
            Call_api(Url, getparam);
        } else {
            Toast.makeText(getApplicationContext(), getResources().
                    getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
    }
    private void Call_api(String Url_api, Map<String, String> getparam) {

        GsonStringRequest gsonRequest = new GsonStringRequest<>(Request.Method.POST, Url_api, String.class, getparam, createRequestSuccessListener(), createRequestErrorListener());
        // 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry waits up to
        // 10000 ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsonRequest);
    }
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((pDialog != null) && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(getApplicationContext(),getResources().
                        getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing "success" or "message" throws into the catch below, which shows
                    // Server_error.
                    String success = jsonObj.getString("success");
                    jsonObj.getString("message");

                    // Any value other than "1" leaves the list and screen as they were and only
                    // closes the dialog.
                    if (success.toString().equals("1")) {

                        JSONArray arrayRecords = jsonObj.getJSONArray("data");
                        // Cleared before filling so a repeated response does not append
                        // duplicates.
                        arrayListcategory.clear();
                        for (int j = 0; j < arrayRecords.length(); j++) {
                            JSONObject objJson = arrayRecords.getJSONObject(j);
                            Prizewinner prizewinner = new Prizewinner();
                            prizewinner.setName(objJson.getString("name"));
                            prizewinner.setV_guj_name(objJson.getString("v_guj_name"));
                            prizewinner.setYear(objJson.getString("year"));
                            prizewinner.setPercentage(objJson.getString("percentage"));
                            prizewinner.setStd_name(objJson.getString("std_name"));
                            // std_id is filled from the "rank_id" key, while std_name comes from
                            // "std_name".
                            prizewinner.setStd_id(objJson.getString("rank_id"));
                            arrayListcategory.add(prizewinner);
                        }

                        // The layout manager and adapter are attached only after data arrives, so
                        // the list area is empty until then; each success installs a new adapter
                        // over the same list.
                        lvhome.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(prizewinner_activity.this);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        lvhome.setLayoutManager(llm);
                        prizewinnerAdapter = new prizewinner_adapter(prizewinner_activity.this, arrayListcategory);
                        lvhome.setAdapter(prizewinnerAdapter);
                    }
                    if ((pDialog != null) && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key in any row lands here; rows added before the
                    // failing one stay in the list, but this call sets no adapter for them.
                    e.printStackTrace();
                    if ((pDialog != null) && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(),getResources().
                            getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
