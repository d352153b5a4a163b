/*
 * Opens the picture preview from a detail screen's banner, or from a hand-built argument Bundle.
 * It checks the page counter, the category tabs and saving against the server's seed data.
 * DetailScreens opens and follows screens and reads their texts and toasts, while the rule keeps
 * the server running for each test. Saving is done with the storage permission granted and is
 * judged only by the toast that follows.
 */
package com.quanotor.commission.share.module.common.imagepreview;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.propertydetail.DetailScreens;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.modulebase.bean.ImageBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.quanotor.commission.share.module.home.propertydetail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        DetailScreens.clearStorage();
    }

    private static ImagePreviewActivity openFromBanner(android.app.Activity detail) {
        // The banner's first child is taken as its ViewPager and the pager's first child as the
        // shown page; clicking it starts the preview.
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.cb_banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        ImagePreviewActivity preview = DetailScreens.follow(detail, ImagePreviewActivity.class);
        // Waits until the counter reads 1/N, with N the adapter's page count, so all pictures and
        // categories have loaded.
        StubServerRule.await(() -> texts(preview).contains("1/" + ((ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount()));
        return preview;
    }

    private static void save(ImagePreviewActivity preview, String toast) {
        // Granted just before the tap, so saving goes ahead without a permission Intent.
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.findViewById(R.id.tv_save_image).performClick();
        // Waits for this exact toast; any other text keeps it waiting until await fails after 10
        // s.
        StubServerRule.await(() -> toast.equals(DetailScreens.toast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesPageByCategoryAndSaveWritesTheShownPicture() {
        PropertyDetailActivity detail = DetailScreens.openShowing(PropertyDetailActivity.class,
                DetailScreens.args("property_id", "1001"), "福田中心商务大厦");
        ImagePreviewActivity preview = openFromBanner(detail);
        // Each category tab shows its picture count; three categories with one picture each make
        // three pages.
        assertTrue(texts(preview).containsAll(Arrays.asList("效果图(1)", "实景图(1)", "交通图(1)")));

        ViewPager pages = preview.findViewById(R.id.viewpager);
        // Page index 1 is the second of three, hence 2/3.
        pages.setCurrentItem(1);
        assertTrue(texts(preview).contains("2/3"));
        RecyclerView tabs = preview.findViewById(R.id.rl_type);
        // Tapping the third tab jumps to its category's first page, index 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(texts(preview).contains("3/3"));

        save(preview, "图片保存成功！");
        // listFiles gives null when the folder is missing, and then .length throws; exactly one
        // file means only the shown picture was written.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Commission_image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // A unit's pictures come first under their own tab, then the property's by category.
        UnitDetailActivity unit = DetailScreens.openShowing(UnitDetailActivity.class, DetailScreens.args("unit_id", "2001"), "相似盘源");
        preview = openFromBanner(unit);
        // The unit's two pictures come before the property's three, giving five pages.
        assertTrue(texts(preview).containsAll(Arrays.asList("1/5", "户型图(2)", "效果图(1)", "实景图(1)", "交通图(1)")));
        ((RecyclerView) preview.findViewById(R.id.rl_type)).getChildAt(3).performClick();
        // Tab 3 is the property's third category; the pages run unit 0–1, then categories at 2, 3
        // and 4, so the tap lands on page 4.
        assertEquals(4, ((ViewPager) preview.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void savingAMissingPictureFails() {
        // An empty URL at index 0 and a path on the stub server at index 1; saving is expected to
        // fail for both.
        ArrayList<ImageBean> images = new ArrayList<>(Arrays.asList(new ImageBean(1, ""),
                new ImageBean(2, "http://127.0.0.1:" + StubServerRule.PORT + "/files/gone.png")));
        Bundle args = new Bundle();
        args.putParcelableArrayList("image_list", images);
        args.putInt("currentPosition", 0);
        args.putInt("type", 1);
        // The activity is opened directly with these keys, and the call waits for the counter 1/2.
        ImagePreviewActivity preview = DetailScreens.openShowing(ImagePreviewActivity.class, args, "1/2");
        save(preview, "图片保存失败！");
        ((ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Drops the first failure toast, so the second await needs a new toast rather than
        // matching the old one.
        DetailScreens.clearToasts();
        save(preview, "图片保存失败！");
    }
}
