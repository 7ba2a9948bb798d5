/*
 * Displays one advertisement image full screen and lets the user save or share it. onCreate builds
 * a one-item static list from the "imageurl", "name" and "id" extras, feeds it to
 * CustomPagerAdapter and loads the image into a separate ImageView with Picasso. It then starts
 * DownloadImageWithURLTask, which copies the URL's bytes into tmp.jpg under AppUrl.FileDirectory
 * and sets wallpaper to that file's Uri only after the copy finishes. The save and share buttons
 * show a toast while wallpaper is null; otherwise saveToSD copies tmp.jpg to a file named from
 * imagename, and share sends the Uri as image/jpeg. Selecting a page repeats the load and download
 * for that item.
 */
package com.talrolor.parivar.Activities;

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

import com.talrolor.parivar.Adapter.CustomPagerAdapter;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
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
import java.util.List;

public class View_full_screen_Advertisement_activity extends AppCompatActivity{

    ImageView imgback, imageView_selected;
    LinearLayout imgshare, imgsave;
    ViewPager mViewPager;
    /**
     * Static, so each instance's onCreate replaces the list that any other code reading this field
     * sees.
     */
    public static List<Gallery_data_row> arrayListcategory;
    CustomPagerAdapter customPagerAdapter;
    /**
     * Null until a download has finished writing tmp.jpg, and set back to null when a new download
     * starts. It is written on the background thread and read by the button handlers on the UI
     * thread.
     */
    Uri wallpaper;
    /**
     * Both follow the selected page: doInBackground downloads from url_live, and saveToSD names
     * its file from imagename.
     */
    String url_live,imagename ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertisement_activity);
        getSupportActionBar().hide();

        arrayListcategory = new ArrayList<Gallery_data_row>();
        Gallery_data_row ad = new Gallery_data_row();
        ad.setImage(getIntent().getExtras().getString("imageurl"));
        ad.setName(getIntent().getExtras().getString("name"));
        ad.setAlbm_id(getIntent().getExtras().getString("id"));

        arrayListcategory.add(ad);

        imgback = (ImageView) findViewById(R.id.imgback);
        imageView_selected = (ImageView) findViewById(R.id.imageView);
        imgsave = (LinearLayout) findViewById(R.id.savebutton);
        imgshare = (LinearLayout) findViewById(R.id.sharebutton);

        // Saving and sharing both need the downloaded file, so each button only gives a toast
        // until wallpaper is set.
        imgsave.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (wallpaper != null) {
                    saveToSD();

                } else {
                    Toast.makeText(getApplicationContext(), "Please wait for some time image is not downloaded", Toast.LENGTH_LONG).show();
                }


            }
        });

        imgshare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (wallpaper != null) {
                    share();

                } else {
                    Toast.makeText(getApplicationContext(), "Please wait for some time image is not downloaded", Toast.LENGTH_LONG).show();
                }

            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());

        customPagerAdapter = new CustomPagerAdapter(this, arrayListcategory);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(customPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Picasso loads the visible image on its own, so the image can appear on screen before the
        // save and share buttons are ready.
        Picasso.with(getApplicationContext()).load(getIntent().getExtras().getString("imageurl")).placeholder(R.drawable.applogo).into(imageView_selected);

        url_live = getIntent().getExtras().getString("imageurl");
        // For example, name "Sale" and id "7" give imagename "Sale_7", which saveToSD later turns
        // into "Sale_7_original.jpg".
        imagename = getIntent().getExtras().getString("name") + "_" + getIntent().getExtras().getString("id");
        new DownloadImageWithURLTask(url_live).execute();

        // With the single item built in onCreate, only position 0 exists, and the listener re-runs
        // the Picasso load and the download for whichever page is selected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                Picasso.with(getApplicationContext()).load(arrayListcategory.get(position).getImage()).placeholder(R.drawable.applogo).into(imageView_selected);
                url_live = arrayListcategory.get(position).getImage();
                imagename = arrayListcategory.get(position).getName() + "_" + arrayListcategory.get(position).getAlbm_id();
                new DownloadImageWithURLTask(url_live).execute();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sends the file Uri held in wallpaper as an EXTRA_STREAM with type image/jpeg through a
     * chooser titled with R.string.share.
     */
    public void share() {

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, wallpaper);
        sharingIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(sharingIntent,
                getResources().getString(R.string.share)));

    }

    public void saveToSD() {
        // File separators in imagename become '_', so a name "a/b" with id "3" is saved as
        // "a_b_3_original.jpg" directly in FileDirectory.
        String fileloc = AppUrl.FileDirectory + File.separator + imagename.replace(File.separatorChar, '_')+"_original.jpg";
        byte[] buffer = new byte[1024];

        try {

            // If the folder cannot be created, opening the output stream fails and the catch block
            // below shows the error toast.
            File filefolder = new File(AppUrl.FileDirectory);
            // If the folder does not exist
            if (!filefolder.exists()) {
                // Create the folder path
                filefolder.mkdirs();

            }
            // Reads the downloaded tmp.jpg through the content resolver; try-with-resources closes
            // both streams even when the copy throws.
            try (InputStream in = getContentResolver().openInputStream(wallpaper);
                 OutputStream out = new FileOutputStream(fileloc)) {

                int len;
                // Only the bytes actually read are written, so a final short read of 300 bytes
                // writes 300 bytes, not all 1024.
                while ((len = in.read(buffer)) > 0) {
                    out.write(Arrays.copyOfRange(buffer, 0, Math.max(0, len)));
                }
            }
        } catch (Exception e) {
            // Any failure shows the error toast, and the return skips the success toast.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns no bitmap; its only result is the wallpaper Uri it sets. It downloads from the
     * activity's url_live as that field stands when doInBackground runs.
     */
    private class DownloadImageWithURLTask extends AsyncTask<Void, Void, Bitmap> {

        String imagurl;
        String typeid, id, itemid;

        public DownloadImageWithURLTask(String imagurl) {
            this.imagurl = imagurl;

        }

        protected Bitmap doInBackground(Void... params) {

            InputStream in = null;
            try {
                in = new URL(url_live).openStream();
            } catch (IOException e) {
                // If the connection cannot be opened, wallpaper is left as it was, so an earlier
                // completed download stays available.
                e.printStackTrace();
            }
            if (in == null) {
                return null;
            }

            // Save the downloaded image to a temporary file
            try {
                File filefolder = new File(AppUrl.FileDirectory);
                // If the folder does not exist
                if (!filefolder.exists()) {
                    // Create the folder path
                    filefolder.mkdirs();

                }
                // Every download reuses this one tmp.jpg, so save and share always use the most
                // recently written file.
                File tmp = new File(filefolder, "tmp.jpg");
                // Nothing is offered while tmp.jpg is being rewritten.
                wallpaper = null;
                OutputStream outStream = new FileOutputStream(tmp);

                try {
                    byte[] buffer = new byte[2048];
                    int length;
                    // read returns -1 only at end of stream. For example, a 5000-byte image is
                    // written in chunks of 2048, 2048 and 904 bytes.
                    while ((length = in.read(buffer, 0, buffer.length)) >= 0) {
                        outStream.write(buffer, 0, length);
                    }
                } finally {
                    // Closed even when the copy throws; in that case the assignment below is
                    // skipped and wallpaper stays null.
                    outStream.close();
                }
                // Set only once the whole image was copied.
                wallpaper = Uri.fromFile(tmp);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // in cannot be null here, because a failed open already returned above.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Always returns null, and onPostExecute does nothing with the result.
            return null;
        }

        protected void onPostExecute(Bitmap file_url) {


        }

    }
}
