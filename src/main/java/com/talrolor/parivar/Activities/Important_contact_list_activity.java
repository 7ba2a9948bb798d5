package com.talrolor.parivar.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Important_contact_list_activity extends AppCompatActivity {

    ImageView imgback;
    TextView tvtitle, tvabout_us;
    LinearLayout llviewsurat,llviewhospital,llviewallgujarat,llviewallindia,llimportannote;

    /**
     * Parallel arrays: index x of each name array pairs with index x of its number array. A number
     * array shorter than its name array throws ArrayIndexOutOfBoundsException in the loops below.
     */
    String[] strsuratname;
    String[] strallgujaratname;
    String[] strallindianame;
    String[] strhospitalname;
    String[] strsuratnumber;
    String[] strallgujaratnumber;
    String[] strallindianumber;
    String[] strhospitalnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.important_contact_list_activity);
        getSupportActionBar().hide();

        imgback = findViewById(R.id.imgback);
        tvtitle = findViewById(R.id.tvtitle);
        tvtitle.setText("અગત્યના નંબર");

        tvabout_us = findViewById(R.id.tvaboutus);
        llviewsurat = findViewById(R.id.llviewsurat);
        llviewhospital = findViewById(R.id.llviewhospital);
        llviewallgujarat = findViewById(R.id.llviewallgujarat);
        llviewallindia = findViewById(R.id.llviewallindia);
        llimportannote = findViewById(R.id.llimportannote);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        strsuratname = getResources().getStringArray(R.array.surat_contact_name);
        strallgujaratname = getResources().getStringArray(R.array.allgujarat_contact_name);
        strallindianame = getResources().getStringArray(R.array.allindia_contact_nname);
        strhospitalname = getResources().getStringArray(R.array.hospital_contact_name);
        strsuratnumber = getResources().getStringArray(R.array.surat_contact_number);
        strallgujaratnumber = getResources().getStringArray(R.array.allgujarat_contact_number);
        strallindianumber = getResources().getStringArray(R.array.allindia_contact_number);
        strhospitalnumber = getResources().getStringArray(R.array.hospital_contact_number);



        // Cleared first so only the rows inflated below remain. llimportannote is not cleared, so
        // any children declared for it in XML stay ahead of the three document rows.
        llviewsurat.removeAllViews();
        llviewhospital.removeAllViews();
        llviewallgujarat.removeAllViews();
        llviewallindia.removeAllViews();


        // The loop bound comes from the name array, so any extra number entries are ignored.
        for (int x = 0; x < strsuratname.length; x++) {
            // attachToRoot is false: the parent is passed only so the row's layout params resolve,
            // and addView attaches the row.
            View v = getLayoutInflater().inflate(R.layout.important_contact_row, llviewsurat, false);
            final TextView txtname = v.findViewById(R.id.txtname);
            final TextView textmobile = v.findViewById(R.id.textmobile);
            // A name entry X is shown as "Name : X", while the number is shown exactly as stored.
            txtname.setText("Name : " + strsuratname[x]);
            textmobile.setText(strsuratnumber[x]);

            llviewsurat.addView(v);
        }

        for (int x = 0; x < strhospitalname.length; x++) {
            View v = getLayoutInflater().inflate(R.layout.important_contact_row, llviewhospital, false);
            final TextView txtname = v.findViewById(R.id.txtname);
            final TextView textmobile = v.findViewById(R.id.textmobile);
            txtname.setText("Name : " + strhospitalname[x]);
            textmobile.setText(strhospitalnumber[x]);
            llviewhospital.addView(v);
        }

        for (int x = 0; x < strallgujaratname.length; x++) {
            View v = getLayoutInflater().inflate(R.layout.important_contact_row, llviewallgujarat, false);
            final TextView txtname = v.findViewById(R.id.txtname);
            final TextView textmobile = v.findViewById(R.id.textmobile);
            txtname.setText("Name : " + strallgujaratname[x]);
            textmobile.setText(strallgujaratnumber[x]);
            llviewallgujarat.addView(v);
        }

        for (int x = 0; x < strallindianame.length; x++) {
            View v = getLayoutInflater().inflate(R.layout.important_contact_row, llviewallindia, false);
            final TextView txtname = v.findViewById(R.id.txtname);
            final TextView textmobile = v.findViewById(R.id.textmobile);
            txtname.setText("Name : " + strallindianame[x]);
            textmobile.setText(strallindianumber[x]);
            llviewallindia.addView(v);
        }

        // Document rows reuse the contact row layout but hide the number and its hint, leaving
        // only the name. The click is set on the swipe_item container rather than on the whole
        // row.
        View v = getLayoutInflater().inflate(R.layout.important_contact_row, llimportannote, false);
        final TextView txtname = v.findViewById(R.id.txtname);
        final TextView textmobile = v.findViewById(R.id.textmobile);
        final TextView hint = v.findViewById(R.id.numberhint);
        final LinearLayout llswipe = v.findViewById(R.id.swipe_item);
        hint.setVisibility(View.GONE);
        textmobile.setVisibility(View.GONE);
        txtname.setText("Name : ગુજરાતી સમાજ લિસ્ટ- સમગ્ર ભારત");
        llswipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the URI to whatever installed app claims it. If none does,
                // startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUrl.pdfurl + "GUJARAT_SAMAJ_LIST.pdf"));
                startActivity(browserIntent);
            }
        });
        llimportannote.addView(v);


        // Same pattern as the row above, with separate variables so each listener opens its own
        // file name.
        View v1 = getLayoutInflater().inflate(R.layout.important_contact_row, llimportannote, false);
        final TextView txtname1 = v1.findViewById(R.id.txtname);
        final TextView textmobile1 = v1.findViewById(R.id.textmobile);
        final TextView hint1 = v1.findViewById(R.id.numberhint);
        final LinearLayout llswipe1 = v1.findViewById(R.id.swipe_item);
        hint1.setVisibility(View.GONE);
        textmobile1.setVisibility(View.GONE);
        txtname1.setText("Name : ગુજરાત સરકાર ભરતી માર્ગદર્શન પુસ્તિકા");
        llswipe1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUrl.pdfurl + "job_booklet.pdf"));
                startActivity(browserIntent);
            }
        });
        llimportannote.addView(v1);

        // The third document row follows the same steps and differs only in its label and PDF file
        // name.
        View v2 = getLayoutInflater().inflate(R.layout.important_contact_row, llimportannote, false);
        final TextView txtname2 = v2.findViewById(R.id.txtname);
        final TextView textmobile2 = v2.findViewById(R.id.textmobile);
        final TextView hint2 = v2.findViewById(R.id.numberhint);
        final LinearLayout llswipe2 = v2.findViewById(R.id.swipe_item);
        hint2.setVisibility(View.GONE);
        textmobile2.setVisibility(View.GONE);
        txtname2.setText("Name : લેઉઆ પટેલ સમાજ લિસ્ટ - સમગ્ર ભારત.");
        llswipe2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUrl.pdfurl + "Leuva_Patidar_Samaj_list.pdf"));
                startActivity(browserIntent);
            }
        });
        llimportannote.addView(v2);



    }
    /**
     * Copies the named asset into getFilesDir() under the same name, then opens it. The viewer
     * intent is sent even if the copy failed, because the catch only logs.
     */
    private void CopyReadPDFFromAssets(String pdfFileName) {
        AssetManager assetManager = getAssets();

        File file = new File(getFilesDir(), pdfFileName);

        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(pdfFileName);
            out = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);

            copyPdfFile(in, out);

            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + getFilesDir() + "/" + pdfFileName),
                "application/pdf");
        startActivity(intent);

    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Only the bytes actually
     * read are written, since the last chunk may be partial: a 2500-byte file goes out as 1024,
     * 1024 and 452 bytes.
     */
    private void copyPdfFile(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

    }
}
