/*
 * Shows a city picker and the committee members of the chosen city. onCreate fills the spinner
 * with a placeholder row and two fixed cities. If a connection is reported, it sends a first
 * request with city_id "2". Picking any other row sends the same request with that row's id, while
 * picking the placeholder clears the list. Each request shows a progress dialog held in pDialog
 * and goes through Call_api. The success listener parses the "data" array into arrayListcategory,
 * rebuilds the RecyclerView adapter over it, and dismisses the dialog, as does the error listener.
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
import com.talrolor.parivar.Adapter.parivar_committee_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Married;
import com.talrolor.parivar.Modal.parivar_committe_list_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class gamCommite_member_list_activity extends AppCompatActivity {
    ImageView imgback;
    TextView tvtitle,tvabout_us;
    /**
     * Stays null until the placeholder is selected or a first successful reply arrives. The
     * success listener's else branch depends on that.
     */
    parivar_committee_adapter committeeAdapter;
    /**
     * Created once in onCreate and reused. Every adapter built here wraps this same list, so
     * clearing it empties whatever adapter is shown.
     */
    private List<parivar_committe_list_row> arrayListcategory;
    RecyclerView lvhome;
    Spinner spcommon;
    married_adapter sscommon;
    /**
     * Spinner data. Index 0 is a placeholder with an empty id, so spinner position i maps directly
     * to Married.get(i).
     */
    private List<Married> Married = new ArrayList<>();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commitee_member_view_activity);
        getSupportActionBar().hide();
        imgback = (ImageView) findViewById(R.id.imgback);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvtitle.setText("ગ્રામપ્રતિનિધિ");
        spcommon = (Spinner) findViewById(R.id.spcommon);
        tvabout_us = (TextView) findViewById(R.id.tvaboutus);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Cleared before filling, so the list holds exactly three rows: the placeholder, id "1"
        // and id "2".
        Married.clear();
        Married married = new Married();
        married.setMarried_id("");
        married.setMarried_name("તમારૂ શહેર પસંદ કરો");
        Married.add(married);
        // Two passes: pass 0 adds id "1" and pass 1 adds id "2", matching spinner positions 1 and
        // 2.
        for (int marry_k = 0; marry_k < 2; marry_k++) {
            Married married1 = new Married();
            if (marry_k == 0) {
                married1.setMarried_id("1");
                married1.setMarried_name("Ahmedabad");
                Married.add(married1);
            } else if (marry_k == 1) {
                married1.setMarried_id("2");
                married1.setMarried_name("Surat");
                Married.add(married1);
            }
        }
        sscommon = new married_adapter(getApplicationContext(), Married);
        spcommon.setAdapter(sscommon);

        arrayListcategory = new ArrayList<>();
        lvhome = (RecyclerView) findViewById(R.id.lvhomelist);

        // The selected position indexes Married directly. For example, position 2 sends city_id
        // "2".
        spcommon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder sends no request. A fresh adapter over the cleared list leaves
                // the RecyclerView empty.
                if (i == 0) {
                    arrayListcategory.clear();
                    lvhome.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(gamCommite_member_list_activity.this);
                    llm.setOrientation(RecyclerView.VERTICAL);
                    lvhome.setLayoutManager(llm);
                    committeeAdapter = new parivar_committee_adapter(gamCommite_member_list_activity.this, arrayListcategory);
                    lvhome.setAdapter(committeeAdapter);

                } else {
                    if(AppUrl.connectionDetector.isConnectingToInternet()){
                        Map<String,String> map = new HashMap<>();
                        String url = AppUrl.get_parivar_gramparinithi_list;
                        // Each request assigns a new dialog to pDialog. The listeners dismiss
                        // whichever dialog was assigned last.
                        pDialog = new ProgressDialog(gamCommite_member_list_activity.this);
                        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                        pDialog.setCancelable(false);
                        pDialog.show();
                        // The id comes from the same list the spinner shows, so the request
                        // matches the visible choice.
                        map.put("city_id", Married.get(i).getMarried_id());
                        Call_api(url,map);
                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Initial load with city_id "2", the id of the second city row. The spinner selection
        // itself is not changed here.
        if(AppUrl.connectionDetector.isConnectingToInternet()){
            Map<String,String> map = new HashMap<>();
            String url = AppUrl.get_parivar_gramparinithi_list;
            pDialog = new ProgressDialog(gamCommite_member_list_activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            map.put("city_id", "2");
            Call_api(url,map);
        }else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }



    }


    /**
     * The caller has already shown pDialog, so this method only builds the POST with the map as
     * form body and queues it.
     */
    private void Call_api(String url, Map<String, String> map) {


        GsonStringRequest<String> jsonObjectRequest = new GsonStringRequest<String>(Request.Method.POST,
                url, String.class,
                map, createRequestSuccessListener(), createRequestErrorListener());
        // Times out after 5000 ms with one retry. A multiplier of 1.0 grows the retry's timeout to
        // 10 s before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));

        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);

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
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("success");
                    // The value is unused. getString still throws when "message" is missing, which
                    // sends such a reply to the catch block.
                    jsonObject.getString("message");

                    // For any status other than "1", the list shown is emptied, so no rows of the
                    // previous city stay, and the progress dialog closes.
                    if (status.toString().equals("1")) {
                        // getJSONArray throws when "data" is missing or not an array. The list is
                        // then left unchanged and a toast is shown.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Cleared before filling, so the previous city's rows are replaced rather
                        // than appended.
                        arrayListcategory.clear();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject json_data = jsonArray.getJSONObject(j);
                            parivar_committe_list_row committeeMember = new parivar_committe_list_row();
                            // Each getString throws on a missing key. Rows already added stay in
                            // the list, but no adapter is set or notified for them.
                            committeeMember.setC_id(json_data.getString("c_id"));
                            committeeMember.setCmt_id(json_data.getString("cmt_id"));
                            committeeMember.setCommite_type_name(json_data.getString("commite_type_name"));
                            committeeMember.setName(json_data.getString("name"));
                            committeeMember.setPhoneno(json_data.getString("phoneno"));
                            committeeMember.setPhoto(json_data.getString("photo"));
                            committeeMember.setV_id(json_data.getString("v_id"));
                            committeeMember.setVillage_name(json_data.getString("village_name"));
                            committeeMember.setV_guj_name(json_data.getString("v_guj_name"));

                            arrayListcategory.add(committeeMember);
                        }

                        // Each successful reply sets a new layout manager and adapter. The adapter
                        // reads arrayListcategory directly, so no notify call is needed here.
                        lvhome.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(gamCommite_member_list_activity.this);
                        llm.setOrientation(RecyclerView.VERTICAL);
                        lvhome.setLayoutManager(llm);
                        committeeAdapter = new parivar_committee_adapter(gamCommite_member_list_activity.this, arrayListcategory);
                        lvhome.setAdapter(committeeAdapter);

                    } else if (committeeAdapter != null) {
                        arrayListcategory.clear();
                        committeeAdapter.notifyDataSetChanged();
                    }


                    // Closed on both branches once the reply has been handled.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Reached on a body that is not JSON or lacks an expected key. The dialog is
                    // closed and a server-error toast is shown.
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
