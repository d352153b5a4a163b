/*
 * Static steps the property-detail tests share over Robolectric. Screens are built from an Intent
 * that carries a Bundle under "args" and are run to resumed with setup(). The intent a tap started
 * is taken from the shadow activity and checked against the expected class. Shown text is gathered
 * by laying the decor view out on a fixed tall window and walking the visible TextViews. Because
 * texts lays out again on every call, it can serve as a polling condition for
 * StubServerRule.await.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ApiService;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.ResTextConfig;
import com.quanotor.modulebase.util.PrefsHelper;

import io.reactivex.plugins.RxJavaPlugins;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the property-detail area's tests: open a screen as the app does, follow the
 * screen a tap opened, store what the app stores after sign-in, read what a screen shows.
 */
public final class DetailScreens {
    private DetailScreens() {
    }

    /** Forgets what an earlier test stored (SPUtils keeps its preferences across tests). */
    public static void clearStorage() {
        // Clears only the default SPUtils store.
        SPUtils.getInstance().clear();
    }

    /** Opens the screen with the Bundle under "args", as navigateTo does. */
    public static <T extends Activity> T open(Class<T> screen, Bundle args) {
        // setup() runs create, start and resume, so the screen has sent its first requests by the
        // time this returns.
        return Robolectric.buildActivity(screen, new Intent().putExtra("args", args)).setup().get();
    }

    /** Opens the screen and waits for the network answers until the text is shown. */
    public static <T extends Activity> T openShowing(Class<T> screen, Bundle args, String text) {
        T a = open(screen, args);
        // Each poll lays the screen out again, so rows bound after a network answer are counted.
        StubServerRule.await(() -> texts(a).contains(text));
        return a;
    }

    public static Bundle args(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /** The screen the last tap on from started, opened with that intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so a second call for the same tap finds
        // nothing. The assert fails at once if the tap opened a different screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The Bundle the last tap on from handed to the screen it started. */
    public static Bundle started(Activity from, Class<?> screen) {
        // Like follow, but only returns the handed-on Bundle without building the screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("args");
    }

    /** The server's text configuration and dictionaries, stored as the app's main screen stores them. */
    public static void storeConfiguration() {
        ApiService api = ApiFactory.getApiService();
        // Each call blocks on blockingFirst, so everything is stored before any screen opens. Each
        // configuration's type becomes an SPUtils key holding its content.
        for (ResTextConfig c : api.getConfigurations(new EmptyRequest()).blockingFirst().body().getData()) {
            SPUtils.getInstance().put(c.getType(), c.getContent());
        }
        // The role and notice dictionaries are stored as Gson JSON of their data lists.
        PrefsHelper.setRoleType(new Gson().toJson(api.getDict("roleType").blockingFirst().body().getData()));
        PrefsHelper.setNoticeType(new Gson().toJson(api.getDict("noticeType").blockingFirst().body().getData()));
    }

    /** The texts shown on the screen, after a layout on a tall window. */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts shown in a view, after a layout on a tall window. */
    public static List<String> texts(View root) {
        // An exact 1080-wide, 20000-tall measure lets lists bind far more rows than a phone screen
        // would, so rows below the fold still count.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE ends the walk there, so even visible children under it are
        // skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text is collected.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // Depth-first in child order, so the texts come out in view-tree order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The message of the latest dialog, after pressing its button ("which" as in DialogInterface). */
    public static String pressDialogButton(int which) {
        AlertDialog dialog = null;
        // The last AlertDialog in the shown list that is still showing wins; dismissed ones are
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                dialog = (AlertDialog) d;
            }
        }
        // The message is read before the click, because the button may dismiss the dialog.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(which).performClick();
        // Runs what the button's handler posted, such as starting another screen.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The list of the latest dialog (a ListDialog). */
    public static ListView dialogList() {
        // The first ListView found depth-first in the latest dialog's window, or null if there is
        // none.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    /**
     * Returns the root itself when it matches. Unlike collect, it ignores visibility.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void clearToasts() {
        // Forgets earlier toasts, so toast() reports only those shown after this call.
        ShadowToast.reset();
    }

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown since the last reset. Otherwise the text comes from
        // the message view inside the toast's own view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** With the thumbnail address stored under this key emptied, a tap on share hands nothing on and raises no error. */
    public static void shareWithoutThumbnail(Activity a, String thumbKey) throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava would send to its global handler are collected instead, so a failure
        // anywhere in the share chain becomes a list entry.
        RxJavaPlugins.setErrorHandler(errors::add);
        SPUtils.getInstance().put(thumbKey, "");
        a.findViewById(R.id.iv_tool_share).performClick();
        // Two seconds of looper time, then half a second of real time for work off the main
        // thread, then one more idle to deliver its results.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Reset before the asserts, so a failing assert does not leave the handler installed for
        // later tests.
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), errors);
        assertNull(WeChatStandIn.delivered());
    }
}
