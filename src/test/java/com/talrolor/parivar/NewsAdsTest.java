/*
 * Drives the app's sponsor, ad, offer, news and push-notice screens under Robolectric against the
 * inherited test server. Most tests build a screen, click through to the next one, and check what
 * it shows, what it saves into AppUrl.FileDirectory or what intent it starts. home logs a member
 * in before building the main screen, page reaches a pager page once its adapter exists, and
 * saveAndShare compares the shared file with the saved one byte for byte. Tests also change the
 * activities' static category lists and the server's app_versions data, so a later click or screen
 * reads the changed entry.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.talrolor.parivar.Activities.Advertisement_activity;
import com.talrolor.parivar.Activities.Main_Sponcer_activity;
import com.talrolor.parivar.Activities.NewMainActivity;
import com.talrolor.parivar.Activities.Notification_List_activity;
import com.talrolor.parivar.Activities.Offer_list_activity;
import com.talrolor.parivar.Activities.Other_activity;
import com.talrolor.parivar.Activities.SplashActivity;
import com.talrolor.parivar.Activities.View_full_screen_Advertisement_activity;
import com.talrolor.parivar.Activities.View_notification_details_activity;
import com.talrolor.parivar.Activities.advertisment_list_other_activity;
import com.talrolor.parivar.Activities.notice_board_activity;
import com.talrolor.parivar.Activities.other_Sponcer_ads_activity;
import com.talrolor.parivar.Services.MyFirebaseMessagingService;
import com.talrolor.parivar.Utils.AppUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The sponsor image, ads, offers, version check, news lists and push notices. */
public class NewsAdsTest extends TestSupport {

