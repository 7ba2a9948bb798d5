/*
 * Shows a static helpline screen. onCreate inflates the layout, hides the action bar and fills the
 * title, contact and helpline text views with fixed Gujarati strings. The back image finishes the
 * activity.
 */
package com.talrolor.parivar.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolor.parivar.R;

public class Developer_activity extends AppCompatActivity {

    ImageView imgback;
    TextView tvtitle,number,tvhelpline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_developer);
        // getSupportActionBar() returns null when the theme supplies no action bar, so this line
        // depends on the activity's theme providing one.
        getSupportActionBar().hide();

        imgback=  findViewById(R.id.imgback);
        tvtitle=findViewById(R.id.tvtitle);
        tvhelpline=findViewById(R.id.tvhelpline);
        tvtitle.setText("એપ્લિકેશન હેલ્પલાઈન");


        number=findViewById(R.id.number);
        number.setText("નાવડિયા પરિવાર :- +91 90000 00000");

        tvhelpline.setText("તમારા ગામ,રહેણાંક કે વ્યવસાય ક્ષેત્ર કેટેગરી માં ન હોય તો સમાવેશ કરવા માટે તેમજ જરૂરી સૂચન કે બ્લોગ આપવા માટે +91 9000000000 પર વોટ્સએપ કરો.");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
