/*
 * Base class for the Robolectric tests here. Before each test it clears the PreferenceStore and
 * ImagePagerBuilder singletons, names the emulated networks, starts an AppServer on a free port
 * and points the smartwarm.server and weixin.server system properties at it. Helpers let tests
 * wait on the main looper, post forms to that server as another client, and register or sign in
 * users.
 */
package com.midevia.smartwarm;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midevia.andsix.widgets.viewpager.ImagePagerBuilder;
import com.midevia.smartwarm.server.AppServer;
import com.midevia.smartwarm.util.PreferenceStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against a fresh replacement server on 127.0.0.1, with the app's singletons
 * cleared so each test starts on an empty store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Nulling the instance fields makes the next getInstance build a new object; the field
        // names must match those classes.
        clearStatic(PreferenceStore.class, "instance");
        clearStatic(ImagePagerBuilder.class, "instance");
        nameNetworks();
        server = AppServer.start(0);
        // Set after start, because the port is known only then.
        System.setProperty("smartwarm.server", server.baseUrl());
        System.setProperty("weixin.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Robolectric's networks come without the type names a device gives them.
     */
    private static void nameNetworks() {
        // Every network not of wifi type is named MOBILE.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // set(null, null) writes the static field, once setAccessible has lifted its private
        // access.
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static PreferenceStore store() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the condition holds: answers arrive from worker threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the deadline, so one that holds at the limit still
        // passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs the looper so callbacks posted from worker threads land before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Posts a form to the replacement server, as another client would.
     */
    protected JsonObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate key and value, so an odd count throws; only values are URL-encoded,
        // so post(p, "a", "x y") sends a=x+y.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Enabling output turns the request into a POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx status makes getInputStream throw, so failures surface as IOException.
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Registers a Weibo user on the server; returns {uid, ticket_id}.
     */
    protected String[] register(String tid, String nick) throws Exception {
        // Fixed profile: gender 1, height 170, weight 60, age 30, the same values signIn stores.
        JsonObject answer = post("/oauth/register", "tid", tid, "channel", "1", "nick", nick,
                "avatar", "", "gender", "1", "height", "170", "weight", "60", "age", "30");
        return new String[] { answer.getAsJsonObject("user").get("id").getAsString(),
                answer.get("ticket_id").getAsString() };
    }

    /**
     * Registers a Weibo user and stores its session as a finished login does.
     */
    protected String[] signIn(String nick) throws Exception {
        // The tid comes from the nick, so signing in the same nick twice reuses one third-party
        // id.
        String[] session = register("tid-" + nick, nick);
        PreferenceStore store = store();
        // Mirrors a finished login: first run done, channel 1, the session, and the registered
        // profile, with goal_weight equal to the weight.
        store.putBoolean("is_first", false);
        store.putInt("channel", 1);
        store.putString("uid", session[0]);
        store.putString("ticket_id", session[1]);
        store.putString("nick", nick);
        store.putString("height", "170");
        store.putString("age", "30");
        store.putInt("gender", 1);
        store.putString("goal_weight", "60");
        return session;
    }
}
