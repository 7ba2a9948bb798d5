/*
 * Tests the own-profile screen, its edit and add-member screens, the family member list, a
 * member's own profile and member removal, all against the test server's users and family maps.
 * member registers a fresh user with one family member and logs that user in. ownProfile reaches
 * the profile from the main screen and waits until the name is filled in, and familyList opens the
 * member list from that profile. Tests then compare what the screens show with what was stored, or
 * read server.users and server.family after a save to see what was sent.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolor.parivar.Activities.Addnewmember;
import com.talrolor.parivar.Activities.Edit_profile_activity;
import com.talrolor.parivar.Activities.Edit_profile_member_activity;
import com.talrolor.parivar.Activities.NewMainActivity;
import com.talrolor.parivar.Activities.ProfileView_Activity;
import com.talrolor.parivar.Activities.ProfileView_For_member_Activity;
import com.talrolor.parivar.Activities.View_Member_List_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** Own profile, edits, add, family list, member profile, removal. */
public class ProfileTest extends TestSupport {

    /**
     * The counter is static, so every call to member() in one run gets a new suffix and a unique
     * email and phone number.
     */
    private static int count = 0;

    /** A registered, logged-in member with one family member, born on the given date. */
    private String member(String birthdate) throws Exception {
        count++;
        String id = register("નરેશ", "naresh" + count + "@example.com", "98000003" + (10 + count), "pw",
                "birthdate", birthdate, "family_data_json", "[{\"name\":\"ચિ. મીત\",\"father_hb_name\":\"નરેશભાઈ\",\"gender\":\"1\",\"birthdate\":\"1/1/2010\"}]");
        loggedIn(id, "નરેશ");
        return id;
    }

