/*
 * Tests the personal-data screen reached from the Mine tab: the profile rows it shows, the refusal
 * to edit the phone number, the avatar picker with its upload path, and logout. Each test starts
 * signed in with the screen already open, after the host has received the served text settings.
 * Avatar pictures are scaled into the temp directory, named by their MD5, and uploaded only when
 * the server lacks that hash. The resulting URL is saved in preferences, sent to the profile and
 * loaded into both the screen's avatar and the Mine tab's avatar.
 */
package com.quanotor.commission.share.module.mine.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.quanotor.modulebase.util.DigestUtils;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.login.LoginActivity;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.modulebase.AppStorage;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.base.upload.ImagePicker;
import com.quanotor.modulebase.base.upload.UploadListener;
import com.quanotor.modulebase.base.upload.UploadTask;
import com.quanotor.modulebase.bean.ResultMd5;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.BottomNavigationBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * Kept so the Mine tab's header avatar and the host's finishing on logout can be checked.
     */
    private NavigationActivity host;
    private PersonalDataActivity screen;

    /** Signed in, the text settings served, then the Mine tab's profile row opens the screen. */
    @Before
    public void openFromMineTab() {
        server.loginAsAgent();
        host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Waits until the served text settings have reached SPUtils, so the screen opened below
        // finds them; a non-empty canNotEditConfig is taken as the sign.
        StubServerRule.await(() -> !SPUtils.getInstance().getString("canNotEditConfig").isEmpty());
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        StubServerRule.await(() -> true);
        host.findViewById(R.id.rl_personal_data_mine_fragment).performClick();
        screen = Robolectric.buildActivity(PersonalDataActivity.class, Device.nextScreen(host)).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheStoredProfileAndRefuseEditing() {
        assertEquals("陈明", text(R.id.tv_name_personal));
        assertEquals(StubServerRule.AGENT_PHONE, text(R.id.tv_phone_number_personal));
        assertEquals("陈经纪", text(R.id.tv_wechat_account_personal));
        assertEquals("深圳市", text(R.id.tv_city_personal_data));
        // Blanking nickName and rebuilding the screen shows the placeholder, so the WeChat row
        // reads SPUtils when the screen is created.
        SPUtils.getInstance().put("nickName", "");
        screen = Robolectric.buildActivity(PersonalDataActivity.class, screen.getIntent()).setup().get();
        assertEquals("暂无数据", text(R.id.tv_wechat_account_personal));

        // The phone row only opens an alert with the contact text and a single button on the
        // negative slot; nothing on this screen edits the number.
        screen.findViewById(R.id.rl_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("手机号码暂不支持自行修改，\n如需修改请联系运营\n(郑运营: 0755-88887777)",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** Taps the avatar row and picks the given item of the picker dialog; returns the started request. */
    private ShadowActivity.IntentForResult pick(int item) {
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
        // The empty loop just above drains earlier for-result starts. The value returned at the
        // end is therefore the one this tap started, or null when the tap started none.
        screen.findViewById(R.id.rl_upload_imag).performClick();
        ListView choices = Device.dialogList();
        assertEquals("从相册选取", choices.getAdapter().getItem(0).toString());
        assertEquals("打开相机", choices.getAdapter().getItem(1).toString());
        // Item 0 is the gallery and item 1 the camera, as the two asserts above pin down.
        choices.performItemClick(null, item, item);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void pickedPictureIsUploadedOnceAndBecomesTheAvatar() throws Exception {
        // Red, so the avatar shown later can be recognised by its centre pixel.
        File picture = Device.png("avatar.png", Color.RED);
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult gallery = pick(0);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Device.inGallery(picture)));

        // Uploaded files are served under /files/ on the local stub port; the wait ends once the
        // avatar URL points there.
        String files = "http://127.0.0.1:" + StubServerRule.PORT + "/files/";
        StubServerRule.await(() -> PrefsHelper.getAvatarUrl().startsWith(files));
        String url = PrefsHelper.getAvatarUrl();
        // the server lacked it: uploaded (with progress shown) under its hash, and served back as sent
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The uploaded file is the scaled copy in the temp directory, not the original. Its name
        // on the server is its MD5, formatted as a UUID with the dashes removed, which gives 32
        // hex characters, followed by .png.
        File scaled = new File(AppStorage.getInstance().getTempDir(), "0_avatar.png");
        assertEquals(files + DigestUtils.bytesToUuid(DigestUtils.md5(scaled)).toString().replace("-", "") + ".png", url);
        // Fetching the URL with plain OkHttp checks that the stub server returns exactly the
        // scaled file's bytes.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(scaled.toPath()), served);
        assertEquals(url, ApiFactory.getApiService().getUserInfo(new EmptyRequest()).blockingFirst().body().getData().getAvatarUrl());
        ImageView avatar = screen.findViewById(R.id.iv_avatar_personal);
        // Glide loads asynchronously; the drawable's current layer becomes a GlideBitmapDrawable
        // once the picture is in.
        StubServerRule.await(() -> avatar.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        android.graphics.Bitmap shown = ((GlideBitmapDrawable) avatar.getDrawable().getCurrent()).getBitmap();
        // The centre pixel of the red picture must have red above 200 and green below 60, which
        // leaves room for colour changes from scaling.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        ImageView header = host.findViewById(R.id.iv_avatar); // the Mine tab's header follows (fading in)
        StubServerRule.await(() -> header.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) header.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable);

        // the same picture from the camera: the server has it, so its address is reused without an upload
        PrefsHelper.setAvatarUrl("");
        // With no SD card mounted, the camera choice starts nothing and only shows a toast. The
        // avatar URL was blanked first, so the later wait can only pass once the camera path has
        // set it again.
        assertEquals(null, pick(1));
        assertEquals("你的手机没有SD卡, 不能拍照", Device.toast());
        Device.mountSdCard();
        // Mounting storage and declaring a camera feature make the next camera choice start the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Dismisses the latest dialog before the next tap opens the picker again.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowActivity.IntentForResult camera = pick(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture bytes to the EXTRA_OUTPUT Uri named in the capture intent, where a
        // camera app would save the photo.
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture.toPath()));
        }
        Dialog picker = ShadowDialog.getLatestDialog();
        // The result below also carries a null data intent. Even so, the avatar must end up at the
        // first upload's URL, because the captured file has the same content.
        ReflectionHelpers.setStaticField(ImagePicker.class, "photoPath", null); // the process was gone meanwhile
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StubServerRule.await(() -> url.equals(PrefsHelper.getAvatarUrl()));
        // The latest dialog is still the same one, so no progress dialog opened and no upload
        // happened for the hash the server already had.
        assertSame(picker, ShadowDialog.getLatestDialog());

        // a list whose first picture the server has goes on to the next one, then finishes
        List<String> got = new ArrayList<>();
        // The first entry already has a server URL. The second has a local path to the scaled
        // picture and an md5 value.
        ResultMd5.UrlListBean known = new ResultMd5.UrlListBean(), local = new ResultMd5.UrlListBean();
        known.setUrl(url);
        local.setUrl(scaled.getPath());
        local.setMd5("m");
        ResultMd5 two = new ResultMd5();
        two.setUrlList(Arrays.asList(known, local));
        // uploadNext handles one entry and moves on to the next. The listener collects each
        // result, then a finished marker, giving three items.
        new UploadTask(two, new UploadListener() {
            public void onUploadResult(String result) { got.add(result); }
            public void onUploadFinished() { got.add("finished"); }
        }).uploadNext();
        StubServerRule.await(() -> got.size() == 3);
        // Both results are the same address, because the local file is the scaled picture already
        // stored on the server.
        assertEquals(Arrays.asList(url, url, "finished"), got);

        // a document provider gives no path: its picture is uploaded from its content
        Uri doc = Uri.parse("content://documents.standin/document/9");
        // The content resolver serves a blue PNG for this Uri, so the picked picture can only be
        // read through the resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(doc, new FileInputStream(Device.png("doc.png", Color.BLUE)));
        shadowOf(screen).receiveResult(pick(0).intent, Activity.RESULT_OK, new Intent().setData(doc));
        // The expected name is the files prefix followed by 32 word characters, the length of an
        // MD5 in hex, with no extension after it.
        StubServerRule.await(() -> PrefsHelper.getAvatarUrl().matches(files + "\\w{32}"));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        // The token is saved so it can be put back after logout, to ask whether the server still
        // accepts it.
        String token = PrefsHelper.getToken();
        screen.findViewById(R.id.btn_logout).performClick();
        StubServerRule.await(screen::isFinishing);
        assertFalse(PrefsHelper.isLogin());
        assertFalse(PrefsHelper.isBindStore());
        assertEquals("", PrefsHelper.getToken());
        // Logout also closes the host and starts the login screen from it.
        assertTrue(host.isFinishing());
        assertEquals(LoginActivity.class.getName(), Device.nextScreen(host).getComponent().getClassName());
        SPUtils.getInstance().put("token", token);
        // With the old token restored locally, the server answers with code 522 rather than the
        // 200 it gave before, so the session ended on the server side, not only on the device.
        assertEquals(522, ApiFactory.getApiService().getUserInfo(new EmptyRequest()).blockingFirst().body().getCode());
    }
}
