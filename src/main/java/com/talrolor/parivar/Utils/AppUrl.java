/*
 * Collects app-wide static helpers: REST endpoint strings built once at class load from the
 * parivar.server system property, plus email validation, date and age formatting, image encoding,
 * and intent launching for mail and the app store. The endpoint fields are concatenated from
 * BaseUrl during static initialization, so reassigning BaseUrl later leaves them unchanged.
 * openPlayStore relies on the static connectionDetector being assigned before it runs.
 * RecyclerItemClickListener turns single taps on RecyclerView rows into callbacks that carry the
 * tapped adapter position.
 */
package com.talrolor.parivar.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolor.parivar.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUrl {


    public static boolean isEditTextContainEmail(String inputStr) {

        boolean check = false;

        try {
            Pattern pattern;
            Matcher matcher;

            final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            pattern = Pattern.compile(EMAIL_PATTERN);
            matcher = pattern.matcher(inputStr);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return check;
    }

    /**
     * Read once when the class loads; the parivar.server system property overrides the default
     * host, and api/ is appended for the endpoint paths below.
     */
    public static String BaseUrl = System.getProperty("parivar.server", "https://community-portal.example/") + "api/";

    /**
     * Same host as BaseUrl, without the api/ suffix.
     */
    public static String BaseUrl1 = System.getProperty("parivar.server", "https://community-portal.example/");

    /**
     * Each endpoint string is fixed at class load from the value BaseUrl had at that moment.
     */
    public static String register = BaseUrl + "user/register";

    public static String Addnewmember = BaseUrl + "member/add_family_member";

    public static String editProfile = BaseUrl + "user/edit_user_family_member_profile";

    public static String editProfile_member = BaseUrl + "user/edit_user_family_member_profile";

    public static String get_all_member = BaseUrl + "member/get_village_wise_member_list";

    public static String get_notice_board_details = BaseUrl +"get_notice_board_details.php";

    public static String get_gallaery_data = BaseUrl +"village/get_album_list";
    public static String get_year_list = BaseUrl +"village/get_album_year_list";

    public static String removemember = BaseUrl+"member/remove_family_member";
    public static String change_password = BaseUrl+"member/change_password";

    public static String remove_main_member = BaseUrl+"member/remove_member";

    public static String get_advertisement_list = BaseUrl + "member/get_advertisement_list";
    public static String search_member_all = BaseUrl + "member/find_member";

    public static String getmembercount= BaseUrl + "village/get_village_list ";

    public static String getUserProfile = BaseUrl+"user/get_user_profile";
    public static String get_ratno_list = BaseUrl +"village/get_ratno_list";
    public static String get_notofication_detials = BaseUrl +"village/get_notification_detail";
    public static String getmemberdetails = BaseUrl+"member/get_family_member_profile";

    public static String get_all_family_member = BaseUrl + "member/get_family_member_list ";
    public static String get_parivar_commite_list = BaseUrl + "member/get_parivar_commite_list";
    public static String get_prizewinner_list = BaseUrl + "member/get_prizewinner_list";
    public static String get_parivar_gramparinithi_list = BaseUrl + "member/get_parivar_gramparinithi_list";
    public static String get_parivar_sahyog_list = BaseUrl + "member/get_parivar_sahyog_list";
    public static String about_us = BaseUrl + "user/about_us";
    public static String get_notification_list = BaseUrl +"village/get_notification_list";
    public static String upload_marksheet = BaseUrl +"village/upload_marksheet";


    public static String login = BaseUrl+"user/login";
    public static String forgotPassword = BaseUrl + "user/forgot_pass";

    public static String getallbasicdata= BaseUrl +"village/get_basic_detail_list";

    /**
     * Uses the same host property, but points at the uploads path rather than api/.
     */
    public static String pdfurl= System.getProperty("parivar.server", "https://community-portal.example/") + "uploads/pdf/";
    /**
     * Reads the same property but falls back to a different default host than the other URLs.
     */
    public static String checkversion = System.getProperty("parivar.server", "https://vendor-services.example/") + "webservices/appversion/getappversion.php";

    public static String FACM_ID = "";

    /**
     * Both stay null until assigned from outside. openPlayStore dereferences connectionDetector,
     * so it must be set before that call.
     */
    public static PreferenceManager islogin;
    public static ConnectionDetector connectionDetector;
    public static final String PHOTO_ALBUM = "Family Directory";

    /**
     * Resolved once at class load to a folder named by PHOTO_ALBUM under the external storage
     * root.
     */
    public static final String FileDirectory = Environment.getExternalStorageDirectory()+ File.separator+ PHOTO_ALBUM;

    /**
     * Queries the content resolver for the file-path column of the URI and returns the first row's
     * value, or null when the cursor has no rows; the finally block closes the cursor even if
     * reading the column throws.
     */
    public static String getPathFromURI(Uri contentUri, Context context) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    /**
     * Returns the whole years between the birth date and now, as a string; month is zero-based, as
     * Calendar.set expects. One year is subtracted when this year's birthday has not come yet:
     * with a birthday on the 20th of the current month and today the 10th, the plain year
     * difference drops by one.
     */
    public static String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        Integer ageInt = new Integer(age);

        return ageInt.toString();
    }

    /**
     * Formats dateToCheck and the current time as yyyy-MM-dd in the default time zone and compares
     * the strings, so any two instants on the same calendar day count as equal; the result is true
     * only when dateToCheck falls on today.
     */
    public static Boolean diff(Date date, Date dateToCheck) {
        Calendar c = Calendar.getInstance();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String dateFormat = df.format(dateToCheck);
        String newdate = df.format(c.getTime());
        if (dateFormat.equals(newdate)) {
            return true;
        } else
            return false;
    }

    /**
     * Both strings must use dd-MM-yyyy. Today is formatted and parsed back in that pattern to drop
     * the time of day. The range is inclusive: today equal to either bound, or strictly between
     * them, returns true.
     */
    public static Boolean comparedate(String date,String date2){
        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        Date startDate = null;
        Date endDate = null;
        Date formatted = d;
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedNow = df.format(d);
        try {
            startDate = df.parse(date);
            endDate = df.parse(date2);
            formatted = df.parse(formattedNow);
        } catch (ParseException e) {
            // A parse failure is only printed; execution goes on to the comparison with whatever
            // values were assigned before it.
            e.printStackTrace();
        }
        if ((formatted.after(startDate) && formatted.before(endDate)) || formatted.equals(startDate) || formatted.equals(endDate))
        {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * True on API level 23 and above, where runtime permission requests apply.
     */
    public static boolean isMarshmallow(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Compresses the bitmap to PNG in memory and Base64-encodes the bytes; the DEFAULT flag wraps
     * the output, so the string contains newline characters.
     */
    public static String bitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String result = Base64.encodeToString(byteArray,Base64.DEFAULT);
        return result;
    }

    /**
     * Tries to open one specific mail app's compose screen with the address and a fixed greeting
     * naming this app; any exception, such as that app being absent, falls back to sendEmail.
     */
    public static void openGmail(String gmail,Context mcontext) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{gmail});
            intent.setData(Uri.parse(gmail));
            intent.putExtra(Intent.EXTRA_TEXT, "hello. this is a message sent from " + mcontext.getResources().getString(R.string.app_name) + " :-)");
            intent.setType("text/plain");
            mcontext.startActivity(intent);

        } catch (Exception ex) {
            sendEmail(gmail,mcontext);
        }
    }

    /**
     * Builds a generic ACTION_SEND with the message/rfc822 type so the chooser lists mail-capable
     * apps; the subject is empty and the body is the same greeting.
     */
    private static void sendEmail(String email,Context c) {
        String[] mailto = { email };
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "hello. this is a message sent from " + c.getResources().getString(R.string.app_name) + " :-)");

        try {
            c.startActivity(Intent.createChooser(sendIntent, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            // No client installed.

            Toast.makeText(c, "Mail no found", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Chooses the pattern by the timestamp's age: older than 100 days shows month, day and year;
     * otherwise a day other than today shows month, day and time; today shows only the time. A
     * future timestamp is not older than 100 days, so it gets the second or third pattern.
     */
    public static String getDateFromMillis(long timestamp) {

        SimpleDateFormat sdf;

        Date checkdate = new Date(timestamp);
        if (timestamp < (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100))) {

            sdf = new SimpleDateFormat("MMM/dd/yyyy");

        } else if (!DateUtils.isToday(timestamp)) {
            sdf = new SimpleDateFormat("MMM dd, hh:mm a");
        } else {
            sdf = new SimpleDateFormat("hh:mm a");
        }

        return sdf.format(checkdate);
    }

    public static void openPlayStore(Context c, String apppakageName) {
        if (connectionDetector.isConnectingToInternet()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market URI is tried first; MyStartActivity reports whether any activity handled
            // it.
            intent.setData(Uri.parse("market://details?id=" + apppakageName));
            if (!MyStartActivity(c, intent)) {
                // No store app: fall back to the web page
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + apppakageName));
                // The result of this second attempt is ignored, so if neither URI can be opened
                // nothing further happens.
                MyStartActivity(c, intent);
            }
        } else {
            // When offline, only a toast appears and no activity is started.
            Toast.makeText(c, c.getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns ActivityNotFoundException into a false return; other exceptions still propagate to the
     * caller.
     */
    private static boolean MyStartActivity(Context c, Intent intent) {
        try {
            c.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Attach with addOnItemTouchListener; it reports taps but never consumes touches.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener mListener;

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            // The detector answers true only for a single-tap release, so scrolls and long presses
            // do not produce a click.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // Every touch event is fed to the detector, and the callback fires only when the event
            // lies over a child and completes a tap.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                // The adapter position can be RecyclerView.NO_POSITION when the child is being
                // removed or is not yet laid out.
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));

            }
            // Returning false lets the RecyclerView and its children keep receiving the gesture,
            // so scrolling still works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

}
