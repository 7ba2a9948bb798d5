/*
 * The app's home screen: each tile opens another screen, and a row of sponsored ads auto-advances.
 * When online, onCreate fetches the ad list into a ViewPager and starts a timer that moves it
 * every two seconds. It also sends a version check that shows an update prompt when the server
 * version string differs. The marksheet tile fetches the user's profile and shows either an upload
 * prompt or a closed notice. All three requests go through Volley and share one progress-dialog
 * field: each listener dismisses whatever dialog that field holds when its response arrives.
 */
package com.talrolor.parivar.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talrolor.parivar.Adapter.advertisement_Adapter;
import com.talrolor.parivar.Common_class.GsonStringRequest;
import com.talrolor.parivar.Fragment.FragmentDrawer;
import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.AppUrl;
import com.talrolor.parivar.Utils.ConnectionDetector;
import com.talrolor.parivar.Utils.MyApplication;
import com.talrolor.parivar.Utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the drawer listener only so it can register itself with the navigation drawer
 * fragment; the selection callback does nothing.
 */
public class NewMainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * Static and public, so it outlives this instance. onCreate replaces it, and the ad response
     * clears and refills it. The pager adapter is given this same list.
     */
    public static List<Gallery_data_row> arrayListcategory;
    /**
     * Static, so the next instance of this screen starts from the old value. Both the page-change
     * listener and the timer's runnable write it, so a manual swipe moves where the auto-advance
     * continues.
     */
    private static int currentPage = 0;
    /**
     * Stays 0 until an ad response fills the list, then holds the ad count that the wrap-around
     * check compares against.
     */
    private static int NUM_PAGES = 0;
    /**
     * When non-empty, back pops the fragment back stack down to and including the entry with this
     * name and then clears it. When empty, back finishes the activity.
     */
    public static String tagset = "";
    public static FragmentManager fragmentManager;
    static ConnectionDetector connectionDetector;
    String currentVersion;
    TextView tvnewstitle, headline, tvnewsdetails, tveventstitle, tveventsdetails, tvtitle;
    LinearLayout llhome, llother, llgold_medalist, llparivarcommite, llabout,
            llgallery, llsearch, llcontact, llparivarshyog, llotherads, llnoticeboard, llads, llothernews, llmarriage, lljob, lloffer, lluploadmarksheet;
    ImageView imgsearch;
    EditText edtsearch;
    /**
     * k must be 0 for the dialogs in this class to set their notice text, and a submitted search
     * resets it to 0. callapi set to 1 routes the shared success listener into its ad-list branch.
     */
    int k = 0, callapi = 0;
    Button btnviewmorenews, btnviewmoreevents;
    /**
     * One field is reused by every request. Each tap or request that builds a new dialog
     * overwrites the reference, and the listeners dismiss whatever it points to when they run.
     */
    ProgressDialog pDialog;
    PreferenceManager preferenceManager;
    Dialog dialog1;
    String strhome, strmobile;
    SharedPreferences login;
    advertisement_Adapter customPagerAdapter;
    ViewPager mViewPager;
    /**
     * Created anew on each ad response that has more than one ad; onDestroy cancels the most
     * recent one.
     */
    Timer swipeTimer;
    Dialog myDialog;
    /**
     * Filled by the marksheet response and read by ShowPopup. vnname starts as an empty string,
     * the other profile fields as null.
     */
    String vnname = "", strstartdate = "", strenddate = "";
    private FragmentDrawer drawerFragment;
    private Toolbar mToolbar;
    String user_id, Name, vname, v_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.newmain_activity);

        myDialog = new Dialog(this);
        // AppUrl.connectionDetector is a static shared with other screens, and the search listener
        // reads it later. It is assigned again just before the first connectivity check.
        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        fragmentManager = getSupportFragmentManager();
        tvnewstitle = findViewById(R.id.tvnewstitle);
        headline = findViewById(R.id.headline);
        preferenceManager = new PreferenceManager(this);
        // The list is created before any request goes out, so the ad listener's clear() always has
        // a list to work on.
        arrayListcategory = new ArrayList<Gallery_data_row>();
        tvnewsdetails = findViewById(R.id.tvnewsdetails);
        tveventstitle = findViewById(R.id.tveventstitle);
        tveventsdetails = findViewById(R.id.tveventsdetails);
        btnviewmorenews = findViewById(R.id.btnviewmorenews);
        btnviewmoreevents = findViewById(R.id.btnviewmoreevents);
        mToolbar = findViewById(R.id.toolbar);
        imgsearch = findViewById(R.id.imageView2);
        tvtitle = findViewById(R.id.tvhometitle);
        edtsearch = findViewById(R.id.edtsearch);
        llhome = findViewById(R.id.llhome);
        llother = findViewById(R.id.llother);
        llgold_medalist = findViewById(R.id.llgold_medalist);
        llparivarcommite = findViewById(R.id.llparivarcommite);
        llabout = findViewById(R.id.llaboutus);
        llgallery = findViewById(R.id.llgallary);
        llsearch = findViewById(R.id.llsearch);
        llcontact = findViewById(R.id.llcontact);
        llotherads = findViewById(R.id.llotherads);
        llnoticeboard = findViewById(R.id.llnoticeboard);
        llparivarshyog = findViewById(R.id.llparivarshyog);
        llads = findViewById(R.id.llads);
        llothernews = findViewById(R.id.llothernews);
        llmarriage = findViewById(R.id.llmarriage);
        lljob = findViewById(R.id.lljob);
        lloffer = findViewById(R.id.lloffer);
        lluploadmarksheet = findViewById(R.id.lluploadmarksheet);
        mViewPager = findViewById(R.id.pager);
        // The support action bar is hidden; the toolbar is handed to the drawer fragment instead,
        // which sets up the drawer toggle with it.
        getSupportActionBar().hide();
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer fragment must be in the layout under this id. Without it, the cast result is
        // null and setUp throws during onCreate.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        try {
            // The installed versionName is later compared with the server's version string. If the
            // lookup throws, currentVersion stays null, and the version response then fails inside
            // its try block, so no update prompt appears.
            currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Log.e("currentVersion",currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The returned token is not kept here.
        FirebaseInstanceId.getInstance().getToken();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Keeping currentPage in step with manual swipes lets the timer carry on from the
                // page the user left, not from where it last moved.
                currentPage = pos;
            }
        });
        // The search icon starts invisible, but its click listener below is still registered.
        imgsearch.setVisibility(View.INVISIBLE);
        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A progress dialog is built and immediately hidden. The field now points to this
                // dialog, so a later listener's isShowing check sees it as not showing.
                pDialog = new ProgressDialog(NewMainActivity.this);
                pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                pDialog.setCancelable(false);
                pDialog.hide();
                // The popup's texts come from fields set by the marksheet response. Before that
                // response arrives they hold their defaults, so the form line reads "Form No.
                // null".
                ShowPopup(null, null, null, null);
            }

        });

        llhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), VIllage_list_Activity.class);
                startActivity(i);
            }

        });

        llgold_medalist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), suvarn_ratn_activity.class);
                startActivity(i);
            }

        });

        llother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Other_activity.class);
                startActivity(i);
            }

        });

        llparivarshyog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Parivar_shyog_activity.class);
                startActivity(i);
            }

        });

        lluploadmarksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the request. Both marksheet listeners
                // dismiss it, including when parsing throws.
                pDialog = new ProgressDialog(NewMainActivity.this);
                pDialog.setMessage(getResources().getString(R.string.Please_Wait));
                pDialog.setCancelable(false);
                pDialog.show();
                Call_marksheet_api();
            }

        });

        llothernews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notification_List_activity serves three tiles that differ only in their extras:
                // type "3", "1" or "2", plus a display name.
                Intent i = new Intent(getApplicationContext(), Notification_List_activity.class);
                i.putExtra("type", "3");
                i.putExtra("name", "અન્ય સમાચાર");
                startActivity(i);
            }

        });

        llmarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Notification_List_activity.class);
                i.putExtra("type", "1");
                i.putExtra("name", "લગ્ન સમાચાર");
                startActivity(i);
            }

        });

        lloffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Offer_list_activity.class);
                // The offer tile passes type "4" but opens its own list screen.
                i.putExtra("type", "4");
                i.putExtra("name", "ઓફર");
                startActivity(i);
            }

        });

        lljob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Notification_List_activity.class);
                i.putExtra("type", "2");
                i.putExtra("name", "નોકરી સમાચાર");
                startActivity(i);
            }

        });

        llnoticeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), prizewinner_activity.class);
                startActivity(i);
            }

        });

        llparivarcommite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Commite_member_list_activity.class);
                startActivity(i);
            }

        });

        llcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Important_contact_list_activity.class);
                startActivity(i);
            }

        });
        llsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Search_member_activity.class);
                startActivity(i);
            }

        });
        llotherads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen receives only a name extra, with no type.
                Intent i = new Intent(getApplicationContext(), advertisment_list_other_activity.class);
                i.putExtra("name", "કુટુંબ જાહેરાતો");
                startActivity(i);
            }

        });
        llabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), gamCommite_member_list_activity.class);
                startActivity(i);
            }

        });

        llgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Photo_gallary_activity.class);
                startActivity(i);
            }

        });

        AppUrl.connectionDetector = new ConnectionDetector(getApplicationContext());
        // The ad request is sent only when a connection is found. Offline, only a toast appears,
        // and the ad strip keeps its visibility from the layout.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            // The request asks for sponsor "2". The server decides which ads that returns.
            params.put("sponsor", "2");
            String url = AppUrl.get_advertisement_list;
            pDialog = new ProgressDialog(NewMainActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setCancelable(false);
            pDialog.show();
            // The flag is set before the request is queued so that the success listener parses the
            // response as the ad list.
            callapi = 1;
            Call_api(url, params);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
        }
        // The version check shows no progress dialog of its own, but its listeners dismiss pDialog
        // as well. Whichever of the ad and version responses arrives first closes the shared
        // "please wait" dialog.
        if (AppUrl.connectionDetector.isConnectingToInternet()) {
            checllatestversion();
        }
        edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text produces a toast and stays on this screen; the search action is
                    // still consumed by returning true.
                    if (edtsearch.getText().toString().length() > 0) {
                        if (AppUrl.connectionDetector.isConnectingToInternet()) {
                            Intent i = new Intent(getApplicationContext(), Search_Activity.class);
                            i.putExtra("search_key", edtsearch.getText().toString());
                            startActivity(i);
                            // After launching the search, the bar is cleared and the title view is
                            // shown again, and k returns to 0 so the notice texts are set again.
                            edtsearch.setText("");
                            tvtitle.setVisibility(View.VISIBLE);
                            edtsearch.setVisibility(View.GONE);
                            imgsearch.setImageResource(R.drawable.search);
                            k = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter search text", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The ad strip's timer goes with the screen.
     */
    @Override
    protected void onDestroy() {
        // The null check covers screens where no timer started: offline, a failed request, or a
        // response with zero or one ad.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {

    }

    @Override
    public void onBackPressed() {

        // With no tag recorded, back closes this screen.
        if (tagset.toString().length() == 0) {
            finish();

        } else {

            getSupportFragmentManager().popBackStack(tagset, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            tagset = "";
        }
    }

    /*
     * Call Api
     * */

    private void Call_api(String url, Map<String, String> params) {
        // POST with params as the form body. The response body comes back as a String to the
        // listeners built below.
        GsonStringRequest req = new GsonStringRequest<>(Request.Method.POST, url, String.class, params,
                createRequestSuccessListener(), createRequestErrorListener());
        // The timeout is 5000 ms, with Volley's default retry count and backoff multiplier. With
        // the defaults of one retry and a multiplier of 1, the retry waits 5000 + 5000 × 1 = 10000
        // ms before the error listener fires.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide queue. Volley delivers the listener callbacks on the
        // main thread, which lets them touch views directly.
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(req);
    }

    /*
     * Handle request error listener
     * */

    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error hides the whole ad strip rather than showing an empty
                // pager.
                llads.setVisibility(View.GONE);
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.printStackTrace();

            }
        };
    }

    /*
     * Handle request success listener
     * */

    private Response.Listener<String> createRequestSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON object throws here. The catch block then hides the
                    // ad strip and dismisses the dialog.
                    JSONObject Jobj = new JSONObject(response);
                    String success = Jobj.getString("success");
                    // The value is discarded; a response without a "message" key throws here and
                    // takes the catch path.
                    Jobj.getString("message");
                    // getString also turns a numeric 1 into "1", so either form passes. Any other
                    // value hides the ad strip.
                    if (success.toString().equals("1")) {
                        if (callapi == 1) {
                            // Clearing first means a repeated response replaces the ads instead of
                            // appending duplicates.
                            arrayListcategory.clear();
                            JSONArray ads = Jobj.getJSONArray("data");
                            // Each entry must carry a_id, photo, name and detail. One missing key
                            // throws midway, leaving the list partly filled but the strip hidden
                            // by the catch block.
                            for (int i = 0; i < ads.length(); i++) {

                                JSONObject jsonObject = ads.getJSONObject(i);
                                Gallery_data_row obj = new Gallery_data_row();
                                obj.setAlbm_id(jsonObject.getString("a_id"));
                                obj.setImage(jsonObject.getString("photo"));
                                obj.setName(jsonObject.getString("name"));
                                obj.setDetail(jsonObject.getString("detail"));
                                arrayListcategory.add(obj);
                            }
                            if (arrayListcategory.size() > 0) {
                                llads.setVisibility(View.VISIBLE);
                                // The adapter gets the shared list itself, so later changes to
                                // arrayListcategory are visible to it.
                                customPagerAdapter = new advertisement_Adapter(NewMainActivity.this, arrayListcategory);
                                mViewPager.setAdapter(customPagerAdapter);
                                // With a single ad the count is 1, the timer is skipped, and the
                                // pager stays on that page.
                                NUM_PAGES = arrayListcategory.size();
                                /*After setting the adapter use the timer */
                                if (NUM_PAGES > 1) {
                                    // The Handler is bound to the main thread's looper, because
                                    // this listener runs there. The Timer's own thread only posts
                                    // the runnable, and setCurrentItem then runs on the UI thread.
                                    final Handler handler = new Handler();
                                    final Runnable Update = new Runnable() {
                                        public void run() {
                                            // Shared wrap-around: when the counter reaches the
                                            // page count, or an earlier screen left it higher,
                                            // it restarts at 0, and the post-increment
                                            // shows the current page and then advances. With 3 ads
                                            // the pages shown are 0, 1, 2, 0, 1, and so on.
                                            if (currentPage >= NUM_PAGES) {
                                                currentPage = 0;
                                            }
                                            mViewPager.setCurrentItem(currentPage++, true);
                                        }
                                    };
                                    // The first move comes 2000 ms after the response, then one
                                    // every 2000 ms. With 3 ads, one full cycle takes 6 seconds.
                                    swipeTimer = new Timer();
                                    swipeTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(Update);
                                        }
                                    }, 2000, 2000);
                                }
                            } else {
                                llads.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        llads.setVisibility(View.GONE);
                    }
                    // The progress dialog is closed only after the pager and timer are set up, or
                    // after the strip is hidden.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    llads.setVisibility(View.GONE);
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        };
    }

    private void Call_marksheet_api() {

        Map<String, String> params = new HashMap<String, String>();
        // The logged-in user's id from preferences is the only parameter; the profile and
        // marksheet window come back from the AppUrl.about_us endpoint.
        params.put("user_id", preferenceManager.getUserId());
        String url = AppUrl.about_us;
        GsonStringRequest req = new GsonStringRequest<>(Request.Method.POST, url, String.class, params,
                createMarksheetSuccessListener(), createMarksheetErrorListener());
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(req);
    }

    /*
     * Handle request error listener
     * */

    private Response.ErrorListener createMarksheetErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        };
    }

    /*
     * Handle request success listener
     * */

    private Response.Listener<String> createMarksheetSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject Jobj = new JSONObject(response);
                    String success = Jobj.getString("success");
                    Jobj.getString("message");
                    // A success value other than "1" shows nothing and only closes the progress
                    // dialog.
                    if (success.toString().equals("1")) {
                        JSONObject obj = Jobj.getJSONObject("data");
                        user_id = obj.getString("u_id");
                        // The full name is built from three fields with single spaces. An empty
                        // father_hb_name gives two spaces in a row.
                        Name = obj.getString("name") + " " + obj.getString("father_hb_name") + " " + obj.getString("surname");
                        vname = obj.getString("v_guj_name");
                        vnname = obj.getString("home_name");
                        v_id = obj.getString("v_id");
                        strhome = obj.getString("home_id");
                        strmobile = obj.getString("phoneno");
                        strstartdate = obj.getString("surat_mrksht_start");
                        strenddate = obj.getString("surat_mrksht_end");

                        // Both dates must be non-empty for the window to be checked. If either is
                        // empty, the closed notice appears.
                        if (strstartdate.toString().length() > 0 && strenddate.toString().length() > 0) {
                            // When AppUrl.comparedate returns true for the two dates, the upload
                            // prompt opens. Otherwise the same closed notice appears.
                            if (AppUrl.comparedate(strstartdate, strenddate)) {
                                final Dialog dialog = new Dialog(NewMainActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.reminder_popup);
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                Button btnok = dialog.findViewById(R.id.btncancle);
                                TextView tvnotice = dialog.findViewById(R.id.tvnotice);
                                if (k == 0) {
                                    // The notice shows the start and end strings exactly as the
                                    // server sent them.
                                    tvnotice.setText("માર્કશીટ અપલોડિંગ સમય :- " + strstartdate + " થી " + strenddate);
                                }
                                btnok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // The prompt is dismissed before the upload screen opens,
                                        // so returning from that screen does not bring it back.
                                        Intent i = new Intent(getApplicationContext(), Marksheet_upload_activity.class);
                                        startActivity(i);
                                    }
                                });
                                dialog.show();
                            } else {
                                showdialog(NewMainActivity.this, 0);
                            }
                        } else {
                            showdialog(NewMainActivity.this, 0);
                        }

                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        };
    }


    /**
     * myDialog is created once in onCreate and reused. Setting the content view again on each call
     * replaces the layout, so the views looked up below are always fresh.
     */
    public void ShowPopup(String fname, String village, String mobile, String pic_path) {
        myDialog.setContentView(R.layout.idproof);
        TextView txtformnumber, txtvillage, txtname, txtmobilenumber, txthvillage;
        txtformnumber = myDialog.findViewById(R.id.txtformnumber);
        txtvillage = myDialog.findViewById(R.id.txtvillage);
        txtname = myDialog.findViewById(R.id.txtname);
        txtmobilenumber = myDialog.findViewById(R.id.txtmobilenumber);
        txthvillage = myDialog.findViewById(R.id.txthvillage);
        txtname.setText(Name);
        txtformnumber.setText("Form No. " + user_id);
        txtvillage.setText("ગામ :- " + vname);
        txthvillage.setText("હાલ રેવા નુ " + vnname);
        txtmobilenumber.setText(strmobile);
        // A transparent window background leaves only the layout's own background visible around
        // the card.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Static, so any Context can show the closed-window notice. Only k == 0 sets the message; any
     * other value leaves the layout's default notice text.
     */
    public static void showdialog(Context c, int k) {
        // The dialog cannot be dismissed by back or an outside tap; only its button closes it.
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reminder_popup);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button btnok = dialog.findViewById(R.id.btncancle);
        TextView tvnotice = dialog.findViewById(R.id.tvnotice);
        if (k == 0) {
            tvnotice.setText("માર્કશીટ અપલોડ કરવાનો સમય સમાપ્ત થઈ ગયો છે. જો તમે તમારી માર્કશીટ સબમિટ કરવા માંગતા હો તો ઑફિસનો સંપર્ક કરો.આભાર");
        }
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     * Call Api
     * */

    private void checllatestversion() {
        Map<String, String> params = new HashMap<String, String>();
        // The server is asked about this app's package name, so the reply depends on
        // getPackageName() at run time.
        params.put("packgename", getPackageName());
        String url = AppUrl.checkversion;
        GsonStringRequest req = new GsonStringRequest<>(Request.Method.POST, url, String.class, params,
                createVersionSuccessListener(), createVersionErrorListener());
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance(getApplicationContext()).addToRequestQueue(req);
    }

    /*
     * Handle request error listener
     * */

    private Response.ErrorListener createVersionErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
        };
    }

    /*
     * Handle request success listener
     * */

    private Response.Listener<String> createVersionSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject Jobj = new JSONObject(response);
                    // false means the payload is usable.
                    Boolean error = Jobj.getBoolean("error");
                    if (!error) {
                        JSONArray arr = Jobj.getJSONArray("app_update");
                        // Only the first element of app_update is read. An empty array throws, and
                        // the catch block just dismisses the dialog.
                        JSONObject jsonObject1 = arr.getJSONObject(0);
                        String verioncode = jsonObject1.getString("app_current_version");
                        // Any difference in the strings prompts, not only an older install. For
                        // example, an installed "1.3" against a server "1.2" prompts, and "1.2"
                        // against "1.10" prompts too, since no numeric ordering is applied.
                        if (!currentVersion.toString().equals(verioncode)) {
                            final Dialog dialog = new Dialog(NewMainActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.reminder_popup);
                            // The update prompt cannot be dismissed except by its button. That
                            // button closes the prompt and opens the store listing through
                            // AppUrl.openPlayStore.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            Button btnok = dialog.findViewById(R.id.btncancle);
                            TextView tvnotice = dialog.findViewById(R.id.tvnotice);
                            if (k == 0) {
                                tvnotice.setText("ઉદાહરણ સમાજ નિ એપ્લિકેશન નુ અપડેટ પ્લે સ્ટોર પર ઉપલબ્ધ છે તેથી કૃપા કરીને તમારી એપ્લિકેશન ને અપડેટ કરો..આભાર");
                            }
                            btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    AppUrl.openPlayStore(NewMainActivity.this, getApplicationContext().getPackageName());
                                }
                            });
                            dialog.show();
                        }
                    }
                    // The shared progress dialog is closed whether or not a prompt appeared, even
                    // when it belongs to the ad request.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        };
    }

}
