/*
 * Checks under Robolectric that the WeChat callback activity is declared where WeChat looks for
 * it, exported and with a translucent no-title theme, and that starting it with a WeChat-style
 * intent makes it finish during setup.
 */
package com.quanotor.commission.share.wxapi;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat answers by starting <package>.wxapi.WXEntryActivity by name, from its own process. */
    @Test
    public void weChatCanStartItsCallbackScreen() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ComponentName entry = new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0);
        assertTrue(info.exported);
        assertEquals(android.R.style.Theme_Translucent_NoTitleBar, info.getThemeResource());

        Intent answer = new Intent().setComponent(entry).putExtra("_wxapi_command_type", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() runs the activity through create, start and resume, so isFinishing only holds if
        // finish() was called during those steps with this intent.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(screen.isFinishing());
    }
}
