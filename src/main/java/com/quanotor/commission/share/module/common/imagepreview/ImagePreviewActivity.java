/*
 * A full-screen image viewer. It reads two image lists, a start page and a type flag from its
 * arguments, and the presenter pushes pages, a page counter and an optional horizontal sort bar
 * back through the view methods. A page swipe asks the presenter to re-mark the sort holding the
 * new page, and a tap on a sort asks for that sort's first page; both routes end in
 * refreshAfterSelect. The save button asks for the storage permission first and saves the current
 * page only once it is granted.
 */
package com.quanotor.commission.share.module.common.imagepreview;

import android.Manifest;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ImageBean;
import com.quanotor.modulebase.bean.ImagePreviewSort;
import com.quanotor.modulebase.util.StatusBarUtil;
import com.quanotor.modulebase.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends MVPBaseActivity<ImagePreviewContract.ImagePreviewPresenter> implements ImagePreviewContract.ImagePreviewView {


    private PhotoViewPager viewPager;
    private TextView saveButton;
    private TextView numberText;
    private RecyclerView typeRecycler;
    private ImagePreviewAdapter imageAdapter;

    private ImageTypeAdapter typeAdapter;

    /**
     * Given to the sort bar's adapter and passed to the presenter on every page change; it starts
     * empty and is filled through showSortTypes.
     */
    private List<ImagePreviewSort> sortList = new ArrayList();

    @Override
    public ImagePreviewContract.ImagePreviewPresenter createPresenter() {
        return new ImagePreviewPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setupStatusBar(getActivity());
        setToolbarVisibility(View.GONE);
        setRootBackgroundColor(R.color.black);
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        saveButton = (TextView) findViewById(R.id.tv_save_image);
        numberText = (TextView) findViewById(R.id.tv_number);
        typeRecycler = (RecyclerView) findViewById(R.id.rl_type);

        typeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        typeAdapter = new ImageTypeAdapter(sortList);
        typeRecycler.setAdapter(typeAdapter);
    }


    @Override
    public void showImages(List<ImageBean> images) {
        // A new pager adapter over the presenter's merged list, so page indices match the indices
        // the presenter uses for counting and saving.
        imageAdapter = new ImagePreviewAdapter(this, images);
        viewPager.setAdapter(imageAdapter);
        // On a page change the presenter marks the sort that holds the page, then calls back
        // refreshAfterSelect with the same position.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.selectPhotoSort(position, sortList);
            }
        });
    }

    @Override
    public void setPageText(String pageText) {
        numberText.setText(pageText);
    }

    @Override
    public List<Parcelable> getImageList() {
        // Bundle returns null when the key is absent; the presenter skips a null list.
        return getArgs().getParcelableArrayList("image_list");
    }

    /**
     * Returns the second image list, which the presenter appends after image_list.
     */
    @Override
    public List<Parcelable> getAddImageList() {
        return getArgs().getParcelableArrayList("add_image_list");
    }

    @Override
    public int getCurrentPosition() {
        return getArgs().getInt("currentPosition");
    }

    @Override
    public int getType() {
        // 1 shows the sort bar and waits for the sort dictionary before showing images; 2 hides
        // the bar and shows the images at once; any other value shows nothing.
        return getArgs().getInt("type");
    }

    @Override
    public void showSortTypes(List<ImagePreviewSort> sorts) {
        typeAdapter.addData(sorts);
    }

    @Override
    public void setSortVisibility(int visibility) {
        typeRecycler.setVisibility(visibility);
    }


    @Override
    public void setCurrentImage(int currentPosition) {
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_tool_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 123 is the request code for the storage permission
                checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        });

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped item is marked at once, then onSortSelected resets every flag so only
                // index i stays selected and returns the first page of that sort.
                ImagePreviewSort imagePreviewSort = (ImagePreviewSort) baseQuickAdapter.getItem(i);
                imagePreviewSort.setSelect(true);
                typeAdapter.notifyDataSetChanged();
                presenter.onSortSelected(baseQuickAdapter.getData(), i);
            }
        });
    }

    @Override
    public void refreshAfterSelect(int selectIndex) {
        // Both selection routes end here: the bar is redrawn with the new flags, the counter text
        // is updated and the pager moves to the page.
        typeAdapter.notifyDataSetChanged();
        presenter.updatePageIndicator(selectIndex);
        viewPager.setCurrentItem(selectIndex);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case 123:
                // Logs a different analytics event for each type before saving; other types save
                // without an event.
                if (getArgs().getInt("type") == 1) {
                    MobclickAgent.onEvent(getActivity(), "buildingpicture_click_save");
                } else if (getArgs().getInt("type") == 2) {
                    MobclickAgent.onEvent(getActivity(), "houestypepicturedetail_click_save");
                }
                // The shown page indexes the presenter's merged list, which is the list the pager
                // displays.
                presenter.saveImage(viewPager.getCurrentItem());
                break;
            default:
                break;
        }
    }
}
