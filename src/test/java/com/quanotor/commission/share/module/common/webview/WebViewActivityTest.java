/*
 * Robolectric tests of the in-app web page screen, run with native graphics against a stub server
 * on the loopback address. Most tests open it through openSecondBanner, which logs in, passes the
 * page link, share fields and title in an args bundle, and keeps the activity and its WebView in
 * fields. Tests then drive the WebView's clients directly for link routing and the file chooser,
 * feed permission and activity results in by hand, and use the share dialog. One test registers
 * itself on EventBus to count the AvatarChangeEvent posted when a sign-in page closes.
 */
package com.quanotor.commission.share.module.common.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.modulebase.event.AvatarChangeEvent;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.util.PrefsHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {
    /**
     * Every page, share and image link in these tests starts with this, so asserted URLs match
     * what the activity received.
     */
    private static final String BASE = "http://127.0.0.1:" + StubServerRule.PORT + "/";
    @Rule
    public StubServerRule server = new StubServerRule();
    private WebViewActivity screen;
    private WebView web;
    /**
     * Collects events delivered to onEvent while this test object is registered on the default
     * bus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AvatarChangeEvent event) {
        events.add(event);
    }

    /**
     * Signed in, opened with the extras Home's second banner (a page for signed-in agents) gives:
     * HomePresenterImpl.openBanner adds the token to its link.
     */
    private void openSecondBanner() {
        server.loginAsAgent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("args", new BundleBuilder()
                .putString("h5_url", BASE + "h5/activity?id=2&token=" + PrefsHelper.getToken())
                .putString("share_url", BASE + "h5/activity?id=2")
                .putString("share_title", "经纪人带看奖励")
                .putString("share_content", "带看即送现金奖")
                .putString("share_image_url", BASE + "files/seed-banner-2.png")
                .putString("h5_title", "经纪人带看奖励")
                .getBundle());
        screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = screen.findViewById(R.id.wv_container);
    }

    @Test
    public void loadsThePageWithTheTokenAndSendsPhoneLinksOut() {
        openSecondBanner();
        // The page is loaded from the link carrying the token, not from the share link.
        assertEquals(BASE + "h5/activity?id=2&token=" + PrefsHelper.getToken(), shadowOf(web).getLastLoadedUrl());
        assertEquals("经纪人带看奖励", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Each non-web scheme is taken by the client and sent out as an ACTION_VIEW intent
        // carrying the link unchanged.
        for (String link : new String[]{"tel:075588886666", "sms:10086", "mailto:a@b.cn"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            Intent out = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        // A web link is also taken by the client; the later URL check shows it is loaded in the
        // same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, BASE + "h5/activity?id=2&page=rules"));
        // with no app for the link, the page stays and says so
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:075588886666"));
        assertEquals("没有可以打开此链接的应用", Device.toast());
        // The last loaded URL is still the rules page, so the failed tel link did not navigate.
        assertEquals(BASE + "h5/activity?id=2&page=rules", shadowOf(web).getLastLoadedUrl());
        // back steps through the pages first (the shadow WebView keeps no history of its own)
        shadowOf(web).pushEntryToHistory(BASE + "h5/activity?id=2");
        shadowOf(web).pushEntryToHistory(BASE + "h5/activity?id=2&page=rules");
        // With history present, back goes one page back and does not finish the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        screen.finish();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFileInputGetsThePickedPicture() throws Exception {
        openSecondBanner();
        File picture = Device.png("photo.png", Color.GREEN);
        // Single-element arrays let the lambda record the value, whether it was called and how
        // many times in all.
        Uri[][] answer = new Uri[1][];
        boolean[] answered = {false};
        int[] answers = {0};
        ValueCallback<Uri[]> input = value -> {
            answer[0] = value;
            answered[0] = true;
            answers[0]++;
        };
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // permission refused: the input is answered with nothing, so it can ask again
        assertTrue(chrome.onShowFileChooser(web, input, null));
        // Request code 123 with both permissions denied (-1); the chooser callback is then
        // answered with null.
        screen.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{-1, -1});
        assertTrue(answered[0]);
        assertNull(answer[0]);

        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reset so the next check shows the pick itself answered the callback.
        answered[0] = false;
        assertTrue(chrome.onShowFileChooser(web, input, null));
        // With permissions granted the chooser shows a list whose first item picks from the
        // gallery.
        assertEquals("从相册选取", Device.dialogList().getAdapter().getItem(0).toString());
        Device.dialogList().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery pick is started with request code 543, which the result below must match.
        assertEquals(543, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Device.inGallery(picture)));
        assertTrue(answered[0]);
        assertEquals(1, answer[0].length);
        // the page gets the picture itself, through the app's file provider
        try (InputStream in = screen.getContentResolver().openInputStream(answer[0][0])) {
            // One spare byte in the buffer lets a single read show the whole file arrived,
            // returning exactly its length.
            byte[] got = new byte[(int) picture.length() + 1];
            assertEquals(picture.length(), in.read(got));
        }
        // a later result of another screen (e.g. sharing) leaves the answered input alone
        screen.onActivityResult(10103, Activity.RESULT_CANCELED, null);
        // Two answers in all, the denial and the pick; the result with code 10103 added none.
        assertEquals(2, answers[0]);
        // a camera's result that reaches a screen made anew, after the process was ended, finds no path
        screen.onActivityResult(520, Activity.RESULT_OK, new Intent());
        assertEquals("图片路径不存在!", Device.toast());
    }

    @Test
    public void theShareIconSharesThePageToWeChat() {
        openSecondBanner();
        // The right icon opens a dialog listing the WeChat targets.
        screen.findViewById(R.id.iv_right).performClick();
        assertTrue(Device.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat_friend).performClick();
        assertEquals("分享成功啦", Device.toast());
        // ShareAction's static lastPlatform and lastMedia record the share; the shared link is the
        // one without the token.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals(BASE + "h5/activity?id=2", ShareAction.lastMedia.getUrl());
        assertEquals("经纪人带看奖励", ShareAction.lastMedia.getTitle());
        assertEquals("带看即送现金奖", ShareAction.lastMedia.getDescription());
        assertEquals(BASE + "files/seed-banner-2.png", ShareAction.lastMedia.getThumb().getUrl());

        // Opened again for the moments target, which shares the same link.
        screen.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat_friend_circle).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        assertEquals(BASE + "h5/activity?id=2", ShareAction.lastMedia.getUrl());
    }

    @Test
    public void aPageOpenedForWeChatSignInAsksForTheSignInWhenItCloses() {
        // The link carries openid and unionid and login is true, the case in which closing the
        // page posts an event.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("args", new BundleBuilder()
                .putString("h5_url", BASE + "h5/activity?id=2&openid=o&unionid=u").putString("h5_title", "经纪人带看奖励")
                .putSerializable("login", true).getBundle());
        screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Registered only around finish and unregistered in finally, so only the event from
        // closing is counted and the test object never stays on the bus.
        EventBus.getDefault().register(this);
        try {
            screen.finish();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one AvatarChangeEvent was posted when the screen finished.
        assertEquals(1, events.size());
    }
}
