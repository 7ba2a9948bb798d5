/*
 * Lets a signed-in user change their password. A button click checks that both password fields are
 * non-empty and builds a form map from the stored user id and the two entries. When a connection
 * is reported, it posts the map through Call_api. Call_api shows a progress dialog that cannot be
 * cancelled and keeps it in pDialog. Whichever listener answers closes that dialog. A parsed reply
 * shows the server's message in a popup whose button closes the screen only when success is "1",
 * while parse or network failures end in a server-error toast.
 */
package com.talrolor.parivar.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.FontCache;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class change_password extends AppCompatActivity {
    ImageView imgback;
    Button btnchange;
    EditText edtoldpassword,edtnewpassword;
    TextView tvtitle,tvabout_us;
    /**
     * Call_api creates and shows this dialog, and both listeners dismiss it. It stays null until
     * the first request is sent.
     */
    ProgressDialog pDialog;
    PreferenceManager preferenceManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        getSupportActionBar().hide();
        imgback=(ImageView) findViewById(R.id.imgback);
        tvtitle=(TextView) findViewById(R.id.tvtitle);
        tvabout_us=(TextView) findViewById(R.id.tvaboutus);

        edtoldpassword=(EditText) findViewById(R.id.edtoldpassword);
        btnchange=(Button) findViewById(R.id.btnchange);
        edtnewpassword=(EditText) findViewById(R.id.edtnewpassword);
        tvtitle.setText("પાસવર્ડ બદલવા માટે");
        tvtitle.setTypeface(FontCache.getgujaratifont(getApplicationContext()));
        // Built before the click listener is set, because the user id is read from it at click
        // time and not stored here.
        preferenceManager=new PreferenceManager(this);
        btnchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old password is checked first. If it is empty, only its error is set and the
                // new field is not checked. A field holding only spaces has a length above zero
                // and passes.
                if(edtoldpassword.getText().toString().length()>0){
                    if(edtnewpassword.getText().toString().length()>0){
                        Map<String,String> map=new HashMap<>();
                        map.put("user_id",preferenceManager.getUserId());
                        map.put("oldpassword",edtoldpassword.getText().toString());
                        map.put("newpassword",edtnewpassword.getText().toString());

                        // With no connection nothing is sent and no progress dialog appears. The
                        // typed values stay in the fields so the user can retry.
                        if(AppUrl.connectionDetector.isConnectingToInternet()){
                            Call_api(map);
                        }else{
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.No_Internet),Toast.LENGTH_LONG).show();
                        }}
                    else{
                        edtnewpassword.setError("તમારો નવો પાસવર્ડ લખો");
                    }
                }else{
                    edtoldpassword.setError("તમારો જૂનો પાસવર્ડ લખો ");
                }

            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Posts the keys user_id, oldpassword and newpassword as the form body. The reply reaches the
     * success listener as a raw String, and a network failure reaches the error listener.
     */
    private void Call_api(Map<String, String> map) {
        pDialog = new ProgressDialog(change_password.this);
        pDialog.setMessage(getResources().getString(R.string.Please_Wait));
        // The dialog cannot be closed by the user, so only the two listeners below end it once the
        // request finishes.
        pDialog.setCancelable(false);
        pDialog.show();
        String url = AppUrl.change_password;

        GsonStringRequest<String> jsonObjectRequest = new GsonStringRequest<String>(Request.Method.POST,
                url, String.class,
                map,createRequestSuccessListener(), createRequestErrorListener());
        // Volley waits 5000 ms and retries once. With a backoff multiplier of 1.0 the retry's
        // timeout grows to 10 s, and only then is the error listener called.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));

        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The check skips the dismissal when no dialog exists or it is already closed.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();

                Toast.makeText(getApplicationContext(),getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // getString throws when "success" or "message" is missing. Both are read
                    // before branching, so a reply lacking either goes to the catch block even if
                    // it succeeded.
                    String status = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    // The status is compared as text. Only "1" counts as success, and any other
                    // value, such as "0", takes the else branch.
                    if(status.toString().equals("1")){
                        // The popup ignores back presses and outside touches, so its button is the
                        // only way to close it.
                        final Dialog dialog = new Dialog(change_password.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reminder_popup);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        Button btnCancle = (Button) dialog
                                .findViewById(R.id.btncancle);
                        TextView tvmessage = (TextView) dialog.findViewById(R.id.tvnotice);
                        tvmessage.setText(message);
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // After a successful change the button also closes this screen and
                                // returns to the previous one.
                                finish();
                            }
                        });
                        dialog.show();
                    }else{
                        // Uses the same popup layout, but its button only dismisses it. The user
                        // stays on the form with the typed values to try again.
                        final Dialog dialog = new Dialog(change_password.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reminder_popup);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        Button btnCancle = (Button) dialog
                                .findViewById(R.id.btncancle);
                        TextView tvmessage = (TextView) dialog.findViewById(R.id.tvnotice);
                        tvmessage.setText(message);
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }

                    // The progress dialog is closed only after the result popup is shown, for both
                    // statuses.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
