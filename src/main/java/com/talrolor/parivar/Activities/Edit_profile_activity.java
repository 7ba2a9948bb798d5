/*
 * Loads the app's lookup lists and one profile from the server, fills a form with them, and posts
 * the edited form back. Every request goes through Call_api to the shared Volley queue, and one
 * success listener tells the replies apart by api_call. The lookup reply fills the six spinner
 * lists and then starts the profile request. The profile reply sets the fields and picks each
 * spinner's matching entry, and the save reply closes the screen. The lookups must arrive first,
 * because choosing a spinner entry searches those lists; profileUrl, saveUrl and idKey are what a
 * subclass overrides to edit another record with the same form.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.Education_adapter;
import com.talrolor.parivar.Adapter.home_adapter;
import com.talrolor.parivar.Adapter.married_adapter;
import com.talrolor.parivar.Adapter.spindustries_adapter;
import com.talrolor.parivar.Adapter.spstatus_adpter;
import com.talrolor.parivar.Adapter.village_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Bloodgroup;
import com.talrolor.parivar.Modal.Education;
import com.talrolor.parivar.Modal.Home;
import com.talrolor.parivar.Modal.Industries;
import com.talrolor.parivar.Modal.Married;
import com.talrolor.parivar.Modal.Village;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits the logged-in member's own profile: the lookups come first, then the profile fills the
 * form, and save sends the form with the member's "user_id". Edit_profile_member_activity does the
 * same for a family member.
 */
