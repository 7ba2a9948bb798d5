package com.talrolor.parivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrolor.parivar.Modal.Gallery_data_row;
import com.talrolor.parivar.Utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app in Robolectric against the backend stand-in, started once on a free loopback port;
 * the app is pointed at it through the parivar.server setting before AppUrl is loaded. Graphics are
 * drawn natively, so images decode and screens can be saved as pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TestSupport {

    protected static BackendServer server;

    static {
        try {
            server = BackendServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("parivar.server", server.baseUrl());
    }

    /**
     * Several screens check that /data/data/<package>/shared_prefs/USER_PREFS.xml exists, as on a
     * device. Here the app's data folder lies elsewhere, so that path is linked to it.
     */
    @Before
    public void linkDataFolder() throws Exception {
        Path link = Paths.get("/data/data/com.talrolor.parivar");
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, RuntimeEnvironment.getApplication().getDataDir().toPath());
    }

    /** Lets the main looper run until the condition holds (answers of the stand-in arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What the ad and gallery screens say while their image is not downloaded. */
    protected static final String NOT_DOWNLOADED = "Please wait for some time image is not downloaded";

    private static String brokenImage;

    /** The address of an image whose download breaks off partway, as when the connection drops. */
    protected static synchronized String brokenImage() throws IOException {
        if (brokenImage == null) {
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread answers = new Thread(() -> {
                while (true) {
                    try (Socket client = socket.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                        String line;
                        while ((line = request.readLine()) != null && !line.isEmpty()) {
                        }
                        // A chunk of 1024 bytes announced, 100 sent, then the connection closes.
                        client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\n"
                                + "Transfer-Encoding: chunked\r\n\r\n400\r\n" + "x".repeat(100)).getBytes(StandardCharsets.US_ASCII));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            answers.setDaemon(true);
            answers.start();
            brokenImage = "http://127.0.0.1:" + socket.getLocalPort() + "/broken.png";
        }
        return brokenImage;
    }

    /** Lets the image downloads the screens queued on AsyncTask's serial executor finish. */
    protected static void waitForDownloads() {
        CountDownLatch downloaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
        waitFor(() -> downloaded.getCount() == 0);
    }

    /**
     * Turns the screen's pager to a page whose image download breaks off: while that download
     * waits, and after it broke off, save offers neither the previous page's image nor a part.
     */
    protected static void turnToBrokenPage(Activity screen, List<Gallery_data_row> items, int page) throws Exception {
        items.get(page).setImage(brokenImage());
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(page);
            click(screen, R.id.savebutton);
            assertEquals(NOT_DOWNLOADED, toast());
        } finally {
            held.countDown();
        }
        waitForDownloads();
        click(screen, R.id.savebutton);
        assertEquals(NOT_DOWNLOADED, toast());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity the given one started, with that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lays the list out and returns the row at the position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** A small photo file, as the host's camera or gallery would hand it over. */
    protected static File photo(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Registers a main member on the stand-in and returns his u_id. */
    protected static String register(String name, String email, String phone, String password, String... more) throws Exception {
        String[] form = {"name", name, "father_hb_name", "રમેશભાઈ", "surname", "નાવડિયા", "email", email, "phoneno", phone,
                "password", password, "gender", "1", "v_id", "1", "home_id", "2", "address", "વરાછા, સુરત",
                "birthdate", "5/3/1990", "edu_id", "3", "ind_id", "1", "b_group", "B+", "married", "1"};
        String[] all = Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        post("api/user/register", all);
        return new JSONObject(post("api/user/login", "username", email, "password", password)).getJSONObject("data").getString("u_id");
    }

    /** Stores the member as logged in, as Login_activity does. */
    protected static void loggedIn(String userId, String name) {
        new PreferenceManager(RuntimeEnvironment.getApplication())
                .setIsloginUser(userId, name, true, "", "", "", "");
    }

    /** Posts a form to the stand-in, as the registration screen would, and returns the answer. */
    protected static String post(String path, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
