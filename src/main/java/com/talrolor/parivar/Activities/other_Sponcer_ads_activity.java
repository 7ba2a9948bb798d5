/*
 * Shows the sponsor ad images of the static list
 * advertisment_list_other_activity.arrayListcategory in a ViewPager, starting at the "position"
 * extra, and lets the user save or share the selected one. At startup and on each page selection,
 * Picasso draws the image into imageView_selected, url_live and imagename are taken from that
 * entry, and a DownloadImageWithURLTask copies the image to tmp.jpg under AppUrl.FileDirectory.
 * The Uri the task leaves in wallpaper is what saveToSD copies and share sends. The Volley helpers
 * refill the shared list from a server response when callapi is 1.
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
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class other_Sponcer_ads_activity extends AppCompatActivity {
    ImageView imgback;
    /**
     * Uri of the fully copied tmp.jpg for the page in url_live; null while no such copy is ready.
     */
    Uri wallpaper;
    /**
     * url_live is the image address of the page on screen; imagename is that entry's name and
     * album id joined by "_", so "Expo" and "12" give "Expo_12".
     */
    String url_live,imagename;
    ViewPager mViewPager;
    ImageView imageView_selected;
    ProgressDialog pDialog;
    /**
     * Response parsing refills the list only when this is 1; it starts at 0.
     */
    int callapi=0;
    LinearLayout imgsave,imgshare;
    /**
     * Page index to open first, read from the launching Intent.
     */
    int pos=0;
    Main_sponcer_adapter customPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_sponcer_ads_activity);
        getSupportActionBar().hide();
        imgback=(ImageView)findViewById(R.id.imgback);
        // Stores a new detector in a static field of AppUrl, where other screens can read it.
        AppUrl.connectionDetector=new ConnectionDetector(getApplicationContext());
        mViewPager=(ViewPager)findViewById(R.id.pager);
        imageView_selected=(ImageView)findViewById(R.id.imageView);
        imgsave=(LinearLayout) findViewById(R.id.savebutton);
        imgshare=(LinearLayout)findViewById(R.id.sharebutton);
        // The launching Intent must carry extras, or getExtras() returns null and this throws; a
        // missing "position" key reads as 0. The index must lie within the shared list, since
        // get() is called with it below.
        pos=getIntent().getExtras().getInt("position");
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // arg0 is the new page index; the adapter is built over the same list, so the index
            // picks the matching entry.
            @Override
            public void onPageSelected(int arg0) {

                Picasso.with(getApplicationContext()).
                        load(advertisment_list_other_activity.arrayListcategory.get(arg0).getImage()).into((imageView_selected));
                url_live=advertisment_list_other_activity.arrayListcategory.get(arg0).getImage();
                imagename=advertisment_list_other_activity.arrayListcategory.get(arg0).getName()+"_"+advertisment_list_other_activity.arrayListcategory.get(arg0).getAlbm_id();
                // The task publishes its file only while its address is url_live, so url_live must
                // be assigned first. Nothing is offered until this page's download has finished.
                wallpaper = null;
                new DownloadImageWithURLTask(url_live).execute();
            }
        });
        // Loads the starting entry the same way a page selection does, so save and share can work
        // before any swipe.
        Picasso.with(getApplicationContext()).
                load(advertisment_list_other_activity.arrayListcategory.get(pos).getImage()).into((imageView_selected));

        url_live=advertisment_list_other_activity.arrayListcategory.get(pos).getImage();
        imagename=advertisment_list_other_activity.arrayListcategory.get(pos).getName()+"_"+advertisment_list_other_activity.arrayListcategory.get(pos).getAlbm_id();
        new DownloadImageWithURLTask(url_live).execute();

        // The adapter gets the same list object the indexes above read from, so pages and entries
        // stay aligned.
        customPagerAdapter = new Main_sponcer_adapter(this, advertisment_list_other_activity.arrayListcategory);
        mViewPager.setAdapter(customPagerAdapter);
        // Must follow setAdapter, because the pager has no pages to move to before an adapter is
        // attached.
        mViewPager.setCurrentItem(pos);
        imgsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wallpaper stays null until a download task has copied the whole image, so save
                // and share are refused until then.
                if(wallpaper!=null) {
                    saveToSD();
                } else
                {
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same readiness check as save, since share sends the same Uri.
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wallpaper!=null) {
                    share();
                } else
                {
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Sends getparam with a POST through GsonStringRequest, typed to yield the body as a String,
     * and queues it on the application's shared Volley queue; the result reaches one of the two
     * listeners built below.
     */
    private void Call_api(String Url_api, Map<String, String> getparam) {

        GsonStringRequest gsonRequest = new GsonStringRequest<>(Request.Method.POST, Url_api, String.class, getparam, createRequestSuccessListener(), createRequestErrorListener());
        // 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry waits up to
        // 10000 ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(gsonRequest);
    }
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Checks both null and showing, so an absent or already closed dialog is left
                // alone.
                if ((pDialog != null) && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(getApplicationContext(),getResources().
                        getString(R.string.Server_error), Toast.LENGTH_LONG).show();
            }
        };
    }
    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getString throws when "success" or "message" is missing, sending control to
                    // the catch and its Server_error toast; message is read only for that check.
                    String success = jsonObj.getString("success");
                    jsonObj.getString("message");
                    // Only "1" counts as success; any other value, such as "0", changes nothing
                    // but still closes the dialog.
                    if (success.toString().equals("1")) {
                        if(callapi==1) {

                            // Cleared first so the list holds only this response's rows; as a
                            // static field it is the same list every other user of
                            // arrayListcategory sees. If a row lacks a key, getString throws
                            // midway and the rows added so far remain.
                            advertisment_list_other_activity.arrayListcategory.clear();
                            JSONArray arrayRecords = jsonObj.getJSONArray("data");
                            for (int k = 0; k < arrayRecords.length(); k++) {
                                JSONObject objJson = arrayRecords.getJSONObject(k);
                                Gallery_data_row items = new Gallery_data_row();
                                // Keys map as a_id to album id and photo to image, while name and
                                // detail keep their names.
                                items.setAlbm_id(objJson.getString("a_id"));
                                items.setImage(objJson.getString("photo"));
                                items.setName(objJson.getString("name"));
                                items.setDetail(objJson.getString("detail"));
                                advertisment_list_other_activity.arrayListcategory.add(items);
                            }
                            // With an empty "data" array the list stays empty and the pager keeps
                            // its old adapter.
                            if (advertisment_list_other_activity.arrayListcategory.size() > 0) {

                                Picasso.with(getApplicationContext()).
                                        load(advertisment_list_other_activity.arrayListcategory.get(0).getImage()).into((imageView_selected));
                                url_live=advertisment_list_other_activity.arrayListcategory.get(0).getImage();
                                imagename=advertisment_list_other_activity.arrayListcategory.get(0).getName()+"_"+advertisment_list_other_activity.arrayListcategory.get(0).getAlbm_id();
                                new DownloadImageWithURLTask(url_live).execute();
                                // A new adapter is built over the refilled list, whose entry 0 was
                                // just loaded into the view above.
                                customPagerAdapter = new Main_sponcer_adapter(other_Sponcer_ads_activity.this, advertisment_list_other_activity.arrayListcategory);
                                mViewPager.setAdapter(customPagerAdapter);
                            }
                        }
                    }
                    if ((pDialog != null) && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if ((pDialog != null) && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(),getResources().
                            getString(R.string.Server_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
    /**
     * Sends wallpaper, the Uri of tmp.jpg, as a JPEG through a chooser titled with R.string.share;
     * both callers check it is not null first.
     */
    public void share() {
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, wallpaper);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }
    public void saveToSD() {
        // Path separators in the name become "_" so the result stays one file inside
        // FileDirectory: name "A/B" with album id "3" gives FileDirectory/A_B_3_original.jpg.
        // Saving the same entry again overwrites that file.
        String savePath=AppUrl.FileDirectory+File.separator+imagename.replace(File.separatorChar, '_')+"_"+"original"+".jpg";
        try {
            File file=new File(AppUrl.FileDirectory);
            // Creates the folder and any missing parents; the copy below fails if it still does
            // not exist.
            if(!file.exists()) {
                file.mkdirs();
            }
            // Reads back the already downloaded tmp.jpg through its Uri rather than fetching from
            // the network again; both streams close on every path.
            try (InputStream in = getContentResolver().openInputStream(wallpaper);
                 OutputStream out = new FileOutputStream(savePath)) {
                byte[] buffer = new byte[1024];
                int read;
                // Stops when read returns -1 at end of stream, or 0; a last partial read of 300
                // bytes writes just those 300 bytes.
                while ((read = in.read(buffer)) > 0) {
                    out.write(Arrays.copyOfRange(buffer, 0, Math.max(0, read)));
                }
            }

        } catch (Exception fnfe1) {
            // Any failure, such as an unreadable Uri or an unwritable path, shows R.string.error
            // and returns before the success message.
            Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
    }
    /**
     * Copies the image at imagurl into "tmp.jpg" and publishes its Uri through the wallpaper
     * field. It always returns null, and onPostExecute does nothing.
     */
    private class DownloadImageWithURLTask extends AsyncTask<Void, Void, Bitmap> {
        String imagurl,typeid,id,itemid;
        public DownloadImageWithURLTask(String imagurl) {
            this.imagurl = imagurl;
        }
        @Override
        protected Bitmap doInBackground(Void... voids) {
            InputStream in = null;
            try {
                in = new URL(imagurl).openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nothing to copy when the image could not be opened.
            if (in == null) {
                return null;
            }
            try {
                File file=new File(AppUrl.FileDirectory);
                if(!file.exists()) {
                    file.mkdirs();
                }
                File file1=new File(file,"tmp.jpg");
                // Nothing is offered while tmp.jpg is being rewritten.
                wallpaper=null;
                // Opening the stream truncates any earlier tmp.jpg, so each download replaces the
                // last one.
                OutputStream outputStream=new FileOutputStream(file1);
                try {
                    byte[] buffer = new byte[2048];

                    int l = 0;
                    // read returns -1 only at end of stream; a read of 0 bytes writes nothing and
                    // loops again.
                    while ((l = in.read(buffer, 0, buffer.length)) >= 0) {
                        outputStream.write(buffer, 0, l);
                    }
                } finally {
                    // Closes the file even if the copy throws, and before the Uri is published.
                    outputStream.close();
                }
                // Offered for save/share only after a whole download of the page still shown.
                if(imagurl.equals(url_live)) {
                    wallpaper= Uri.fromFile(file1);
                }
            } catch (FileNotFoundException e) {
                // A failed open or copy leaves wallpaper null, so save and share keep showing the
                // wait message.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // in is non-null at this point, so the stream opened above is closed on every
                    // path.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {

        }
    }
}
