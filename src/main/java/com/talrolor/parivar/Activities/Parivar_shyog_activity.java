/*
 * Shows a list of rows fetched from the server, filtered by the city chosen in a spinner. onCreate
 * fills the spinner, sends a first POST for city id "2", and sends the request again for each
 * non-placeholder spinner choice. Call_api queues a Volley request. Its success listener parses
 * the JSON into arrayListcategory and rebinds the RecyclerView, while its error listener reports a
 * server error. The shared pDialog is shown before each request and dismissed by whichever
 * listener handles the reply.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.talrolor.parivar.Adapter.parivar_sahayog_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Married;
import com.talrolor.parivar.Modal.parivar_sahyog_list_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.FontCache;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parivar_shyog_activity extends AppCompatActivity {
    ProgressDialog pDialog;
    TextView tvtitle,tvabout_us;
    ImageView imgback;
    /**
     * Backing list passed to every new parivar_sahayog_adapter. It is cleared and refilled in
     * place, so the bound adapter reads this same instance.
     */
    private List<parivar_sahyog_list_row> arrayListcategory;

    parivar_sahayog_adapter parivarSahayogAdapter;
    RecyclerView lvhome;
    Spinner spcommon;
    married_adapter sscommon;
    /**
     * Spinner entries whose indexes match spinner positions, which lets onItemSelected read the
     * chosen city id with Married.get(i).
     */
    private List<Married> Married = new ArrayList<Married>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parivar_shhyog_activity);
        getSupportActionBar().hide();
        imgback=findViewById(R.id.imgback);
        tvtitle=findViewById(R.id.tvtitle);
        tvabout_us=findViewById(R.id.tvaboutus);
        tvtitle.setText("પરિવાર સહયોગ");
        tvtitle.setTypeface(FontCache.getgujaratifont(getApplicationContext()));
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lvhome = findViewById(R.id.lvhomelist);
        spcommon = findViewById(R.id.spcommon);
        Married.clear();
        // Placeholder at index 0. Its id is never sent, because position 0 is handled without a
        // request.
        Married cityAllItem = new Married();
        cityAllItem.setMarried_id("");
        cityAllItem.setMarried_name("તમારૂ શહેર પસંદ કરો");
        Married.add(cityAllItem);

        // i=0 adds id "1" and i=1 adds id "2", so the list ends with three entries: placeholder,
        // "1", "2".
        for (int i = 0; i < 2; i++) {
            Married cityItem = new Married();

            if (i == 0) {
                cityItem.setMarried_id("1");
                cityItem.setMarried_name("Ahmedabad");
                Married.add(cityItem);
            } else if (i == 1) {
                cityItem.setMarried_id("2");
                cityItem.setMarried_name("Surat");
                Married.add(cityItem);
            }
        }
        sscommon = new married_adapter(getApplicationContext(), Married);
        spcommon.setAdapter(sscommon);
        // Must exist before any request or spinner callback, since both the success listener and
        // the position-0 branch clear it.
        arrayListcategory=new ArrayList<>();
        if (AppUrl.connectionDetector.isConnectingToInternet()) {

            // Initial load uses city id "2"
            Map<String, String> params = new HashMap<>();
            String param_url = AppUrl.get_parivar_sahyog_list;
            pDialog = new ProgressDialog(Parivar_shyog_activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            // Not cancelable, so only the listeners can dismiss it once the reply arrives.
            pDialog.setCancelable(false);
            pDialog.show();
            params.put("city_id","2");
            Call_api(param_url, params);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }

        spcommon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Placeholder chosen: no request is made. The list is emptied and a fresh adapter
                // is bound, so the RecyclerView shows nothing.
                if(i==0){
                    arrayListcategory.clear();
                    lvhome.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(Parivar_shyog_activity.this);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    lvhome.setLayoutManager(llm);
                    parivarSahayogAdapter = new parivar_sahayog_adapter(Parivar_shyog_activity.this, arrayListcategory);
                    lvhome.setAdapter(parivarSahayogAdapter);

                }else {
                    if (AppUrl.connectionDetector.isConnectingToInternet()) {

                        Map<String, String> params = new HashMap<>();
                        String param_url = AppUrl.get_parivar_sahyog_list;
                        pDialog = new ProgressDialog(Parivar_shyog_activity.this);
                        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                        pDialog.setCancelable(false);
                        pDialog.show();
                        // Spinner position maps straight to list index. Position 2 sends city_id
                        // "2", position 1 sends "1".
                        params.put("city_id",Married.get(i).getMarried_id());
                        Call_api(param_url, params);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    private void Call_api(String param_url, final Map<String, String> params) {
        // Sends params through GsonStringRequest as a POST, expecting a String body, with the two
        // listeners below handling the outcome.
        GsonStringRequest sr = new GsonStringRequest<>(Request.Method.POST, param_url, String.class, params, createRequestSuccessListener(), createRequestErrorListener());
        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the app-wide queue. Volley delivers the listener callbacks later on
        // the main thread, which is why they can touch views.
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(sr);
    }
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses only a dialog that is still showing before the error toast appears.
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
                    // Expects an object with "success", "message" and a "data" array. getString
                    // throws JSONException on a missing key, which sends such replies to the catch
                    // block.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("success");
                    // Reading "message" makes a reply without that key fail into the catch block,
                    // even though the value itself is not kept.
                    jsonObject.getString("message");
                    // Only the exact text "1" counts as success. Any other value takes the else
                    // branch.
                    if (status.toString().equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        parivar_sahyog_list_row sahyogRow = null;
                        // Cleared before refilling so rows from the previous city don't pile up.
                        arrayListcategory.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element needs all eight keys. One missing key aborts the loop
                            // midway, leaves the rows added so far in the list, skips the rebind,
                            // and ends in the catch block.
                            JSONObject JObjdata = jsonArray.getJSONObject(i);
                            sahyogRow = new parivar_sahyog_list_row();
                            sahyogRow.setS_id(JObjdata.getString("s_id"));
                            sahyogRow.setDetail(JObjdata.getString("detail"));
                            sahyogRow.setPhoto(JObjdata.getString("photo"));
                            sahyogRow.setSahyog_name(JObjdata.getString("sahyog_name"));
                            sahyogRow.setSahyog_year(JObjdata.getString("sahyog_year"));
                            sahyogRow.setV_id(JObjdata.getString("v_id"));
                            sahyogRow.setV_guj_name(JObjdata.getString("v_guj_name"));
                            sahyogRow.setV_name(JObjdata.getString("v_name"));

                            arrayListcategory.add(sahyogRow);
                        }
                        // On each success a new layout manager and adapter are built and bound,
                        // rather than the existing adapter being notified.
                        lvhome.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(Parivar_shyog_activity.this);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        lvhome.setLayoutManager(llm);
                        parivarSahayogAdapter = new parivar_sahayog_adapter(Parivar_shyog_activity.this, arrayListcategory);
                        lvhome.setAdapter(parivarSahayogAdapter);
                    } else if (parivarSahayogAdapter != null) {
                        // A refused city shows no rows rather than the previous city's.
                        arrayListcategory.clear();
                        parivarSahayogAdapter.notifyDataSetChanged();
                    }
                    // Reached on both success and a refused status. If the status is refused
                    // before any adapter exists, the screen is left as it was and the dialog is
                    // just closed.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any parse failure prints the trace, closes the dialog and shows the
                    // server-error toast, the same as a network error.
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
