/*
 * Registration screen for adding a family member. On start it binds the views, applies a Gujarati
 * typeface and labels, wires the listeners and, when online, posts once to fetch the lists that
 * fill its spinners. The shared field api_call tells the single success listener which request is
 * answering: 1 builds the spinner lists, each with a placeholder at position 0, and 2 closes the
 * screen after a member is added. Spinner and radio listeners copy the chosen ids into string
 * fields, which isvalidsecond checks and addMember sends with the text fields and the extras of
 * the launching intent. A photo from the camera or gallery goes through an external crop activity
 * into temp.jpg, is decoded at reduced size and shown in the profile image view.
 */
package com.talrolor.parivar.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.talrolor.parivar.Adapter.Education_adapter;
import com.talrolor.parivar.Adapter.family_member_adapter;
import com.talrolor.parivar.Adapter.home_adapter;
import com.talrolor.parivar.Adapter.married_adapter;
import com.talrolor.parivar.Adapter.spindustries_adapter;
import com.talrolor.parivar.Adapter.spstatus_adpter;
import com.talrolor.parivar.Adapter.village_adapter;
import com.talrolor.parivar.Common_class.AgeCalculation;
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
import com.talrolor.parivar.Utils.CropingOption;
import com.talrolor.parivar.Utils.CropingOptionAdapter;
import com.talrolor.parivar.Utils.MyApplication;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Addnewmember extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Tapping this layout calls selectImage(1), so profile photos go through request codes 401 and
     * 501 rather than CAMERA_CODE and GALLERY_CODE.
     */
    LinearLayout dllprofile;
    Dialog dialog;
    public TextView dtxt_Reg, dtextGender;
    public Button dbtnsignup, dbtnPic;
    public RadioButton dradioMale, dradioFemale, dradiogujarti, dradioenglish, dradioinokari, dradiobussiness, dradioother;
    public EditText dnameReg, daddress, dbirthdateReg, dmobile1, demail, dbusiness, edtlastname, edtmiddlename;
    public Typeface typeface;
    public ImageButton dbtn_cal;
    com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog;
    private Spinner dsphome, dbloodgroup, dspmarried, dspeducation, dspvillage, dspmember, spindustry;
    int counter = 1;
    spstatus_adpter spstatus_adpter1;
    home_adapter ssahome;
    Education_adapter ssaeducation;
    married_adapter ssamarried;
    village_adapter ssavillage;
    family_member_adapter family_member_adapter1;
    spindustries_adapter spindustries_adapter1;
    JSONArray member_data;
    CircularImageView dprofileimage, profileimage;
    /**
     * Each list below is rebuilt on every api_call 1 response with a placeholder at index 0 that
     * has an empty id. The spinner listeners read these lists by the same position the spinner
     * reports, so list order must match adapter order.
     */
    private List<Education> Education = new ArrayList<Education>();
    private List<Village> Village = new ArrayList<Village>();
    private List<Married> Married = new ArrayList<Married>();
    private List<Home> Home = new ArrayList<Home>();
    private List<String> fmember = new ArrayList<String>();
    private List<Bloodgroup> Blood_Group = new ArrayList<Bloodgroup>();
    ProgressDialog pDialog;
    private static final int SELECT_PHOTO = 100;

    /**
     * onActivityResult sends camera and gallery results to CropingIMG, and the CROPING_CODE result
     * decodes outPutFile into the profile view.
     */
    private static final int CAMERA_CODE = 101, GALLERY_CODE = 201, CROPING_CODE = 301;
    /**
     * Created in onCreate. CropingIMG passes it to the crop app as the output target, and the
     * CROPING_CODE branch reads it back.
     */
    private File outPutFile = null;
    /**
     * Created in controllinit and updated in onDateSet. The age string that is sent comes from
     * getAge, not from this object.
     */
    private AgeCalculation age = null;
    /**
     * Shared by selectImage, onActivityResult and CropingIMG. It holds the temp1.jpg file URI
     * before a camera launch, or the URI returned by the gallery pick. CropingIMG uses it as the
     * crop input.
     */
    private Uri mImageCaptureUri;
    /**
     * Each selection field holds an empty string until a valid spinner row or radio button is
     * chosen. isvalidsecond rejects an empty education, blood group or married value. dstrsurename
     * is fixed and is sent unchanged as the surname.
     */
    String dstrsurename = "\u0aa8\u0abe\u0ab5\u0aa1\u0abf\u0aaf\u0abe", dstrbusitype = "", dstrhome = "", strindustrid = "", dstrvillage = "", dstreducatiion = "",
            dstrmarried = "", dstrblood = "", dstrgender = "Male", strmember_data = "", dstrv_id = "";
    /**
     * One map reused for every submission. addMember overwrites the same keys each time, so
     * nothing from an earlier attempt survives under a different key.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    Calendar calendar;
    /**
     * Today's date, captured in controllinit, used as the date picker's initial selection. Month
     * is zero-based, as Calendar reports it.
     */
    int Year, Month, Day;
    /**
     * Stays "0" until a birth date is picked. After that it holds getAge's result.
     */
    String dstrage = "0";
    /**
     * Must be set before each Call_api call, because the success listener reads it to decide how
     * to interpret the reply: 1 for the basic-data load and 2 for adding a member.
     */
    int bdate = 0, api_call = 0;

    private List<Industries> Industries_list = new ArrayList<Industries>();

    /**
     * Order matters here. The typeface must exist before controllinit calls settextpopup. The
     * views must be bound before memberclick attaches listeners to them. The connection detector
     * must exist before the submit listener can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmember);
        getSupportActionBar().hide();

        ImageView imageBack = (ImageView) findViewById(R.id.imgback);
        TextView titleView = (TextView) findViewById(R.id.tvtitle);

        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loaded from the app's assets. settextpopup applies it to every labelled field.
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/gujarati.ttf");
        titleView.setTypeface(typeface);
        titleView.setText("નોંધણી");

        // Stored on AppUrl as a static field. Both the initial load check below and the submit
        // button read it from there.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

        controllinit();
        // Kept at the root of external storage. Every crop writes here, so each new photo replaces
        // the previous one.
        outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        memberclick();

        // If the device is offline, no request is made and no spinner gets an adapter. The
        // education, blood group and married fields then stay empty, and isvalidsecond rejects
        // every submission until the screen is reopened while online.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            // The dialog is not cancelable, which blocks the screen until either Volley listener
            // dismisses it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            String url = AppUrl.getallbasicdata;
            // The basic-data endpoint is posted with no parameters.
            HashMap<String, String> param = new HashMap<String, String>();
            api_call = 1;
            Call_api(url, param);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the request from the current field values and the launching intent's extras. The
     * intent must carry the extras user_id, address, home and v_id. address and home_id come from
     * those extras, not from the address field or the home spinner on this screen. An empty ind_id
     * or industries_type means nothing was chosen.
     */
    private void addMember() {
        params.put("name", dnameReg.getText().toString());
        params.put("surname", dstrsurename);
        params.put("father_hb_name", edtmiddlename.getText().toString().trim());
        params.put("birthdate", dbirthdateReg.getText().toString());
        params.put("gender", dstrgender);
        params.put("u_id", getIntent().getExtras().getString("user_id"));
        params.put("address", getIntent().getExtras().getString("address"));
        params.put("edu_id", dstreducatiion);
        params.put("age", dstrage);
        params.put("phoneno", dmobile1.getText().toString());
        params.put("industries_detail", dbusiness.getText().toString());
        params.put("married", dstrmarried);
        params.put("email", demail.getText().toString());
        params.put("home_id", getIntent().getExtras().getString("home"));
        params.put("v_id", getIntent().getExtras().getString("v_id"));
        params.put("b_group", dstrblood);
        params.put("v_id", getIntent().getExtras().getString("v_id"));
        params.put("ind_id", strindustrid);
        params.put("industries_type", dstrbusitype);
        String url = AppUrl.Addnewmember;
        // Must be set before the call so the success listener closes the screen instead of
        // rebuilding the spinners.
        api_call = 2;
        Call_api(url, params);
    }

    /**
     * The picker reports a zero-based month, so the displayed date adds 1. For example, 5 March
     * 2000 arrives as month 2 and is shown as "5/3/2000". The age is recomputed on every pick.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int yr, int month, int day) {

        String dstrbirthDate = day + "/" + (month + 1) + "/" + yr;
        age.setDateOfBirth(yr, month, day);
        dstrage = "";
        dstrage = getAge(yr, month, day);
        dbirthdateReg.setText(dstrbirthDate);

    }

    /**
     * Posts the params as form values through GsonStringRequest. Each attempt times out after 5000
     * ms, with Volley's default retry count and backoff. The request joins the app-wide queue from
     * MyApplication. Both listeners are created fresh for each call but work through the
     * activity's shared fields.
     */
    private void Call_api(String url, HashMap<String, String> params) {
        GsonStringRequest gsonRequest = new GsonStringRequest<String>(Request.Method.POST, url, String.class, params, createRequestSuccessListener(), createRequestErrorListener());
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsonRequest);
    }

    /**
     * On a network or server failure, this hides the progress dialog if it is up and shows a
     * generic error toast. api_call is left unchanged, so the next call sets it again.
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

    /**
     * Every reply must be JSON with string fields "success" and "message". A missing key or
     * unparsable body throws into the catch below, which shows the generic server error. When
     * success is "1", the work done depends on api_call.
     */
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String message, success;
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(response);
                    success = jsonObject.getString("success");
                    message = jsonObject.getString("message");

                    if (success.toString().equals("1")) {
                        // api_call 1 loads the spinner data, 2 is the submitted new member
                        if (api_call == 1) {
                            // All five arrays are read before any list is cleared. If one is
                            // missing, the exception leaves every list and spinner as it was.
                            JSONObject data_object = jsonObject.getJSONObject("data");

                            JSONArray bloodgroup_data = data_object.getJSONArray("bloodgroup_data");
                            JSONArray hometown_data = data_object.getJSONArray("hometown_data");
                            JSONArray education_data = data_object.getJSONArray("education_data");
                            JSONArray industries_data = data_object.getJSONArray("industries_data");
                            JSONArray village_data = data_object.getJSONArray("village_data");

                            // The same pattern repeats for each list: clear it, add a placeholder
                            // with an empty id, then append the server rows in order. Server row i
                            // therefore sits at spinner position i + 1. For example, the first
                            // blood group from the server is position 1.
                            Blood_Group.clear();
                            Bloodgroup ob1 = new Bloodgroup();
                            ob1.setB_id("");
                            ob1.setB_group("રક્ત જૂથ પસંદ કરો");
                            Blood_Group.add(ob1);
                            for (int j = 0; j < bloodgroup_data.length(); j++) {
                                Bloodgroup ob = new Bloodgroup();
                                JSONObject object = bloodgroup_data.getJSONObject(j);
                                ob.setB_group(object.getString("b_group"));
                                ob.setB_id(object.getString("b_id"));
                                Blood_Group.add(ob);
                            }
                            // The blood group, home, village and education adapters are attached
                            // here and attached again in refereshsp.
                            spstatus_adpter1 = new spstatus_adpter(getApplicationContext(), Blood_Group);
                            dbloodgroup.setAdapter(spstatus_adpter1);

                            // The industry spinner gets its adapter only here. refereshsp does not
                            // touch it.
                            Industries_list.clear();
                            Industries industries = new Industries();
                            industries.setId("");
                            industries.setName("વ્યવસાય ક્ષેત્ર પસંદ કરો");
                            Industries_list.add(industries);
                            for (int f = 0; f < industries_data.length(); f++) {
                                Industries dt = new Industries();
                                JSONObject object = industries_data.getJSONObject(f);
                                dt.setId(object.getString("ind_id"));
                                dt.setName(object.getString("name"));
                                Industries_list.add(dt);
                            }
                            spindustries_adapter1 = new spindustries_adapter(getApplicationContext(), Industries_list);
                            spindustry.setAdapter(spindustries_adapter1);

                            Log.d("JSON Response", response.toString());
                            Home.clear();
                            Home ob3 = new Home();
                            ob3.setHome_id("");
                            ob3.setHome_name("તમારું રહેણાંક પસંદ કરો");
                            Home.add(ob3);
                            for (int x = 0; x < hometown_data.length(); x++) {
                                Home ob2 = new Home();
                                JSONObject object = hometown_data.getJSONObject(x);
                                ob2.setHome_id(object.getString("home_id"));
                                ob2.setHome_name(object.getString("home_name"));
                                Home.add(ob2);
                            }
                            ssahome = new home_adapter(getApplicationContext(), Home);
                            dsphome.setAdapter(ssahome);

                            Log.d("JSON Response", response.toString());
                            // Both the display name and v_name are kept, because the village
                            // listener reads v_name and v_id.
                            Village.clear();
                            Village ob18 = new Village();
                            ob18.setV_id("");
                            ob18.setV_guj_name("તમારું ગામ પસંદ કરો");
                            Village.add(ob18);
                            for (int x = 0; x < village_data.length(); x++) {
                                Village ob2 = new Village();
                                JSONObject object = village_data.getJSONObject(x);
                                ob2.setV_id(object.getString("v_id"));
                                ob2.setV_guj_name(object.getString("v_guj_name"));
                                ob2.setV_name(object.getString("v_name"));
                                Village.add(ob2);
                            }
                            ssavillage = new village_adapter(getApplicationContext(), Village);
                            dspvillage.setAdapter(ssavillage);

                            Log.d("JSON Response", response.toString());
                            Education.clear();
                            Education ob9 = new Education();
                            ob9.setEdu_id("");
                            ob9.setEdu_name("તમારું શિક્ષણ પસંદ કરો");
                            Education.add(ob9);
                            for (int k = 0; k < education_data.length(); k++) {
                                Education ob4 = new Education();
                                JSONObject object3 = education_data.getJSONObject(k);
                                ob4.setEdu_id(object3.getString("edu_id"));
                                ob4.setEdu_name(object3.getString("edu_name"));

                                Education.add(ob4);
                            }
                            ssaeducation = new Education_adapter(getApplicationContext(), Education);
                            dspeducation.setAdapter(ssaeducation);

                            Log.d("JSON Response", response.toString());
                            // The married options are fixed in code, not taken from the reply.
                            // They are the placeholder, then id "1", then id "2", so positions 1
                            // and 2 send those ids.
                            Married.clear();
                            Married ob5 = new Married();
                            ob5.setMarried_id("");
                            ob5.setMarried_name("તમારી લગ્નની સ્થિતિ પસંદ કરો");
                            Married.add(ob5);
                            for (int t = 0; t < 2; t++) {
                                Married ob6 = new Married();

                                if (t == 0) {
                                    ob6.setMarried_id("1");
                                    ob6.setMarried_name("મેરિડ");
                                    Married.add(ob6);
                                } else if (t == 1) {
                                    ob6.setMarried_id("2");
                                    ob6.setMarried_name("સિંગલ");
                                    Married.add(ob6);
                                }
                            }

                            // This adapter is only built here. refereshsp below is what attaches
                            // it to the married spinner.
                            ssamarried = new married_adapter(getApplicationContext(), Married);

                            Log.d("JSON Response", response.toString());
                            // A placeholder followed by the counts 1 to 10.
                            fmember.clear();
                            fmember.add("તમારા પરિવારમાં કેટલા સભ્યો છે?");
                            fmember.add("1");
                            fmember.add("2");
                            fmember.add("3");
                            fmember.add("4");
                            fmember.add("5");
                            fmember.add("6");
                            fmember.add("7");
                            fmember.add("8");
                            fmember.add("9");
                            fmember.add("10");

                            family_member_adapter1 = new family_member_adapter(getApplicationContext(), fmember);
                            refereshsp();
                        } else if (api_call == 2) {
                            // The screen closes first, and the server's message is then shown as a
                            // toast from the application context, so it still appears after the
                            // screen is gone.
                            finish();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A reply whose success is not "1" keeps the screen open and shows the
                        // server's own message, for either kind of call.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    // Runs after both the success and failure branches, so the dialog from
                    // onCreate or from the submit button is always closed once parsing finishes.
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

    /**
     * Both branches show the same three-choice dialog and differ only in request codes. Condition
     * 0 uses CAMERA_CODE and GALLERY_CODE, and any other value uses 401 and 501. onActivityResult
     * treats each pair the same way, so every route ends in CropingIMG. Choices are matched by
     * their label text, so renaming a label means changing its comparison too.
     */
    private void selectImage(int condition){
        if (condition == 0) {
            final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(Addnewmember.this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        // The camera writes to temp1.jpg through EXTRA_OUTPUT. The URI is kept in
                        // mImageCaptureUri because the camera branch of onActivityResult reads
                        // that field, not the result intent.
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStorageDirectory(), "temp1.jpg");
                        mImageCaptureUri = Uri.fromFile(f);
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        startActivityForResult(takePicture, CAMERA_CODE);
                    } else if (items[item].equals("Choose from Gallery")) {
                        // The gallery pick returns the chosen image's URI in the result intent's
                        // data. onActivityResult copies it into mImageCaptureUri.
                        Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pictureActionIntent, GALLERY_CODE);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(Addnewmember.this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStorageDirectory(), "temp1.jpg");
                        mImageCaptureUri = Uri.fromFile(f);
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        startActivityForResult(takePicture, 401);
                    } else if (items[item].equals("Choose from Gallery")) {
                        Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pictureActionIntent, 501);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }

    }

    /**
     * Attaches the adapters held in the fields. It is meant to run after the api_call 1 response
     * has built them. Before that the fields are null, and the spinners would be left without
     * adapters.
     */
    public void refereshsp() {
        dsphome.setAdapter(ssahome);
        dbloodgroup.setAdapter(spstatus_adpter1);
        dspvillage.setAdapter(ssavillage);
        dspeducation.setAdapter(ssaeducation);
        dspmarried.setAdapter(ssamarried);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, gallery or crop leaves the
     * current profile image as it is. The gallery branches also require a non-null result intent,
     * because they read its data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && imageReturnedIntent != null) {
                mImageCaptureUri = imageReturnedIntent.getData();
                System.out.println("Gallery Image URI : " + mImageCaptureUri);
                CropingIMG();
            } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
                System.out.println("Camera Image URI : " + mImageCaptureUri);
                CropingIMG();
            } else if (requestCode == 501 && resultCode == RESULT_OK && imageReturnedIntent != null) {
                mImageCaptureUri = imageReturnedIntent.getData();
                System.out.println("Gallery Image URI : " + mImageCaptureUri);
                CropingIMG();
            } else if (requestCode == 401 && resultCode == RESULT_OK) {
                System.out.println("Camera Image URI : " + mImageCaptureUri);
                CropingIMG();
            } else if (requestCode == CROPING_CODE) {
                try {
                    if (outPutFile.exists()) {
                        Bitmap photo = decodeFile(outPutFile);
                        dprofileimage.setImageBitmap(photo);


                    } else {
                        Toast.makeText(getApplicationContext(), "Error while save image", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks for activities that handle the crop action for any image type. If none exist, it shows
     * a toast and returns, so the picked image is never shown.
     */
    private void CropingIMG() {
        final ArrayList<CropingOption> cropOptions = new ArrayList<CropingOption>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(getApplicationContext(), "Cann't find image croping app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The input URI and output settings are added after the query, because the query
            // matched only on action and type. The output is 512 by 512 at a 1:1 aspect, written
            // to outPutFile.
            intent.setData(mImageCaptureUri);
            intent.putExtra("outputX", 512);
            intent.putExtra("outputY", 512);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
            // With exactly one crop app, it is launched directly with an explicit component, and
            // no chooser is shown.
            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, CROPING_CODE);
            } else {
                // With several crop apps, each gets its own copy of the intent aimed at that app,
                // with its label and icon for the chooser list. The tapped row's intent is started
                // with CROPING_CODE.
                for (ResolveInfo res : list) {
                    final CropingOption co = new CropingOption();
                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);
                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cropOptions.add(co);
                }
                CropingOptionAdapter adapter = new CropingOptionAdapter(getApplicationContext(), cropOptions);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Croping App");
                builder.setCancelable(false);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, CROPING_CODE);
                    }
                });
                // Cancelling the chooser deletes the source image through the content resolver and
                // clears the stored URI. A later crop then needs a new pick.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        if (mImageCaptureUri != null) {
                            getContentResolver().delete(mImageCaptureUri, null, null);
                            mImageCaptureUri = null;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Reads the image twice. The first pass decodes only the bounds, so no pixel memory is used.
     * The second pass decodes at a power-of-two sample size found from those bounds. A read
     * failure returns null, which leaves the profile view empty.
     */
    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            int scale = 1;
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            // For example, a 2048 by 1536 image halves once to 1024 by 768 with scale 2. Halving
            // again would give 384, which is below 512, so the loop stops and the bitmap is
            // decoded at about 1024 by 768. A 512 by 512 crop keeps scale 1.
            int width = o.outWidth;
            int height = o.outHeight;
            // halve the sample size while both sides stay at least 512 px
            while (width / 2 >= 512 && height / 2 >= 512) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Applies the Gujarati typeface, labels and hints to the form. It must run after the views are
     * bound and the typeface is loaded, which is why controllinit calls it last.
     */
    @SuppressLint("ResourceAsColor")
    public void settextpopup() {
        edtlastname.setTypeface(typeface);
        edtmiddlename.setTypeface(typeface);
        dradioFemale.setTypeface(typeface);
        dradiogujarti.setTypeface(typeface);
        dradioenglish.setTypeface(typeface);
        dnameReg.setTypeface(typeface);
        dnameReg.setHint("નામ");
        dnameReg.setHintTextColor(R.color.colorAccent);

        dbirthdateReg.setTypeface(typeface);
        dbirthdateReg.setHint("જન્મદિવસ તારીખ");
        dbirthdateReg.setHintTextColor(R.color.colorAccent);

        dtextGender.setTypeface(typeface);
        dtextGender.setText("જાતિ");


        dradioMale.setTypeface(typeface);
        dradioMale.setText("પુરૂષ");

        dradioFemale.setTypeface(typeface);
        dradioFemale.setText("સ્ત્રી");


        daddress.setTypeface(typeface);
        daddress.setHint("સરનામું");
        daddress.setHintTextColor(R.color.colorAccent);

        demail.setTypeface(typeface);
        demail.setHint("ઇમેઇલ આઈડી");
        demail.setHintTextColor(R.color.colorAccent);


        dmobile1.setTypeface(typeface);
        dmobile1.setHint("મોબાઇલ નંબર");
        dmobile1.setHintTextColor(R.color.colorAccent);


        dbusiness.setTypeface(typeface);
        dbusiness.setHint("વ્યવસાય");
        dbusiness.setHintTextColor(R.color.colorAccent);

        dbtnsignup.setTypeface(typeface);
        dbtnsignup.setText("ઉમેરો");
    }

    /**
     * Attaches every listener on the form. It must run after controllinit has bound the views. The
     * spinner listeners are attached before the adapters arrive, and they run once the adapters
     * are set in the api_call 1 response.
     */
    public void memberclick() {
        dbtnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A submission needs a connection and a passing isvalidsecond. Only then is a new
                // progress dialog shown and the request sent. The success or error listener
                // dismisses that dialog.
                if (AppUrl.connectionDetector.isConnectingToInternet()) {
                    if (isvalidsecond()) {
                        pDialog = new ProgressDialog(Addnewmember.this);
                        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                        pDialog.setCancelable(false);
                        pDialog.show();
                        addMember();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only the checked event is acted on. When the user switches buttons, the newly checked
        // button's event sets the value, so the unchecked event can be ignored.
        dradioMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dstrgender = "1";
                }
            }
        });
        dradioFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dstrgender = "2";
                }
            }
        });

        // The business type is "1", "2" or "3", depending on which of the three radio buttons was
        // last checked.
        dradioinokari.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dstrbusitype = "1";
                }
            }
        });
        dradioother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dstrbusitype = "3";
                }
            }
        });
        dradiobussiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dstrbusitype = "2";
                }
            }
        });
        dllprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(1);

            }
        });


        // Position 0 is the placeholder and clears the id. Any other position looks up the id at
        // the same index in Industries_list, the list the adapter was built from.
        spindustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (arg2 == 0) {
                    strindustrid = "";
                } else {
                    strindustrid = Industries_list.get(arg2).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        dspmarried.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (arg2 == 0) {
                    dstrmarried = "";
                } else {
                    dstrmarried = Married.get(arg2).getMarried_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        dsphome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (arg2 == 0) {
                    dstrhome = "";
                } else {
                    dstrhome = Home.get(arg2).getHome_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Stores both the village's v_name and its id. The placeholder clears both.
        dspvillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (arg2 == 0) {
                    dstrvillage = "";
                    dstrv_id = "";
                } else {
                    dstrvillage = Village.get(arg2).getV_name();
                    dstrv_id = Village.get(arg2).getV_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Opens the picker on the date captured in controllinit, not on a previously picked birth
        // date. The picker calls back into onDateSet on this activity.
        dbtn_cal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bdate = 1;
                                            datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(Addnewmember.this, Year, Month, Day);
                                            datePickerDialog.setThemeDark(false);
                                            datePickerDialog.showYearPickerFirst(false);
                                            datePickerDialog.setAccentColor(Color.parseColor("#009688"));
                                            datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");
                                        }
                                    }
        );
        dspeducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (arg2 == 0) {
                    dstreducatiion = "";
                } else {
                    dstreducatiion = Education.get(arg2).getEdu_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Stores the group's display text from getB_group, not its b_id. That text is what
        // addMember sends as b_group.
        dbloodgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (arg2 == 0) {
                    dstrblood = "";
                } else {
                    dstrblood = Blood_Group.get(arg2).getB_group();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Creates the age helper, records today's date for the date picker, binds every view and then
     * applies the labels. onCreate must call it before memberclick.
     */
    public void controllinit() {
        age = new AgeCalculation();
        calendar = Calendar.getInstance();

        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        dllprofile = (LinearLayout) findViewById(R.id.llprofile);
        dprofileimage = (CircularImageView) findViewById(R.id.user_pro);
        dbtnsignup = (Button) findViewById(R.id.btnsignup);
        dtxt_Reg = (TextView) findViewById(R.id.txt_Reg);
        dnameReg = (EditText) findViewById(R.id.nameReg);

        dbirthdateReg = (EditText) findViewById(R.id.birthdateReg);

        edtmiddlename = (EditText) findViewById(R.id.edtmiddlename);
        edtlastname = (EditText) findViewById(R.id.edtlastname);
        dtextGender = (TextView) findViewById(R.id.textGender);
        dradioMale = (RadioButton) findViewById(R.id.radioMale);
        dradioFemale = (RadioButton) findViewById(R.id.radioFemale);
        dradiogujarti = (RadioButton) findViewById(R.id.radiogujarti);
        dradioenglish = (RadioButton) findViewById(R.id.radioenglish);

        dradioinokari = (RadioButton) findViewById(R.id.radioinokari);
        dradiobussiness = (RadioButton) findViewById(R.id.radhiobussiness);
        dradioother = (RadioButton) findViewById(R.id.radioother);

        daddress = (EditText) findViewById(R.id.address);

        dmobile1 = (EditText) findViewById(R.id.mobile1);

        dbusiness = (EditText) findViewById(R.id.business);

        demail = (EditText) findViewById(R.id.email);
        dbtnPic = (Button) findViewById(R.id.btnPic);
        dbtn_cal = (ImageButton) findViewById(R.id.btn_cal);
        dbloodgroup = (Spinner) findViewById(R.id.bloodgroup);
        dspmarried = (Spinner) findViewById(R.id.spmarried);
        dspeducation = (Spinner) findViewById(R.id.speducation);
        dspvillage = (Spinner) findViewById(R.id.spvillage);
        dsphome = (Spinner) findViewById(R.id.sphome);
        spindustry = (Spinner) findViewById(R.id.spindustry);
        settextpopup();
    }

    /**
     * Checks every rule without stopping early, so all the field error markers and toasts appear
     * at once. It requires a non-empty name, middle name and birth date field, plus a non-empty
     * education id, blood group and married id. Any empty value makes the result false.
     */
    public Boolean isvalidsecond() {
        Boolean isvalid = true;
        if (dnameReg.getText().toString().length() == 0) {
            isvalid = false;
            dnameReg.setError(getResources().getString(R.string.fname));
        }
        if (edtmiddlename.getText().toString().length() == 0) {
            isvalid = false;
            edtmiddlename.setError(getResources().getString(R.string.middlename));
        }
        if (dbirthdateReg.getText().toString().length() == 0) {
            isvalid = false;
            dbirthdateReg.setError(getResources().getString(R.string.select_birthdate));
        }
        if (dstreducatiion.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_educaion), Toast.LENGTH_LONG).show();
        }
        if (dstrblood.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_bloodgrop), Toast.LENGTH_LONG).show();
        }
        if (dstrmarried.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_marriage), Toast.LENGTH_LONG).show();
        }
        return isvalid;
    }

    /**
     * Whole years between the birth date and now, one less if this year's birthday has not come
     * yet. For example, born 10 April, today 9 February and a year difference of 24 give 23.
     */
    private String getAge(int year, int month, int day) {
        // Both calendars start at the current moment. Only the year, month and day fields are
        // compared, so the time of day carried over into dob has no effect.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // The day comparison is strict, so a birthday falling on today already counts. For
        // example, born 9 February 2000 with today 9 February 2024 gives 24.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        // The age is returned as text because addMember puts it straight into the request params.
        Integer ageInt = new Integer(age);

        return ageInt.toString();
    }

}
