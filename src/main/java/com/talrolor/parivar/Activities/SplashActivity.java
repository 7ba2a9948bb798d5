package com.talrolor.parivar.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;

/**
 * The launcher. Shows the logo, then the sponsor pages. Started from a push notice with the extras
 * "id" and "notify_type", it hands them on to the notice's detail screen instead.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        getSupportActionBar().hide();
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("id") != null) {
            Intent i = new Intent(getApplicationContext(), View_notification_details_activity.class);
            i.putExtra("id", extras.getString("id"));
            i.putExtra("notify_type", extras.getString("notify_type"));
            startActivity(i);
            finish();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(getApplicationContext(), Main_Sponcer_activity.class);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
