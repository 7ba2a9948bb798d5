/*
 * Lists the notifications of one type chosen by the caller. The intent extra "name" becomes the
 * title and "type" is posted as not_type; each item in the response's data array becomes a row in
 * a vertical RecyclerView. A network error, a non-"1" status or a parse failure shows a toast and
 * keeps the screen open. The list is loaded once, in onCreate.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.Notic_board_list_adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Notice_board_list_row_data;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification_List_activity extends AppCompatActivity {
	RecyclerView lvhome;
	/**
	 * Cleared before each fill and handed to the adapter as the same instance.
	 */
	private List<Notice_board_list_row_data> notice_list = new ArrayList<Notice_board_list_row_data>();
	/**
	 * Set to 1 before the request; the success listener builds the list only when it is 1.
	 */
	int callapi = 0;
	ProgressDialog pDialog;
	ImageView imgback;
	TextView tvtitle;
	ConnectionDetector connectionDetector;
	Notic_board_list_adapter dataAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_member_list);
		getSupportActionBar().hide();
		// Stored in a static field on AppUrl and read just below to decide whether to call the
		// server.
		AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

		lvhome = (RecyclerView) findViewById(R.id.lvhomelist);
		imgback = (ImageView) findViewById(R.id.imgback);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		// The caller must start this screen with extras carrying "name" and "type"; both are read
		// straight from them.
		tvtitle.setText(getIntent().getExtras().getString("name"));

		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Offline there is no request; only the toast appears and the list stays empty.
		if (AppUrl.connectionDetector.isConnectingToInternet()) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("not_type", getIntent().getExtras().getString("type"));
			String url = AppUrl.get_notification_list;
			pDialog = new ProgressDialog(Notification_List_activity.this);
			pDialog.setMessage(getResources().getString(R.string.Please_Wait));
			pDialog.setCancelable(false);
			pDialog.show();
			// Marks the pending call so the success listener knows to parse the data array.
			callapi = 1;
			Call_api(url, params);
		}
		else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void Call_api(String Url, final Map<String, String> params) {
		GsonStringRequest gsonStringRequest = new GsonStringRequest(Request.Method.POST,
				Url, String.class, params, createRequestSuccessListener(),
				createRequestErrorListener());
		// Each attempt gets a 5000 ms timeout with Volley's default retry count and backoff
		// multiplier.
		gsonStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsonStringRequest);
	}

	/**
	 * Dismisses the dialog and shows a server-error toast; the screen stays open with whatever
	 * list it had.
	 */
	private Response.ErrorListener createRequestErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				error.printStackTrace();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();

			}
		};
	}

	private Response.Listener<String> createRequestSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResponse = new JSONObject(response);
					// getString throws when "success" or "message" is missing, which lands in the
					// catch block.
					String serverResponseCode = jsonResponse.getString("success");
					String serverResponseMessage = jsonResponse.getString("message");

					// Android's getString turns a numeric status into text, so both 1 and "1"
					// match.
					if (serverResponseCode.toString().equals("1")) {

						if (callapi == 1) {

							notice_list.clear();
							JSONArray dataarray = jsonResponse.getJSONArray("data");
							// Every item needs not_id, detail, not_type and title; a missing key
							// jumps to the catch block before any adapter is set, so no partial
							// list is shown.
							for (int i = 0; i < dataarray.length(); i++) {

								JSONObject jsonData = dataarray.getJSONObject(i);
								Notice_board_list_row_data notice = new Notice_board_list_row_data();
								notice.setNot_id(jsonData.getString("not_id"));
								notice.setDetail(jsonData.getString("detail"));
								notice.setNot_type(jsonData.getString("not_type"));
								notice.setTitle(jsonData.getString("title"));
								notice_list.add(notice);
							}

							// With an empty array no adapter is attached, so the list stays blank
							// with no message.
							if (notice_list.size() > 0) {

								lvhome.setHasFixedSize(true);
								// The layout manager and adapter are rebuilt on each successful
								// response.
								RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(com.talrolor.parivar.Activities.Notification_List_activity.this);
								((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
								lvhome.setLayoutManager(layoutManager);

								dataAdapter = new Notic_board_list_adapter(com.talrolor.parivar.Activities.Notification_List_activity.this, notice_list);
								lvhome.setAdapter(dataAdapter);

							}
						}


					} else {
						// The server's own message is shown when the status is not "1".
						Toast.makeText(getApplicationContext(), serverResponseMessage, Toast.LENGTH_LONG).show();
					}

					// Reached after both the success and non-success branches, so the dialog
					// always closes once a response is parsed.
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();
				}
			}
		};
	}

}
