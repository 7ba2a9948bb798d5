/*
 * Shows a pager of sponsor entries fetched from the server, then sends the user on to the main
 * screen or the login screen. onCreate wires the pager and skip button, shows a blocking progress
 * dialog and posts one request with sponsor=1; the success listener fills the shared static list,
 * attaches the adapter and, with more than one entry, starts a timer that moves the pager every
 * two seconds. The skip button, an empty list, a non-"1" status, a parse failure and a network
 * error all run the same routing check. The prefs file must exist and hold a true login flag to
 * reach NewMainActivity; otherwise Login_activity opens. currentPage and NUM_PAGES are static, so
 * the page listener, the timer runnable and later instances of this screen share them.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.Main_sponcer_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main_Sponcer_activity extends AppCompatActivity {
	ViewPager mViewPager;
	/**
	 * Public and static, so the list outlives this activity; it is cleared and refilled on each
	 * successful response, and the adapter is handed this same instance.
	 */
	public static List<Gallery_data_row> arrayListcategory = new ArrayList<Gallery_data_row>();
	Main_sponcer_adapter customPagerAdapter;
	/**
	 * Shared by the page listener and the auto-swipe runnable; being static, it keeps its value
	 * when the screen is opened again.
	 */
	private static int currentPage = 0;
	/**
	 * Set from the list size on each non-empty response; the runnable wraps currentPage back to 0
	 * against it.
	 */
	private static int NUM_PAGES  = 0;
	LinearLayout llskip;

	ProgressDialog pDialog;
	/**
	 * Set to 1 just before the request; the success listener parses the data array only when it is
	 * 1.
	 */
	int callapi=0;
	/**
	 * Created only when more than one entry arrives, so it can still be null in onDestroy.
	 */
	Timer swipeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sponcer_activity);
		getSupportActionBar().hide();
		// Stored in a static field on AppUrl and read just below to decide whether to call the
		// server.
		AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		llskip = (LinearLayout)findViewById(R.id.llskip);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the shared index in step with the page actually shown, whether the user
				// swiped or the timer moved it.
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		llskip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The path is built from the package name and points at the USER_PREFS preference
				// file; if that file has never been written the user goes straight to login.
				File file_isReg = new File("/data/data/" + getApplicationContext().getPackageName() + "/shared_prefs/USER_PREFS.xml");


				if(file_isReg.exists())
				{
					SharedPreferences prefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);

					// The flag defaults to false, so a prefs file without the key also routes to
					// login.
					if (prefs.getBoolean(PreferenceManager.isLogin, false)) {
						Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
						startActivity(intent);
						// finish() takes this screen off the back stack, so Back from the next
						// screen does not return to the sponsor pager.
						finish();
					} else {
						Intent intent = new Intent(getApplicationContext(), Login_activity.class);
						startActivity(intent);
						finish();
					}
				}
				else {
					Intent intent = new Intent(getApplicationContext(), Login_activity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// Offline there is no request; the toast appears, the pager stays empty and the skip
		// button is the only way out.
		if (AppUrl.connectionDetector.isConnectingToInternet()) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("sponsor", "1");

			String url = AppUrl.get_advertisement_list;
			// Not cancelable; the error listener and both outcomes of the success listener dismiss
			// it.
			pDialog = new ProgressDialog(Main_Sponcer_activity.this);
			pDialog.setMessage(getResources().getString(R.string.Please_Wait));
			pDialog.setCancelable(false);
			pDialog.show();
			callapi = 1;
			Call_api(url, params);


		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The auto-swipe timer goes with the screen.
	 */
	@Override
	protected void onDestroy() {
		// The Timer runs on its own thread; cancelling it stops further posts to a pager whose
		// screen is gone.
		if (swipeTimer != null) {
			swipeTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Each attempt gets a 5000 ms timeout with Volley's default retry count and backoff
	 * multiplier; fresh listeners are created per call.
	 */
	private void Call_api(String Url, final Map<String, String> params) {
		GsonStringRequest gsonStringRequest = new GsonStringRequest(Request.Method.POST,
				Url, String.class, params, createRequestSuccessListener(),
				createRequestErrorListener());
		gsonStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsonStringRequest);
	}
	/**
	 * On any network error the user is routed onward first, then the dialog is dismissed and a
	 * server-error toast shown.
	 */
	private Response.ErrorListener createRequestErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				File file_isReg = new File("/data/data/" + getApplicationContext().getPackageName() + "/shared_prefs/USER_PREFS.xml");


				if(file_isReg.exists())
				{
					SharedPreferences prefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);

					if (prefs.getBoolean(PreferenceManager.isLogin, false)) {
						Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(getApplicationContext(), Login_activity.class);
						startActivity(intent);
						finish();
					}
				}
				else {
					Intent intent = new Intent(getApplicationContext(), Login_activity.class);
					startActivity(intent);
					finish();
				}


				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();

				error.printStackTrace();

			}
		};
	}

	/**
	 * Parses the status, fills the list, and either starts the pager or routes the user away.
	 */
	private Response.Listener<String> createRequestSuccessListener() {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResponse = new JSONObject(response);
					// getString throws when the key is absent, which sends the response to the
					// catch block and its routing.
					String serverResponseCode = jsonResponse.getString("success");
					// The value is discarded, but the call still throws if "message" is missing,
					// so such a response ends in the catch path.
					jsonResponse.getString("message");

					// Android's getString turns a numeric value into text, so both 1 and "1" from
					// the server match here.
					if (serverResponseCode.toString().equals("1")) {



						if (callapi == 1) {
							// Clearing first stops a repeated response from adding duplicate
							// entries.
							arrayListcategory.clear();
							JSONArray dataarray = jsonResponse.getJSONArray("data");

							// Every item must carry a_id, photo, name and detail; one missing key
							// aborts the whole parse into the catch block.
							for (int i = 0; i < dataarray.length(); i++) {
								JSONObject jsonData = dataarray.getJSONObject(i);

								Gallery_data_row album_data = new Gallery_data_row();
								album_data.setAlbm_id(jsonData.getString("a_id"));
								album_data.setImage(jsonData.getString("photo"));
								album_data.setName(jsonData.getString("name"));
								album_data.setDetail(jsonData.getString("detail"));
								arrayListcategory.add(album_data);


							}

							if(arrayListcategory.size()>0) {
								customPagerAdapter = new Main_sponcer_adapter(Main_Sponcer_activity.this, arrayListcategory);
								mViewPager.setAdapter(customPagerAdapter);

								NUM_PAGES = arrayListcategory.size();
								// With a single entry no timer is started and the page stays
								// still.
								if (NUM_PAGES > 1) {

									// The Handler is created on the thread running this listener,
									// so Update runs there; the TimerTask runs on the timer thread
									// and only posts to it.
									final Handler handler = new Handler();
									final Runnable Update = new Runnable() {
										public void run() {
											// With 3 pages, currentPage goes 0, 1, 2. Reaching 3,
											// or a higher index an earlier screen left, resets it
											// to 0. The post-increment shows the current
											// index and leaves the next one for the following
											// tick.
											if (currentPage >= NUM_PAGES) {
												currentPage = 0;
											}
											mViewPager.setCurrentItem(currentPage++, true);
										}
									};

									swipeTimer = new Timer();
									// First tick after 2000 ms, then every 2000 ms until onDestroy
									// cancels it.
									swipeTimer.schedule(new TimerTask() {
										@Override
										public void run() {
											handler.post(Update);
										}
									}, 2000, 2000);
								}
							}
							else {

								// An empty data array leaves at once through the same routing as
								// the skip button.
								File file_isReg = new File("/data/data/" + getApplicationContext().getPackageName() + "/shared_prefs/USER_PREFS.xml");


								if(file_isReg.exists())
								{
									SharedPreferences prefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);

									if (prefs.getBoolean(PreferenceManager.isLogin, false)) {
										Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
										startActivity(intent);
										finish();
									} else {
										Intent intent = new Intent(getApplicationContext(), Login_activity.class);
										startActivity(intent);
										finish();
									}
								}
								else {
									Intent intent = new Intent(getApplicationContext(), Login_activity.class);
									startActivity(intent);
									finish();
								}
							}
						}
					} else {
						// Any status other than "1" also routes the user onward without showing a
						// message.
						File file_isReg = new File("/data/data/" + getApplicationContext().getPackageName() + "/shared_prefs/USER_PREFS.xml");


						if(file_isReg.exists())
						{
							SharedPreferences prefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);

							if (prefs.getBoolean(PreferenceManager.isLogin, false)) {
								Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(getApplicationContext(), Login_activity.class);
								startActivity(intent);
								finish();
							}
						}
						else {
							Intent intent = new Intent(getApplicationContext(), Login_activity.class);
							startActivity(intent);
							finish();
						}
					}

					// On the routing paths the activity is already finishing, but the dialog is
					// still dismissed here.
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}
				catch (Exception e) {
					// Catches JSON parse errors and missing keys; the user is routed onward, then
					// told of a server error.
					e.printStackTrace();
					File file_isReg = new File("/data/data/" + getApplicationContext().getPackageName() + "/shared_prefs/USER_PREFS.xml");


					if(file_isReg.exists())
					{
						SharedPreferences preferences = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);

						if (preferences.getBoolean(PreferenceManager.isLogin, false)) {
							Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(getApplicationContext(), Login_activity.class);
							startActivity(intent);
							finish();
						}
					}
					else {
						Intent intent = new Intent(getApplicationContext(), Login_activity.class);
						startActivity(intent);
						finish();
					}
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}
			}
		};
	}

}
