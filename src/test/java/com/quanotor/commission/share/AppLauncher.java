/*
 * Launches the app as a home screen would, follows every screen it starts until none is left, then
 * prints the visible texts and renders the last window to a PNG. The StubServerRule runs around
 * the test, so network calls reach the local StubServer and stored preferences start empty. The
 * launcher activity comes from a package-manager lookup. Each next screen is built from the Intent
 * its predecessor started. The final decor view is measured, laid out and drawn into a bitmap.
 */
package com.quanotor.commission.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host would, with the stand-in API server from stubs/ answering: the
 * launcher activity from the manifest, in a fresh install, then prints the texts of the screen it reaches and saves a screenshot.
 * Run with: mvn -q test -Dtest=AppLauncher (excluded from the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @org.junit.Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void launch() throws Exception {
        // Sends Robolectric's log output to the console, so the app's logging appears beside the
        // screen dump.
        ShadowLog.stream = System.out;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.quanotor.commission.share");
        // Takes the first match; if the manifest has no launcher activity for the package, get(0)
        // throws IndexOutOfBoundsException.
        ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        // Runs five simulated seconds of main-looper work, so delayed posts such as a timed
        // hand-off can start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each started Intent becomes a real activity built with that Intent, so a screen that
        // forwards again is followed too. A chain that never ends would keep this loop running.
        while (next != null) {
            // Needs an explicit component; an Intent without one would throw a
            // NullPointerException here.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Fixed 1080x1920 EXACTLY specs give the decor view a size to draw at, with no real
        // display behind the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the JVM's working directory; the target folder must already exist, or
        // the stream throws.
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Depth-first walk that prints each visible TextView's text, or its hint when the text is
     * empty. An invisible or gone view's whole subtree is skipped; an empty text with a null hint
     * prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("  text: " + text);
            } else if (hint != null) {
                System.out.println("  hint: " + hint);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
