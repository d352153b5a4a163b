/*
 * Clears the app's preferences before each test, starts StubServer on a fixed port and tees
 * System.out into a buffer. After each test it stops the server and restores the console. smsCode
 * scans that buffer, so it sees only what was printed since before(); loginAsAgent builds on it to
 * log in through the app's real API client. The static await and latestToast helpers drive the
 * Robolectric main looper and work without a rule instance.
 */
package com.quanotor.commission.share;

import android.os.Looper;

import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ApiService;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.stubserver.StubServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in API server at the address of the app's base-URL setting for one test, with a
 * fresh store, and keeps what it prints so a test can read an SMS code off its console.
 */
public class StubServerRule extends ExternalResource {
    /**
     * Tests build server URLs from this port, so it must match the app's API base URL.
     */
    public static final int PORT = 18080;
    /** The phone of the sales agent in the server's seed data. */
    public static final String AGENT_PHONE = "13800138000";
    private final StubServer server = new StubServer();
    /**
     * Grows for the whole test and is never trimmed, so smsCode scans everything printed since
     * before().
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;

    @Override
    protected void before() throws Throwable {
        // utilcode's SPUtils keeps its SharedPreferences across tests: each test starts as a fresh install.
        com.blankj.utilcode.util.SPUtils.getInstance().clear();
        // The real stream is saved before it is replaced, so after() can put it back.
        out = System.out;
        // Autoflush makes each println reach the buffer at once; UTF-8 matches the decoding in
        // smsCode.
        System.setOut(new PrintStream(new TeeStream(out, console), true, "UTF-8"));
        // Started after the tee is in place, so the server's own output is recorded too.
        server.start(PORT);
    }

    @Override
    protected void after() {
        try {
            // Shutdown errors are swallowed so that System.out is always restored.
            server.shutdown();
        } catch (Exception ignored) {
        }
        System.setOut(out);
    }

    /** The last code that the server printed for this phone, or null. */
    public String smsCode(String phone) {
        String text;
        try {
            text = console.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The phone is quoted so its characters match literally, and \w+ takes the code up to the
        // first non-word character; for example, "SMS to 13912345678: 4821" yields 4821.
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(phone) + ": (\\w+)").matcher(text);
        String code = null;
        // Keeps the last match, so a second request for the same phone yields the newest code.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** A copy of one table of the server's store, e.g. "advices". */
    public com.google.gson.JsonArray table(String name) {
        return server.table(name);
    }

    /** Adds a row to one table of the server's store, e.g. a message. */
    public void insert(String name, com.google.gson.JsonObject row) {
        server.insert(name, row);
    }

    /** Takes the row with this id out of one table of the server's store, e.g. a unit deleted meanwhile. */
    public void remove(String name, String id) {
        server.remove(name, id);
    }

    /** A copy of the row of one table of the server's store with this id, under another id, to change and insert. */
    public com.google.gson.JsonObject copy(String name, String id, String newId) {
        // Throws IllegalArgumentException carrying the id when no row matches; every row scanned
        // must have an id, or getAsString throws.
        for (com.google.gson.JsonElement row : server.table(name)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                row.getAsJsonObject().addProperty("id", newId);
                return row.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(id);
    }

    /**
     * Logs the seed agent in through the app's own ApiService (code read off the console) and stores
     * the login as the login screen does; returns the stored user.
     */
    public UserBean loginAsAgent() {
        // Uses the app's own ApiFactory, so requests go through the same client and base URL as
        // the app.
        ApiService api = ApiFactory.getApiService();
        // Blocks until the server answers the code request, so the console is read after the
        // request was handled.
        api.sendPhoneCode(new ReqSendPhoneCode(AGENT_PHONE)).blockingFirst();
        // A missing body, data or user in the login answer ends in a NullPointerException.
        UserBean user = api.phoneLogin(new ReqPhoneLogin(AGENT_PHONE, smsCode(AGENT_PHONE))).blockingFirst()
                .body().getData().getUser();
        PrefsHelper.saveUser(user);
        PrefsHelper.setLogin(true);
        // Any bindType above zero counts as bound to a store.
        PrefsHelper.setBindStore(user.getBindType() > 0);
        return user;
    }

    /** Lets the network threads and the main looper run until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // A wall-clock deadline of 10000 ms, because Robolectric's paused clock does not move
        // while the thread sleeps.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Main-looper work runs before each check, so results posted from network threads are
            // delivered before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads real time between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt, restores the flag and returns without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not reached in 10 s");
    }

    /** The text of the latest toast; utilcode's ToastUtils puts it in its own view, which ShadowToast doesn't read. */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Throws NullPointerException if the toast has no view or no message view; Device.toast
        // falls back to ShadowToast in that case.
        return toast == null ? null : String.valueOf(((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText());
    }

    /**
     * Copies every write to a and then to b; if a throws, b does not get that write.
     */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