    /**
     * This helper does not log anyone in, so the caller must already have done so, normally
     * through member().
     */
    private ProfileView_Activity ownProfile() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(home, R.id.tvprofile);
        ProfileView_Activity profile = next(home, ProfileView_Activity.class);
        // Waiting for a non-empty name ensures the server's profile answer is on screen before the
        // caller reads any field.
        waitFor(() -> text(profile, R.id.tvusername).length() > 0);
        return profile;
    }

    private View_Member_List_Activity familyList(ProfileView_Activity profile) {
        click(profile, R.id.btnviewmember);
        View_Member_List_Activity list = next(profile, View_Member_List_Activity.class);
        RecyclerView rows = list.findViewById(R.id.lvhomelist);
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    /**
     * Finds the lvhomelist RecyclerView on a list screen and hands it to the inherited row helper.
     */
    private static View row(Activity list, int position) {
        return row((RecyclerView) list.findViewById(R.id.lvhomelist), position);
    }

    @Test
    public void ownProfileShowsTheMemberCallsAndSharesTheCard() throws Exception {
        // Born yesterday thirty years ago: thirty years old today.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_YEAR, -1);
        // Calendar months start at 0, hence the +1. The string takes the day/month/year shape used
        // elsewhere in these tests.
        String birthdate = born.get(Calendar.DAY_OF_MONTH) + "/" + (born.get(Calendar.MONTH) + 1) + "/" + (born.get(Calendar.YEAR) - 30);
        String id = member(birthdate);
        // The card path is set on the stored user before the profile loads, so the profile screen
        // receives it from the server.
        server.users.get(id).put("business_card", "uploads/ads/ad3.png");
        ProfileView_Activity profile = ownProfile();
        assertEquals("નરેશ રમેશભાઈ", text(profile, R.id.tvusername));
        assertEquals("ચિતલ", text(profile, R.id.edtvillage));
        assertEquals("30", text(profile, R.id.edtage));
        // imgback1 is the button that later tests click to open the edit screen, and it is shown
        // on the owner's own profile.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgback1).getVisibility());

        // CALL_PHONE is granted first so the call button starts ACTION_CALL. The number dialled is
        // the stored phoneno with +91 in front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(profile, R.id.ic_call);
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+91" + server.users.get(id).get("phoneno"), call.getDataString());

        // Share is pressed again on each check until some activity has been started.
        waitFor(() -> {
            click(profile, R.id.imgshare);
            return shadowOf(profile).peekNextStartedActivity() != null;
        });
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        // The card's URI is the EXTRA_STREAM of the intent inside the chooser; a non-empty file
        // means the card image was written to disk.
        Uri card = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", card.getScheme());
        assertTrue(new File(card.getPath()).length() > 0);
    }

    /**
     * Pauses and resumes the started profile screen before the server's first answer is back; once
     * the answers are in, no wait dialog is left showing.
     */
    private static void resumedBeforeTheAnswer(Activity from, Class<? extends Activity> type) {
        // Takes the intent the previous click started, so the screen under test gets the same
        // extras the app passed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The lock on server is held only across setup, pause and resume. After it is released,
        // the wait below runs until no ProgressDialog is still showing.
        synchronized (server) {
            Robolectric.buildActivity(type, intent).setup().pause().resume();
        }
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void profilesResumedWhileLoadingLeaveNoWaitDialog() throws Exception {
        member("5/3/1990");
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(home, R.id.tvprofile);
        resumedBeforeTheAnswer(home, ProfileView_Activity.class);
        View_Member_List_Activity list = familyList(ownProfile());
        // Row 0 is the family member that member() registered.
        row(list, 0).findViewById(R.id.rltmain).performClick();
        resumedBeforeTheAnswer(list, ProfileView_For_member_Activity.class);
    }

    @Test
    public void editOwnProfileChangesWhatTheProfileShows() throws Exception {
        String id = member("5/3/1990");
        ProfileView_Activity profile = ownProfile();
        click(profile, R.id.imgback1);
        Edit_profile_activity edit = next(profile, Edit_profile_activity.class);
        waitFor(() -> text(edit, R.id.nameReg).equals("નરેશ"));
        // Position 1 is expected for the stored village. Choosing position 2 must store v_id "2"
        // and show લાઠી on the reloaded profile.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spvillage)).getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.nameReg)).setText("નરેન્દ્ર");
        ((Spinner) edit.findViewById(R.id.spvillage)).setSelection(2);
        click(edit, R.id.btnsignup);
        // Waiting for the edit screen to finish ensures the save has been answered before
        // server.users is read.
        waitFor(edit::isFinishing);
        assertEquals("2", server.users.get(id).get("v_id"));

        ProfileView_Activity again = ownProfile();
        assertEquals("નરેન્દ્ર રમેશભાઈ", text(again, R.id.tvusername));
        assertEquals("લાઠી", text(again, R.id.edtvillage));
    }

    @Test
    public void addFamilyMemberShowsInTheFamilyList() throws Exception {
        member("5/3/1990");
        ProfileView_Activity profile = ownProfile();
        click(profile, R.id.btnaddnew);
        Addnewmember add = next(profile, Addnewmember.class);
        Spinner education = add.findViewById(R.id.speducation);
        waitFor(() -> education.getAdapter() != null);
        ((EditText) add.findViewById(R.id.nameReg)).setText("ચિ. રીયા");
        ((EditText) add.findViewById(R.id.edtmiddlename)).setText("નરેશભાઈ");
        // onDateSet is called directly rather than through the picker; as in DatePickerDialog
        // callbacks, the month argument is zero-based.
        add.onDateSet(null, 2012, 4, 9);
        ((TextView) add.findViewById(R.id.radioFemale)).performClick();
        education.setSelection(1);
        ((Spinner) add.findViewById(R.id.bloodgroup)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spmarried)).setSelection(2);
        waitFor(() -> true);
        click(add, R.id.btnsignup);
        waitFor(add::isFinishing);

        View_Member_List_Activity list = familyList(ownProfile());
        // The list should now have two rows: the member from registration, and the new one at row
        // 1.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.lvhomelist)).getAdapter().getItemCount());
        assertEquals("ચિ. રીયા નરેશભાઈ", ((TextView) row(list, 1).findViewById(R.id.textname)).getText().toString());
        // The new member was given no mobile number, and the row shows asterisks after the mobile
        // label.
        assertEquals("મોબાઇલ નંબર : **********", ((TextView) row(list, 1).findViewById(R.id.textmobile)).getText().toString());
    }

    @Test
    public void newMembersPhotoFromTheGalleryIsCroppedAndShown() throws Exception {
        String id = member("5/3/1990");
        // Starting Addnewmember directly, with user_id, address, home and v_id extras, skips the
        // profile screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Addnewmember.class)
                .putExtra("user_id", id).putExtra("address", "").putExtra("home", "2").putExtra("v_id", "1");
        Addnewmember add = Robolectric.buildActivity(Addnewmember.class, start).setup().get();
        ResolveInfo crop = new ResolveInfo();
        crop.activityInfo = new ActivityInfo();
        crop.activityInfo.packageName = "host.gallery";
        crop.activityInfo.name = "host.gallery.Crop";
        shadowOf(add.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
        click(add, R.id.llprofile);
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the choice dialog is the gallery, which must start an ACTION_PICK for a
        // result.
        choices.performItemClick(null, 1, 1);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = photo("member");
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropping = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), cropping.getData());
        // The crop result carries no data, so the test first places the image as temp.jpg in
        // external storage, the file the screen is expected to load.
        Files.copy(picked.toPath(), new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(add).receiveResult(cropping, Activity.RESULT_OK, new Intent());
        ImageView shown = add.findViewById(R.id.user_pro);
        // A 40-pixel-wide bitmap is expected in user_pro once the crop result is delivered.
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void familyMemberProfileIsEditedByTheOwner() throws Exception {
        String id = member("5/3/1990");
        View_Member_List_Activity list = familyList(ownProfile());
        row(list, 0).findViewById(R.id.rltmain).performClick();
        ProfileView_For_member_Activity memberProfile = next(list, ProfileView_For_member_Activity.class);
        waitFor(() -> text(memberProfile, R.id.tvusername).length() > 0);
        assertEquals("ચિ. મીત નરેશભાઈ", text(memberProfile, R.id.tvusername));
        // The member's birthdate is shown exactly as it was registered.
        assertEquals("1/1/2010", text(memberProfile, R.id.edtbirthdate));
        assertEquals(View.VISIBLE, memberProfile.findViewById(R.id.imgback1).getVisibility());

        click(memberProfile, R.id.imgback1);
        Edit_profile_member_activity edit = next(memberProfile, Edit_profile_member_activity.class);
        waitFor(() -> text(edit, R.id.nameReg).equals("ચિ. મીત"));
        ((EditText) edit.findViewById(R.id.email)).setText("meet@example.com");
        click(edit, R.id.btnsignup);
        waitFor(edit::isFinishing);
        // The member's id comes from the intent the list passed. The stored record must hold the
        // new email and still belong to the owner through u_id.
        String memberId = memberProfile.getIntent().getStringExtra("user_id");
        assertEquals("meet@example.com", server.family.get(memberId).get("email"));
        assertEquals(id, server.family.get(memberId).get("u_id"));
    }

    @Test
    public void ownerRemovesAFamilyMember() throws Exception {
        String id = member("5/3/1990");
        View_Member_List_Activity list = familyList(ownProfile());
        // The delete icon opens a confirmation. btnyes removes the member on the server, and the
        // list falls to zero rows.
        row(list, 0).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnyes).performClick();
        RecyclerView rows = list.findViewById(R.id.lvhomelist);
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(server.family.values().stream().noneMatch(m -> m.get("u_id").equals(id)));
    }

    @Test
    public void anotherUsersFamilyCanNeitherBeEditedNorRemoved() throws Exception {
        String id = member("5/3/1990");
        View_Member_List_Activity list = familyList(ownProfile());
        // Logging in as a different id after the list has loaded makes the same list belong to
        // someone else. Delete and edit are each refused with their own notice text.
        loggedIn("someone-else", "બીજા");
        row(list, 0).findViewById(R.id.delete).performClick();
        assertEquals("તમે અન્ય કૌટુંબિક સભ્ય વિગતોને કાઢી શકતા નથી",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvnotice)).getText().toString());
        row(list, 0).findViewById(R.id.edit).performClick();
        assertEquals("તમે અન્ય સભ્યની પ્રોફાઇલમાં ફેરફાર કરી શકતા નથી.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvnotice)).getText().toString());
        // No activity was started, so the refused edit did not open the edit screen, and the
        // member is still stored.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(server.family.values().stream().anyMatch(m -> m.get("u_id").equals(id)));
    }
}
