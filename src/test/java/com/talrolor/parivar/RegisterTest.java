/*
 * Tests registration from the login screen through the information screen to the form, covering
 * the form's field checks, the ID-proof photo from camera and gallery, and changing a password.
 * openForm reaches the form once its village spinner has loaded, fill sets every field, and
 * takePhoto answers the camera request by writing an image to the form's output URI. Results are
 * read from field errors, toasts and dialogs, and from the server, either by posting to its login
 * endpoint or by reading server.users.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolor.parivar.Activities.Login_activity;
import com.talrolor.parivar.Activities.New_form_information_activity;
import com.talrolor.parivar.Activities.Register_Activity;
import com.talrolor.parivar.Activities.change_password;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

/** Registration with its form's checks, and change password. */
public class RegisterTest extends TestSupport {

    /**
     * llskip moves on from the information screen. The form is returned only after the village
     * spinner has an adapter, because selections made earlier would have nothing to select.
     */
    private Register_Activity openForm() {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        click(login, R.id.btnregister);
        New_form_information_activity info = next(login, New_form_information_activity.class);
        click(info, R.id.llskip);
        Register_Activity form = next(info, Register_Activity.class);
        Spinner village = form.findViewById(R.id.spvillage);
        waitFor(() -> village.getAdapter() != null);
        return form;
    }

    /**
     * Accepts either an activity or a dialog, since the family-member popup has its own EditTexts
     * that reuse the form's ids.
     */
    private static void type(Object screen, int id, String text) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        ((EditText) view).setText(text);
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    /** Fills every required field of the main form, for a family of the given size. */
    private static void fill(Register_Activity form, String email, String mobile, int members) {
        type(form, R.id.nameReg, "મહેશ");
        type(form, R.id.edtmiddlename, "ધીરુભાઈ");
        type(form, R.id.address, "કતારગામ, સુરત");
        type(form, R.id.email, email);
        type(form, R.id.password, "first1");
        type(form, R.id.business, "હીરા ઘસવા");
        type(form, R.id.mobile1, mobile);
        select(form, R.id.spindustry, 1);
        select(form, R.id.speducation, 3);
        select(form, R.id.spvillage, 2);
        select(form, R.id.sphome, 2);
        select(form, R.id.spmarried, 1);
        select(form, R.id.bloodgroup, 7);
        // The position chosen here is the family size. With 2, submitting later asks for member 2
        // in a popup.
        select(form, R.id.spfamillymember, members);
        click(form, R.id.btn_cal);
        // After btn_cal is pressed, onDateSet is called directly. Month 2 is zero-based, so the
        // server later stores it as month 3.
        form.onDateSet(null, 1990, 2, 5);
        waitFor(() -> true);
    }

