/*
 * Helpers that let tests act as the phone around the app: read toasts, step past permission
 * Intents, find views by text or a dialog's list, drag a pull-to-refresh, mount external storage,
 * write small images and serve gallery Uris. The static gallery list is shared between inGallery,
 * which appends a path and hands out its index as the Uri's last segment, and MediaStandIn.query,
 * which maps that index back to the path. registeredFor detects a new Application, which
 * Robolectric creates per test, and triggers a reset and a fresh provider registration.
 */
package com.quanotor.commission.share;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the app in tests: the text of the last toast (utilcode's ToastUtils puts it in a
 * view), the screens started past permission requests, a shown text, the rows of a list dialog, a finger's pull, an SD card, a small PNG written to the app's cache dir, and a stand-in for the device's media store that
 * answers a gallery's content Uri with the file's path (the DATA column).
 */
public class Device {
    /**
     * Paths handed out by inGallery; a path's index is the id in its content Uri.
     */
    private static final List<String> gallery = new ArrayList<>();
    /**
     * The Application the provider was last registered for, compared by identity.
     */
    private static Object registeredFor;

    /** The text of the last toast shown, after the main looper ran; null if none. */
    public static String toast() {
        // Runs pending main-looper work first, so a toast posted from a callback is already
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // When the toast has a view holding the platform message TextView, the text is read from
        // it; otherwise ShadowToast's recorded text is used.
        TextView message = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
        return message == null ? ShadowToast.getTextOfLatestToast() : message.getText().toString();
    }

    /** The next screen the activity started, past permission requests (null if none). */
    public static Intent nextScreen(Activity activity) {
        Intent next;
        // Drains Intents that have neither a component nor data, the kind the javadoc counts as
        // permission requests. An Intent with data but no component is still returned.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null && next.getData() == null);
        return next;
    }

    /** The list of the latest dialog (a ListDialog's rows). */
    public static ListView dialogList() {
        // Throws NullPointerException if no dialog was shown; yields null if the dialog holds no
        // ListView.
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The shown view of the activity whose text is the given one, or null. */
    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under the given one whose text is the given one, or null. */
    public static View withText(View view, String text) {
        // isShown needs this view and all its ancestors visible and attached, so text under a
        // hidden parent is not found; the whole string must match exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first, and the first match in child order wins; the ViewGroup check in the loop
        // condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger pulling a list down from its top: a dozen moves over 600 px. The header is set to go
     * back at once: ultra-ptr's timed scroll re-posts itself at the same instant until its time has
     * passed, and the test's paused clock never moves while the looper idles, so it would not end.
     */
    public static void pull(PtrFrameLayout refresh) {
        refresh.setDurationToClose(0);
        refresh.setDurationToCloseHeader(0);
        // All events share down time t; event times step with y so the moves are spaced, though
        // the clock itself does not advance.
        long t = SystemClock.uptimeMillis();
        // Down at y=50, then moves at y=100, 150 … 650, then up at 650: a 600 px drag made of
        // twelve moves.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 650; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    /**
     * First ListView in depth-first order, the given view included; null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Puts an SD card in, with the public picture folders on it as on a device. */
    public static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points the public directories at the external storage root, so a picture folder resolves
        // under the mounted card.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * A 40x30 PNG of one colour (use @GraphicsMode(NATIVE) for real image bytes). Also makes the
     * file providers forget the folders of earlier tests, which they keep in static caches.
     */
    public static File png(String name, int color) throws Exception {
        // Both the support-library and the AndroidX FileProvider must be on the classpath;
        // otherwise Class.forName or getDeclaredField throws. Clearing sCache makes the next Uri
        // lookup rebuild its folders for this test.
        for (String provider : new String[]{"android.support.v4.content.FileProvider", "androidx.core.content.FileProvider"}) {
            Field cache = Class.forName(provider).getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Fills every pixel with the colour, so the PNG is a flat 40x30 image.
        bitmap.eraseColor(color);
        // Goes in the current Application's cache dir; a file of the same name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The content Uri a gallery app hands back for this file. */
    public static Uri inGallery(File file) {
        // Registers once per Application and clears the list at the same moment, so ids start
        // again at 0 in each test.
        if (registeredFor != RuntimeEnvironment.getApplication()) {
            registeredFor = RuntimeEnvironment.getApplication();
            gallery.clear();
            Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        }
        gallery.add(file.getAbsolutePath());
        // The id is the new path's index; the first file gets the Uri ending in /0, the second /1.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(gallery.size() - 1));
    }

    /**
     * Registered under the media store's authority. Only query and getType answer; insert, delete
     * and update change nothing.
     */
    public static class MediaStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Projection, selection and sort are ignored. The last segment must be an index handed
            // out by inGallery, or parseInt or get throws.
            cursor.addRow(new Object[]{gallery.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
