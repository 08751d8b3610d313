/*
 * Base class for the app's Robolectric tests. It starts one Backend for the whole run, points the
 * app at it before each test, and destroys every screen opened through open after each test. Its
 * helpers register a fresh signed-in player, call scripts over HTTP, pump the main looper until a
 * condition holds, and read started intents and the text on screen.
 */
package com.king.kinggalimaster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Runs the app under Robolectric against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and started only while null, so one Backend serves every test class in the run.
     */
    static Backend backend;
    static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Seeded from the clock so runs differ, then incremented by newPhone so numbers stay unique
     * within a run.
     */
    static int phones = (int) (System.nanoTime() % 1000);

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) backend = Backend.start(0);
    }

    @Before
    public void pointAppAtBackend() {
        // APIClient.baseUrl reads this property, and getClient rebuilds its Retrofit when the base
        // changes, so both Api and Retrofit callers reach this backend.
        System.setProperty("backend.url", backend.url());
        FirebaseAuth.getInstance().signOut();
    }

    /** Opens a screen as the system does; it is closed after the test, while its looper is still live. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        // Draining the looper first lets callbacks that are already posted run against a live
        // screen before it is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Runs the main looper until the condition holds; the app's I/O answers on it from other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of idling plus a 10 ms sleep, about five seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static String newPhone() {
        // With phones at 123 this gives +919100000123; the nine-digit pad keeps every number the
        // same length.
        return "+919" + String.format("%09d", 100000000 + phones++);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A registered player signed in on this device, as Register_Activity leaves one. */
    static JsonObject signedInPlayer() {
        String phone = newPhone();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(phone + "@gmail.com", "123456");
        // The user is read right after creation, so sign-up must leave the user signed in at once.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Access "1" is written so that the home screen's access check keeps this player signed
        // in.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).setValue(Collections.singletonMap("access", "1"));
        // The mobile field is the number without its "+91" prefix, and f_id ties the backend row
        // to the auth uid.
        JsonObject player = post("register.php", "f_name", "Asha", "mobile", phone.substring(3), "f_id", uid)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // commit, not apply, so the prefs are written before any screen opens and reads them.
        context().getSharedPreferences("id", 0).edit().putString("id", player.get("p_id").getAsString())
                .putString("name", "Asha").putString("mob", phone.substring(3))
                .putString("sharecode", player.get("code").getAsString()).commit();
        return player;
    }

    /** Calls a backend script directly, as another device or the operator would. */
    static JsonObject post(String script, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(backend.url() + script).post(form.build()).build();
        try {
            // The call is synchronous on a fresh client, so it bypasses both the main looper and
            // the app's own client.
            return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next activity the screen started that is of the class, or null. */
    static Intent started(Activity activity, Class<?> type) {
        // Each call pops one started intent, so intents of other classes read here are gone for
        // later calls.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        return null;
    }

    static Intent awaitStarted(Activity activity, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = started(activity, type)) != null);
        return found[0];
    }

    /** The text of the screen's view, "" while there is none. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The texts the screen shows, one a line. */
    static String screen(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(screen(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
