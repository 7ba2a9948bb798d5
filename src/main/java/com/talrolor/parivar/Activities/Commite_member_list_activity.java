/*
 * Lists committee members for a city picked in a spinner. The spinner holds a placeholder at
 * position 0 and two cities with ids "1" and "2". Picking a city shows the non-cancelable pDialog,
 * and Call_api posts the city's id as city_id to AppUrl.get_parivar_commite_list; picking the
 * placeholder empties the list without a request. onCreate also requests city "2" right away. The
 * success listener rebuilds arrayListcategory from the data array and installs a new adapter over
 * it, while errors and parse failures dismiss the dialog and show a server-error toast.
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

public class Commite_member_list_activity extends AppCompatActivity {
    /**
     * One list instance for the whole screen. Every adapter gets this same list, so clearing it
     * and notifying the current adapter empties the rows shown.
     */
    private List<parivar_committe_list_row> arrayListcategory;
    ImageView imgback;
    RecyclerView lvhome;
    ProgressDialog pDialog;
    /**
     * Replaced on each successful response and on placeholder selection. It is null until the
     * first of these, hence the null check in the refusal branch.
     */
    parivar_committee_adapter committeeAdapter;
    Spinner spcommon;
    married_adapter sscommon;
    TextView tvabout_us;
    TextView tvtitle;
    /**
     * Spinner entries. A spinner position indexes this list directly, so its order decides which
     * city_id is sent.
     */
    private List<Married> Married = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commitee_member_view_activity);
        getSupportActionBar().hide();
        this.imgback = (ImageView) findViewById(R.id.imgback);
        this.tvtitle = (TextView) findViewById(R.id.tvtitle);
        this.tvtitle.setText("પરિવાર સમિતિ");
        this.spcommon = (Spinner) findViewById(R.id.spcommon);
        this.tvabout_us = (TextView) findViewById(R.id.tvaboutus);
        this.imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Commite_member_list_activity.this.finish();
            }
        });
        // Built up from empty so the positions are fixed: 0 is the placeholder, 1 has id "1" and 2
        // has id "2".
        this.Married.clear();
        Married cityAllItem = new Married();
        // The empty id is never sent, since position 0 returns before any request.
        cityAllItem.setMarried_id("");
        cityAllItem.setMarried_name("તમારૂ શહેર પસંદ કરો");
        this.Married.add(cityAllItem);
        // Adds the two cities in loop order, so position 1 is Ahmedabad and position 2 is Surat.
        for (int i = 0; i < 2; i++) {
            Married cityItem = new Married();
            if (i == 0) {
                cityItem.setMarried_id("1");
                cityItem.setMarried_name("Ahmedabad");
                this.Married.add(cityItem);
            } else if (i == 1) {
                cityItem.setMarried_id("2");
                cityItem.setMarried_name("Surat");
                this.Married.add(cityItem);
            }
        }
        this.sscommon = new married_adapter(getApplicationContext(), this.Married);
        this.spcommon.setAdapter(this.sscommon);
        this.arrayListcategory = new ArrayList();
        this.lvhome = (RecyclerView) findViewById(R.id.lvhomelist);
        this.spcommon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also reached when the spinner reports its initial selection. Clears the shared
                // list and installs a fresh empty adapter, with no request.
                if (position == 0) {
                    Commite_member_list_activity.this.arrayListcategory.clear();
                    Commite_member_list_activity.this.lvhome.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(Commite_member_list_activity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    Commite_member_list_activity.this.lvhome.setLayoutManager(layoutManager);
                    Commite_member_list_activity.this.committeeAdapter = new parivar_committee_adapter(Commite_member_list_activity.this, Commite_member_list_activity.this.arrayListcategory);
                    Commite_member_list_activity.this.lvhome.setAdapter(Commite_member_list_activity.this.committeeAdapter);
                    return;
                }
                // Connectivity is checked on each selection; when offline, only a toast is shown
                // and the current rows remain.
                if (AppUrl.connectionDetector.isConnectingToInternet()) {
                    Map<String, String> params = new HashMap<>();
                    String url = AppUrl.get_parivar_commite_list;
                    // A new dialog per request replaces the field. Being non-cancelable, it blocks
                    // the spinner until a listener dismisses it.
                    Commite_member_list_activity.this.pDialog = new ProgressDialog(Commite_member_list_activity.this);
                    Commite_member_list_activity.this.pDialog.setMessage(Commite_member_list_activity.this.getResources().getString(R.string.Please_Wait));
                    Commite_member_list_activity.this.pDialog.setCancelable(false);
                    Commite_member_list_activity.this.pDialog.show();
                    // e.g. position 2 sends city_id "2".
                    params.put("city_id", Commite_member_list_activity.this.Married.get(position).getMarried_id());
                    Commite_member_list_activity.this.Call_api(url, params);
                    return;
                }
                Toast.makeText(Commite_member_list_activity.this.getApplicationContext(), Commite_member_list_activity.this.getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The initial load asks for city "2" while the spinner still shows the placeholder, so
        // rows can appear before any city is picked.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            Map<String, String> params = new HashMap<>();
            String url = AppUrl.get_parivar_commite_list;
            this.pDialog = new ProgressDialog(this);
            this.pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            this.pDialog.setCancelable(false);
            this.pDialog.show();
            params.put("city_id", "2");
            Call_api(url, params);
            return;
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
    }

    /**
     * Only builds and queues the request. Callers must show pDialog first, since the listeners
     * only dismiss it.
     */
    private void Call_api(String url, Map<String, String> params) {
        GsonStringRequest<String> gsObjRequest = new GsonStringRequest<>(Request.Method.POST, url, String.class, params, createRequestSuccessListener(), createRequestErrorListener());
        // A 5000 ms first timeout and one retry, which waits 10000 ms because of the 1.0 backoff.
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the dialog the caller showed, then reports a server error; the list
                // keeps its previous rows.
                if (Commite_member_list_activity.this.pDialog != null && Commite_member_list_activity.this.pDialog.isShowing()) {
                    Commite_member_list_activity.this.pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(Commite_member_list_activity.this.getApplicationContext(), Commite_member_list_activity.this.getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * On a "success" of "1", replaces the list with the server rows. Any other value empties the
     * list shown and closes the dialog.
     */
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    // Read only to require the key. A missing success, message or data throws into
                    // the catch.
                    jsonObj.getString("message");
                    if (success.toString().equals("1")) {
                        JSONArray dataarray = jsonObj.getJSONArray("data");
                        // Cleared before appending, so the previous city's rows are replaced; an
                        // empty data array leaves an empty list.
                        Commite_member_list_activity.this.arrayListcategory.clear();
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject catobj = dataarray.getJSONObject(i);
                            parivar_committe_list_row committeeMember = new parivar_committe_list_row();
                            // Each of these keys is required in every row. One missing key throws
                            // into the catch after the earlier rows were already added to the
                            // list.
                            committeeMember.setC_id(catobj.getString("c_id"));
                            committeeMember.setCmt_id(catobj.getString("cmt_id"));
                            committeeMember.setCommite_type_name(catobj.getString("commite_type_name"));
                            committeeMember.setName(catobj.getString("name"));
                            committeeMember.setPhoneno(catobj.getString("phoneno"));
                            committeeMember.setPhoto(catobj.getString("photo"));
                            committeeMember.setV_id(catobj.getString("v_id"));
                            committeeMember.setVillage_name(catobj.getString("village_name"));
                            committeeMember.setV_guj_name(catobj.getString("v_guj_name"));
                            Commite_member_list_activity.this.arrayListcategory.add(committeeMember);
                        }
                        // A new layout manager and a new adapter are set each time, instead of
                        // notifying the old adapter.
                        Commite_member_list_activity.this.lvhome.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(Commite_member_list_activity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        Commite_member_list_activity.this.lvhome.setLayoutManager(layoutManager);
                        Commite_member_list_activity.this.committeeAdapter = new parivar_committee_adapter(Commite_member_list_activity.this, Commite_member_list_activity.this.arrayListcategory);
                        Commite_member_list_activity.this.lvhome.setAdapter(Commite_member_list_activity.this.committeeAdapter);
                    } else if (Commite_member_list_activity.this.committeeAdapter != null) {
                        // A refused city shows no rows rather than the previous city's.
                        Commite_member_list_activity.this.arrayListcategory.clear();
                        Commite_member_list_activity.this.committeeAdapter.notifyDataSetChanged();
                    }
                    // Closes the dialog for both the success branch and the refusal branch.
                    if (Commite_member_list_activity.this.pDialog != null && Commite_member_list_activity.this.pDialog.isShowing()) {
                        Commite_member_list_activity.this.pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Commite_member_list_activity.this.pDialog != null && Commite_member_list_activity.this.pDialog.isShowing()) {
                        Commite_member_list_activity.this.pDialog.dismiss();
                    }
                    Toast.makeText(Commite_member_list_activity.this.getApplicationContext(), Commite_member_list_activity.this.getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
