/*
 * Drives the community screens from the home screen and checks what each one shows once the test
 * server answers. Each test logs a user in, opens NewMainActivity and taps a tile. It then takes
 * the screen that tile started and waits, through waitFor, for the asynchronous answer to fill a
 * list, pager or text. Some tests hold the lock on server around screen setup to control when the
 * answer arrives. The gallery test also reads Wallpaper_adapter's static list, which is shared
 * state between screens.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrolor.parivar.Activities.About_us_contact_activity;
import com.talrolor.parivar.Activities.Commite_member_list_activity;
import com.talrolor.parivar.Activities.Developer_activity;
import com.talrolor.parivar.Activities.Important_contact_list_activity;
import com.talrolor.parivar.Activities.NewMainActivity;
import com.talrolor.parivar.Activities.Parivar_office_activity;
import com.talrolor.parivar.Activities.Parivar_shyog_activity;
import com.talrolor.parivar.Activities.Photo_gallary_activity;
import com.talrolor.parivar.Activities.View_gallery_pager;
import com.talrolor.parivar.Activities.gamCommite_member_list_activity;
import com.talrolor.parivar.Activities.prizewinner_activity;
import com.talrolor.parivar.Activities.suvarn_ratn_activity;
import com.talrolor.parivar.Adapter.Wallpaper_adapter;
import com.talrolor.parivar.Utils.AppUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The community's lists and information screens, and the gallery's photo pager. */
public class CommunityTest extends TestSupport {

