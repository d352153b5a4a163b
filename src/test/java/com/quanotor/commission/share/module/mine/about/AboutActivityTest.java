/*
 * One Robolectric test: the package's version name is set on the shadow package manager, and the
 * about screen opened from the fourth tab shows it. The test signs in, opens the tab, taps the
 * about row, and builds AboutActivity from the intent that tap started. It then checks the version
 * text, which has no space after the prefix, and the screen's title.
 */
package com.quanotor.commission.share.module.mine.about;

import android.widget.TextView;

import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.modulebase.view.BottomNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheInstalledVersion() {
        server.loginAsAgent();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.3.1";
        NavigationActivity host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        // The always-true wait lets await run once after the tab opens, before the row is tapped.
        StubServerRule.await(() -> true);
        host.findViewById(R.id.rl_about_mine_fragment).performClick();
        // The screen is built from the started intent so it gets the extras the tab sent.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, Device.nextScreen(host)).setup().get();
        assertEquals("Version2.3.1", ((TextView) screen.findViewById(R.id.tv_version_about_activity)).getText().toString());
        assertEquals("关于", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }
}
