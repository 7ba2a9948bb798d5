/*
 * Shows the members matching up to five search filters passed in the launching Intent. onCreate
 * shows a blocking progress dialog and, when online, calls Call_api, which posts only the
 * non-empty filters to the member search endpoint through the shared Volley queue. The success
 * listener turns each returned record into a Login_data_row, fills member_list and binds it to the
 * RecyclerView through Search_list_adapter. A failed request, a success flag other than "1" or a
 * parse error shows a message and closes the screen. Every path that follows a started request
 * dismisses the dialog.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.Search_list_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Login_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_Activity extends AppCompatActivity {
    RecyclerView lvhome;
    ImageView imgback;
    /**
     * Backing list handed to Search_list_adapter. It is cleared at the start of every response, so
     * a repeated response replaces the rows instead of appending to them.
     */
    private List<Login_data_row> member_list = new ArrayList<>();
    ProgressDialog pDialog;
    /**
     * Request-kind marker checked by the success listener. onCreate sets it to 1 just before the
     * only request, and rows are built only when it equals 1.
     */
    int callapi = 0;
    Search_list_adapter searchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_member_list);
        getSupportActionBar().hide();
        lvhome = (RecyclerView) findViewById(R.id.lvhomelist);
        imgback = (ImageView) findViewById(R.id.imgback);
        // AppUrl.connectionDetector is read here without being created; Search_member_activity
        // assigns it in its own onCreate. When offline, only a toast is shown: no dialog is opened
        // and the list stays empty.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            pDialog = new ProgressDialog(Search_Activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            // Non-cancelable, so the user cannot close it; only the response listeners dismiss it.
            pDialog.show();
            callapi = 1;
            Call_api();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet),
                    Toast.LENGTH_LONG).show();
        }
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the POST form from the Intent extras, renaming each extra key to the server's
     * parameter name. Empty values are skipped, so an unset filter is not sent at all. All five
     * extras must be present: for a missing one getString returns null and the length check
     * throws. Example: if only a village was chosen, village_id is non-empty and the other four
     * are "", so params holds just v_id.
     */
    private void Call_api() {
        final Map<String, String> params = new HashMap<String, String>();
        if (getIntent().getExtras().getString("village_id").length() > 0) {
            params.put("v_id", getIntent().getExtras().getString("village_id"));
        }
        if (getIntent().getExtras().getString("busi_id").length() > 0) {
            params.put("ind_id", getIntent().getExtras().getString("busi_id"));
        }
        if (getIntent().getExtras().getString("edu_name").length() > 0) {
            params.put("edu_id", getIntent().getExtras().getString("edu_name"));
        }
        if (getIntent().getExtras().getString("blood_name").length() > 0) {
            params.put("bloodgroup", getIntent().getExtras().getString("blood_name"));
        }
        if (getIntent().getExtras().getString("home_name").length() > 0) {
            params.put("home_id", getIntent().getExtras().getString("home_name"));
        }
        String url = AppUrl.search_member_all;

        GsonStringRequest<String> RequestApi = new GsonStringRequest<String>(Request.Method.POST, url,
                String.class, params, createRequestSuccessListener(), createRequestErrorListener());
        // The first attempt times out after 5000 ms and one retry is allowed. The backoff
        // multiplier of 1.0 keeps the retry at 5000 ms as well.
        RequestApi.setRetryPolicy(new

                DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getInstance(this).addToRequestQueue(RequestApi);
    }

    /**
     * On a network or HTTP failure, the dialog is dismissed, a server-error toast is shown and the
     * screen is closed, so no empty list is left on screen.
     */
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),
                        Toast.LENGTH_LONG).show();
                finish();
                error.printStackTrace();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Malformed JSON or any missing key from here on throws, and the catch below
                    // then shows a server error and closes the screen.
                    JSONObject jsonObject = new JSONObject(response);
                    String sucess = jsonObject.getString("success");
                    // The message value is not used. The call still requires the key to exist,
                    // because getString throws when it is absent.
                    jsonObject.getString("message");
                    member_list.clear();
                    if (sucess.toString().equals("1")) {
                        if (callapi == 1) {
                            JSONArray mArray = jsonObject.getJSONArray("data");
                            for (int j = 0; j < mArray.length(); j++) {
                                Login_data_row ch = new Login_data_row();
                                JSONObject mObj = mArray.getJSONObject(j);
                                ch.setAddress(mObj.getString("address"));
                                ch.setBirthdate(mObj.getString("birthdate"));
                                ch.setEmail(mObj.getString("email"));
                                ch.setFather_hb_name(mObj.getString("father_hb_name"));
                                ch.setGender(mObj.getString("gender"));
                                ch.setImage(mObj.getString("image"));
                                ch.setName(mObj.getString("name"));
                                ch.setPhoneno(mObj.getString("phoneno"));
                                ch.setSurname(mObj.getString("surname"));
                                // The R_id and U_id fields both receive the same u_id value.
                                ch.setR_id(mObj.getString("u_id"));
                                ch.setU_id(mObj.getString("u_id"));
                                ch.setMember_type(mObj.getString("member_type"));
                                // Main members get an empty F_id, and every other member type
                                // takes unique_user_member_id. That key is read only in this
                                // branch, so main-member records need not carry it.
                                if (mObj.getString("member_type").toString().equals("main_member")) {
                                    ch.setF_id("");
                                } else {
                                    ch.setF_id(mObj.getString("unique_user_member_id"));
                                }
                                ch.setBusiness(mObj.getString("industries_name"));
                                ch.setV_id(mObj.getString("v_guj_name"));
                                member_list.add(ch);
                            }
                            // The layout manager and adapter are created anew on every successful
                            // response rather than updated in place.
                            lvhome.setHasFixedSize(true);
                            RecyclerView.LayoutManager mLayoutManager = new
                                    LinearLayoutManager(Search_Activity.this);
                            ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
                            lvhome.setLayoutManager(mLayoutManager);
                            searchListAdapter = new Search_list_adapter(Search_Activity.this,
                                    member_list);
                            lvhome.setAdapter(searchListAdapter);
                        }
                    } else {
                        // A success flag other than "1" is treated as no matching member: a fixed
                        // message is shown and the screen closes. The dialog dismissal below still
                        // runs.
                        Toast.makeText(getApplicationContext(), "કોઈ સભ્ય મળ્યું નથી", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),
                            Toast.LENGTH_LONG).show();
                    finish();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

            }
        };
    }
}
