/*
 * Fetches every village with its family and member counts in a single form POST with no
 * parameters, and shows them in a vertical RecyclerView. onCreate sends the request at once. The
 * success listener turns each data entry into a New_HomeData_List_row and hands the list to
 * Village_list_adapter. The error listener and the parse-failure path both end with a server-error
 * toast. Whichever listener runs closes the progress dialog opened in onCreate.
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
import com.talrolor.parivar.Adapter.Village_list_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.New_HomeData_List_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the villages with their member counts. A village opens the list of its members.
 */
public class VIllage_list_Activity extends AppCompatActivity {

    RecyclerView lvhome;
    ImageView imgback;
    TextView tvtitle;
    ProgressDialog pDialog;
    /**
     * Filled only by the success listener and given to the adapter by reference, so the adapter
     * shows exactly what this list holds.
     */
    private List<New_HomeData_List_row> village_list = new ArrayList<New_HomeData_List_row>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_member_list);
        getSupportActionBar().hide();
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

        lvhome = findViewById(R.id.lvhomelist);
        imgback = findViewById(R.id.imgback);
        tvtitle = findViewById(R.id.tvtitle);
        tvtitle.setText("ગામ");
        // The layout manager is set up front because a RecyclerView draws nothing without one,
        // even after the adapter arrives.
        lvhome.setLayoutManager(new LinearLayoutManager(VIllage_list_Activity.this));
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Offline, the screen stays empty apart from the toast, and nothing retries until the
        // activity is opened again.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            pDialog = new ProgressDialog(VIllage_list_Activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            // With an empty map, Volley sends no form body because getParams has nothing to
            // encode.
            GsonStringRequest<String> sr = new GsonStringRequest<String>(Request.Method.POST, AppUrl.getmembercount,
                    String.class, new HashMap<String, String>(), createRequestSuccessListener(),
                    createRequestErrorListener());
            // 5000 ms timeout with one retry; the multiplier of 1 lets the retry run up to 10000
            // ms.
            sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            MyApplication.getInstance(getApplicationContext()).addToRequestQueue(sr);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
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
                    JSONObject jobj = new JSONObject(response);
                    String suc = jobj.getString("success");
                    String message = jobj.getString("message");
                    // Cleared on every parsed answer, even one whose success is not "1"; only a
                    // success sets a new adapter.
                    village_list.clear();
                    if (suc.equals("1")) {
                        // Each entry must carry v_id, v_name, v_guj_name, all_memeber and count. A
                        // missing key throws before setAdapter, so no partial list is shown.
                        JSONArray jvillage = jobj.getJSONArray("data");
                        for (int x = 0; x < jvillage.length(); x++) {
                            JSONObject c = jvillage.getJSONObject(x);
                            New_HomeData_List_row row = new New_HomeData_List_row();
                            row.setV_id(c.getString("v_id"));
                            row.setV_name(c.getString("v_name"));
                            row.setV_guj_name(c.getString("v_guj_name"));
                            row.setAll_memeber(c.getString("all_memeber"));
                            row.setCount(c.getString("count"));
                            village_list.add(row);
                        }
                        lvhome.setAdapter(new Village_list_adapter(VIllage_list_Activity.this, village_list));
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    // Reached after both the success branch and the message branch, so the dialog
                    // closes either way.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends here with the server-error toast.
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