    /**
     * Member 1 is logged in before the screen is built, so the screen sets itself up as that
     * member; setup() runs the activity through create, start and resume.
     */
    private NewMainActivity home() {
        loggedIn("1", "હાર્દિક");
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /**
     * The adapter can still be null right after setup, so the helper waits for it. It then asks
     * the adapter to instantiate the page, which yields the page view even if the pager has not
     * laid it out. Position 1 is the second image.
     */
    private static View page(ViewPager pager, int position) {
        waitFor(() -> pager.getAdapter() != null);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Saves the shown image into AppUrl.FileDirectory, then shares that same image as a file. A screen
     * may start more than one download into the same temporary file, so the downloads it queued are
     * let finish first.
     */
    private static void saveAndShare(Activity screen, String savedName) throws Exception {
        waitForDownloads();
        String saved = screen.getString(R.string.download_success);
        // The click sits inside the waited condition, so save is pressed again on each check until
        // toast() returns the success text.
        waitFor(() -> {
            click(screen, R.id.savebutton);
            return saved.equals(toast());
        });
        // The saved file name is savedName followed by "_original.jpg". For example, "પટેલ
        // ટેક્સટાઇલ્સ_2" gives "પટેલ ટેક્સટાઇલ્સ_2_original.jpg".
        File file = new File(AppUrl.FileDirectory, savedName + "_original.jpg");
        click(screen, R.id.sharebutton);
        // Share starts a chooser whose EXTRA_INTENT holds the actual send intent, and the image
        // URI is that inner intent's EXTRA_STREAM.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", shared.getScheme());
        // Equal bytes show that the shared file holds the very image that was saved, not merely a
        // file with a matching name.
        assertArrayEquals(Files.readAllBytes(new File(shared.getPath()).toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void sponsorImageOpensFullScreenAndIsSaved() throws Exception {
        Main_Sponcer_activity sponsor = Robolectric.buildActivity(Main_Sponcer_activity.class).setup().get();
        // Page 1 is the second sponsor. The full-screen screen must receive that sponsor's name as
        // the "name" extra, and its saved file carries the _2 suffix.
        page(sponsor.findViewById(R.id.pager), 1).findViewById(R.id.imageView).performClick();
        View_full_screen_Advertisement_activity full = next(sponsor, View_full_screen_Advertisement_activity.class);
        assertEquals("પટેલ ટેક્સટાઇલ્સ", full.getIntent().getStringExtra("name"));
        saveAndShare(full, "પટેલ ટેક્સટાઇલ્સ_2");

        // The first entry's image is replaced before page 0 is instantiated, so the next
        // full-screen screen loads an image that cannot be saved, and save reports NOT_DOWNLOADED
        // instead of success.
        Main_Sponcer_activity.arrayListcategory.get(0).setImage(brokenImage());
        page(sponsor.findViewById(R.id.pager), 0).findViewById(R.id.imageView).performClick();
        View_full_screen_Advertisement_activity broken = next(sponsor, View_full_screen_Advertisement_activity.class);
        // Letting the queued downloads finish first means the click is judged on the finished
        // load, not on one still running.
        waitForDownloads();
        click(broken, R.id.savebutton);
        assertEquals(NOT_DOWNLOADED, toast());
    }

    @Test
    public void adTimersStopWithTheirScreens() throws Exception {
        loggedIn("1", "હાર્દિક");
        // Both screens that start a timer alongside their ad pager are checked in the same way,
        // one after the other.
        for (Class<? extends Activity> type : List.of(Main_Sponcer_activity.class, NewMainActivity.class)) {
            // The threads alive before the screen is built are recorded, so the new timer thread
            // found afterwards belongs to this screen.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            page(screen.get().findViewById(R.id.pager), 0);
            // java.util.TimerThread is the JDK thread behind a java.util.Timer; it is matched by
            // class name because the class is not public. findFirst().get() fails the test if no
            // new timer thread started.
            Thread timer = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> !before.contains(t) && t.getClass().getName().equals("java.util.TimerThread"))
                    .findFirst().get();
            // Running the lifecycle through to destroy must end the timer. join waits up to 15
            // seconds, and a thread still alive after that fails with the screen's class name as
            // the message.
            screen.pause().stop().destroy();
            timer.join(15000);
            assertFalse(type.getSimpleName(), timer.isAlive());
        }
    }

    @Test
    public void homeAdStripOpensTheAdWhichIsSavedAndShared() throws Exception {
        NewMainActivity home = home();
        ViewPager strip = home.findViewById(R.id.pager);
        page(strip, 0).findViewById(R.id.imageView).performClick();
        // Clicking an ad on the home strip is expected both to keep the llads area visible and to
        // start Advertisement_activity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llads).getVisibility());
        Advertisement_activity ad = next(home, Advertisement_activity.class);
        // The saved name is the first ad's name and album id joined by an underscore.
        saveAndShare(ad, NewMainActivity.arrayListcategory.get(0).getName() + "_" + NewMainActivity.arrayListcategory.get(0).getAlbm_id());
        turnToBrokenPage(ad, NewMainActivity.arrayListcategory, 1);
    }

    @Test
    public void offersAreShownSavedAndShared() throws Exception {
        NewMainActivity home = home();
        // The offer tile opens Offer_list_activity titled "ઓફર", whose pager is expected to hold
        // two offers.
        click(home, R.id.lloffer);
        Offer_list_activity offers = next(home, Offer_list_activity.class);
        assertEquals("ઓફર", text(offers, R.id.tvtitle));
        ViewPager pager = offers.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        saveAndShare(offers, Offer_list_activity.arrayListcategory.get(0).getName() + "_" + Offer_list_activity.arrayListcategory.get(0).getAlbm_id());
        turnToBrokenPage(offers, Offer_list_activity.arrayListcategory, 1);
    }

    @Test
    public void familyAdsListOpensAnAdWhichIsSavedAndShared() throws Exception {
        NewMainActivity home = home();
        click(home, R.id.llotherads);
        advertisment_list_other_activity list = next(home, advertisment_list_other_activity.class);
        RecyclerView rows = list.findViewById(R.id.lvhomelist);
        waitFor(() -> rows.getAdapter() != null);
        // Two rows are expected. Clicking row 1 must open the ad screen at that same pager
        // position, so its current item is 1 and the saved name uses entry 1.
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows, 1).findViewById(R.id.rltmain).performClick();
        other_Sponcer_ads_activity ad = next(list, other_Sponcer_ads_activity.class);
        assertEquals(1, ((ViewPager) ad.findViewById(R.id.pager)).getCurrentItem());
        saveAndShare(ad, advertisment_list_other_activity.arrayListcategory.get(1).getName() + "_" + advertisment_list_other_activity.arrayListcategory.get(1).getAlbm_id());

        // An ad whose image is missing on the server opens, and is not offered to save.
        advertisment_list_other_activity.arrayListcategory.get(0).setImage(server.baseUrl() + "uploads/ads/missing.png");
        row(rows, 0).findViewById(R.id.rltmain).performClick();
        other_Sponcer_ads_activity missing = next(list, other_Sponcer_ads_activity.class);
        waitForDownloads();
        click(missing, R.id.savebutton);
        assertEquals(NOT_DOWNLOADED, toast());
    }

    @Test
    public void differentVersionShowsTheUpdatePromptEqualOneDoesNot() {
        // Setting this package's entry to "2.0" makes the server report a version different from
        // the app's, which should bring up the update notice. The finally block restores "1.0" so
        // the second half, and later tests, see the equal version.
        server.data.getAsJsonObject("app_versions").addProperty("com.talrolor.parivar", "2.0");
        try {
            NewMainActivity home = home();
            // Dialogs are matched by having a tvnotice view, because other dialogs may be shown at
            // the same time.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tvnotice) != null));
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) prompt.findViewById(R.id.tvnotice)).getText().toString().contains("અપડેટ"));
            prompt.findViewById(R.id.btncancle).performClick();
            assertEquals("market://details?id=com.talrolor.parivar", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            server.data.getAsJsonObject("app_versions").addProperty("com.talrolor.parivar", "1.0");
        }
        // Clearing the record of shown dialogs means the check below sees only dialogs from the
        // second screen.
        ShadowDialog.reset();
        NewMainActivity current = home();
        ViewPager strip = current.findViewById(R.id.pager);
        waitFor(() -> strip.getAdapter() != null);
        waitFor(() -> true);
        // Once the strip has loaded with the version equal, no dialog carrying tvnotice may have
        // been shown.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.tvnotice) != null));
    }

    @Test
    public void eachNewsTileListsItsNoticesAndOpensOne() {
        NewMainActivity home = home();
        // The tiles are paired by index with the title of the first notice each list should show.
        // Each list has two rows, and row 0 opens notice_board_activity.
        int[] tiles = {R.id.llmarriage, R.id.lljob, R.id.llothernews};
        String[] firstTitles = {"સગાઈ સમાચાર", "એકાઉન્ટન્ટની જગ્યા", "સ્નેહ મિલન"};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            Notification_List_activity list = next(home, Notification_List_activity.class);
            RecyclerView rows = list.findViewById(R.id.lvhomelist);
            waitFor(() -> rows.getAdapter() != null);
            assertEquals(2, rows.getAdapter().getItemCount());
            row(rows, 0).findViewById(R.id.rltmain).performClick();
            notice_board_activity notice = next(list, notice_board_activity.class);
            assertEquals(firstTitles[i], text(notice, R.id.tctitle));
        }
    }

