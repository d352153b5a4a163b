/*
 * Robolectric tests of the splash screen's routing: after a one-second delay it finishes and
 * starts login or the main screen depending on the stored login flag, and it finishes at once when
 * brought to front.
 */
package com.quanotor.commission.share.module.common.splash;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.quanotor.commission.share.module.common.login.LoginActivity;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.modulebase.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshInstall() {
        // utilcode's SPUtils keeps its preferences across tests
        SPUtils.getInstance().clear();
    }

    /**
     * Builds the splash through resume, checks nothing starts before the delay, then advances the
     * main looper one second and returns the intent started as it finishes.
     */
    private Intent routeAfterDelay() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void opensLoginWhenNobodyIsLoggedIn() {
        assertEquals(LoginActivity.class.getName(), routeAfterDelay().getComponent().getClassName());
    }

    @Test
    public void opensNavigationWhenLoggedIn() {
        // Only the stored login flag chooses the main screen; no server is involved.
        PrefsHelper.setLogin(true);
        assertEquals(NavigationActivity.class.getName(), routeAfterDelay().getComponent().getClassName());
    }

    @Test
    public void closesWhenBroughtToFront() {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create runs here: the brought-to-front flag alone makes the screen finish in
        // onCreate.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
