/*
 * Walks the launch path from the splash screen to the sponsor pager and from there to the login
 * screen, advancing the paused main looper instead of waiting in real time. On the login screen it
 * collects the visible texts in tree order, checks that the registration label is among them, and
 * then prints them. It also writes a PNG of the screen, which is possible because TestSupport
 * draws graphics natively.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrolor.parivar.Activities.Login_activity;
import com.talrolor.parivar.Activities.Main_Sponcer_activity;
import com.talrolor.parivar.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: SplashActivity, the sponsor pages, then the login screen, which is saved as
 * target/start-screen.png and whose visible texts are printed. The README's start command runs it.
 */
public class StartTest extends TestSupport {

    @Test
    public void splashShowsSponsorPagesThenLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward 3 s, running whatever the splash posted for that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Main_Sponcer_activity sponsor = next(splash, Main_Sponcer_activity.class);
        ViewPager pager = sponsor.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // The sponsor pager is expected to hold exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
        click(sponsor, R.id.llskip);
        Login_activity login = next(sponsor, Login_activity.class);

        // Starting from the decor view includes every view in the window, not only the content
        // layout.
        List<String> texts = visibleTexts(login.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.contains("નવું રજીસ્ટ્રેશન"));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is missing.
        save(login, new File("target/start-screen.png"));
        System.out.println("Screen shown: " + login.getClass().getSimpleName() + " (target/start-screen.png)");
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    /**
     * Depth-first, in child order. A view that is not VISIBLE (INVISIBLE or GONE) skips its whole
     * subtree, so texts under a hidden parent are never collected.
     */
    private static List<String> visibleTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Shown text wins; an empty field falls back to its hint in brackets, so an empty
            // field hinted "Email" gives "[Email]". With neither, the view adds nothing.
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visibleTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Draws the decor view at its laid-out size; Bitmap.createBitmap throws on a width or height
     * of 0, so the screen must already be laid out. PNG is lossless, so the quality 100 has no
     * effect.
     */
    private static void save(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