    @Test
    public void otherScreenOpensTheNewsListsAndOffers() {
        NewMainActivity home = home();
        click(home, R.id.llother);
        Other_activity other = next(home, Other_activity.class);
        int[] tiles = {R.id.llmarriage, R.id.lljob, R.id.llothernews, R.id.lloffer};
        // Tiles map by index to the type extras "1" to "4". The first three open
        // Notification_List_activity; the offer tile, at index 3, opens Offer_list_activity with
        // type "4".
        String[] types = {"1", "2", "3", "4"};
        for (int i = 0; i < tiles.length; i++) {
            click(other, tiles[i]);
            Intent started = shadowOf(other).getNextStartedActivity();
            assertEquals(i < 3 ? Notification_List_activity.class.getName() : Offer_list_activity.class.getName(),
                    started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("type"));
        }
    }

    /**
     * Feeds a data message with the given not_type and not_id to the messaging service. It returns
     * the intent held in the content PendingIntent of the notification with id 1, the only id it
     * reads.
     */
    private static Intent pushed(String notType, String notId) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "નવી સૂચના");
        data.put("not_type", notType);
        data.put("not_id", notId);
        // setupService creates the service with a context, so onMessageReceived runs on a service
        // instance as it would in the app.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        // getSavedIntent returns the Intent the PendingIntent was built from, so its extras can be
        // checked without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushNoticeOpensItsDetailsDirectlyOrThroughTheSplash() {
        Intent intent = pushed("2", "3");
        // not_type "2" with not_id "3" yields notify_type "2", and the details screen opened from
        // that intent shows notice 3's title once it has loaded.
        assertEquals("2", intent.getStringExtra("notify_type"));
        View_notification_details_activity details = Robolectric.buildActivity(View_notification_details_activity.class, intent).setup().get();
        waitFor(() -> text(details, R.id.tveventstitle).length() > 0);
        assertEquals("એકાઉન્ટન્ટની જગ્યા", text(details, R.id.tveventstitle));
        // A second notice, while the first is still unopened, opens its own details.
        assertEquals("4", pushed("2", "4").getStringExtra("id"));

        // not_type "0" goes through SplashActivity instead, which is expected to start the details
        // screen with notify_type "1".
        Intent welcome = pushed("0", "5");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, welcome).setup().get();
        View_notification_details_activity handedOn = next(splash, View_notification_details_activity.class);
        assertEquals("1", handedOn.getIntent().getStringExtra("notify_type"));
        waitFor(() -> text(handedOn, R.id.tveventstitle).length() > 0);
        assertEquals("સ્નેહ મિલન", text(handedOn, R.id.tveventstitle));
    }
}
