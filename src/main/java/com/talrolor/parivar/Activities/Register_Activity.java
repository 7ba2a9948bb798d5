/*
 * Runs a family registration screen. On start it fetches lookup lists (blood groups, hometowns,
 * villages, education and industries) with a Volley POST, fills the main form's spinners with
 * them, and hands the same adapters to a popup used for extra family members. The registrant fills
 * the main form and picks an ID-proof image from the camera or the gallery; the image is rotated
 * by its EXIF tag, saved again to the media store, and its file path is kept in imagepath. On
 * submit the form is validated, then it is either posted at once or, when two or more members are
 * chosen, the popup is shown once for each member from 2 up to the count, and each member is
 * collected as JSON. The final multipart POST runs in an AsyncTask, and the activity closes when
 * the server answers with success "1".
 */
package com.talrolor.parivar.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talrolor.parivar.Adapter.Education_adapter;
import com.talrolor.parivar.Adapter.family_member_adapter;
import com.talrolor.parivar.Adapter.home_adapter;
import com.talrolor.parivar.Adapter.married_adapter;
import com.talrolor.parivar.Adapter.spindustries_adapter;
import com.talrolor.parivar.Adapter.spstatus_adpter;
import com.talrolor.parivar.Adapter.village_adapter;
import com.talrolor.parivar.Common_class.AgeCalculation;
import com.talrolor.parivar.Common_class.AndroidMultiPartEntity;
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

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the date picker's listener for both the main form and the member popup; the bdate field
 * tells onDateSet which birthdate field and which age string to update.
 */
