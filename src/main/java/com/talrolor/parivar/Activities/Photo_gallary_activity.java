/*
 * Shows a year-then-album photo browser backed by two server calls that share one success
 * listener. onCreate posts for the year list, and its answer fills the year spinner. Each year
 * selection posts that year, fills the album spinner and keeps every album's photo array. Choosing
 * an album builds the grid rows from the stored array without another request. The callapi field
 * tells the shared listener which answer it is parsing. year_list, album_list and album_photos are
 * read by spinner position, so they must stay in the order the adapters were built from.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.parivar.Adapter.Wallpaper_adapter;
import com.talrolor.parivar.Adapter.spalbum_name;
import com.talrolor.parivar.Adapter.spyearadapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Modal.Gallery_data_row;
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

/**
 * Photo albums: a year, then one of that year's albums; its photos show in a grid and a photo
 * opens the pager.
 */
public class Photo_gallary_activity extends AppCompatActivity {

    ImageView imgback;
    TextView tvtitle;
    Spinner spyear, spalbum;
    GridView gridview;
    ProgressDialog pDialog;
    /**
     * 1 while the year list is pending, 2 while a year's albums are pending.
     */
    int callapi = 0;
    /**
     * Backs the year spinner; the selected position is looked up here to get the year that is sent
     * to the server.
     */
    private ArrayList<Gallery_data_row> year_list = new ArrayList<Gallery_data_row>();
    /**
     * album_list and album_photos are filled together in the success listener, so index n in both
     * is the same album and matches album spinner position n.
     */
    private ArrayList<Gallery_data_row> album_list = new ArrayList<Gallery_data_row>();
    private List<JSONArray> album_photos = new ArrayList<JSONArray>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gallary_activity);
        getSupportActionBar().hide();
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

        imgback = findViewById(R.id.imgback);
        tvtitle = findViewById(R.id.tvtitle);
        spyear = findViewById(R.id.spyear);
        spalbum = findViewById(R.id.spalbum);
        gridview = findViewById(R.id.gridview);
        tvtitle.setText("ફોટો ગેલેરી");
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its first item as selected once an adapter with items is set,
                // so filling the year spinner loads the first year's albums without a tap.
                Map<String, String> params = new HashMap<String, String>();
                params.put("year", year_list.get(position).getYear());
                // Set before the request so the shared success listener takes the album branch for
                // this answer.
                callapi = 2;
                Call_api(AppUrl.get_gallaery_data, params);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spalbum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each photo keeps its album's name and its own id, which name the saved file.
                    List<Gallery_data_row> photos = new ArrayList<Gallery_data_row>();
                    // The photo array is taken from the same position as the chosen album, which
                    // relies on album_photos and album_list being in step.
                    JSONArray jphoto = album_photos.get(position);
                    for (int x = 0; x < jphoto.length(); x++) {
                        Gallery_data_row row = new Gallery_data_row();
                        row.setAlbm_id(jphoto.getJSONObject(x).getString("p_id"));
                        row.setImage(jphoto.getJSONObject(x).getString("image"));
                        row.setName(album_list.get(position).getName());
                        photos.add(row);
                    }
                    gridview.setAdapter(new Wallpaper_adapter(Photo_gallary_activity.this, photos));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The year list is the first request; callapi is set to 1 first so its answer is parsed as
        // years.
        callapi = 1;
        Call_api(AppUrl.get_year_list, new HashMap<String, String>());
    }

    private void Call_api(String url, Map<String, String> params) {
        // Offline, nothing is sent and no dialog shows, and callapi keeps the value its caller
        // set.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            pDialog = new ProgressDialog(Photo_gallary_activity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            // Not cancelable, so the dialog stays up until the success or error listener dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
            GsonStringRequest<String> sr = new GsonStringRequest<String>(Request.Method.POST, url, String.class, params,
                    createRequestSuccessListener(), createRequestErrorListener());
            // Gives a 5000 ms timeout and one retry; with a backoff multiplier of 1 the retry
            // waits up to 5000 + 5000 × 1 = 10000 ms.
            sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            MyApplication.getInstance(getApplicationContext()).addToRequestQueue(sr);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
    }

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the toast whether the failure was a timeout, a
                // network error or an error status.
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
                    // success is read as text and must equal "1"; any other value shows the
                    // server's message and leaves both spinners and their lists as they were.
                    String suc = jobj.getString("success");
                    String message = jobj.getString("message");
                    if (suc.equals("1")) {
                        JSONArray jdata = jobj.getJSONArray("data");
                        // Any callapi value other than 1 is parsed as an album answer, and each
                        // entry then needs albm_id, name and a photo array.
                        if (callapi == 1) {
                            year_list.clear();
                            for (int x = 0; x < jdata.length(); x++) {
                                Gallery_data_row row = new Gallery_data_row();
                                row.setYear(jdata.getJSONObject(x).getString("year"));
                                year_list.add(row);
                            }
                            spyear.setAdapter(new spyearadapter(Photo_gallary_activity.this, year_list));
                        } else {
                            // Both lists are cleared before refilling so a new year's albums never
                            // mix with the previous year's.
                            album_list.clear();
                            album_photos.clear();
                            for (int x = 0; x < jdata.length(); x++) {
                                JSONObject c = jdata.getJSONObject(x);
                                Gallery_data_row row = new Gallery_data_row();
                                row.setAlbm_id(c.getString("albm_id"));
                                row.setName(c.getString("name"));
                                album_list.add(row);
                                album_photos.add(c.getJSONArray("photo"));
                            }
                            // A new adapter on the album spinner selects its first album, which
                            // fills the grid; with an empty data array there is nothing to select
                            // and the grid keeps the earlier photos.
                            spalbum.setAdapter(new spalbum_name(Photo_gallary_activity.this, album_list));
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks success, message or a needed key,
                    // ends here with the server-error toast.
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
