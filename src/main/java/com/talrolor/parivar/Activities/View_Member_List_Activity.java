/*
 * Shows a vertical list of family members for the user id passed in the launching intent. onCreate
 * shows the "name" extra as the title. When the connection detector reports a connection, it shows
 * a progress dialog that cannot be cancelled, sets callapi to 1 and posts "user_id" through
 * Call_api; otherwise it only shows a toast. The Volley success listener parses the JSON reply
 * into member_list and binds it to the RecyclerView through Member_view_adapter, and both
 * listeners dismiss the dialog. The search icon opens the member search screen.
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
import com.talrolor.parivar.Adapter.Member_view_adapter;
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

public class View_Member_List_Activity extends AppCompatActivity{

    ConnectionDetector connectionDetector ;
    TextView tvtitle;
    ImageView imgback,search;
    ProgressDialog pDialog;
    Member_view_adapter dataAdapter = null;
    RecyclerView lvhome;
    /**
     * Reused for every reply: the success listener clears it before parsing and hands this same
     * instance to each new adapter.
     */
    private List<Login_data_row> member_list =  new ArrayList<Login_data_row>();

    // for call api
    int callapi = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_member_list);


        getSupportActionBar().hide();

        // AppUrl.connectionDetector is a static field that each screen replaces with its own
        // detector when it is created.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

        lvhome =(RecyclerView)findViewById(R.id.lvhomelist);
        imgback=(ImageView)findViewById(R.id.imgback);
        tvtitle=(TextView) findViewById(R.id.tvtitle);
        // The launching intent must carry extras with "name" and "user_id", because getExtras()
        // returns null when an intent has none.
        tvtitle.setText(getIntent().getExtras().getString("name"));
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The search icon uses the imgback1 view and is made visible here.
        search=(ImageView)findViewById(R.id.imgback1);
        search.setVisibility(View.VISIBLE);

        if (AppUrl.connectionDetector.isConnectingToInternet()) {

            String url = AppUrl.get_all_family_member ;
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", getIntent().getExtras().getString("user_id"));
            // The dialog is not cancellable, so the screen stays blocked until one of the Volley
            // listeners dismisses it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            // callapi = 1 makes the success listener take the list-building branch.
            callapi=1;
            Call_api(url, params);

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(getApplicationContext(),Search_member_activity.class);
                startActivity(in);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds a POST request that carries params, with a 5000 ms initial timeout and Volley's
     * default retry count and backoff. It adds the request to the app-wide queue, and Volley calls
     * the listeners below on the main thread.
     */
    private void Call_api(String url, Map<String, String> params) {
        GsonStringRequest<String> myReq = new GsonStringRequest<>(Request.Method.POST, url, String.class,
                params, createRequestSuccessListener()
                , createRequestErrorListener());
        myReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance(this).addToRequestQueue(myReq);
    }

    /**
     * On a network or server failure this dismisses the dialog and shows a generic server error,
     * leaving the current list and adapter untouched.
     */
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                volleyError.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                     JSONObject jsonObj = new JSONObject(response);
                    // Both "success" and "message" are required; if either is missing, getString
                    // throws and the catch block shows the server error instead.
                    String success = jsonObj.getString("success");
                    String message = jsonObj.getString("message");


                    // Cleared before the success check, so a rebuilt list never holds members from
                    // an earlier reply.
                    member_list.clear();
                   if (success.toString().equals("1")) {
                       if (callapi==1) {

                           JSONArray jsonArray = jsonObj.getJSONArray("data");
                           // Every key read below is required. One missing field in any element
                           // throws, skips the adapter setup and leaves the members parsed so far
                           // in member_list.
                           for (int i = 0; i < jsonArray.length(); i++) {
                               Login_data_row member = new Login_data_row();
                               JSONObject jsonObject = jsonArray.getJSONObject(i);

                               member.setAddress(jsonObject.getString("address"));
                               member.setBirthdate(jsonObject.getString("birthdate"));
                               member.setEmail(jsonObject.getString("email"));
                               member.setFather_hb_name(jsonObject.getString("father_hb_name"));
                               member.setGender(jsonObject.getString("gender"));
                               member.setImage(jsonObject.getString("image"));
                               member.setName(jsonObject.getString("name"));
                               member.setPhoneno(jsonObject.getString("phoneno"));
                               member.setSurname(jsonObject.getString("surname"));
                               member.setU_id(jsonObject.getString("u_id"));
                               member.setR_id(jsonObject.getString("u_id"));
                               member.setBusiness(jsonObject.getString("industries_name"));
                               member.setV_id(jsonObject.getString("v_guj_name"));
                               member.setF_id(jsonObject.getString("f_id"));

                               member_list.add(member);

                           }

                           // A new layout manager and adapter are attached on each successful
                           // reply, replacing whatever the RecyclerView showed before.
                           lvhome.setHasFixedSize(true);
                           // use a linear layout manager
                           RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(View_Member_List_Activity.this);
                           ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                           lvhome.setLayoutManager(mLayoutManager);
                           dataAdapter = new Member_view_adapter(View_Member_List_Activity.this,member_list);
                           lvhome.setAdapter(dataAdapter);

                       }
                       else if (callapi==2)
                       {
                           Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                       }


                    } else {

                        // For any success value other than "1", the server's own message is shown.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                    // Reached after both success branches; the catch block dismisses the dialog as
                    // well, so it is closed however this listener ends.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();

                    }

                } catch (Exception e) {
                    // Catches JSON errors from missing keys or a reply that is not JSON, as well
                    // as any other exception raised while building the list.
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
