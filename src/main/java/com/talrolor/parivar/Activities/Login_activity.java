/*
 * Signs a member in, asks the server to send a forgotten password, or opens the registration form.
 * Both server calls go through Call_api and share one success listener, which uses callapi to tell
 * a login reply from a forgot-password reply. A successful login saves the member's details
 * through PreferenceManager and replaces this screen with the main screen. Every other reply,
 * success or not, is only shown as a toast. checkAndRequestPermissions is public and static, so it
 * can be called with any Activity.
 */
package com.talrolor.parivar.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs a member in with e-mail (or mobile number) and password, asks the server to send a
 * forgotten password to the typed e-mail, and leads new members to the registration form.
 */
public class Login_activity extends AppCompatActivity {

    EditText edtusername, edtpassword;
    Button btnlogin, btnregister;
    TextView tvforgotpassword;
    ProgressDialog pDialog;
    /**
     * Receives the logged-in member's details after a successful login.
     */
    PreferenceManager preferenceManager;
    /**
     * 1 while a login is pending, 2 while a forgot-password request is pending.
     */
    int callapi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        getSupportActionBar().hide();
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        preferenceManager = new PreferenceManager(this);

        edtusername = findViewById(R.id.edtusername);
        edtpassword = findViewById(R.id.edtpassword);
        btnlogin = findViewById(R.id.btnlogin);
        btnregister = findViewById(R.id.btnregister);
        tvforgotpassword = findViewById(R.id.tvforgotpassword);

        // Calls and the camera are used by later screens without asking, so they are asked for here.
        checkAndRequestPermissions(1, Login_activity.this);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order and only the first empty one gets an error; spaces
                // alone count as empty.
                if (edtusername.getText().toString().trim().length() == 0) {
                    edtusername.setError(getResources().getString(R.string.enter_email));
                } else if (edtpassword.getText().toString().trim().length() == 0) {
                    edtpassword.setError(getResources().getString(R.string.enter_password));
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", edtusername.getText().toString().trim());
                    // The password is checked trimmed but sent as typed, so leading or trailing
                    // spaces reach the server.
                    params.put("password", edtpassword.getText().toString());
                    // Set before sending so that the listener treats the reply as a login.
                    callapi = 1;
                    Call_api(AppUrl.login, params);
                }
            }
        });

        tvforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is sent to the e-mail typed in the username field.
                if (!AppUrl.isEditTextContainEmail(edtusername.getText().toString().trim())) {
                    // Unlike login, which accepts an e-mail or a mobile number, this path accepts
                    // only what AppUrl.isEditTextContainEmail judges to be an e-mail.
                    edtusername.setError(getResources().getString(R.string.Enter_email_number));
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", edtusername.getText().toString().trim());
                    callapi = 2;
                    Call_api(AppUrl.forgotPassword, params);
                }
            }
        });

        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen stays underneath, so back from the registration form returns
                // here.
                Intent i = new Intent(getApplicationContext(), New_form_information_activity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Returns true when the camera, storage and call permissions are all granted; otherwise asks
     * for the missing ones with the given request code and returns false.
     */
    public static boolean checkAndRequestPermissions(int requestCode, Activity activity) {
        // Collects only the permissions not yet granted, so a call made after all three are
        // granted returns true without a prompt.
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The user's answer comes later through the activity's permission callback; this
            // method returns false at once.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]), requestCode);
            return false;
        }
        return true;
    }

    /**
     * Shows a wait dialog that cannot be cancelled and queues a POST with a 5 second timeout and
     * one retry; offline, it shows a toast and sends nothing.
     */
    private void Call_api(String url, Map<String, String> params) {
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            pDialog = new ProgressDialog(Login_activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            GsonStringRequest<String> req = new GsonStringRequest<String>(Request.Method.POST, url, String.class, params,
                    createRequestSuccessListener(), createRequestErrorListener());
            req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            MyApplication.getInstance(getApplicationContext()).addToRequestQueue(req);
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
                    String success = jobj.getString("success");
                    String message = jobj.getString("message");
                    // Only a successful login moves on; a failed login and every forgot-password
                    // reply fall through to the toast with the server's message.
                    if (callapi == 1 && success.equals("1")) {
                        JSONObject data = jobj.getJSONObject("data");
                        // Stores the id, name, image, e-mail, phone and address with the logged-in
                        // flag set to true; a missing key throws before navigation, and the catch
                        // shows the server error.
                        preferenceManager.setIsloginUser(data.getString("u_id"), data.getString("name"), true,
                                data.getString("image"), data.getString("email"), data.getString("phoneno"),
                                data.getString("address"));
                        Intent i = new Intent(getApplicationContext(), NewMainActivity.class);
                        startActivity(i);
                        // finish removes the login screen, so back from the main screen does not
                        // return to it.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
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
