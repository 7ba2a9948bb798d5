/*
 * Shows offer images fetched from the server in a swipeable pager and lets the user save or share
 * the one on screen. onCreate wires the views and, when online, posts one request whose success
 * listener fills the static arrayListcategory, attaches the pager adapter and prepares item 0 by
 * hand. Each selected item is loaded into the preview with Picasso and copied by a
 * DownloadImageWithURLTask into tmp.jpg under AppUrl.FileDirectory. The task publishes that file's
 * URI in wallpaper only if its URL still equals url_live. Save and share both read wallpaper and
 * only show a wait toast while it is null.
 */
package com.talrolor.parivar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Offer_list_activity extends AppCompatActivity {
    ImageView imgback,imageView_selected;

    Main_sponcer_adapter customPagerAdapter;
    ViewPager mViewPager;
    /**
     * Static, so its contents are shared by every instance of this screen and outlive it; the
     * pager adapter is given this same list object.
     */
    public static List<Gallery_data_row> arrayListcategory=new ArrayList<>();;
    /**
     * URL of the currently selected item; a finishing download compares its own URL against this
     * to decide whether it may publish wallpaper.
     */
    String url_live;
    /**
     * URI of the downloaded copy of the selected image, or null while none is ready; save and
     * share are refused until it is set.
     */
    Uri wallpaper;
    ProgressDialog pDialog;
    TextView tvtitle;
    LinearLayout imgsave,imgshare;
    /**
     * Base name for the saved copy, "<name>_<albm_id>", refreshed on every selection.
     */
    String imagename;
    /**
     * Tags the pending request so the success listener knows to parse the offer list; it is set to
     * 1 just before the only request this screen sends.
     */
    int callapi=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_sponcer_ads_activity);
        getSupportActionBar().hide();
        AppUrl.connectionDetector=new ConnectionDetector(getApplicationContext());
        mViewPager = (ViewPager) findViewById(R.id.pager);


        tvtitle=(TextView)findViewById(R.id.tvtitle);

        imgback=(ImageView)findViewById(R.id.imgback);

        // The title comes straight from the launching intent's "name" extra, so the intent must
        // carry an extras bundle.
        tvtitle.setText(getIntent().getExtras().getString("name"));
        imageView_selected = (ImageView) findViewById(R.id.imageView);
        imgsave=(LinearLayout)findViewById(R.id.savebutton);
        imgshare=(LinearLayout)findViewById(R.id.sharebutton);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Each page change re-points the preview, the save name and the background
                // download to item i. The save name is "<name>_<albm_id>", e.g. "Shop_12".
                // Nothing is offered until item i's download has finished.
                wallpaper = null;
                Picasso.with(getApplicationContext())
                        .load(arrayListcategory.get(i).getImage())
                        .into(imageView_selected);
                url_live = arrayListcategory.get(i).getImage();
                imagename = arrayListcategory.get(i).getName()+"_"+arrayListcategory.get(i).getAlbm_id();
                // A new task is started on every selection; earlier tasks are not cancelled and
                // keep running, relying on the url_live check to stay silent.
                DownloadImageWithURLTask downloadTask = new DownloadImageWithURLTask(url_live);
                downloadTask.execute();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wallpaper is null from the moment a selection changes until its download
                // completes, so a quick tap after swiping lands here.
                if(wallpaper!=null)
                {
                    saveToSD();

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }
            }
        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wallpaper!=null)
                {
                    share();

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }
            }
        });
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = AppUrl.connectionDetector.isConnectingToInternet();
        // Offline, no dialog is shown and no request is sent, so the pager stays empty and only
        // the toast appears.
        if (isInternetPresent) {


            Map<String, String> map = new HashMap<String, String>();
            map.put("sponsor", "4");

            String url = AppUrl.get_advertisement_list;

            pDialog = new ProgressDialog(this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            // Set before Call_api so the flag is already 1 when Volley delivers the response on
            // the main thread.
            callapi = 1;

            Call_api(url, map);


        } else {

            Toast.makeText(getApplicationContext(),getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
    }
    private void Call_api(String url, Map<String, String> map) {

        GsonStringRequest offerListRequest = new GsonStringRequest<String>(Request.Method.POST, url,String.class, map,
                createRequestSuccessListener(), createRequestErrorListener());


        // Five-second initial timeout, with Volley's default retry count and backoff multiplier.
        offerListRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(offerListRequest);

    }
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on every outcome; a network failure leaves the list and
                // pager as they were.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<String> createRequestSuccessListener()
    {
        return new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    String success=jsonObject.getString("success");
                    String message=jsonObject.getString("message");
                    // org.json's getString turns a numeric 1 into "1", so both a string and a
                    // number pass this check; any other value shows the server's own message.
                    if(success.toString().equals("1"))
                    {
                        if(callapi==1)
                        {
                            // Cleared first so a repeated response does not append duplicates to
                            // the shared list.
                            arrayListcategory.clear();
                            JSONArray sliderlist=jsonObject.getJSONArray("data");
                            for (int i=0;i<sliderlist.length();i++)
                            {
                                JSONObject jsonObject1=sliderlist.getJSONObject(i);
                                Gallery_data_row offer = new Gallery_data_row();

                                // Each entry must carry a_id, photo, name and detail; a missing
                                // key throws, which ends the loop in the catch block with the
                                // server-error toast, leaving earlier entries in the list but no
                                // adapter set.
                                offer.setAlbm_id(jsonObject1.getString("a_id"));
                                offer.setImage(jsonObject1.getString("photo"));
                                offer.setName(jsonObject1.getString("name"));
                                offer.setDetail(jsonObject1.getString("detail"));

                                arrayListcategory.add(offer);
                            }
                            // An empty data array sets no adapter, so the screen stays blank after
                            // the dialog closes with no message.
                            if(arrayListcategory.size()>0)
                            {
                                // Setting the adapter shows page 0 without an onPageSelected call,
                                // so item 0's preview, name and download are set up here by hand.
                                Picasso.with(getApplicationContext())
                                        .load(arrayListcategory.get(0).getImage())
                                        .into(imageView_selected);
                                url_live = arrayListcategory.get(0).getImage();
                                imagename= arrayListcategory.get(0).getName()+"_"+arrayListcategory.get(0).getAlbm_id();
                                DownloadImageWithURLTask downloadTask = new DownloadImageWithURLTask(url_live);
                                downloadTask.execute();
                                customPagerAdapter = new Main_sponcer_adapter(Offer_list_activity.this, arrayListcategory);
                                mViewPager.setAdapter(customPagerAdapter);
                            }

                        }

                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                    }

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_error),Toast.LENGTH_LONG).show();

                }

            }
        };
    }
    public void share(){


        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, wallpaper);
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

    }
    public void saveToSD() {
        String Filedirectory = AppUrl.FileDirectory;
        // For imagename "Shop_12" this gives "<FileDirectory>/Shop_12_original.jpg"; a name such
        // as "a/b" becomes "a_b_12_original.jpg". Saving the same item again overwrites the
        // earlier file.
        String fulllocation = Filedirectory + File.separator +imagename.replace(File.separatorChar, '_')+"_original"+ ".jpg";
        try {


            File dir = new File(Filedirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = getContentResolver().openInputStream(wallpaper);
                 OutputStream os = new FileOutputStream(fulllocation)) {

                byte[] b = new byte[1024];
                int r;
                while ((r = in.read(b)) > 0) {
                    // Only the r bytes actually read are written, so a last read of 300 bytes
                    // writes 300, not the whole 1024-byte buffer.
                    os.write(Arrays.copyOfRange(b, 0, Math.max(0, r)));
                }
            }

        } catch (Exception ex) {
            // Any failure, including a directory that could not be created, shows the error toast
            // and returns before the success toast.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
    }
    /**
     * Downloads the selected image to a fixed file and publishes its URI through wallpaper once the
     * whole image was copied, if it is still the selected one. The task returns no Bitmap, so
     * onPostExecute has nothing to do.
     */
    private class DownloadImageWithURLTask extends AsyncTask<Void, Void, Bitmap> {

        String imagurl, id, itemid, typeid;

        public DownloadImageWithURLTask(String imagurl) {
            this.imagurl = imagurl;
        }

        // do the long-running http operation in this method
        @Override
        protected Bitmap doInBackground(Void... params) {
            // If the URL is malformed or the connection fails, in stays null and the task returns
            // without touching wallpaper.
            URL url = null;
            InputStream in = null;
            try {
                url = new URL(imagurl);
                in = url.openStream();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (in == null) {
                return null;
            }
            try {
                File path = new File(AppUrl.FileDirectory);

                //create a temp file that will be populated with the streams contents
                if (!path.exists()) {
                    path.mkdirs();
                }
                // Every download uses this one fixed name and overwrites the previous copy;
                // saveToSD later copies it under a per-item name.
                File out = new File(path, "tmp.jpg");
                // Nothing is offered while tmp.jpg is being rewritten.
                wallpaper = null;
                OutputStream output = new FileOutputStream(out);

                //fully extract the stream
                //this performs synchronously, so blocking needs to be used
                try {
                    byte[] buffer = new byte[2 * 1024];
                    int read;

                    // read returns -1 only at end of stream; a zero-length read writes nothing and
                    // the loop continues.
                    while ((read = in.read(buffer, 0, buffer.length)) >= 0) {
                        output.write(buffer, 0, read);
                    }

                } finally {
                    // Closing in finally releases the file even when a read fails; that exception
                    // then skips the publish step, so wallpaper stays null.
                    output.close();
                }
                // Example: the user swipes from item 0 to item 1 before item 0's copy ends;
                // url_live now holds item 1's URL, so item 0's task leaves wallpaper null.
                if (imagurl.equals(url_live)) {
                    wallpaper = Uri.fromFile(out);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // in is known to be non-null here because of the early return above.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

        }
    }
}
