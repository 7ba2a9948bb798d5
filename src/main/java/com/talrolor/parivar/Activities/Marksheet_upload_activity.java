/*
 * Lets the member pick a marksheet photo, choose whose marksheet it is, and upload both to the
 * server. onCreate fills the member spinner with the logged-in member, then asks the server for
 * his family and appends them when the reply arrives. A picked image is copied into the cache
 * directory, and marksheetfile is what the upload button checks and sends. The upload runs in the
 * Api_call AsyncTask as a multipart POST outside Volley, and its reply decides whether the screen
 * closes.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.Sp_user_list_adapter;
import com.talrolor.parivar.Common_class.AndroidMultiPartEntity;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.sp_user_list_adpater;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a marksheet photo for the logged-in member or one of his family members, chosen in the
 * member spinner.
 */
public class Marksheet_upload_activity extends AppCompatActivity {

    /**
     * Request code that ties the gallery pick to onActivityResult.
     */
    private static final int GALLERY_CODE = 201;

    ImageView imgback, imgmarksheet;
    TextView tvtitle;
    Spinner spmember;
    Button btnchoose, btnupload;
    ProgressDialog pDialog;
    PreferenceManager preferenceManager;
    /**
     * Null until a picture has been copied, and set back to null when copying fails, so the upload
     * button refuses to send.
     */
    File marksheetfile;
    /**
     * Spinner items: index 0 is the logged-in member, and the rest come from the family list.
     */
    private ArrayList<sp_user_list_adpater> member_list = new ArrayList<sp_user_list_adpater>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marksheet_upload_activity);
        getSupportActionBar().hide();
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        preferenceManager = new PreferenceManager(this);

        imgback = findViewById(R.id.imgback);
        imgmarksheet = findViewById(R.id.imgmarksheet);
        tvtitle = findViewById(R.id.tvtitle);
        spmember = findViewById(R.id.spmember);
        btnchoose = findViewById(R.id.btnchoose);
        btnupload = findViewById(R.id.btnupload);
        tvtitle.setText("માર્કશીટ અપલોડ");
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_CODE);
            }
        });

        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo is required; the spinner always holds at least the member's own entry,
                // so it has a selection to send.
                if (marksheetfile == null) {
                    Toast.makeText(getApplicationContext(), "માર્કશીટ નો ફોટો પસંદ કરો", Toast.LENGTH_LONG).show();
                } else if (AppUrl.connectionDetector.isConnectingToInternet()) {
                    pDialog = new ProgressDialog(Marksheet_upload_activity.this);
                    pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                    pDialog.setCancelable(false);
                    pDialog.show();
                    // The selected row is passed as the task's single argument and read there as
                    // member[0].
                    new Api_call().execute((sp_user_list_adpater) spmember.getSelectedItem());
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The member himself comes first; his family members are added when the list arrives.
        sp_user_list_adpater self = new sp_user_list_adpater();
        self.setId(preferenceManager.getUserId());
        self.setName(preferenceManager.getFirstName());
        member_list.add(self);
        spmember.setAdapter(new Sp_user_list_adapter(this, member_list));

        // Offline, the family request is skipped without a message, and the spinner offers only
        // the member himself.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", preferenceManager.getUserId());
            GsonStringRequest<String> sr = new GsonStringRequest<String>(Request.Method.POST, AppUrl.get_all_family_member,
                    String.class, params, createRequestSuccessListener(), createRequestErrorListener());
            sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            MyApplication.getInstance(getApplicationContext()).addToRequestQueue(sr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker gives a result other than RESULT_OK, which keeps any earlier
        // picture.
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                // The same cache file name is reused, so a new pick overwrites the previous copy.
                marksheetfile = new File(getCacheDir(), "marksheet.jpg");
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(marksheetfile);
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                imgmarksheet.setImageURI(Uri.fromFile(marksheetfile));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy leaves nothing to upload, even if an earlier pick had succeeded.
                marksheetfile = null;
            }
        }
    }

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed family request is only logged; the spinner keeps the member alone, with
                // no dialog to close.
                error.printStackTrace();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("success").equals("1")) {
                        JSONArray jmember = jobj.getJSONArray("data");
                        // Family members are appended after the member's own entry, and a new
                        // adapter is then set so that the spinner shows them.
                        for (int x = 0; x < jmember.length(); x++) {
                            sp_user_list_adpater row = new sp_user_list_adpater();
                            // A family row's id comes from "f_id" and is sent later as member_id.
                            row.setId(jmember.getJSONObject(x).getString("f_id"));
                            row.setName(jmember.getJSONObject(x).getString("name"));
                            member_list.add(row);
                        }
                        spmember.setAdapter(new Sp_user_list_adapter(Marksheet_upload_activity.this, member_list));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Posts the chosen member and the marksheet photo as one multipart request.
     */
    private class Api_call extends AsyncTask<sp_user_list_adpater, Void, String> {

        @Override
        protected String doInBackground(sp_user_list_adpater... member) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(AppUrl.upload_marksheet);
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                            }
                        });
                // The logged-in member's id is always sent as user_id, while member_id and
                // member_name describe the chosen row, which is the member himself at index 0.
                entity.addPart("user_id", new StringBody(preferenceManager.getUserId(), MIME.UTF8_CHARSET));
                entity.addPart("member_id", new StringBody(member[0].getId(), MIME.UTF8_CHARSET));
                entity.addPart("member_name", new StringBody(member[0].getName(), MIME.UTF8_CHARSET));
                // The file part carries the cached copy, not the gallery URI.
                entity.addPart("marksheet", new FileBody(marksheetfile));
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost);
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (Exception e) {
                // The exception's text is returned as the result; it is not JSON, so onPostExecute
                // shows the server error toast.
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // The server's message is shown for any well-formed reply, and only success "1"
                // closes the screen.
                JSONObject jsonObject = new JSONObject(result);
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                if (jsonObject.getString("success").equals("1")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
