/*
 * Shows an information image loaded from the server under the app-name title; back closes the
 * screen and skip replaces it with the registration screen.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.FontCache;
import com.talrolor.parivar.Utils.PreferenceManager;
import com.squareup.picasso.Picasso;

public class New_form_information_activity extends AppCompatActivity {

	PreferenceManager preferenceManager;
	ImageView imgback;
	LinearLayout llskip;
	ImageView imageView;
	ProgressDialog pDialog;
	TextView tvtitle,tvabout_us;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_info);
		getSupportActionBar().hide();
		imgback = (ImageView) findViewById(R.id.imgback);
		llskip = (LinearLayout)findViewById(R.id.llskip);
		imageView = (ImageView)findViewById(R.id.imageView);
		tvtitle=(TextView)findViewById(R.id.tvtitle);
		tvtitle.setText(getResources().getString(R.string.app_name));
		tvtitle.setTypeface(FontCache.getgujaratifont(getApplicationContext()));
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// skipMemoryCache makes Picasso bypass its memory cache for this image, and the app logo
		// shows until the download finishes.
		Picasso.with(getApplicationContext()).load(AppUrl.BaseUrl1+"uploads/information/form_info.png") .skipMemoryCache().placeholder(R.drawable.applogo).into(imageView);

		llskip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only marks this screen to close, so the intent below still starts and
				// Register_Activity takes its place in the back stack.
				finish();
				Intent intent = new Intent(New_form_information_activity.this, Register_Activity.class);
				startActivity(intent);
			}
		});
	}
}
