/*
 * Shows the office screen from its layout; the only behavior wired here is the back image, which
 * finishes the activity. tvtitle and tvoffice are looked up but given no text in this class.
 */
package com.talrolor.parivar.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolor.parivar.R;

public class Parivar_office_activity extends AppCompatActivity {
    ImageView imgback;
    TextView tvtitle,tvoffice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parivar_office_activity);
        getSupportActionBar().hide();
        imgback=(ImageView)findViewById(R.id.imgback);
        tvtitle=(TextView)findViewById(R.id.tvtitle);
        tvoffice=(TextView)findViewById(R.id.tvoffice);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