public class Register_Activity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    /**
     * Today's year, month (zero-based, as Calendar returns it) and day. controllinit sets them,
     * and both calendar buttons use them as the picker's starting date.
     */
    int Year, Month, Day;
    /**
     * Popup for entering each additional family member. It is built once in controllinit and
     * reused, and getdatamember clears its text fields between members.
     */
    Dialog dialog;
    /**
     * Result of compressImage's background compression; it is set only when Compressor succeeds.
     */
    File compressedImage = null;
    HashMap<String, String> params = new HashMap<String, String>();
    CircularImageView dprofileimage;
    RoundedImageView profileimage;
    public Typeface typeface;
    /**
     * Request codes for startActivityForResult. Only GALLERY_CODE and CAMERA_CODE are launched
     * here and matched in onActivityResult.
     */
    private static final int SELECT_PHOTO = 100, GALLERY_CODE = 201, CAMERA_CODE = 101, CROPING_CODE = 301;
    public Button btnsignup, btnPic, dbtnPic, dbtnsignup;
    public ImageButton btn_cal, dbtn_cal;

    LinearLayout llprofile, dllprofile, llpayment;

    public EditText nameReg, daddress, dmobile1,
            demail, dbusiness, birthdateReg,
            address, email, mobile1, password, business, dbirthdateReg, dnameReg, dedtlastname, edtlastname, edtmiddlename, dedtmiddlename;
    public TextView txt_Reg, textGender, textsurname, dtxt_Reg, dtextGender;
    public RadioButton radioMale, radioFemale, radioenglish, radiogujarti, radioinokari, radiobussiness,
            radioother, dradioMale, dradioFemale, dradioenglish, dradiogujarti, dradioinokari, dradiobussiness,
            dradioother, rbpaid, rbunpaid;
    private Spinner speducation, sphome, spmarried, spindustry, spvillage, bloodgroup, spmember, dspeducation,
            dsphome, dspmarried, dspindustry, dspvillage, dbloodgroup;
    village_adapter ssavillage;
    Education_adapter ssaeducation;
    married_adapter ssamarried;
    home_adapter ssahome;
    family_member_adapter family_member_adapter1;
    spstatus_adpter spstatus_adpter1;
    spindustries_adapter spindustries_adapter1;
    ProgressDialog pDialog;
    /**
     * Lookup lists filled from the server response. Each holds a placeholder at index 0, so a
     * spinner position maps to the same index here, and position 0 means nothing is chosen yet.
     */
    private List<Education> Education = new ArrayList<>();
    private List<Village> Village = new ArrayList<>();
    private List<Married> Married = new ArrayList<Married>();
    private List<Home> Home = new ArrayList<>();
    /**
     * Entries for the family-size spinner: a placeholder followed by "1" to "10". member_f is
     * parsed from the chosen entry.
     */
    private List<String> fmember = new ArrayList<String>();
    private List<Bloodgroup> Blood_Group = new ArrayList<>();
    private List<Industries> Industries_list = new ArrayList<Industries>();

    public RadioGroup radioSex, dradioSex;
    /**
     * Selections from the main form. An empty string means the spinner still shows its
     * placeholder, which isvalid rejects for industry, education, village, hometown and marriage.
     * strgender is "1" or "2" and strbusitype is "1", "2" or "3", set by the radio listeners in
     * mclick. The d-prefixed twins hold the same kinds of values for the member currently open in
     * the popup.
     */
    String strsurename = "નાવડિયા", strbusitype = "1", ahemdabad_paid = "0", strindustrid = "", strhome = "", strvillage = "", streducatiion = "", strmarried = "", strblood = "", strgender = "1", strv_id = "", strage = "0",
            dstrsurename = "નાવડિયા", dstrbusitype = "1", dstrindustrid = "", dstrhome = "", dstrvillage = "", dstreducatiion = "", dstrmarried = "", dstrblood = "", dstrgender = "1", strmember_data = "", dstrv_id = "", dstrage = "0";
    /**
     * Members entered through the popup, one JSON object each. A fresh empty array is made on
     * every press of the main signup button, and it is serialized into strmember_data just before
     * the final upload.
     */
    JSONArray member_data;
    /**
     * k is the number of the member shown in the popup and starts at 2 when the popup opens.
     * member_f is the family size chosen in the spinner and stays 0 while nothing is chosen. bdate
     * selects the field onDateSet fills: 0 for the main form, 1 for the popup.
     */
    int k = 1, member_f = 0, bdate = 0;
    /**
     * imagepath is the local file uploaded as the ID proof. im keeps the last path passed to
     * getImageUri and is the fallback when a path lookup returns empty. imageFilePath holds the
     * camera's output file path before capture and the media-store URI string after getImageUri
     * runs.
     */
    String imagepath = "", im = "", imageFilePath = "";
    private File outPutFile = null;
    File imagepath1 = null;
    private Uri mImageCaptureUri;
    private AgeCalculation age = null;
    /**
     * Gate checked on signup: registration goes ahead only once an ID-proof image has been set,
     * and Call_api attaches the file part only when this is true.
     */
    Boolean id_proof_upload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. controllinit must bind the views before settext styles them and
        // before mclick and memberclick attach listeners, and the connection detector must be
        // stored in AppUrl before any click handler reads it. Lookup data is fetched only when the
        // device is online; when it is offline the spinners get no adapters in this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle("નોંધણી");
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/gujarati.ttf");
        controllinit();
        settext();
        outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        mclick();
        memberclick();

        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            Call_api();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Starts the multipart upload on a worker thread. Callers show pDialog first, and
     * onPostExecute dismisses it.
     */
    private void registerMember() {
        new Api_call().execute(AppUrl.register);
    }

    /**
     * monthOfYear is zero-based, so one is added for display: picking 5 March 2000 gives
     * monthOfYear 2 and the text "5/3/2000". getAge receives the raw zero-based month because
     * Calendar.set expects the same. bdate, set by whichever calendar button opened the picker,
     * decides whether the main or the popup field is filled.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        age.setDateOfBirth(year, monthOfYear, dayOfMonth);
        if (bdate == 0) {
            strage = "";
            strage = getAge(year, monthOfYear, dayOfMonth);
            birthdateReg.setText(date);
        } else {
            dstrage = "";

            dstrage = getAge(year, monthOfYear, dayOfMonth);
            dbirthdateReg.setText(date);
        }


    }

    /**
     * Fetches the lookup lists with a Volley POST through the app's shared request queue. The
     * progress dialog cannot be cancelled, so the screen stays blocked until one of the two
     * listeners dismisses it.
     */
    private void Call_api() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        pDialog.setCancelable(false);
        pDialog.show();

        GsonStringRequest request = new GsonStringRequest<>(Request.Method.POST, AppUrl.getallbasicdata, String.class, createRequestSuccessListener(), createRequestErrorListener());
        // Each attempt has a 5000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * On a network or HTTP failure, closes the progress dialog and shows a generic server-error
     * toast; the spinners keep whatever adapters they already had.
     */
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Parses the lookup response. The five lists are rebuilt only when "success" is "1". Each list
     * is cleared first, so a repeated call does not add duplicates, and then gets a placeholder
     * with an empty id ahead of the server items. A missing key or malformed JSON throws into the
     * catch below, which dismisses the dialog and shows the server error.
     */
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success1 = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    if (success1.toString().equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("bloodgroup_data");
                        JSONArray hometown_data = data.getJSONArray("hometown_data");
                        JSONArray education_data = data.getJSONArray("education_data");
                        JSONArray industries_data = data.getJSONArray("industries_data");
                        JSONArray village_data = data.getJSONArray("village_data");

                        // Blood-group placeholder. The blood-group spinner listeners store the
                        // group name (b_group), not b_id.
                        Blood_Group.clear();
                        Bloodgroup bloodgroup = new Bloodgroup();
                        bloodgroup.setB_id("");
                        bloodgroup.setB_group(getResources().getString(R.string.select_bloodgrop));
                        Blood_Group.add(bloodgroup);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            Bloodgroup bgroup = new Bloodgroup();

                            JSONObject obj = jsonArray.getJSONObject(i);
                            String b_group = obj.getString("b_group");
                            bgroup.setB_group(b_group);
                            String b_id = obj.getString("b_id");
                            bgroup.setB_id(b_id);

                            Blood_Group.add(bgroup);

                        }


                        spstatus_adpter1 = new spstatus_adpter(getApplicationContext(), Blood_Group);
                        // Qualified with Register_Activity.this because the local variable
                        // bloodgroup declared above hides the spinner field of the same name.
                        Register_Activity.this.bloodgroup.setAdapter(spstatus_adpter1);

                        Industries_list.clear();
                        Industries industries = new Industries();
                        industries.setId("");
                        industries.setName(getResources().getString(R.string.select_businesstype));
                        Industries_list.add(industries);

                        for (int i = 0; i < industries_data.length(); i++) {
                            Industries industryItem = new Industries();

                            JSONObject obj2 = industries_data.getJSONObject(i);

                            industryItem.setId(obj2.getString("ind_id"));
                            industryItem.setName(obj2.getString("name"));

                            Industries_list.add(industryItem);

                        }

                        // Industry entries map ind_id to the spinner; the listeners copy the id
                        // into strindustrid or dstrindustrid.
                        spindustries_adapter1 = new spindustries_adapter(getApplicationContext(), Industries_list);
                        spindustry.setAdapter(spindustries_adapter1);

                        Log.d("JSON Response", response.toString());

                        Home.clear();
                        Home home1 = new Home();
                        home1.setHome_id("");
                        home1.setHome_name(getResources().getString(R.string.select_hometown));
                        Home.add(home1);

                        for (int i = 0; i < hometown_data.length(); i++) {
                            Home homeItem = new Home();

                            JSONObject obj2 = hometown_data.getJSONObject(i);

                            homeItem.setHome_id(obj2.getString("home_id"));
                            homeItem.setHome_name(obj2.getString("home_name"));

                            Home.add(homeItem);

                        }

                        ssahome = new home_adapter(getApplicationContext(), Home);
                        sphome.setAdapter(ssahome);

                        Log.d("JSON Response", response.toString());

                        // Each village carries a Gujarati display name and v_name. The listeners
                        // keep v_name in strvillage and v_id in strv_id.
                        Village.clear();
                        Village village_model = new Village();
                        village_model.setV_id("");
                        village_model.setV_guj_name(getResources().getString(R.string.select_village));
                        Village.add(village_model);

                        for (int i = 0; i < village_data.length(); i++) {
                            Village villageItem = new Village();

                            JSONObject obj2 = village_data.getJSONObject(i);

                            villageItem.setV_id(obj2.getString("v_id"));
                            villageItem.setV_guj_name(obj2.getString("v_guj_name"));
                            villageItem.setV_name(obj2.getString("v_name"));


                            Village.add(villageItem);

                        }

                        ssavillage = new village_adapter(getApplicationContext(), Village);
                        spvillage.setAdapter(ssavillage);

                        Log.d("JSON Response", response.toString());

                        Education.clear();
                        Education education = new Education();
                        education.setEdu_id("");
                        education.setEdu_name(getResources().getString(R.string.select_educaion));
                        Education.add(education);

                        for (int i = 0; i < education_data.length(); i++) {
                            Education educationItem = new Education();

                            JSONObject obj2 = education_data.getJSONObject(i);

                            educationItem.setEdu_id(obj2.getString("edu_id"));
                            educationItem.setEdu_name(obj2.getString("edu_name"));


                            Education.add(educationItem);

                        }

                        ssaeducation = new Education_adapter(getApplicationContext(), Education);
                        speducation.setAdapter(ssaeducation);

                        Log.d("JSON Response", response.toString());

                        // Marriage choices are set in code, not taken from the server. After the
                        // placeholder, the loop adds id "1" and then id "2", so positions 1 and 2
                        // map to those ids.
                        Married.clear();
                        Married married = new Married();
                        married.setMarried_id("");
                        married.setMarried_name(getResources().getString(R.string.select_marriage));
                        Married.add(married);

                        for (int i = 0; i < 2; i++) {
                            Married marrid = new Married();

                            if (i == 0) {
                                marrid.setMarried_id("1");
                                marrid.setMarried_name("મેરિડ");
                                Married.add(marrid);
                            } else if (i == 1) {
                                marrid.setMarried_id("2");
                                marrid.setMarried_name("સિંગલ");
                                Married.add(marrid);
                            }
                        }

                        ssamarried = new married_adapter(getApplicationContext(), Married);
                        spmarried.setAdapter(ssamarried);

                        Log.d("JSON Response", response.toString());

                    }

                    // Runs whether or not success was "1", so the family-size spinner is filled
                    // even when the lookup lists are not.
                    fmember.clear();
                    fmember.add(getResources().getString(R.string.select_member));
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
                    family_member_adapter1 = new family_member_adapter(Register_Activity.this.getApplicationContext(), fmember);
                    spmember.setAdapter(family_member_adapter1);

                    // Hands the same adapter instances to the popup spinners. Both forms therefore
                    // show the same lists, and popup positions index the same shared lists.
                    refereshsp();
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    Toast.makeText(Register_Activity.this.getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Only x == 0 builds the chooser; any other value returns without doing anything. Each branch
     * compares the tapped item with its label in items, so a renamed label needs its matching
     * comparison changed as well.
     */
    private void selectImage(int x) {
        if (x == 0) {
            final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        // From Android M on, the camera is opened through openCameraIntent, which
                        // prepares a FileProvider output file, and only when
                        // Login_activity.checkAndRequestPermissions returns true. On older
                        // versions the capture intent carries no EXTRA_OUTPUT and imageFilePath is
                        // left unchanged.
                        if (AppUrl.isMarshmallow()) {
                            if (Login_activity.checkAndRequestPermissions(0, Register_Activity.this)) {
                                openCameraIntent();
                            }
                        } else {
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent1.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                            startActivityForResult(intent1, CAMERA_CODE);
                        }
                    } else if (items[item].equals("Choose from Gallery")) {
                        // ACTION_PICK on the external images collection returns a content URI,
                        // which onActivityResult resolves to a file path.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_CODE);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }


    }


    /**
     * Attaches the shared adapters to the popup spinners again. setAdapter puts a spinner back on
     * its first entry, so getdatamember calls this to clear the popup's spinner choices between
     * members.
     */
    public void refereshsp() {
        dsphome.setAdapter(ssahome);
        dbloodgroup.setAdapter(spstatus_adpter1);
        dspvillage.setAdapter(ssavillage);
        dspeducation.setAdapter(ssaeducation);
        dspmarried.setAdapter(ssamarried);
        dspindustry.setAdapter(spindustries_adapter1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches turn the picked image into a local file path in imagepath. The content URI
        // is resolved to a path, that path goes through getImageUri, which rotates the image by
        // EXIF and inserts a copy into the media store, and the new URI is resolved to its own
        // path. A result code other than RESULT_OK leaves all state unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && data != null) {
                imagepath = getRealPathFromURI(data.getData());
                System.out.println("Gallery Image URI : " + imagepath);
                Log.e("photo url gallery", imagepath);
                id_proof_upload = true;
                // getImageUri also sets im to the path it was given, so if the second lookup comes
                // back empty there is still a usable file path.
                imagepath = String.valueOf(getImageUri(this, imagepath));
                imagepath = getRealPathFromURI(Uri.parse(imagepath));
                id_proof_upload = true;

                // The preview uses the final file path, so the picture shown is the rotated copy
                // that Call_api will upload.
                profileimage.setImageURI(Uri.parse(imagepath));

            } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
                // When the camera was given EXTRA_OUTPUT, the result may carry no data URI. Such a
                // result, like a missing one, falls back to imageFilePath, which
                // createImageFile() filled before launch.
                if (data != null && data.getData() != null) {
                    Uri contentURI = data.getData();
                    Log.e("photo url", getRealPathFromURI(contentURI));
                    imagepath = getRealPathFromURI(contentURI);
                    if (data.getData() != null) {
                        imagepath = String.valueOf(getImageUri(this, imagepath));
                        imagepath = getRealPathFromURI(Uri.parse(imagepath));
                        if (imagepath == "") {
                            imagepath = im;
                        }
                        id_proof_upload = true;
                    } else {
                        Log.e("photo url", getRealPathFromURI(Uri.parse(imageFilePath)));
                        imagepath = imageFilePath;
                        imagepath = String.valueOf(getImageUri(this, imagepath));
                        imagepath = getRealPathFromURI(Uri.parse(imagepath));
                        if (imagepath == "") {
                            imagepath = im;
                        }
                        id_proof_upload = true;
                    }

                } else {
                    Log.e("photo url", getRealPathFromURI(Uri.parse(imageFilePath)));
                    imagepath = imageFilePath;
                    imagepath = String.valueOf(getImageUri(this, imagepath));
                    imagepath = getRealPathFromURI(Uri.parse(imagepath));
                    if (imagepath == "") {
                        imagepath = im;
                    }
                    id_proof_upload = true;
                }
                // Runs for every camera branch above, showing whichever path was chosen.
                profileimage.setImageURI(Uri.parse(imagepath));
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions (inJustDecodeBounds), and the
     * second decodes with a power-of-two sample size that keeps both sides at or above 512. For a
     * 2000x1500 image, one halving gives 1000x750; a second halving would bring the width to 500,
     * under 512, so the loop stops at scale 2. Any image with a side under 1024 decodes at scale
     * 1. Returns null when the file does not exist.
     */
    private Bitmap decodeFile(File f) {
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 512;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    @SuppressLint("ResourceAsColor")
    public void settext() {
        txt_Reg.setTypeface(typeface);
        txt_Reg.setText("નોંધણી");

        nameReg.setTypeface(typeface);
        edtlastname.setTypeface(typeface);
        edtmiddlename.setTypeface(typeface);
        nameReg.setHintTextColor(R.color.colorAccent);
        edtmiddlename.setHintTextColor(R.color.colorAccent);
        birthdateReg.setTypeface(typeface);
        birthdateReg.setHint("જન્મદિવસ તારીખ");
        birthdateReg.setHintTextColor(R.color.colorAccent);
        textGender.setTypeface(typeface);
        textsurname.setTypeface(typeface);
        textGender.setText("જાતિ");

        radioMale.setTypeface(typeface);
        radioMale.setText("પુરૂષ");
        radioMale.setHintTextColor(R.color.colorAccent);


        radioFemale.setTypeface(typeface);
        radioFemale.setText("સ્ત્રી");
        radioFemale.setHintTextColor(R.color.colorAccent);

        address.setTypeface(typeface);
        address.setHintTextColor(R.color.colorAccent);

        email.setTypeface(typeface);
        email.setHintTextColor(R.color.colorAccent);

        mobile1.setTypeface(typeface);
        mobile1.setHintTextColor(R.color.colorAccent);

        password.setTypeface(typeface);
        password.setHintTextColor(R.color.colorAccent);

        business.setTypeface(typeface);
        business.setHintTextColor(R.color.colorAccent);

        btnsignup.setTypeface(typeface);
        btnsignup.setText("નોંધણી");
    }

    @SuppressLint("ResourceAsColor")
    public void settextpopup(int j) {
        dtxt_Reg.setTypeface(typeface);
        dtxt_Reg.setText("સભ્ય " + String.valueOf(j));

        dnameReg.setTypeface(typeface);
        dedtmiddlename.setTypeface(typeface);
        dnameReg.setHintTextColor(R.color.colorAccent);
        dbirthdateReg.setTypeface(typeface);
        dbirthdateReg.setHint("જન્મદિવસ તારીખ");
        dbirthdateReg.setHintTextColor(R.color.colorAccent);
        dtextGender.setTypeface(typeface);
        dtextGender.setText("જાતિ");

        dradioMale.setTypeface(typeface);

        dradioMale.setText("પુરૂષ");
        dradioFemale.setTypeface(typeface);
        dradiogujarti.setTypeface(typeface);
        dradioenglish.setTypeface(typeface);
        dradioFemale.setText("સ્ત્રી");

        daddress.setTypeface(typeface);
        daddress.setHintTextColor(R.color.colorAccent);

        demail.setTypeface(typeface);
        demail.setHintTextColor(R.color.colorAccent);

        dmobile1.setTypeface(typeface);
        dmobile1.setHintTextColor(R.color.colorAccent);

        dbusiness.setTypeface(typeface);
        dbusiness.setHintTextColor(R.color.colorAccent);

        dbtnsignup.setTypeface(typeface);
        dbtnsignup.setText("Next");
    }

    /**
     * Wires the main form. The signup button checks connectivity, field validity and the ID proof
     * in that order before choosing between the popup and a direct upload. Each spinner listener
     * turns a position into an id through the shared lookup lists.
     */
    public void mclick() {
        btnsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A fresh array on every press drops members gathered in an earlier popup pass
                // that was left unfinished, so each submission starts again at member 2.
                member_data = new JSONArray();

                if (AppUrl.connectionDetector.isConnectingToInternet()) {
                    if (isvalid()) {
                        if (id_proof_upload) {
                            // The popup collects member_f - 1 entries, numbered 2 to member_f:
                            // with member_f 3 it is shown for members 2 and 3 before the upload.
                            // With member_f 1 the upload starts at once, and family_data_json
                            // carries strmember_data as it stands, which is empty at first.
                            if (member_f >= 2) {
                                k = 2;
                                settextpopup(k);
                                dialog.show();
                            } else {
                                pDialog = new ProgressDialog(Register_Activity.this);
                                pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                                pDialog.setCancelable(false);
                                pDialog.show();
                                registerMember();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.id_proof_upload), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                }
            }
        });
        llprofile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImage(0);
            }
        });
        btn_cal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Must be set before the picker opens so onDateSet writes to the main birthdate
                // field and strage.
                bdate = 0;
                datePickerDialog = DatePickerDialog.newInstance(Register_Activity.this,
                        Year, Month, Day);
                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#009688"));
                datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");

            }
        });

        // Position 0 is the placeholder and gives 0, which isvalid rejects; positions 1 to 10
        // parse the entry's text, so position 4 gives member_f 4.
        spmember.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    member_f = 0;
                } else {
                    member_f = Integer.parseInt(fmember.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0 clears the choice; any other position stores the id "1" or "2" from the
        // Married list.
        spmarried.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    strmarried = "";
                } else {
                    strmarried = (Married.get(position).getMarried_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the hometown id from the shared Home list; the popup members reuse this value
        // too.
        sphome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    strhome = "";
                } else {
                    strhome = (Home.get(position).getHome_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stores ind_id from the shared industry list; an empty value makes isvalid fail.
        spindustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {

                    strindustrid = "";
                } else {
                    strindustrid = (Industries_list.get(position).getId());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps both the village name and the id. isvalid checks the name, while the upload sends
        // the id.
        spvillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    strvillage = "";
                    strv_id = "";
                } else {

                    strvillage = (Village.get(position).getV_name());
                    strv_id = (Village.get(position).getV_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the education id; position 0 leaves it empty, which isvalid rejects.
        speducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    streducatiion = "";
                } else {

                    streducatiion = (Education.get(position).getEdu_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the blood-group name, not its id. Blood group is not among the fields isvalid
        // requires.
        bloodgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    strblood = "";
                } else {

                    strblood = (Blood_Group.get(position).getB_group());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only a check event sets the value; the uncheck that comes with checking the other radio
        // is ignored, so strgender always follows the checked button.
        radioMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strgender = "1";
                }
            }
        });
        radioFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strgender = "2";
                }
            }
        });
        // Each of the three business-type radios writes its own code ("1", "2" or "3"), which is
        // sent as industries_type.
        radioinokari.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strbusitype = "1";
                }
            }
        });
        radioother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strbusitype = "3";
                }
            }
        });
        radiobussiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strbusitype = "2";
                }
            }
        });
        // Sent unchanged as ahemdabad_paid: "1" when rbpaid is checked, "0" when rbunpaid is
        // checked. The field starts at "0".
        rbpaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ahemdabad_paid = "1";
                }
            }
        });
        rbunpaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ahemdabad_paid = "0";
                }
            }
        });
    }

    /**
     * Wires the popup. Its Next button checks only the popup's own required fields before
     * getdatamember adds the member, and its spinners and radios write to the d-prefixed fields.
     */
    public void memberclick() {
        dbtnsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUrl.connectionDetector.isConnectingToInternet()) {
                    if (isvalidsecond()) {
                        // Stops the popup from adding entries beyond the chosen family size.
                        if (member_f >= k) {
                            getdatamember();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                }
            }
        });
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
        // Passes 1, for which selectImage builds no chooser.
        dllprofile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImage(1);
            }
        });
        // Reads from the same Married list as the main form, so the ids match across both forms.
        dspmarried.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    dstrmarried = "";
                } else {
                    dstrmarried = (Married.get(position).getMarried_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the popup's hometown choice in dstrhome.
        dsphome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    dstrhome = "";
                } else {
                    dstrhome = (Home.get(position).getHome_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stores the popup's industry id, which is sent as ind_id for this member.
        dspindustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {

                    dstrindustrid = "";
                } else {
                    dstrindustrid = (Industries_list.get(position).getId());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the popup's village name and id in dstrvillage and dstrv_id.
        dspvillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    dstrvillage = "";
                    dstrv_id = "";
                } else {

                    dstrvillage = (Village.get(position).getV_name());
                    dstrv_id = (Village.get(position).getV_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dbtn_cal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the picked date to the popup's birthdate field and dstrage instead of the
                // main form.
                bdate = 1;
                datePickerDialog = DatePickerDialog.newInstance(Register_Activity.this,
                        Year, Month, Day);
                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#009688"));
                datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");

            }
        });

        // Stores the popup's education id, sent as edu_id for this member.
        dspeducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    dstreducatiion = "";
                } else {

                    dstreducatiion = (Education.get(position).getEdu_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stores the group name, as on the main form; it goes out as b_group for this member.
        dbloodgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    dstrblood = "";
                } else {

                    dstrblood = (Blood_Group.get(position).getB_group());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void controllinit() {
        // Binds every view and captures today's date for the pickers. The popup layout uses the
        // same view ids as the main layout, so popup views must be looked up through
        // dialog.findViewById; the activity's findViewById would return the main-form views.
        age = new AgeCalculation();
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        profileimage = findViewById(R.id.user_pro);
        llprofile = findViewById(R.id.llprofile);
        btnsignup = findViewById(R.id.btnsignup);
        txt_Reg = findViewById(R.id.txt_Reg);
        nameReg = findViewById(R.id.nameReg);
        birthdateReg = findViewById(R.id.birthdateReg);
        textGender = findViewById(R.id.textGender);
        textsurname = findViewById(R.id.textsurname);
        radioMale = findViewById(R.id.radioMale);
        rbpaid = findViewById(R.id.rbpaid);
        rbunpaid = findViewById(R.id.rbunpaid);
        radioMale = findViewById(R.id.radioMale);
        radioinokari = findViewById(R.id.radioinokari);
        radiobussiness = findViewById(R.id.radhiobussiness);
        radioother = findViewById(R.id.radioother);
        radioFemale = findViewById(R.id.radioFemale);
        radiogujarti = findViewById(R.id.radiogujarti);
        radioenglish = findViewById(R.id.radioenglish);
        address = findViewById(R.id.address);
        mobile1 = findViewById(R.id.mobile1);
        password = findViewById(R.id.password);
        edtmiddlename = findViewById(R.id.edtmiddlename);
        edtlastname = findViewById(R.id.edtlastname);
        business = findViewById(R.id.business);
        email = findViewById(R.id.email);
        btnPic = findViewById(R.id.btnPic);
        btn_cal = findViewById(R.id.btn_cal);
        radioSex = findViewById(R.id.radioSex);
        bloodgroup = findViewById(R.id.bloodgroup);
        spindustry = findViewById(R.id.spindustry);
        spmarried = findViewById(R.id.spmarried);
        speducation = findViewById(R.id.speducation);
        spvillage = findViewById(R.id.spvillage);
        sphome = findViewById(R.id.sphome);
        spmember = findViewById(R.id.spfamillymember);

        // The dialog is built here once, without a title bar, and stays hidden until the signup
        // button shows it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.member_popup);

        dprofileimage = dialog.findViewById(R.id.user_pro);
        dllprofile = dialog.findViewById(R.id.llprofile);

        llpayment = findViewById(R.id.llpayment);
        dbtnsignup = dialog.findViewById(R.id.btnsignup);
        dtxt_Reg = dialog.findViewById(R.id.txt_Reg);
        dnameReg = dialog.findViewById(R.id.nameReg);
        dedtmiddlename = dialog.findViewById(R.id.edtmiddlename);
        dbirthdateReg = dialog.findViewById(R.id.birthdateReg);
        dtextGender = dialog.findViewById(R.id.textGender);
        dradioMale = dialog.findViewById(R.id.radioMale);
        dradioFemale = dialog.findViewById(R.id.radioFemale);
        dradiogujarti = dialog.findViewById(R.id.radiogujarti);
        dradioenglish = dialog.findViewById(R.id.radioenglish);
        dradioinokari = dialog.findViewById(R.id.radioinokari);
        dradiobussiness = dialog.findViewById(R.id.radhiobussiness);
        dradioother = dialog.findViewById(R.id.radioother);
        daddress = dialog.findViewById(R.id.address);
        dmobile1 = dialog.findViewById(R.id.mobile1);
        dbusiness = dialog.findViewById(R.id.business);
        demail = dialog.findViewById(R.id.email);
        dbtnPic = dialog.findViewById(R.id.btnPic);
        dbtn_cal = dialog.findViewById(R.id.btn_cal);

        dradioSex = dialog.findViewById(R.id.radioSex);
        dbloodgroup = dialog.findViewById(R.id.bloodgroup);
        dspmarried = dialog.findViewById(R.id.spmarried);
        dspeducation = dialog.findViewById(R.id.speducation);
        dspvillage = dialog.findViewById(R.id.spvillage);
        dsphome = dialog.findViewById(R.id.sphome);
        dspindustry = dialog.findViewById(R.id.spindustry);

    }

    /**
     * Runs the blocking multipart upload off the UI thread and handles the reply back on it.
     */
    private class Api_call extends AsyncTask<Object, Object, String> {


        @Override
        protected String doInBackground(Object... param) {

            return Call_api(AppUrl.register);

        }

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                String success1 = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success1.toString().equals("1")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    // Dismissing a dialog that is not showing does nothing, so this also works
                    // when no popup was opened.
                    dialog.dismiss();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }


        }

        @Override
        protected void onProgressUpdate(Object... values) {

        }
    }

    /**
     * Builds one member's JSON from the popup fields and appends it to member_data. Several values
     * come from the main form: address, username (the main email), hometown and village. Phone and
     * email fall back to the main form's values when left blank. When k reaches member_f the array
     * is serialized and the upload starts; otherwise k moves on and the popup is reset for the
     * next member.
     */
    public void getdatamember() {
        try {
            JSONObject obj_main = new JSONObject();
            String dfname = dnameReg.getText().toString().trim();
            String dbirthdate = dbirthdateReg.getText().toString().trim();
            String dstraddress = daddress.getText().toString().trim();
            String dstremail = demail.getText().toString().trim();
            String dstrmoblie = dmobile1.getText().toString().trim();
            String dstrbusi = dbusiness.getText().toString().trim();


            obj_main.put("name", dfname);
            obj_main.put("surname", dstrsurename);
            obj_main.put("father_hb_name", dedtmiddlename.getText().toString().trim());
            obj_main.put("birthdate", dbirthdate);
            obj_main.put("gender", dstrgender);
            obj_main.put("address", address.getText().toString());
            obj_main.put("edu_id", dstreducatiion);
            obj_main.put("age", dstrage);

            if (dmobile1.getText().toString().length() > 0) {
                obj_main.put("phoneno", dmobile1.getText().toString());
            } else {
                obj_main.put("phoneno", mobile1.getText().toString());
            }

            if (demail.getText().toString().length() > 0) {
                obj_main.put("email", demail.getText().toString());
            } else {
                obj_main.put("email", email.getText().toString());

            }
            obj_main.put("industries_detail", dstrbusi);
            obj_main.put("married", dstrmarried);
            obj_main.put("username", email.getText().toString());
            obj_main.put("home_id", strhome);
            // "v_id" is put again below, and JSONObject.put replaces an existing key, so the
            // object ends up carrying strv_id.
            obj_main.put("v_id", strvillage);
            obj_main.put("b_group", dstrblood);
            obj_main.put("v_id", strv_id);
            // Members get an empty id_proof; only the registrant's image is uploaded as a file.
            obj_main.put("id_proof", "");
            obj_main.put("ind_id", dstrindustrid);
            obj_main.put("industries_type", dstrbusitype);
            member_data.put(obj_main);
            // For example, with member_f 3, the first Next (k 2) takes the else branch and k
            // becomes 3, and the second Next (k 3) uploads both collected members.
            if (member_f == k) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                pDialog.setCancelable(false);
                pDialog.show();
                strmember_data = member_data.toString();
                registerMember();
            } else {
                // The middle name and radio-backed values such as dstrgender are not cleared, so
                // the next member starts with the previous member's middle name, gender and
                // business type.
                k++;
                dnameReg.setText("");
                dbirthdateReg.setText("");
                daddress.setText("");
                demail.setText("");
                dmobile1.setText("");
                dbusiness.setText("");
                settextpopup(k);
                refereshsp();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Boolean isvalid() {
        // Checks every field without stopping at the first failure, so all problems show at once.
        // Text fields get inline errors, while spinner choices and the family size each get a
        // toast.
        Boolean isvalid = true;

        if (nameReg.getText().toString().length() == 0) {
            isvalid = false;
            nameReg.setError(getResources().getString(R.string.fname));
        }

        if (edtmiddlename.getText().toString().length() == 0) {
            isvalid = false;
            edtmiddlename.setError(getResources().getString(R.string.middlename));
        }

        if (birthdateReg.getText().toString().length() == 0) {
            isvalid = false;
            birthdateReg.setError(getResources().getString(R.string.select_birthdate));
        }


        if (address.getText().toString().length() == 0) {
            isvalid = false;
            address.setError(getResources().getString(R.string.enter_address));
        }
        if (email.getText().toString().length() == 0) {
            isvalid = false;
            email.setError(getResources().getString(R.string.enter_email));
        } else if (!AppUrl.isEditTextContainEmail(email.getText().toString().trim())) {
            isvalid = false;
            email.setError(getResources().getString(R.string.Enter_email_number));
        }
        if (password.getText().toString().length() == 0) {
            isvalid = false;
            password.setError(getResources().getString(R.string.enter_password));
        }

        if (business.getText().toString().length() == 0) {
            isvalid = false;
            business.setError(getResources().getString(R.string.enter_business_detail));
        }


        // Accepts between 10 and 13 characters inclusive, without trimming: "9876543210" passes
        // and "98765" fails.
        if (mobile1.getText().toString().length() == 0 || mobile1.getText().toString().length() < 10 || mobile1.getText().toString().length() > 13) {
            isvalid = false;
            mobile1.setError(getResources().getString(R.string.enter_mobile));
        }
        if (strindustrid.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_businesstype), Toast.LENGTH_LONG).show();
        }
        if (member_f <= 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_member), Toast.LENGTH_LONG).show();
        }
        if (streducatiion.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_educaion), Toast.LENGTH_LONG).show();
        }
        if (strvillage.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_village), Toast.LENGTH_LONG).show();
        }
        if (strhome.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_hometown), Toast.LENGTH_LONG).show();
        }
        if (strmarried.toString().length() == 0) {
            isvalid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_marriage), Toast.LENGTH_LONG).show();
        }


        return isvalid;
    }

    public Boolean isvalidsecond() {
        // Only the name, middle name and birthdate are required in the popup; the other popup
        // fields may stay blank and get fallbacks in getdatamember.
        Boolean isvalid = true;

        if (dnameReg.getText().toString().length() == 0) {
            isvalid = false;
            dnameReg.setError(getResources().getString(R.string.fname));
        }

        if (dedtmiddlename.getText().toString().length() == 0) {
            isvalid = false;
            dedtmiddlename.setError(getResources().getString(R.string.middlename));
        }

        if (dbirthdateReg.getText().toString().length() == 0) {
            isvalid = false;
            dbirthdateReg.setError(getResources().getString(R.string.select_birthdate));
        }
        return isvalid;
    }

    /**
     * Full years between the date of birth and today. One is subtracted when today's month and
     * day come before the birthday's. For example, born 10 December with a current date of 1
     * June gives the year difference minus one. A birthdate later than today gives 0 or a negative
     * value.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // month is zero-based here, the same as the date picker passes it; the current time of day
        // carries over, but only year, month and day are compared below.
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        Integer ageInt = new Integer(age);

        return ageInt.toString();
    }

    /**
     * Compresses the file at uri.getPath() on the IO scheduler and delivers the result on the main
     * thread. Success updates the preview and marks the proof as ready; failure clears
     * id_proof_upload, which blocks signup. imagepath is not changed here, so the upload still
     * sends the file that imagepath names. A null uri does nothing.
     */
    public void compressImage(Uri uri) {

        if (uri != null) {
            File newFile = new File(uri.getPath());
            new Compressor(Register_Activity.this)
                    .compressToFileAsFlowable(newFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) {
                            compressedImage = file;
                            mImageCaptureUri = Uri.fromFile(compressedImage);
                            profileimage.setImageURI(mImageCaptureUri);
                            id_proof_upload = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            id_proof_upload = false;
                        }
                    });
        }
    }

    /**
     * Launches the camera only when some activity can handle the capture intent and the output
     * file was created; an IOException from createImageFile leaves photoFile null and nothing
     * happens.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }

            if (photoFile != null) {

                // The camera app gets a content URI for a file in app-specific storage instead of
                // a raw path; FileProvider.getUriForFile needs this authority to match the app's
                // declared provider.
                Uri photoURI = FileProvider.getUriForFile(this, "com.talrolor.parivar.provider", photoFile);


                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                startActivityForResult(intent, CAMERA_CODE);
            }
        }
    }

    /**
     * Creates a unique file in the app-specific external pictures directory, named "IMG_" plus a
     * timestamp such as 20240101_120000, with a random part and ".jpg" added by createTempFile.
     * Its path goes into imageFilePath, which onActivityResult reads when the camera returns no
     * data URI.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        imageFilePath = image.getAbsolutePath();
        imagepath1 = image;
        Log.e("image path", imageFilePath);
        return image;
    }

    /**
     * Loads the image at inImage, rotates it by its EXIF orientation, and saves a copy through
     * MediaStore.insertImage, returning that copy's URI. If the insert gives null, the input path
     * itself comes back wrapped as a Uri. Side effects: imageFilePath gets the returned value, im
     * gets the input path, and id_proof_upload becomes true.
     */
    public Uri getImageUri(Context inContext, String inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // This half-size decode is replaced right after by a full-size getBitmap when that
        // succeeds; if getBitmap throws IOException, the half-size bitmap is the one used.
        Bitmap inImage1 = BitmapFactory.decodeFile(inImage, options);
        try {
            inImage1 = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(inImage)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(inImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When EXIF cannot be read, the orientation counts as undefined and no rotation is
        // applied. Only the 90, 180 and 270 rotations are handled; mirrored orientations are left
        // as they are.
        int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                inImage1 = TransformationUtils.rotateImage(inImage1, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                inImage1 = TransformationUtils.rotateImage(inImage1, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                inImage1 = TransformationUtils.rotateImage(inImage1, 270);
                break;
        }


        String path = null;

        // From Android M on, the rotated bitmap is inserted; on older versions the file is
        // inserted by path, so the EXIF rotation takes effect only on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            path = MediaStore.Images.Media.insertImage(
                    inContext.getContentResolver(),
                    inImage1, "Title", null);
        } else {
            try {
                path = MediaStore.Images.Media.insertImage(
                        inContext.getContentResolver(),
                        inImage, "Title", null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The bitmap is recycled after the insert and must not be used after this point.
        if (inImage1 != null) {
            inImage1.recycle();
        }
        // insertImage returns the new entry's content URI as a string, or null on failure; on null
        // the input path is used instead.
        if (path != null) {

            imageFilePath = path;
            id_proof_upload = true;
            im = inImage;

        } else {
            imageFilePath = inImage;
            id_proof_upload = true;
            im = inImage;
        }

        Log.e("imageFilePath", imageFilePath);

        return Uri.parse(imageFilePath);
    }

    /**
     * Queries the DATA column of the first row for the given URI and returns that file path. It
     * returns "" when there is no content resolver or the query gives no cursor, and
     * onActivityResult tests for that empty value before falling back to im.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = "";
        if (Register_Activity.this.getContentResolver() != null) {
            Cursor cursor = Register_Activity.this.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
                cursor.close();
            }
        }
        Log.e("real path", path);

        return path;
    }

    /**
     * Blocking POST, called only from Api_call.doInBackground. Form values go out as UTF-8 text
     * parts, together with the family JSON and, when present, the ID-proof file. A 200 or 201
     * returns the response body; any other status returns an error message, and an exception
     * returns its toString(). onPostExecute cannot parse either of those last two as JSON, so both
     * show the generic server error.
     */
    private String Call_api(String URL) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(URL);

        String responseString = null;
        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                    new AndroidMultiPartEntity.ProgressListener() {
                        @Override
                        public void transferred(long progress) {
                        }
                    });
            String strname = nameReg.getText().toString().trim();
            String strbirthdate = birthdateReg.getText().toString().trim();
            String straddress = address.getText().toString().trim();
            String stremail = email.getText().toString().trim();
            String strmoblie = mobile1.getText().toString().trim();
            String strpassword = password.getText().toString().trim();
            String strbusi = business.getText().toString().trim();
            entity.addPart("name", new StringBody(strname, MIME.UTF8_CHARSET));
            entity.addPart("surname", new StringBody(strsurename, MIME.UTF8_CHARSET));
            entity.addPart("father_hb_name", new StringBody(edtmiddlename.getText().toString().trim(), MIME.UTF8_CHARSET));
            entity.addPart("birthdate", new StringBody(strbirthdate, MIME.UTF8_CHARSET));
            entity.addPart("gender", new StringBody(strgender, MIME.UTF8_CHARSET));
            // member_f goes out as the family size, so the server receives the count chosen in the
            // spinner, which includes the registrant.
            entity.addPart("no_of_member", new StringBody(String.valueOf(member_f), MIME.UTF8_CHARSET));
            entity.addPart("address", new StringBody(straddress, MIME.UTF8_CHARSET));
            entity.addPart("edu_id", new StringBody(streducatiion, MIME.UTF8_CHARSET));
            entity.addPart("age", new StringBody(strage, MIME.UTF8_CHARSET));
            entity.addPart("phoneno", new StringBody(strmoblie, MIME.UTF8_CHARSET));
            entity.addPart("password", new StringBody(strpassword, MIME.UTF8_CHARSET));
            entity.addPart("industries_detail", new StringBody(strbusi, MIME.UTF8_CHARSET));
            entity.addPart("married", new StringBody(strmarried, MIME.UTF8_CHARSET));
            entity.addPart("email", new StringBody(stremail, MIME.UTF8_CHARSET));
            entity.addPart("home_id", new StringBody(strhome, MIME.UTF8_CHARSET));
            entity.addPart("v_id", new StringBody(strv_id, MIME.UTF8_CHARSET));
            entity.addPart("b_group", new StringBody(strblood, MIME.UTF8_CHARSET));
            entity.addPart("v_id", new StringBody(strv_id, MIME.UTF8_CHARSET));
            // The device's push token comes from FirebaseInstanceId and is sent so the server can
            // link this account to the device.
            entity.addPart("device_token", new StringBody(FirebaseInstanceId.getInstance().getToken(), MIME.UTF8_CHARSET));
            entity.addPart("device_type", new StringBody("2", MIME.UTF8_CHARSET));
            entity.addPart("ind_id", new StringBody(strindustrid, MIME.UTF8_CHARSET));
            entity.addPart("industries_type", new StringBody(strbusitype, MIME.UTF8_CHARSET));
            // Holds the popup members only when the popup pass finished in this submission;
            // otherwise it keeps its previous value, which starts empty.
            entity.addPart("family_data_json", new StringBody(strmember_data, MIME.UTF8_CHARSET));
            entity.addPart("ahemdabad_paid", new StringBody(ahemdabad_paid, MIME.UTF8_CHARSET));
            entity.addPart("username", new StringBody(stremail, MIME.UTF8_CHARSET));

            // The file part is read from imagepath, and its name part is the entered first name
            // followed by "_Id_proof".
            if (id_proof_upload) {
                entity.addPart("ID_original_name", new StringBody(strname + "_Id_proof", MIME.UTF8_CHARSET));
                File file = new File(imagepath);
                entity.addPart("id_proof", new FileBody(file));

            }
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity r_entity = response.getEntity();

            int statusCode = response.getStatusLine().getStatusCode();
            // Both 200 and 201 count as success; only then is the body read.
            if (statusCode == 200 || statusCode == 201) {
                responseString = EntityUtils.toString(r_entity);

            } else {
                responseString = "Error occurred! Http Status Code: "
                        + statusCode;
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        } catch (ClientProtocolException e) {
            responseString = e.toString();
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (IOException e) {
            responseString = e.toString();
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            Log.e("test", "Response from server: " + e.toString());

            responseString = e.toString();
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }

        return responseString;
    }

    /**
     * Inserts the given bitmap into the media store with the title "Title" and returns the new
     * entry's content URI.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

}