    /**
     * Stores a logged-in user with this id before building home, since home reads the login on
     * creation; "1" is the id most tests share.
     */
    private NewMainActivity home(String userId) {
        loggedIn(userId, "હાર્દિક");
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /**
     * Finds a child view in the row at this position and returns its text, so callers can assert
     * one column of a row.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void ratnaPagesAreShown() {
        NewMainActivity home = home("1");
        click(home, R.id.llgold_medalist);
        suvarn_ratn_activity ratna = next(home, suvarn_ratn_activity.class);
        ViewPager pager = ratna.findViewById(R.id.pager);
        // The adapter is set only when the server's answer arrives, so reading the count before
        // this wait would hit a null adapter.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem builds the second page directly, so the test can read its name without
        // scrolling the pager.
        LinearLayout page = (LinearLayout) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("ડૉ. હંસાબેન નાવડિયા", ((TextView) page.findViewById(R.id.tvname)).getText().toString());
    }

    @Test
    public void ratnaScreenLeftBeforeTheAnswerClosesItsDialog() {
        NewMainActivity home = home("1");
        click(home, R.id.llgold_medalist);
        Intent intent = shadowOf(home).getNextStartedActivity();
        synchronized (server) {
            // As in the city lists test, the block holds the server's lock, so setup and teardown
            // both finish before any answer can arrive.
            ActivityController<suvarn_ratn_activity> ratna = Robolectric.buildActivity(suvarn_ratn_activity.class, intent).setup();
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            // The dialog must be showing after setup and gone after destroy; if teardown did not
            // dismiss it, the last assertion fails while the window is still attached.
            ratna.pause().stop().destroy();
            assertFalse(wait.isShowing());
        }
    }

    @Test
    public void cityListsShowSuratFirstThenTheChosenCity() {
        NewMainActivity home = home("1");
        int[] tiles = {R.id.llparivarshyog, R.id.llparivarcommite, R.id.llaboutus};
        Class<?>[] screens = {Parivar_shyog_activity.class, Commite_member_list_activity.class, gamCommite_member_list_activity.class};
        // Row counts per screen, in the same order as tiles and screens. For example, the second
        // screen lists 3 rows for Surat and then 2 once spinner entry 1 is chosen.
        int[] surat = {2, 3, 2};
        int[] ahmedabad = {2, 2, 2};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            AppCompatActivity screen;
            // As on a device, the screen is laid out (and its spinner reports the placeholder)
            // before the server's answer comes back.
            synchronized (server) {
                // screens holds Class<?> values, but next needs a typed class to return the
                // activity, so the cast is unchecked.
                @SuppressWarnings("unchecked")
                Class<AppCompatActivity> type = (Class<AppCompatActivity>) screens[i];
                screen = next(home, type);
                // Runs the main looper's queued work for 100 ms while the answer is held back, so
                // the spinner's first selection happens before the list arrives.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            RecyclerView list = screen.findViewById(R.id.lvhomelist);
            // Copied into final locals because the lambdas cannot capture the loop variable i,
            // which changes on each pass.
            final int expected = surat[i];
            // Checks both conditions because the adapter can be null until the first answer lands.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
            ((Spinner) screen.findViewById(R.id.spcommon)).setSelection(1);
            final int chosen = ahmedabad[i];
            waitFor(() -> list.getAdapter().getItemCount() == chosen);
            // Only the second screen, the committee list, has its first row and call button
            // checked.
            if (i == 1) {
                assertEquals("રમેશભાઈ નાવડિયા", rowText(list, 0, R.id.textname));
                // The call permission is granted before the tap. The test then expects the tap to
                // start an activity whose data is a tel: URI in +91 form.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
                row(list, 0).findViewById(R.id.call).performClick();
                assertEquals("tel:+919800000301", shadowOf(screen).getNextStartedActivity().getDataString());
            }
        }
    }

    @Test
    public void prizeWinnersShowTheirStandardAndRank() {
        NewMainActivity home = home("1");
        click(home, R.id.llnoticeboard);
        prizewinner_activity prizes = next(home, prizewinner_activity.class);
        RecyclerView list = prizes.findViewById(R.id.lvhomelist);
        waitFor(() -> list.getAdapter() != null);
        // Three winners are expected. Row 1 is the second one, whose standard text and rank text
        // are matched by containment, so any surrounding label text is allowed.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("ભાવિકા ધીરુભાઈ નાવડિયા", rowText(list, 1, R.id.textname));
        assertTrue(rowText(list, 1, R.id.std).contains("ધોરણ ૧૨"));
        assertTrue(rowText(list, 1, R.id.textrank).contains("2"));
    }

    @Test
    public void importantContactsListTheArraysAndOpenThePdfs() throws Exception {
        NewMainActivity home = home("1");
        click(home, R.id.llcontact);
        Important_contact_list_activity contacts = next(home, Important_contact_list_activity.class);
        // Sections and string arrays are parallel, so the section at index i must have exactly one
        // child per entry of array i.
        int[] sections = {R.id.llviewsurat, R.id.llviewhospital, R.id.llviewallgujarat, R.id.llviewallindia};
        int[] names = {R.array.surat_contact_name, R.array.hospital_contact_name, R.array.allgujarat_contact_name, R.array.allindia_contact_nname};
        for (int i = 0; i < sections.length; i++) {
            LinearLayout section = contacts.findViewById(sections[i]);
            String[] expected = contacts.getResources().getStringArray(names[i]);
            assertEquals(expected.length, section.getChildCount());
            // The first child's name view shows the array's first entry prefixed with "Name : ".
            assertEquals("Name : " + expected[0], ((TextView) section.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        }
        LinearLayout pdfs = contacts.findViewById(R.id.llimportannote);
        // Picks the third child from the end of the notes list and taps its swipe_item, which
        // should open the PDF at pdfurl.
        pdfs.getChildAt(pdfs.getChildCount() - 3).findViewById(R.id.swipe_item).performClick();
        Uri pdf = shadowOf(contacts).getNextStartedActivity().getData();
        assertEquals(AppUrl.pdfurl + "GUJARAT_SAMAJ_LIST.pdf", pdf.toString());
        // Fetches the URL for real and checks the content type and the first four bytes, "%PDF",
        // the standard PDF file header.
        HttpURLConnection c = (HttpURLConnection) new URL(pdf.toString()).openConnection();
        assertEquals("application/pdf", c.getContentType());
        try (InputStream in = c.getInputStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void aboutUsShowsTheAboutTextForTheUser() throws Exception {
        // Registers a fresh user, so the about text comes back for that new id rather than the
        // shared id "1".
        String id = register("હાર્દિક", "about@example.com", "9800000051", "pw");
        NewMainActivity home = home(id);
        click(home, R.id.tvaboutus);
        About_us_contact_activity about = next(home, About_us_contact_activity.class);
        waitFor(() -> text(about, R.id.tvaboutus).contains("શ્રી નાવડિયા પરિવાર"));
    }

    @Test
    public void developerAndOfficeScreensShowTheirText() {
        NewMainActivity home = home("1");
        click(home, R.id.tvdeveloper);
        Developer_activity developer = next(home, Developer_activity.class);
        // Both screens come from the same home activity. Their texts are fixed, so plain equality
        // and containment checks apply without waiting.
        assertEquals("નાવડિયા પરિવાર :- +91 90000 00000", text(developer, R.id.number));
        click(home, R.id.tvoffice);
        Parivar_office_activity office = next(home, Parivar_office_activity.class);
        assertTrue(text(office, R.id.tvoffice).contains("079-27410101"));
    }

    @Test
    public void galleryPhotoIsSavedSetAsWallpaperAndShared() throws Exception {
        NewMainActivity home = home("1");
        click(home, R.id.llgallary);
        Photo_gallary_activity gallery = next(home, Photo_gallary_activity.class);
        GridView grid = gallery.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        // Grid position 2 is the third photo, which is why the saved file name ends in
        // _3_original.jpg.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.flag).performClick();
        View_gallery_pager pager = next(gallery, View_gallery_pager.class);

        String saved = pager.getString(R.string.download_success);
        // The lambda taps save again on every poll until the toast reads the download success
        // text, so an early tap before the pager is ready does no harm.
        waitFor(() -> {
            click(pager, R.id.savebutton);
            return saved.equals(toast());
        });
        // Album "સ્નેહ મિલન ૨૦૨૫", photo 3.
        assertTrue(new File(AppUrl.FileDirectory, "સ્નેહ મિલન ૨૦૨૫_3_original.jpg").length() > 0);

        // Robolectric 4.18.1 cannot set a wallpaper on SDK 35, so the test stops at the question.
        click(pager, R.id.setbutton);
        // Only the set-with question's message is checked; the dialog is not answered.
        assertEquals(pager.getString(R.string.set_with), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(pager, R.id.sharebutton);
        // The started intent is a chooser, so the actual share intent sits inside EXTRA_INTENT;
        // its stream must use the file scheme.
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Ends by handing the pager and the adapter's static photo list to turnToBrokenPage with
        // page 1.
        turnToBrokenPage(pager, Wallpaper_adapter.arrayListcategory, 1);
    }
}
