/*
 * Tests the home screen's marksheet, village and gallery tiles against the test server. Each test
 * registers or reuses a user, builds NewMainActivity for them and taps a tile. It then follows the
 * chain of started activities through next. The marksheet tests share reminderAfterTile, which
 * waits for the notice dialog the tile raises before anything else can run. One test edits the
 * server's shared data and restores it in finally.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolor.parivar.Activities.HomeFragmentActivity;
import com.talrolor.parivar.Activities.Marksheet_upload_activity;
import com.talrolor.parivar.Activities.NewMainActivity;
import com.talrolor.parivar.Activities.Photo_gallary_activity;
import com.talrolor.parivar.Activities.ProfileView_Activity;
import com.talrolor.parivar.Activities.VIllage_list_Activity;
import com.talrolor.parivar.Activities.View_gallery_pager;
import com.talrolor.parivar.Adapter.Wallpaper_adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The home screen's tiles: marksheet upload, village directory, photo gallery. */
public class HomeTilesTest extends TestSupport {

    /**
     * Stores the login before building home, because home reads the stored user when it is
     * created.
     */
    private NewMainActivity home(String userId) {
        loggedIn(userId, "હાર્દિક");
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /**
     * The dialog comes only after the tile's request answers, so the wait polls until a dialog
     * exists, has a tvnotice view and is showing.
     */
    private Dialog reminderAfterTile(NewMainActivity home) {
        click(home, R.id.lluploadmarksheet);
        // The null check comes first, because getLatestDialog returns null before any dialog has
        // been shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvnotice) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void marksheetIsUploadedForAFamilyMemberInsideTheWindow() throws Exception {
        // The extra key and value pairs give the new user one family member, so the member spinner
        // should hold two entries: its first entry plus that member.
        String id = register("હાર્દિક", "marks@example.com", "9800000011", "pw",
                "family_data_json", "[{\"name\":\"ચિ. જય\",\"gender\":\"1\"}]");
        NewMainActivity home = home(id);
        Dialog reminder = reminderAfterTile(home);
        assertTrue(((TextView) reminder.findViewById(R.id.tvnotice)).getText().toString().startsWith("માર્કશીટ અપલોડિંગ સમય"));
        // Only after the reminder is dismissed is the upload screen expected to be started.
        reminder.findViewById(R.id.btncancle).performClick();
        Marksheet_upload_activity upload = next(home, Marksheet_upload_activity.class);

        Spinner member = upload.findViewById(R.id.spmember);
        waitFor(() -> member.getAdapter().getCount() == 2);
        member.setSelection(1);
        click(upload, R.id.btnchoose);
        // The pick is answered by feeding a file URI back as the result of the same intent, just
        // as a chooser would return it.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        File photo = photo("marksheet");
        shadowOf(upload).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(upload, R.id.btnupload);
        waitForToast("Marksheet uploaded");
        assertTrue(upload.isFinishing());
        // Reads the last marksheet the server recorded, so earlier uploads in the same server
        // don't affect the check.
        assertEquals("ચિ. જય", server.marksheets.get(server.marksheets.size() - 1).get("member_name"));
    }

    @Test
    public void marksheetTimeIsOverOutsideTheWindow() throws Exception {
        String id = register("જય", "late@example.com", "9800000012", "pw");
        // The current end value is saved first so finally can restore it even when the assertion
        // fails.
        String end = server.data.get("surat_mrksht_end").getAsString();
        // Moves the end of the upload window into the past, so the tile should show the time-over
        // notice instead of the reminder.
        server.data.addProperty("surat_mrksht_end", "01-01-2025");
        try {
            Dialog notice = reminderAfterTile(home(id));
            assertTrue(((TextView) notice.findViewById(R.id.tvnotice)).getText().toString().startsWith("માર્કશીટ અપલોડ કરવાનો સમય સમાપ્ત"));
        } finally {
            server.data.addProperty("surat_mrksht_end", end);
        }
    }

    @Test
    public void villageDirectoryListsAVillagesMembers() throws Exception {
        // Registers the user in village 3, so they show up in that village's member list.
        String id = register("ધીરુભાઈ", "village@example.com", "9800000013", "pw", "v_id", "3");
        NewMainActivity home = home(id);
        click(home, R.id.llhome);
        VIllage_list_Activity villages = next(home, VIllage_list_Activity.class);
        RecyclerView list = villages.findViewById(R.id.lvhomelist);
        waitFor(() -> list.getAdapter() != null);
        // Villages 1 to 3 of the data file; Dhasa is the third.
        row(list, 2).performClick();
        HomeFragmentActivity members = next(villages, HomeFragmentActivity.class);
        assertEquals("ઢસા", text(members, R.id.tvtitle));
        RecyclerView memberList = members.findViewById(R.id.lvhomelist);
        waitFor(() -> memberList.getAdapter() != null);
        // Tapping the first member's rltmain should open that member's profile. Since the new user
        // is expected there, the user_id extra must equal their id.
        row(memberList, 0).findViewById(R.id.rltmain).performClick();
        ProfileView_Activity profile = next(members, ProfileView_Activity.class);
        assertEquals(id, profile.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void galleryShowsAnAlbumsPhotosAndOpensThePager() throws Exception {
        NewMainActivity home = home("1");
        click(home, R.id.llgallary);
        Photo_gallary_activity gallery = next(home, Photo_gallary_activity.class);
        GridView grid = gallery.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        // Expects three photos. The first image URL is read from the adapter's static list, which
        // is filled as a side effect of loading the grid.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(Wallpaper_adapter.arrayListcategory.get(0).getImage().endsWith("/uploads/gallery/photo1.png"));
        // The tapped position is expected to carry through, so the pager opens on item 1.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.flag).performClick();
        View_gallery_pager pager = next(gallery, View_gallery_pager.class);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
    }
}
