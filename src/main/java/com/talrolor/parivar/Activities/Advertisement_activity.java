/*
 * Full-screen viewer for the entries of the static NewMainActivity.arrayListcategory, opened at
 * the index given by the "pos" extra. Each shown entry is loaded into imageView_selected with
 * Picasso, and its URL and save name are kept in url_live and imagename. A
 * DownloadImageWithURLTask then copies the image bytes into tmp.jpg in AppUrl.FileDirectory,
 * setting wallpaper only when its URL is still url_live. The save and share buttons act only once
 * wallpaper is non-null: share sends that file Uri, and saveToSD copies it to a per-item file.
 * wallpaper is written from both the UI thread and the background task, so page changes and
 * downloads interleave.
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
import java.util.Arrays;

public class Advertisement_activity extends AppCompatActivity {
    CustomPagerAdapter customPagerAdapter;
    ImageView imageView_selected;
    /**
     * Base of the saved file name: the item name plus "_" plus the album id, e.g. name "Diwali"
     * and album "12" give "Diwali_12".
     */
    String imagename;
    ImageView imgback;
    LinearLayout imgsave;
    LinearLayout imgshare;
    ViewPager mViewPager;
    String url_live;
    /**
     * Null until the current page's download has finished; the save and share listeners check it
     * before acting.
     */
    Uri wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertisement_activity);
        getSupportActionBar().hide();
        this.imgback = (ImageView) findViewById(R.id.imgback);
        this.imageView_selected = (ImageView) findViewById(R.id.imageView);
        this.imgsave = (LinearLayout) findViewById(R.id.savebutton);
        this.imgshare = (LinearLayout) findViewById(R.id.sharebutton);
        this.imgsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Advertisement_activity.this.wallpaper != null) {
                    Advertisement_activity.this.saveToSD();
                } else {
                    Toast.makeText(Advertisement_activity.this.getApplicationContext(), "Please wait for some time image is not downloaded", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Advertisement_activity.this.wallpaper != null) {
                    Advertisement_activity.this.share();
                } else {
                    Toast.makeText(Advertisement_activity.this.getApplicationContext(), "Please wait for some time image is not downloaded", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Advertisement_activity.this.finish();
            }
        });
        // Replaces the static detector that other screens read through AppUrl; this screen does
        // not query it itself.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        // The adapter, the pager and every lookup below index the same static list, so "pos" must
        // be a valid index into it or get() throws.
        this.customPagerAdapter = new CustomPagerAdapter(this, NewMainActivity.arrayListcategory);
        this.mViewPager = (ViewPager) findViewById(R.id.pager);
        this.mViewPager.setAdapter(this.customPagerAdapter);
        // getExtras() must be non-null, and a missing "pos" key reads as 0, the first entry. The
        // page listener is attached only below, so the starting page's image, name and download
        // are set up here directly.
        this.mViewPager.setCurrentItem(getIntent().getExtras().getInt("pos"));
        Picasso.with(getApplicationContext()).load(NewMainActivity.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getImage()).placeholder(R.drawable.applogo).into(this.imageView_selected);
        this.url_live = NewMainActivity.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getImage();
        this.imagename = NewMainActivity.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getName() + "_" + NewMainActivity.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getAlbm_id();
        new DownloadImageWithURLTask(this.url_live).execute();
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change starts another download. Earlier ones are not cancelled, and
                // all of them write the same tmp.jpg, so nothing is offered until this page's
                // download has finished.
                Advertisement_activity.this.wallpaper = null;
                Picasso.with(Advertisement_activity.this.getApplicationContext()).load(NewMainActivity.arrayListcategory.get(position).getImage()).placeholder(R.drawable.applogo).into(Advertisement_activity.this.imageView_selected);
                Advertisement_activity.this.url_live = NewMainActivity.arrayListcategory.get(position).getImage();
                Advertisement_activity.this.imagename = NewMainActivity.arrayListcategory.get(position).getName() + "_" + NewMainActivity.arrayListcategory.get(position).getAlbm_id();
                new DownloadImageWithURLTask(Advertisement_activity.this.url_live).execute();
            }
        });
    }

    /**
     * Copies the image into AppUrl.FileDirectory/tmp.jpg, then points wallpaper at it if the copy
     * was whole and its page is still the one shown. It always returns null.
     */
    private class DownloadImageWithURLTask extends AsyncTask<Void, Void, Bitmap> {
        String id;
        String imagurl;
        String itemid;
        String typeid;

        /**
         * The URL is kept so the finished copy can be compared with url_live, which may have moved
         * to another page in the meantime.
         */
        public DownloadImageWithURLTask(String fileUrl) {
            this.imagurl = fileUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Fetches the page it was started for.
            InputStream in = null;
            try {
                in = new URL(this.imagurl).openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the stream could not be opened, this download never sets wallpaper.
            if (in == null) {
                return null;
            }
            try {
                try {
                    File myDir = new File(AppUrl.FileDirectory);
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File file = new File(myDir, "tmp.jpg");
                    // Nothing is offered while tmp.jpg is being rewritten.
                    Advertisement_activity.this.wallpaper = null;
                    OutputStream output = new FileOutputStream(file);
                    try {
                        // Copies in 2048-byte chunks. read returns -1 at end of stream, which ends
                        // the loop, and a short read writes only its size bytes.
                        byte[] buffer = new byte[2048];
                        while (true) {
                            int size = in.read(buffer, 0, buffer.length);
                            if (size < 0) {
                                break;
                            }
                            output.write(buffer, 0, size);
                        }
                    } finally {
                        // Closes the file even when a write fails; the IOException then skips the
                        // check below, so wallpaper stays null.
                        output.close();
                    }
                    // A download for a page the user has already left finishes without publishing,
                    // so it does not set wallpaper for the page now shown.
                    if (this.imagurl.equals(Advertisement_activity.this.url_live)) {
                        Advertisement_activity.this.wallpaper = Uri.fromFile(file);
                    }
                } catch (FileNotFoundException e3) {
                    e3.printStackTrace();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                throw th;
            }
            // Normal path: closes the input, and the result is null either way.
            try {
                in.close();
                return null;
            } catch (IOException e7) {
                e7.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        }
    }

    /**
     * wallpaper is the file Uri of the downloaded image.
     */
    public void share() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, this.wallpaper);
        // Typed as JPEG to match the tmp.jpg copy; the chooser lets the user pick the receiving
        // app.
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
    }

    public void saveToSD() {
        // File separators in the name become '_', so the result stays a single file in
        // AppUrl.FileDirectory, e.g. "a/b_3" becomes "a_b_3_original.jpg". Saving the same item
        // again overwrites that file.
        File fileimg = new File(AppUrl.FileDirectory + File.separator + this.imagename.replace(File.separatorChar, '_') + "_original.jpg");
        byte[] buffer = new byte[1024];
        try {
            try {
                File folder = new File(AppUrl.FileDirectory);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Reads the tmp.jpg copy through its file Uri. Try-with-resources closes both
                // streams, also when a read or write fails.
                try (InputStream in = getContentResolver().openInputStream(this.wallpaper);
                     OutputStream output = new FileOutputStream(fileimg)) {
                    while (true) {
                        int count = in.read(buffer);
                        // Ends at end of stream (-1). A count of 0 also stops the loop, which
                        // read(byte[]) returns only for an empty buffer.
                        if (count <= 0) {
                            break;
                        }
                        // Writes a fresh copy of just the bytes read, e.g. 300 bytes on a short
                        // last read.
                        output.write(Arrays.copyOfRange(buffer, 0, Math.max(0, count)));
                    }
                }
            } catch (Exception e) {
                // Any Exception shows the error toast and returns before the success toast.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Throwable th) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            throw th;
        }
        // Reached only after the whole copy has succeeded.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
    }
}
