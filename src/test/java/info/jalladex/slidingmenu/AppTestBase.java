package info.jalladex.slidingmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import info.jalladex.slidingmenu.utils.Const;
import info.jalladex.slidingmenu.utils.SessionManagerLogin;

/**
 * Starts the backend stand-in once and points the app at it, then drives MainActivity the way a
 * user does: taps, typed text, and waits for the server's answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final BackendStub server = BackendStub.start(0);
    static {
        System.setProperty("jalladex.server", server.baseUrl());
    }
    private static int users;

    protected MainActivity activity;

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // moves the clock too, so delayed messages on background loopers (Picasso's) arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    protected Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest dialog's window, once a dialog holding this view is showing. */
    protected View dialogWith(int id) {
        waitFor("dialog holding " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id),
                () -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog().getWindow().getDecorView();
    }

    /** The text of the latest toast that CustomProgressDialog showed, or null. */
    protected static String notice() {
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Takes the step while the server is down: its request must end in the failure toast, no progress left open. */
    protected void failsWhileServerDown(Runnable step) {
        ShadowToast.reset();
        server.pause();
        try {
            step.run();
            waitFor("failure toast", () -> Const.REQUEST_FAILED.equals(notice()));
        } finally {
            server.resume();
        }
        assertFalse("progress left open", dialog().isShowing());
    }

    /** Registers a new user on the server and saves the session as the login dialog does. */
    protected String loggedIn() {
        String name = "farmer" + (++users);
        try {
            JSONObject data = post("android_profile_select.php", "action", "UserRegister", "uname", name,
                    "phone", "98765" + users, "email", name + "@farm.example", "pass", "secret", "city", "Pune",
                    "state", "MH", "country", "India", "district", "Pune", "taluka", "Haveli").getJSONObject("data");
            SessionManagerLogin session = new SessionManagerLogin(RuntimeEnvironment.getApplication());
            session.setPreferences("status", true, data.getInt("id"), name);
            session.setOtherInfo("status", data.getString("ph"), data.getString("email"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return name;
    }

    /** A form POST straight to the stand-in, for setting up what a test starts from. */
    protected static JSONObject post(String script, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "JallaDex/app/" + script).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The img1 that the server's list holds for the post whose field has this value. */
    protected static String storedImage(String script, String action, String field, String value) throws Exception {
        JSONArray rows = post(script, "action", action).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).getString(field))) return rows.getJSONObject(i).getString("img1");
        }
        throw new AssertionError("no post " + value);
    }

    /** A small PNG file, as a picked photo or a gallery image. */
    protected static File pngFile(int width) throws Exception {
        File file = File.createTempFile("photo ", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the chooser that the screen started, as the picker does, with this file. */
    protected void pickImage(File file) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Opens the screen behind a Home tile as a new logged-in user, whose name it returns. */
    protected String openTile(int tile) {
        String name = loggedIn();
        start();
        click(activity.getWindow().getDecorView(), tile);
        return name;
    }

    /** The view of the list's row whose item gives this label, once the list holds it. */
    protected View row(int list, Function<Object, String> label, String text) {
        ListView view = activity.findViewById(list);
        IntSupplier at = () -> {
            for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
                if (text.equals(label.apply(view.getAdapter().getItem(i)))) return i;
            }
            return -1;
        };
        waitFor("row " + text, () -> at.getAsInt() >= 0);
        return view.getAdapter().getView(at.getAsInt(), null, view);
    }
}
