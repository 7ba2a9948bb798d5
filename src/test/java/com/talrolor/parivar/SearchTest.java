/*
 * Drives member search the way a user would: from the home screen's search tile, through the
 * filter screen's blood-group spinner, to the results list. Each test first registers members with
 * TestSupport's register over HTTP, then stores one of them as logged in, so the app's calls reach
 * the shared in-process server with known data. Rows are laid out by row() before their buttons
 * are clicked. Started screens are read either by next(), which builds them, or straight from the
 * shadow's next started intent, which only checks where the app went.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolor.parivar.Activities.Edit_profile_activity;
import com.talrolor.parivar.Activities.NewMainActivity;
import com.talrolor.parivar.Activities.ProfileView_Activity;
import com.talrolor.parivar.Activities.ProfileView_For_member_Activity;
import com.talrolor.parivar.Activities.Search_Activity;
import com.talrolor.parivar.Activities.Search_member_activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Member search by the filters, and removal from the results. */
public class SearchTest extends TestSupport {

    /** Searches from the home tile with the blood group at the given position of its spinner. */
    private Search_Activity searchByBloodGroup(int position) {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(home, R.id.llsearch);
        // next() asserts the tile started the filter screen and builds it from that very intent.
        Search_member_activity filters = next(home, Search_member_activity.class);
        Spinner blood = filters.findViewById(R.id.bloodgroup);
        // The spinner gets its adapter only after the filter data arrives on the main looper, so
        // selecting earlier would have nothing to select.
        waitFor(() -> blood.getAdapter() != null);
        blood.setSelection(position);
        // Idles the main looper once, so work the new selection posted runs before Find is
        // clicked.
        waitFor(() -> true);
        click(filters, R.id.btnfind);
        return next(filters, Search_Activity.class);
    }

    /**
     * Also stops waiting when the screen finishes itself, as it does on an empty answer, instead
     * of running into the 15-second timeout.
     */
    private static RecyclerView results(Search_Activity search) {
        RecyclerView list = search.findViewById(R.id.lvhomelist);
        waitFor(() -> list.getAdapter() != null || search.isFinishing());
        return list;
    }

    @Test
    public void searchFindsTheMembersOfABloodGroupAndOpensTheirProfiles() throws Exception {
        // The server lists each main member followed by his family, so an AB- search finds this
        // owner and his first family member, but not the A+ member or the AB+ user: 2 rows.
        String owner = register("કિશોર", "kishor@example.com", "9800000041", "pw", "b_group", "AB-",
                "family_data_json", "[{\"name\":\"ચિ. ધ્રુવ\",\"b_group\":\"AB-\"},{\"name\":\"ચિ. નિધિ\",\"b_group\":\"A+\"}]");
        register("વિપુલ", "vipul@example.com", "9800000042", "pw", "b_group", "AB+");
        loggedIn(owner, "કિશોર");
        // Placeholder, then A+, A-, B+, B-, AB+, AB-.
        Search_Activity search = searchByBloodGroup(6);
        RecyclerView list = results(search);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row shows the name followed by father_hb_name, which register fills with "રમેશભાઈ"
        // by default.
        assertEquals("કિશોર રમેશભાઈ", ((TextView) row(list, 0).findViewById(R.id.textname)).getText().toString().trim());

        row(list, 0).findViewById(R.id.rltmain).performClick();
        ProfileView_Activity main = next(search, ProfileView_Activity.class);
        assertEquals(owner, main.getIntent().getStringExtra("user_id"));
        // A family row opens the member profile screen: user_id1 carries the owner's u_id and
        // user_id the family member's f_id, which is looked up in server.family.
        row(list, 1).findViewById(R.id.rltmain).performClick();
        Intent member = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileView_For_member_Activity.class.getName(), member.getComponent().getClassName());
        assertEquals(owner, member.getStringExtra("user_id1"));
        assertEquals("ચિ. ધ્રુવ", server.family.get(member.getStringExtra("user_id")).get("name"));
    }

    @Test
    public void ownerRemovesHisRowsFromTheResultsAndOthersAreRefused() throws Exception {
        // Position 2 is A-, which matches three people in listing order: the owner (row 0), his
        // family member (row 1) and the other user (row 2).
        String owner = register("પંકજ", "pankaj@example.com", "9800000043", "pw", "b_group", "A-",
                "family_data_json", "[{\"name\":\"ચિ. હેત\",\"b_group\":\"A-\"}]");
        String other = register("અમિત", "amit@example.com", "9800000044", "pw", "b_group", "A-");
        loggedIn(owner, "પંકજ");
        Search_Activity search = searchByBloodGroup(2);
        RecyclerView list = results(search);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 2 belongs to another member, so deleting it only shows the refusal notice.
        row(list, 2).findViewById(R.id.delete).performClick();
        assertEquals("તમે અન્ય કૌટુંબિક સભ્ય વિગતોને કાઢી શકતા નથી",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvnotice)).getText().toString());
        row(list, 0).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(Edit_profile_activity.class.getName(), edit.getComponent().getClassName());

        // Confirms deleting the owner's family member; the list reloads with 2 rows and no family
        // entry keeps the owner's u_id.
        row(list, 1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(server.family.values().stream().noneMatch(m -> m.get("u_id").equals(owner)));
        // Row 0 is now the owner himself; removing him drops his user entry but leaves the other
        // member.
        row(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(server.users.get(owner));
        assertNotNull(server.users.get(other));
    }

    @Test
    public void noMatchSaysSoAndCloses() {
        loggedIn("1", "કિશોર");
        // O- is nobody's blood group here.
        Search_Activity search = searchByBloodGroup(8);
        // The results screen closes itself when the search answers with no member, then the latest
        // toast says so.
        waitFor(search::isFinishing);
        assertEquals("કોઈ સભ્ય મળ્યું નથી", toast());
    }
}