public class Edit_profile_activity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    EditText nameReg, edtmiddlename, birthdateReg, address, mobile1, email, business;
    RadioButton radioMale, radioFemale, radioinokari, radhiobussiness, radioother;
    Spinner bloodgroup, speducation, spvillage, sphome, spindustry, spmarried;
    /**
     * Replaced by each Call_api; the listeners dismiss whichever dialog was shown last.
     */
    ProgressDialog pDialog;
    /**
     * 1 while the lookups are pending, 2 while the profile is pending, 3 while the save is pending.
     */
    int api_call = 0;
    /**
     * Id of the record being edited, read from the "user_id" extra in onCreate and sent under
     * idKey() with both the profile request and the save.
     */
    String user_id;
    /**
     * Each of the six lists holds its spinner's items in the same order, so a spinner position is
     * also an index into its list; fillLookups puts a placeholder at index 0 of each.
     */
    private List<Bloodgroup> Blood_Group = new ArrayList<Bloodgroup>();
    private List<Education> Education = new ArrayList<Education>();
    private List<Village> Village = new ArrayList<Village>();
    private List<Home> Home = new ArrayList<Home>();
    private List<Industries> Industries_list = new ArrayList<Industries>();
    private List<Married> Married = new ArrayList<Married>();

    /**
     * Endpoint that returns the record to edit; a subclass returns its own.
     */
    protected String profileUrl() {
        return AppUrl.getUserProfile;
    }

    /**
     * Endpoint that receives the edited form built by formParams.
     */
    protected String saveUrl() {
        return AppUrl.editProfile;
    }

    /**
     * The key under which the profile request and the save send the id.
     */
    protected String idKey() {
        return "user_id";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmember);
        getSupportActionBar().hide();
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        // The starting intent must carry a "user_id" string extra; the subclass reads its member's
        // id from this same key.
        user_id = getIntent().getExtras().getString("user_id");

        ((TextView) findViewById(R.id.tvtitle)).setText("પ્રોફાઇલ સુધારો");
        ((TextView) findViewById(R.id.txt_Reg)).setText("પ્રોફાઇલ સુધારો");
        findViewById(R.id.llprofile).setVisibility(View.GONE);
        nameReg = findViewById(R.id.nameReg);
        edtmiddlename = findViewById(R.id.edtmiddlename);
        birthdateReg = findViewById(R.id.birthdateReg);
        address = findViewById(R.id.address);
        mobile1 = findViewById(R.id.mobile1);
        email = findViewById(R.id.email);
        business = findViewById(R.id.business);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        radioinokari = findViewById(R.id.radioinokari);
        radhiobussiness = findViewById(R.id.radhiobussiness);
        radioother = findViewById(R.id.radioother);
        bloodgroup = findViewById(R.id.bloodgroup);
        speducation = findViewById(R.id.speducation);
        spvillage = findViewById(R.id.spvillage);
        sphome = findViewById(R.id.sphome);
        spindustry = findViewById(R.id.spindustry);
        spmarried = findViewById(R.id.spmarried);
        Button btnsave = findViewById(R.id.btnsignup);
        btnsave.setText("સાચવો");

        ((ImageView) findViewById(R.id.imgback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageButton) findViewById(R.id.btn_cal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date, and the chosen date arrives in onDateSet on
                // this activity.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(Edit_profile_activity.this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save reuses Call_api, so api_call = 3 makes the success listener show the
                // server's message and finish instead of refilling the form.
                if (isvalid()) {
                    api_call = 3;
                    Call_api(saveUrl(), formParams());
                }
            }
        });

        // The lookup request comes first and its success starts the profile request, so the
        // spinners already hold their items when the profile is matched against them.
        api_call = 1;
        Call_api(AppUrl.getallbasicdata, new HashMap<String, String>());
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, so picking 5 March 1990 arrives as (1990, 2, 5) and is written
        // as "5/3/1990", the day/month/year form that formParams splits again.
        birthdateReg.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
    }

    /**
     * Checks the required fields in order and marks only the first one that fails: first name,
     * then middle name, then a birthdate that splits into exactly three parts on "/"; spaces alone
     * count as empty.
     */
    private boolean isvalid() {
        if (nameReg.getText().toString().trim().length() == 0) {
            nameReg.setError(getResources().getString(R.string.fname));
            return false;
        } else if (edtmiddlename.getText().toString().trim().length() == 0) {
            edtmiddlename.setError(getResources().getString(R.string.middlename));
            return false;
        } else if (birthdateReg.getText().toString().split("/").length != 3) {
            birthdateReg.setError(getResources().getString(R.string.select_birthdate));
            return false;
        }
        return true;
    }

    /**
     * Builds the save request: text fields trimmed, radio choices mapped to codes, and each
     * spinner's position used as an index into its list to send that entry's id.
     */
    private Map<String, String> formParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(idKey(), user_id);
        params.put("name", nameReg.getText().toString().trim());
        params.put("father_hb_name", edtmiddlename.getText().toString().trim());
        params.put("birthdate", birthdateReg.getText().toString().trim());
        String[] date = birthdateReg.getText().toString().trim().split("/");
        // The date is split back into day, month and year; for "5/3/1990" getAge receives 1990, 2
        // and 5, with the month made 0-based again.
        params.put("age", AppUrl.getAge(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0])));
        // Only a checked female button sends "2"; every other state sends "1".
        params.put("gender", radioFemale.isChecked() ? "2" : "1");
        params.put("address", address.getText().toString().trim());
        params.put("phoneno", mobile1.getText().toString().trim());
        params.put("email", email.getText().toString().trim());
        params.put("industries_detail", business.getText().toString().trim());
        // Business sends "2", other sends "3", and anything else, including no choice at all,
        // sends "1".
        params.put("industries_type", radhiobussiness.isChecked() ? "2" : radioother.isChecked() ? "3" : "1");
        // Blood group is sent by its name, not its id, and position 0, the placeholder, sends an
        // empty string.
        params.put("b_group", bloodgroup.getSelectedItemPosition() > 0 ? Blood_Group.get(bloodgroup.getSelectedItemPosition()).getB_group() : "");
        // At position 0 these lookups reach the placeholder, whose id is "", so an unchosen
        // spinner sends an empty id; the marital placeholder behaves the same way.
        params.put("edu_id", Education.get(speducation.getSelectedItemPosition()).getEdu_id());
        params.put("v_id", Village.get(spvillage.getSelectedItemPosition()).getV_id());
        params.put("home_id", Home.get(sphome.getSelectedItemPosition()).getHome_id());
        params.put("ind_id", Industries_list.get(spindustry.getSelectedItemPosition()).getId());
        params.put("married", Married.get(spmarried.getSelectedItemPosition()).getMarried_id());
        return params;
    }

    /**
     * Shows a wait dialog that cannot be cancelled and queues a POST whose listeners close it.
     * Offline, only a toast appears and nothing is sent, while api_call keeps the value the caller
     * set.
     */
    private void Call_api(String url, Map<String, String> params) {
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            GsonStringRequest<String> req = new GsonStringRequest<String>(Request.Method.POST, url, String.class, params,
                    createRequestSuccessListener(), createRequestErrorListener());
            // 5 second timeout, one retry and a backoff multiplier of 1, so the retry also waits 5
            // seconds.
            req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            MyApplication.getInstance(getApplicationContext()).addToRequestQueue(req);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any network or HTTP failure closes the dialog and shows a generic server error; api_call is
     * left as it was, and the chain of requests stops.
     */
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
                    // Both keys must be present; a reply without them lands in the catch below and
                    // shows the server error toast.
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    // The dialog is closed before any next request, because a chained Call_api
                    // replaces pDialog with a new dialog.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // A failure reply shows the server's message whichever request it answers, and
                    // no further request follows.
                    if (!success.equals("1")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else if (api_call == 1) {
                        // The lookups are parsed into the spinners, then this same listener is
                        // reused for the profile request by moving api_call to 2 before sending
                        // it.
                        fillLookups(jsonObject.getJSONObject("data"));
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(idKey(), user_id);
                        api_call = 2;
                        Call_api(profileUrl(), params);
                    } else if (api_call == 2) {
                        fillProfile(jsonObject.getJSONObject("data"));
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        finish();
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

    /**
     * Each spinner gets a placeholder at index 0, as on the registration form.
     */
    private void fillLookups(JSONObject data) throws Exception {
        // Each array must be present in data, or getJSONArray throws and the listener shows the
        // server error. The lists are appended to and never cleared, and the lookup request is
        // sent only from onCreate.
        JSONArray bloodgroup_data = data.getJSONArray("bloodgroup_data");
        // The blood group placeholder sets only its name; fillProfile and formParams both skip
        // index 0, so its id is never read.
        Bloodgroup b = new Bloodgroup();
        b.setB_group(getResources().getString(R.string.select_bloodgrop));
        Blood_Group.add(b);
        for (int j = 0; j < bloodgroup_data.length(); j++) {
            b = new Bloodgroup();
            b.setB_id(bloodgroup_data.getJSONObject(j).getString("b_id"));
            b.setB_group(bloodgroup_data.getJSONObject(j).getString("b_group"));
            Blood_Group.add(b);
        }
        bloodgroup.setAdapter(new spstatus_adpter(getApplicationContext(), Blood_Group));

        JSONArray education_data = data.getJSONArray("education_data");
        Education e = new Education();
        e.setEdu_id("");
        e.setEdu_name(getResources().getString(R.string.select_educaion));
        Education.add(e);
        for (int j = 0; j < education_data.length(); j++) {
            e = new Education();
            e.setEdu_id(education_data.getJSONObject(j).getString("edu_id"));
            e.setEdu_name(education_data.getJSONObject(j).getString("edu_name"));
            Education.add(e);
        }
        speducation.setAdapter(new Education_adapter(getApplicationContext(), Education));

        JSONArray village_data = data.getJSONArray("village_data");
        Village v = new Village();
        v.setV_id("");
        v.setV_guj_name(getResources().getString(R.string.select_village));
        Village.add(v);
        for (int j = 0; j < village_data.length(); j++) {
            v = new Village();
            v.setV_id(village_data.getJSONObject(j).getString("v_id"));
            v.setV_guj_name(village_data.getJSONObject(j).getString("v_guj_name"));
            v.setV_name(village_data.getJSONObject(j).getString("v_name"));
            Village.add(v);
        }
        spvillage.setAdapter(new village_adapter(getApplicationContext(), Village));

        JSONArray hometown_data = data.getJSONArray("hometown_data");
        Home h = new Home();
        h.setHome_id("");
        h.setHome_name(getResources().getString(R.string.select_hometown));
        Home.add(h);
        for (int j = 0; j < hometown_data.length(); j++) {
            h = new Home();
            h.setHome_id(hometown_data.getJSONObject(j).getString("home_id"));
            h.setHome_name(hometown_data.getJSONObject(j).getString("home_name"));
            Home.add(h);
        }
        sphome.setAdapter(new home_adapter(getApplicationContext(), Home));

        JSONArray industries_data = data.getJSONArray("industries_data");
        Industries i = new Industries();
        i.setId("");
        i.setName(getResources().getString(R.string.select_businesstype));
        Industries_list.add(i);
        for (int j = 0; j < industries_data.length(); j++) {
            i = new Industries();
            i.setId(industries_data.getJSONObject(j).getString("ind_id"));
            i.setName(industries_data.getJSONObject(j).getString("name"));
            Industries_list.add(i);
        }
        spindustry.setAdapter(new spindustries_adapter(getApplicationContext(), Industries_list));

        // The marital status options are fixed in the app: "1" married, "2" single.
        String[][] married = {{"", getResources().getString(R.string.select_marriage)}, {"1", "મેરિડ"}, {"2", "સિંગલ"}};
        // The placeholder comes first and then the two fixed entries, giving indexes 0, 1 and 2.
        for (String[] m : married) {
            Married ob = new Married();
            ob.setMarried_id(m[0]);
            ob.setMarried_name(m[1]);
            Married.add(ob);
        }
        spmarried.setAdapter(new married_adapter(getApplicationContext(), Married));
    }

    /**
     * Copies the profile into the form. Each spinner search starts at 1 to skip the placeholder;
     * if nothing matches, the spinner keeps position 0, and if several entries match, the last one
     * wins.
     */
    private void fillProfile(JSONObject c) throws Exception {
        nameReg.setText(c.getString("name"));
        edtmiddlename.setText(c.getString("father_hb_name"));
        birthdateReg.setText(c.getString("birthdate"));
        address.setText(c.getString("address"));
        mobile1.setText(c.getString("phoneno"));
        email.setText(c.getString("email"));
        business.setText(c.getString("industries_detail"));
        // Gender "2" checks female and unchecks male; any other value checks male.
        radioFemale.setChecked(c.getString("gender").equals("2"));
        radioMale.setChecked(!c.getString("gender").equals("2"));
        radhiobussiness.setChecked(c.getString("industries_type").equals("2"));
        radioother.setChecked(c.getString("industries_type").equals("3"));
        radioinokari.setChecked(c.getString("industries_type").equals("1"));
        // Blood group is matched by name, the same value that formParams sends.
        for (int j = 1; j < Blood_Group.size(); j++) {
            if (Blood_Group.get(j).getB_group().equals(c.getString("b_group"))) bloodgroup.setSelection(j);
        }
        for (int j = 1; j < Education.size(); j++) {
            if (Education.get(j).getEdu_id().equals(c.getString("edu_id"))) speducation.setSelection(j);
        }
        for (int j = 1; j < Village.size(); j++) {
            if (Village.get(j).getV_id().equals(c.getString("v_id"))) spvillage.setSelection(j);
        }
        for (int j = 1; j < Home.size(); j++) {
            if (Home.get(j).getHome_id().equals(c.getString("home_id"))) sphome.setSelection(j);
        }
        for (int j = 1; j < Industries_list.size(); j++) {
            if (Industries_list.get(j).getId().equals(c.getString("ind_id"))) spindustry.setSelection(j);
        }
        for (int j = 1; j < Married.size(); j++) {
            if (Married.get(j).getMarried_id().equals(c.getString("married"))) spmarried.setSelection(j);
        }
    }
}
