/*
 * Lists the members of one village fetched from the server. onCreate reads the village name and id
 * from the launching intent's extras. When a connection is available it shows a blocking progress
 * dialog and POSTs the id through Volley; otherwise it only shows a toast. The success listener
 * parses the JSON reply into Login_data_row objects and binds them to the RecyclerView through
 * MyAdapter, and both listeners dismiss the dialog. The callapi field records which request is
 * pending, so the one shared success listener knows how to read the reply.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.MyAdapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Login_data_row;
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

public class HomeFragmentActivity extends AppCompatActivity {

    RecyclerView lvhome;
    MyAdapter dataAdapter;
    /**
     * This list is handed to MyAdapter and cleared before each parse, so rows never build up
     * across replies.
     */
    private List<Login_data_row> member_list = new ArrayList<Login_data_row>();
    ProgressDialog pDialog;
    /**
     * Request tag: 0 before any call and 1 while the member list request is pending. onResponse
     * branches on it, and a value of 2 takes a branch that only checks success.
     */
    int callapi=0;
    ImageView imgback,search;
    TextView tvtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_member_list);
        getSupportActionBar().hide();
        // Stored in a static field on AppUrl, so whichever activity ran this line last replaces
        // it. It is built from the application context, so it does not hold on to this activity.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

        lvhome=findViewById(R.id.lvhomelist);
        imgback=  findViewById(R.id.imgback);
        search=  findViewById(R.id.imgback1);
        tvtitle=findViewById(R.id.tvtitle);
        // Precondition: the launching intent must carry extras with "v_name" here and "user_id"
        // below. Without extras, getExtras() returns null and onCreate throws.
        tvtitle.setText(getIntent().getExtras().getString("v_name"));
        search.setVisibility(View.VISIBLE);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            pDialog = new ProgressDialog(HomeFragmentActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            // The dialog cannot be cancelled, so the screen stays blocked until one of the two
            // listeners dismisses it.
            pDialog.show();
            // Set before the request is queued, so the success listener sees it when the reply
            // arrives.
            callapi=1;
            Map<String, String> map = new HashMap<>();
            // The extra named user_id is sent as the village_id form field.
            map.put("village_id",getIntent().getExtras().getString("user_id"));
            Call_api(AppUrl.get_all_member,map);
        }
        else
        {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.No_Internet),Toast.LENGTH_LONG).show();
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(),Search_member_activity.class);
                startActivity(i);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void Call_api(String url, final Map<String, String> params) {
        GsonStringRequest<String> sr = new GsonStringRequest<String>(Request.Method.POST, url,
                String.class, params, createRequestSuccessListener(),
                createRequestErrorListener());
        // The first attempt times out after 5000 ms, and one retry is allowed. With a multiplier
        // of 1, Volley doubles the timeout, so the retry waits 10000 ms before the error listener
        // runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        // Queued on the app-wide queue held by MyApplication. Volley delivers callbacks on the
        // main thread, which lets the listeners touch views directly.
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(sr);
    }


    private com.android.volley.Response.ErrorListener createRequestErrorListener() {
        return new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Guarded so that a dialog that is already dismissed is not touched again.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();
            }
        };

    }

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobj = new JSONObject(response);

                    // getString throws JSONException if "success" or "message" is missing, and the
                    // catch below turns that into the server-error toast. The message value is
                    // read only to require that the key is present.
                    String suc = jobj.getString("success");
                    jobj.getString("message");

                    if(callapi==1)
                    {
                        // Cleared even when success is not "1". The adapter is built only on
                        // success, so on a failed reply the RecyclerView keeps whatever it showed
                        // before.
                        member_list.clear();
                        if (suc.toString().equals("1"))
                        {
                            JSONArray jmemeber = jobj.getJSONArray("data");
                            // Every field is read with getString, so one missing key in any row
                            // aborts the whole parse and no rows are bound.
                            for (int x = 0; x < jmemeber.length(); x++)
                            {
                                Login_data_row row = new Login_data_row();
                                JSONObject jobjmember = jmemeber.getJSONObject(x);
                                row.setAddress(jobjmember.getString("address"));
                                row.setBirthdate(jobjmember.getString("birthdate"));
                                row.setEmail(jobjmember.getString("email"));
                                row.setFather_hb_name(jobjmember.getString("father_hb_name"));
                                row.setGender(jobjmember.getString("gender"));
                                row.setImage(jobjmember.getString("image"));
                                row.setName(jobjmember.getString("name"));
                                row.setPhoneno(jobjmember.getString("phoneno"));
                                row.setSurname(jobjmember.getString("surname"));
                                row.setU_id(jobjmember.getString("u_id"));
                                row.setNo_of_member(jobjmember.getString("no_of_member"));
                                // Server keys differ from setter names: industries_name feeds the
                                // business field and v_guj_name feeds V_id.
                                row.setBusiness(jobjmember.getString("industries_name"));
                                row.setV_id(jobjmember.getString("v_guj_name"));
                                member_list.add(row);
                            }

                            // A new layout manager and a new adapter are created on every
                            // successful reply rather than once in onCreate.
                            lvhome.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(HomeFragmentActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            lvhome.setLayoutManager(layoutManager);
                            // With a view cache size of 0, rows scrolled off screen go straight to
                            // the recycled pool and are rebound when they return.
                            lvhome.setItemViewCacheSize(0);
                            dataAdapter = new MyAdapter(HomeFragmentActivity.this, member_list);
                            lvhome.setAdapter(dataAdapter);

                        }
                    }
                    else if(callapi==2)
                    {

                        if(suc.toString().equals("1"))
                        {

                        }
                    }
                    // Dismissed only after parsing and binding, so the dialog covers the whole
                    // update.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();
                }
            }
        };
    }

}
