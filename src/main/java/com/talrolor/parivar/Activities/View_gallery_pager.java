/*
 * Shows a swipeable full-screen gallery over the shared static list
 * Wallpaper_adapter.arrayListcategory, starting at the index passed as the "pos" extra. For the
 * page shown, it loads the image into a separate image view with Picasso. In parallel,
 * DownloadImageWithURLTask downloads the same URL into tmp.jpg under AppUrl.FileDirectory. The
 * wallpaper field passes the result between the two: it stays null until a download finishes, and
 * the save, share and set-wallpaper buttons each check it first and show a wait message while it
 * is null. Every page change repeats the load and the download for the new position.
 */
package com.talrolor.parivar.Activities;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrolor.parivar.Adapter.CustomPagerAdapter;
import com.talrolor.parivar.Adapter.Wallpaper_adapter;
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

public class View_gallery_pager extends AppCompatActivity {
    CustomPagerAdapter customPagerAdapter;
    ImageView imgback;
    ViewPager mViewPager;
/**
 * URL of the page currently shown; a finishing download compares its own URL with this one before
 * publishing its file.
 */
String url_live;
    ImageView imageView_selected;

    LinearLayout imgsetwallpaer,imgshare,imgsave;
    /**
     * Base for the saved copy's file name, built as name, underscore, album id, so name "Diwali"
     * with album id "7" gives "Diwali_7".
     */
    String imagename;
    /**
     * File Uri of tmp.jpg, or null while no finished download matches the current page; it is
     * written from the background task and read on the UI thread by the button handlers.
     */
    Uri wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_viewpager);
        getSupportActionBar().hide();
        imgback=findViewById(R.id.imgback);
        imageView_selected=findViewById(R.id.imageView);
        imgsave=findViewById(R.id.savebutton);
        imgsetwallpaer=findViewById(R.id.setbutton);
        imgshare=findViewById(R.id.sharebutton);


        imgsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wallpaper!=null){
                    saveToSD();
                }else{
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }
            }
        });

        imgsetwallpaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wallpaper!=null){
                    setWallpaper();
                }else{
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }

            }
        });


        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wallpaper!=null){
                    share();
                }else{
                    Toast.makeText(getApplicationContext(),"Please wait for some time image is not downloaded",Toast.LENGTH_LONG).show();
                }
            }
        });



        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




        // Replaces the shared static detector held in AppUrl, for other code that reads it from
        // there.
        AppUrl.connectionDetector=new ConnectionDetector(getApplicationContext());
        // The adapter gets the same static list that the code below indexes, so a pager position
        // is also an index into that list.
        customPagerAdapter = new CustomPagerAdapter(this, Wallpaper_adapter.arrayListcategory);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(customPagerAdapter);


        // The page listener is attached only after this call, so this jump does not reach
        // onPageSelected; the first page's image, URL, name and download are set up explicitly
        // below. A bundle without "pos" yields 0, the first page, and a missing extras bundle
        // throws here.
        mViewPager.setCurrentItem(getIntent().getExtras().getInt("pos"));


        Picasso.with(getApplicationContext())
                .load(Wallpaper_adapter.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getImage())
                .placeholder(R.drawable.applogo)
                .into(imageView_selected);
        url_live=Wallpaper_adapter.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getImage();
        imagename=Wallpaper_adapter.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getName()+"_"+Wallpaper_adapter.arrayListcategory.get(getIntent().getExtras().getInt("pos")).getAlbm_id();
        // Starts the first download; until it completes, wallpaper stays null and the three
        // buttons only show the wait toast.
        new DownloadImageWithURLTask(url_live).execute();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change starts a new download. Earlier tasks are not cancelled, and
                // all of them write the same tmp.jpg, so nothing is offered until this page's
                // download has finished.
                wallpaper = null;
                Picasso.with(getApplicationContext())
                        .load(Wallpaper_adapter.arrayListcategory.get(position).getImage())
                        .placeholder(R.drawable.applogo)
                        .into(imageView_selected);
                url_live=Wallpaper_adapter.arrayListcategory.get(position).getImage();
                imagename=Wallpaper_adapter.arrayListcategory.get(position).getName()+"_"+Wallpaper_adapter.arrayListcategory.get(position).getAlbm_id();
                new DownloadImageWithURLTask(url_live).execute();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Blocking copy of url_live into tmp.jpg that publishes wallpaper only after the full copy; it
     * opens the network stream on the calling thread, so it must not run on the UI thread, where
     * Android rejects network access. Any failure is only printed and leaves wallpaper as it was.
     */
    public void save_imagelocal() {
        try {
            URL url = new URL(url_live);
            InputStream input = url.openStream();
            try {
                File wallpaperDirectory;

                wallpaperDirectory = new File(AppUrl.FileDirectory);
                if (!wallpaperDirectory.exists())
                    wallpaperDirectory.mkdirs();
                File f = new File(
                        wallpaperDirectory, "tmp" + ".jpg");

                OutputStream output = new FileOutputStream(f);
                try {
                    byte data[] = new byte[2048];
                    int count;
                    // With a 2048-byte buffer, read blocks until it returns at least one byte or
                    // -1 at end of stream, so the loop ends only at end of stream or on an
                    // exception.
                    while ((count = input.read(data, 0, data.length)) >= 0) {
                        output.write(data, 0, count);
                    }
                } finally {
                    output.close();
                }
                // Published only once the whole image was copied.
                wallpaper = Uri.fromFile(f);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation, then sets the system wallpaper from the bitmap currently shown in
     * imageView_selected, not from tmp.jpg; the wallpaper check in the click handler only gates
     * opening the dialog. A failure to set is only logged, with no toast.
     */
    public void setWallpaper() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.set_with)).setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.set_with_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            wallpaperManager.setBitmap(((BitmapDrawable) imageView_selected.getDrawable()).getBitmap());


                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.v("ERROR","Wallpaper not set");
                        }

                    }
                })
                .setNegativeButton(getResources().getString(R.string.set_with_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
        AlertDialog alertDialogAndroid = dialogBuilder.create();
        alertDialogAndroid.show();

    }

    /**
     * Sends the file Uri of tmp.jpg as a JPEG stream through a system chooser, so it shares
     * whichever download last completed for the current page.
     */
    public void share() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, wallpaper);
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

    }

    /**
     * Opens tmp.jpg in an external viewer through ACTION_VIEW.
     */
    public void open() {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_VIEW);
        share.setDataAndType(wallpaper, "image/png");
        startActivity(share);


    }

    public void saveToSD() {
        // Copies land in the same directory as tmp.jpg, with separators in the name turned into
        // underscores. For example, "a/b_7" is saved as "a_b_7_original.jpg", and saving the same
        // page twice overwrites that same file.
        String path = AppUrl.FileDirectory + File.separator + imagename.replace(File.separatorChar, '_') + "_original.jpg";
        byte[] b = new byte[1024];
        int readByteCount;
        try {

            File wallpaperDirectory;
            wallpaperDirectory = new File(AppUrl.FileDirectory);
            if (!wallpaperDirectory.exists())
                wallpaperDirectory.mkdirs();

            // Try-with-resources closes both streams; any exception from opening, reading or
            // writing shows the error toast and returns before the success toast.
            try (InputStream in = this.getContentResolver().openInputStream(
                    wallpaper);
                 FileOutputStream fos = new FileOutputStream(path)) {
                // Stops at end of stream, when read returns -1.
                while ((readByteCount = in.read(b)) > 0) {
                    fos.write(Arrays.copyOfRange(b, 0, Math.max(0, readByteCount)));
                }
            }


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
    }


    /**
     * Background download of imagurl into tmp.jpg. It always yields a null bitmap and onPostExecute
     * does nothing. Its only effect is the file and the wallpaper field, which is set from the
     * worker thread once the whole image was copied, and only if imagurl is still the page shown.
     */
    private class DownloadImageWithURLTask extends AsyncTask<Void, Void, Bitmap> {
        String id;
        String imagurl;
        String itemid;
        String typeid;

        public DownloadImageWithURLTask(String imagurl) {
            this.imagurl = imagurl;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bmp = null;
            InputStream inputStream = null;
            try {
                inputStream = new URL(imagurl).openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nothing to copy when the image could not be opened
            if (inputStream == null) {
                return bmp;
            }
            try {
                File wallpaperDirectory;
                wallpaperDirectory = new File(AppUrl.FileDirectory);
                if (!wallpaperDirectory.exists())
                    wallpaperDirectory.mkdirs();
                // Every task writes this same file name, so a later download overwrites an earlier
                // page's image.
                File f = new File(wallpaperDirectory, "tmp" + ".jpg");
                // Nothing is offered while tmp.jpg is being rewritten.
                wallpaper = null;
                OutputStream outputStream = new FileOutputStream(f);
                try {
                    byte[] buffer = new byte[2048];

                    int bytesRead = 0;
                    while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                } finally {
                    outputStream.close();
                }
                // If the user swipes from page A to page B during A's download, url_live already
                // holds B's URL, so A's task leaves wallpaper null and only B's task sets it.
                if (imagurl.equals(url_live)) {
                    wallpaper = Uri.fromFile(f);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                try {
                    // Runs even when writing fails, so the network stream is closed on every path
                    // past the null check.
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
        }
    }
}