    /** Takes the ID-proof photo with the host's camera, which writes into the file the form gives it. */
    private static void takePhoto(Register_Activity form) throws Exception {
        // The permissions are granted up front, so choosing the camera starts the capture rather
        // than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "host.camera";
        camera.activityInfo.name = "host.camera.Capture";
        // A camera activity is registered for ACTION_IMAGE_CAPTURE, so the capture intent has
        // somewhere to resolve.
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(form, R.id.llprofile);
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the choice dialog is the camera.
        choices.performItemClick(null, 0, 0);
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        // The form supplies its own output URI in EXTRA_OUTPUT. The test writes the image there,
        // as a real camera would, and returns RESULT_OK with no data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo("idproof").toPath()));
        }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void registersAFamilyOfTwoWhoCanThenLogIn() throws Exception {
        Register_Activity form = openForm();
        fill(form, "mahesh@example.com", "9800000021", 2);
        takePhoto(form);
        click(form, R.id.btnsignup);

        // For a family of two, submitting opens a popup for the second member, titled "સભ્ય 2".
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("સભ્ય 2", ((TextView) popup.findViewById(R.id.txt_Reg)).getText().toString());
        type(popup, R.id.nameReg, "ચિ. દેવ");
        type(popup, R.id.edtmiddlename, "મહેશભાઈ");
        popup.findViewById(R.id.btn_cal).performClick();
        // The popup's date also arrives through the form's onDateSet.
        form.onDateSet(null, 2015, 6, 1);
        popup.findViewById(R.id.btnsignup).performClick();
        waitFor(form::isFinishing);

        // A successful login with the new email and password shows the account exists. Village
        // spinner position 2 should be stored as v_id "2".
        JSONObject login = new JSONObject(post("api/user/login", "username", "mahesh@example.com", "password", "first1"));
        assertEquals("1", login.getString("success"));
        String id = login.getJSONObject("data").getString("u_id");
        Map<String, String> user = server.users.get(id);
        assertEquals("5/3/1990", user.get("birthdate"));
        assertEquals("2", user.get("v_id"));
        // A non-empty id_proof shows the camera photo was uploaded with the registration.
        assertFalse(user.get("id_proof").isEmpty());
        JSONObject family = new JSONObject(post("api/member/get_family_member_list", "user_id", id));
        assertEquals("ચિ. દેવ", family.getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void galleryPhotoWithoutAReadableFileKeepsTheFormOpen() throws Exception {
        Register_Activity form = openForm();
        click(form, R.id.llprofile);
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 1, 1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The host's gallery gives no file path for the photo, so the form cannot read it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("gallery"))));
        // The unreadable photo leaves the form open rather than letting it finish.
        assertFalse(form.isFinishing());
    }

    @Test
    public void formRefusesMissingAndWrongFieldsAndSendsNothing() throws Exception {
        // Users are counted first. The count must be unchanged at the end, showing that none of
        // the refused submits reached the server.
        int before = server.users.size();
        Register_Activity form = openForm();
        // An empty submit flags name and mobile on their fields, while the missing marriage
        // choice, being a spinner, is reported by toast.
        click(form, R.id.btnsignup);
        assertEquals(form.getString(R.string.fname), ((EditText) form.findViewById(R.id.nameReg)).getError().toString());
        assertEquals(form.getString(R.string.enter_mobile), ((EditText) form.findViewById(R.id.mobile1)).getError().toString());
        assertEquals(form.getString(R.string.select_marriage), toast());

        // A malformed email and a five-digit mobile are both refused, even with every other field
        // filled.
        fill(form, "not-an-email", "98000", 1);
        click(form, R.id.btnsignup);
        assertEquals(form.getString(R.string.Enter_email_number), ((EditText) form.findViewById(R.id.email)).getError().toString());
        assertEquals(form.getString(R.string.enter_mobile), ((EditText) form.findViewById(R.id.mobile1)).getError().toString());

        type(form, R.id.email, "refused@example.com");
        type(form, R.id.mobile1, "9800000022");
        // Spinner position 0 counts as no village chosen.
        select(form, R.id.spvillage, 0);
        waitFor(() -> true);
        click(form, R.id.btnsignup);
        assertEquals(form.getString(R.string.select_village), toast());

        select(form, R.id.spvillage, 1);
        waitFor(() -> true);
        click(form, R.id.btnsignup);
        // With every field valid but no photo taken, the ID-proof toast is the last refusal.
        assertEquals(form.getString(R.string.id_proof_upload), toast());
        waitFor(() -> true);
        assertEquals(before, server.users.size());
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenChangesIt() throws Exception {
        String id = register("સુરેશ", "suresh@example.com", "9800000023", "old1");
        loggedIn(id, "સુરેશ");
        change_password screen = Robolectric.buildActivity(change_password.class).setup().get();
        type(screen, R.id.edtoldpassword, "wrong");
        type(screen, R.id.edtnewpassword, "new1");
        click(screen, R.id.btnchange);
        // The server's refusal appears as a notice dialog carrying its message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Old password is wrong", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvnotice)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancle).performClick();

        // Only the old password is corrected; the new-password field still holds "new1".
        type(screen, R.id.edtoldpassword, "old1");
        click(screen, R.id.btnchange);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancle).performClick();
        // Dismissing the success dialog closes the screen.
        assertTrue(screen.isFinishing());
        // The old password now fails and the new one succeeds, so the change was stored.
        assertEquals("0", new JSONObject(post("api/user/login", "username", "suresh@example.com", "password", "old1")).getString("success"));
        assertEquals("1", new JSONObject(post("api/user/login", "username", "suresh@example.com", "password", "new1")).getString("success"));
    }
}
