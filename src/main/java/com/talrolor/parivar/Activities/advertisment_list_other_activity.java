/*
 * Loads a list of advertisements and shows it in a vertical RecyclerView. onCreate sets the screen
 * title from the "name" extra and, when online, POSTs sponsor "3" to AppUrl.get_advertisement_list
 * behind a progress dialog. The success listener rebuilds the public static arrayListcategory from
 * the "data" array and hands that same list to advertisment_list_adapter, so other code reading
 * the static list sees the last loaded result. Both listeners dismiss the dialog, and errors or
 * unparsable responses end in a Server_error toast.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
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
import com.talrolor.parivar.Adapter.advertisment_list_adapter;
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

public class advertisment_list_other_activity extends AppCompatActivity {
    /**
     * Static, so its contents outlive this activity and are replaced only by a later successful
     * response.
     */
    public static List<Gallery_data_row> arrayListcategory = new ArrayList<>();
    ConnectionDetector connectionDetector;
    RecyclerView lvhome;
    advertisment_list_adapter dataAdapter;
    ImageView imgback;
    TextView tvtitle;
    ProgressDialog pDialog;
/**
 * 0 until a request is sent; the success listener parses data only when this is 1.
 */
int callapi=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_member_list);
        getSupportActionBar().hide();
        AppUrl.connectionDetector =new ConnectionDetector(getApplicationContext());
        lvhome = (RecyclerView) findViewById(R.id.lvhomelist);
        imgback= findViewById(R.id.imgback);
        tvtitle=findViewById(R.id.tvtitle);

        tvtitle.setText(getIntent().getExtras().getString("name"));
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Sets the same static detector again just before it is used for the connectivity check.
        AppUrl.connectionDetector =new ConnectionDetector(getApplicationContext());

        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            Map<String, String> params = new HashMap<>();
            // The request carries only this fixed sponsor value.
            params.put("sponsor", "3");
            String strURL = AppUrl.get_advertisement_list;
            pDialog = new ProgressDialog(advertisment_list_other_activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            // Marks that a request was sent, which the success listener requires before it touches
            // the list.
            callapi = 1;
            Call_api(strURL, params);
        } else {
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
        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(strReq);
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
                    String status = jsonObject.getString("success");
                    jsonObject.getString("message");
                    Gallery_data_row pojo;
                    // With any status other than "1", the old list stays as it was and the dialog
                    // is simply dismissed.
                    if (status.toString().equals("1")&&callapi==1) {
                      // Cleared before parsing, so if a later entry lacks a key, the exception
                      // leaves the list holding only the entries parsed so far.
                      arrayListcategory.clear();
                        JSONArray data_array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data_array.length(); i++) {
                            JSONObject jsonObject1 = data_array.getJSONObject(i);
                            pojo = new Gallery_data_row();
                            // Maps the server keys a_id, photo, name and detail onto the row; a
                            // missing key throws a JSONException into the catch below.
                            pojo.setAlbm_id(jsonObject1.getString("a_id"));
                            pojo.setImage(jsonObject1.getString("photo"));
                            pojo.setName(jsonObject1.getString("name"));
                            pojo.setDetail(jsonObject1.getString("detail"));

                            arrayListcategory.add(pojo);
                        }

                        // An empty "data" array attaches no adapter, leaving the list blank with
                        // no message.
                        if (arrayListcategory.size() > 0) {
                            // The layout manager and the adapter are created anew on every
                            // successful response, rather than updating an existing adapter.
                            lvhome.setHasFixedSize(true);
                            LinearLayoutManager verticalLayoutManager =
                                    new LinearLayoutManager(advertisment_list_other_activity.this);
                            verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            lvhome.setLayoutManager(verticalLayoutManager);
                            dataAdapter = new advertisment_list_adapter(advertisment_list_other_activity.this,arrayListcategory);
                            lvhome.setAdapter(dataAdapter);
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
