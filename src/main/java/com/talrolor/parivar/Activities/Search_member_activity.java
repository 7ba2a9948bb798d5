/*
 * Builds the member search form: five spinners for blood group, industry, education, village and
 * home, filled from one request for all lookup data. onCreate creates the shared
 * AppUrl.connectionDetector, sends that request when online, wires the Find button and then
 * registers the selection listeners through mclick. When the response arrives, each list is
 * rebuilt with a prompt entry at index 0 followed by the server entries, so spinner position p
 * maps to server entry p-1. Each selection listener stores the chosen entry's id or value in a
 * string field, or "" for the prompt. Find passes all five strings to Search_Activity, which drops
 * the empty ones.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.Education_adapter;
import com.talrolor.parivar.Adapter.Search_list_adapter;
import com.talrolor.parivar.Adapter.home_adapter;
import com.talrolor.parivar.Adapter.spindustries_adapter;
import com.talrolor.parivar.Adapter.spstatus_adpter;
import com.talrolor.parivar.Adapter.village_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Bloodgroup;
import com.talrolor.parivar.Modal.Education;
import com.talrolor.parivar.Modal.Home;
import com.talrolor.parivar.Modal.Industries;
import com.talrolor.parivar.Modal.Login_data_row;
import com.talrolor.parivar.Modal.Village;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_member_activity extends AppCompatActivity {
    ImageView imgback;
    TextView tvtitle;
    RecyclerView lvhome;
    Button btnfind;
    private Spinner bloodgroup, spindustry, speducation, spvillage, sphome;
    /**
     * Lookup lists backing the five spinners. Once a response has been parsed, index 0 of each
     * holds the prompt entry with an empty id.
     */
    private List<Bloodgroup> Blood_Group = new ArrayList<>();
    private List<Industries> Industries_list = new ArrayList<>();
    private List<Education> Education = new ArrayList<>();
    private List<Village> Village = new ArrayList<>();
    private List<Home> Home = new ArrayList<>();
    spstatus_adpter spstatus_adpter1;
    spindustries_adapter spindustries_adapter1;
    Education_adapter ssaeducation;
    village_adapter ssavillage;
    home_adapter ssahome;
    ProgressDialog pDialog;
    /**
     * Current filter values, one per spinner. "" means no filter, and Search_Activity leaves such
     * a value out of its request. strvillage mirrors strv_id, but only strv_id is put in the
     * Intent.
     */
    String strindustrid = "";
    String strhome = "";
    String strvillage = "";
    String streducatiion = "";
    String strblood = "";
    String strv_id = "";
    private List<Login_data_row> member_list = new ArrayList<>();
    Search_list_adapter searchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_member_activity);
        getSupportActionBar().hide();
        imgback = findViewById(R.id.imgback);
        tvtitle = findViewById(R.id.tvtitle);
        tvtitle.setText("સભ્ય શોધો");
        bloodgroup = (Spinner) findViewById(R.id.bloodgroup);
        spindustry = (Spinner) findViewById(R.id.spindustry);
        speducation = (Spinner) findViewById(R.id.speducation);
        spvillage = (Spinner) findViewById(R.id.spvillage);
        sphome = (Spinner) findViewById(R.id.sphome);
        lvhome = (RecyclerView) findViewById(R.id.lvhomelist);
        btnfind = findViewById(R.id.btnfind);
        // Created here because Search_Activity reads AppUrl.connectionDetector without creating
        // it.
        AppUrl.connectionDetector = new ConnectionDetector(this);
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            Call_api();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet),
                    Toast.LENGTH_LONG).show();
        }
        // Sends whatever filter strings are current, even while the lookup request is pending or
        // after it failed. All five fields start as "", so every extra Search_Activity reads is
        // present and non-null.
        btnfind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Search_member_activity.this, Search_Activity.class);
                // The keys match the ones Search_Activity reads. edu_name and home_name carry the
                // values from getEdu_id and getHome_id, not display names.
                intent.putExtra("village_id", strv_id);
                intent.putExtra("busi_id", strindustrid);
                intent.putExtra("edu_name", streducatiion);
                intent.putExtra("blood_name", strblood);
                intent.putExtra("home_name", strhome);
                startActivity(intent);
            }
        });
        mclick();
    }

    /**
     * Registers the back button and one selection listener per spinner. Each listener indexes its
     * spinner's own backing list by position, and that index lines up because the adapter is built
     * from the same list. Position 0 is the prompt and resets the field to "", so the prompt never
     * becomes a filter.
     */
    public void mclick() {
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sphome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    strhome = Home.get(position).getHome_id();

                } else {
                    strhome = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spindustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    // Example: if the industry list holds the prompt and then entries A and B,
                    // choosing position 2 stores B's ind_id.
                    strindustrid = Industries_list.get(position).getId();

                } else {
                    strindustrid = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spvillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    // Both fields receive the same v_id. Position 0 clears both.
                    strvillage = Village.get(position).getV_id();
                    strv_id = Village.get(position).getV_id();
                } else {
                    strvillage = "";
                    strv_id = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        speducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    streducatiion = Education.get(position).getEdu_id();

                } else {
                    streducatiion = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bloodgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    // The blood-group filter is the group text from b_group, not b_id.
                    // Search_Activity sends it as the bloodgroup parameter.
                    strblood = Blood_Group.get(position).getB_group();

                } else {
                    strblood = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows a non-cancelable dialog, then posts a request with no form parameters for all lookup
     * data. Only the listeners below dismiss the dialog.
     */
    private void Call_api() {
        pDialog = new ProgressDialog(Search_member_activity.this);
        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        pDialog.setCancelable(false);
        pDialog.show();
        String url = AppUrl.getallbasicdata;
        GsonStringRequest<String> RequestApi = new GsonStringRequest<String>(Request.Method.POST, url,
                String.class, createRequestSuccessListener(), createRequestErrorListener());
        // This is the same policy as the search request: a 5000 ms timeout, one retry, and a
        // backoff multiplier of 1.0.
        RequestApi.setRetryPolicy(new

                DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(RequestApi);
    }

    /**
     * Unlike Search_Activity, a failure here only dismisses the dialog and shows a toast. The
     * screen stays open, and on a first load the spinners still have no adapter.
     */
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),
                        Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sucess = jsonObject.getString("success");
                    jsonObject.getString("message");
                    // A flag other than "1" changes no list or spinner and shows no message; only
                    // the dialog is dismissed.
                    if (sucess.toString().equals("1")) {
                        // All five arrays are fetched before any list is cleared. A missing array
                        // therefore throws into the catch with every spinner left as it was.
                        JSONObject jsonobject2 = jsonObject.getJSONObject("data");
                        JSONArray bloodgroup_arry = jsonobject2.getJSONArray("bloodgroup_data");
                        JSONArray home_arry = jsonobject2.getJSONArray("hometown_data");
                        JSONArray education_arry = jsonobject2.getJSONArray("education_data");
                        JSONArray industries_arry = jsonobject2.getJSONArray("industries_data");
                        JSONArray village = jsonobject2.getJSONArray("village_data");
                        // Each of the five blocks clears its list, adds a prompt entry with an
                        // empty id, appends the server entries in order and sets a new adapter.
                        // Clearing first stops a repeated response from duplicating entries.
                        Blood_Group.clear();
                        Bloodgroup bloodgroup1 = new Bloodgroup();
                        bloodgroup1.setB_id("");
                        bloodgroup1.setB_group("રક્ત જૂથ પસંદ કરો");
                        Blood_Group.add(bloodgroup1);
                        for (int i = 0; i < bloodgroup_arry.length(); i++) {

                            Bloodgroup bloodgroupItem = new Bloodgroup();
                            JSONObject pdetail1 = bloodgroup_arry.getJSONObject(i);
                            bloodgroupItem.setB_group(pdetail1.getString("b_group"));
                            bloodgroupItem.setB_id(pdetail1.getString("b_id"));
                            Blood_Group.add(bloodgroupItem);
                        }
                        spstatus_adpter1 = new spstatus_adpter(getApplicationContext(), Blood_Group);

                        bloodgroup.setAdapter(spstatus_adpter1);
                        Industries_list.clear();
                        // Industries use the server's ind_id as the id, and that id becomes
                        // strindustrid when selected.
                        Industries industries = new Industries();
                        industries.setId("");
                        industries.setName("વ્યવસાય ક્ષેત્ર પસંદ કરો");
                        Industries_list.add(industries);
                        for (int i = 0; i < industries_arry.length(); i++) {
                            Industries industryItem = new Industries();
                            JSONObject pdetail1 = industries_arry.getJSONObject(i);
                            industryItem.setId(pdetail1.getString("ind_id"));
                            industryItem.setName(pdetail1.getString("name"));
                            Industries_list.add(industryItem);
                        }
                        spindustries_adapter1 = new spindustries_adapter(getApplicationContext(), Industries_list);

                        spindustry.setAdapter(spindustries_adapter1);
                        // The full response is logged again after each of the industry, home,
                        // village and education blocks.
                        Log.d("JSON Response", response.toString());

                        Home.clear();
                        Home home1 = new Home();
                        home1.setHome_id("");
                        home1.setHome_name("તમારું રહેણાંક પસંદ કરો");
                        Home.add(home1);
                        for (int i = 0; i < home_arry.length(); i++) {
                            Home homeItem = new Home();
                            JSONObject pdetail1 = home_arry.getJSONObject(i);
                            homeItem.setHome_id(pdetail1.getString("home_id"));
                            homeItem.setHome_name(pdetail1.getString("home_name"));
                            Home.add(homeItem);
                        }
                        // Each server home entry stores home_id, which the home listener reads,
                        // and home_name for display.
                        ssahome = new home_adapter(getApplicationContext(), Home);

                        sphome.setAdapter(ssahome);
                        Log.d("JSON Response", response.toString());

                        Village.clear();
                        Village village_model = new Village();
                        village_model.setV_id("");
                        village_model.setV_guj_name("તમારું ગામ પસંદ કરો");
                        Village.add(village_model);
                        for (int i = 0; i < village.length(); i++) {
                            Village villageItem = new Village();
                            JSONObject pdetail1 = village.getJSONObject(i);
                            villageItem.setV_id(pdetail1.getString("v_id"));
                            villageItem.setV_guj_name(pdetail1.getString("v_guj_name"));
                            // Village entries also keep v_name, although the selection listener
                            // reads only v_id.
                            villageItem.setV_name(pdetail1.getString("v_name"));
                            Village.add(villageItem);
                        }
                        ssavillage = new village_adapter(getApplicationContext(), Village);

                        spvillage.setAdapter(ssavillage);
                        Log.d("JSON Response", response.toString());

                        Education.clear();
                        Education education = new Education();
                        education.setEdu_id("");
                        education.setEdu_name("તમારું શિક્ષણ પસંદ કરો");
                        Education.add(education);
                        for (int i = 0; i < education_arry.length(); i++) {
                            Education educationItem = new Education();
                            JSONObject pdetail1 = education_arry.getJSONObject(i);
                            educationItem.setEdu_id(pdetail1.getString("edu_id"));
                            educationItem.setEdu_name(pdetail1.getString("edu_name"));
                            Education.add(educationItem);
                        }
                        // Education entries store edu_id, which the education listener reads, and
                        // edu_name.
                        ssaeducation = new Education_adapter(getApplicationContext(), Education);

                        speducation.setAdapter(ssaeducation);
                        Log.d("JSON Response", response.toString());


                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),
                            Toast.LENGTH_LONG).show();
                }


            }
        };
    }

}
