/*
 * Shows the details of one floor-plan unit as a RecyclerView list, with an optional image-banner
 * header, a custom toolbar that fades in while the list scrolls, and a bottom contact bar. The
 * activity is the view side of UnitDetailContract. getUnitId gives the id from the arguments, and
 * the presenter pushes rows, the banner, the title style and the bar style back through the view
 * methods. Clicks on the toolbar, banner, bottom bar and list rows are passed to presenter
 * methods. Phone calls wait until the CALL_PHONE permission is granted. The bind-account dialog is
 * built in initView and its callbacks are set in initListener, so initView has to run first.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.DetailBanner;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ImageBean;
import com.quanotor.modulebase.bean.UnitDetail;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnitDetailActivity extends MVPBaseActivity implements UnitDetailContract.UnitDetailView {
    private RecyclerView recyclerView;
    private AlertDialogBuilder loginDialog;
    /**
     * Set by callPhone and read later, when the permission result arrives in onPermissionGranted.
     */
    private String phoneNumber;
    private ImageView backIcon;
    private ImageView shareIcon;
    private RelativeLayout toolbarLayout;
    private View addCustomerView;
    private UnitDetailAdapter adapter;
    /**
     * The adapter is built on this same list, so the list is only changed in place and never
     * reassigned.
     */
    private List<UnitDetail> unitDetails = new ArrayList<>();
    /**
     * bannerView and spacerView are kept so removeBannerHeader can remove the exact headers; both
     * stay null until showBanner runs.
     */
    private View bannerView;
    private View spacerView;
    private TextView titleView;
    private View lineView;
    /**
     * Running total of the list's vertical scroll in pixels. 0 means the list is at its top, and
     * the value sets the toolbar's colors and background.
     */
    private int scrollOffset = 0;
    private TextView contractText;
    private View contractContainer;

    @Override
    public MvpPresenter createPresenter() {
        return  newPresenter();
    }

  public UnitDetailContract.UnitDetailPresenter   newPresenter(){
    return  new UnitDetailPresenter();
  }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_detail;
    }

    @Override
    protected void initView() {

        // The base toolbar is hidden; the layout's own toolbar is laid over the list instead.
        setToolbarVisibility(View.GONE);
        setToolbarStatusBarOffset(false);
        contractContainer = findViewById(R.id.rl_contract);
        contractText = findViewById(R.id.tv_contract);
        addCustomerView = findViewById(R.id.rl_add_customer);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        // Top padding equal to the status bar height keeps the toolbar's icons and title below the
        // status bar.
        toolbarLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        backIcon = findViewById(R.id.iv_tool_back);
        titleView = findViewById(R.id.tv_tool_title);
        titleView.setText("户型详情");
        shareIcon = findViewById(R.id.iv_tool_share);
        // The title starts hidden and is shown by the scroll listener only after the list moves
        // away from the top.
        titleView.setVisibility(View.GONE);
        lineView = findViewById(R.id.view_line);


        recyclerView = findViewById(R.id.rv_unit_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnitDetailAdapter(unitDetails);
        recyclerView.setAdapter(adapter);
        // The dialog has to exist here because initListener sets its button callbacks right after.
        initLoginDialog();
    }

    private void initLoginDialog() {
        loginDialog = new AlertDialogBuilder(getActivity());
        // Two button texts are paired by index with the background and text colors; the first is
        // the cancel button and the second is the bind button.
        loginDialog.setMessage("\n登录前需要绑定您的微信账号，\n是否继续?")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelable(false)
                .setWidthRatio(0.8F)
                .setTextSize(15)
                .setButtonTexts(new String[]{"取消", "立即绑定"})
                .setButtonTextSizes(new float[]{15})
                .setBackgroundColors(new int[]{Color.parseColor("#ffffff"), Color.parseColor("#dd2534")})
                .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
    }

    @Override
    public String getUnitId() {
        // Returns null when there are no arguments, and also when the bundle has no "unit_id"
        // entry.
        Bundle bundle = getArgs();
        if (bundle != null) {
            return bundle.getString("unit_id");
        }
        return null;
    }

    @Override
    public void showBanner(DetailBanner detailBanner) {
        bannerView = inflateView(R.layout.item_detail_banner, (ViewGroup) recyclerView.getParent());
        TextView houseTypeTag = bannerView.findViewById(R.id.tv_house_type);
        if (!TextUtils.isEmpty(detailBanner.getUnitTypeText())) {
            houseTypeTag.setText(detailBanner.getUnitTypeText());
        }
        TextView indexView = bannerView.findViewById(R.id.tv_index);
        ConvenientBanner banner = bannerView.findViewById(R.id.cb_banner);
        List<ImageBean> images = detailBanner.getImags();
        // The counter starts at the first image, for example "1/4" when there are four images.
        String count = "1/" + images.size();
        // A single image with an empty URL counts as having no real picture, so the counter is
        // hidden; its text is still set.
        if (images.size() == 1 && TextUtils.isEmpty(images.get(0).getUrl())) {
            indexView.setVisibility(View.GONE);
        }
        indexView.setText(count);
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new Holder(itemView) {
                    ImageView bannerImage;

                    @Override
                    public void updateUI(Object o) {
                        bindBanner((ImageBean) o);
                    }

                    @Override
                    protected void initView(View itemView) {
                        bannerImage = itemView.findViewById(R.id.iv_item_banner);
                        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    public void bindBanner(ImageBean banner) {
                        // The banner's default id is passed as the placeholder for each image.
                        ImageLoader.loadImageWithPlaceholder(UnitDetailActivity.this, banner.getUrl(), bannerImage, detailBanner.getDefId());
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, images).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Logs the analytics event, then gives the presenter the 0-based index of the
                // tapped image.
                MobclickAgent.onEvent(getActivity(), "housetypedetail_click_picture");
                ((UnitDetailContract.UnitDetailPresenter) presenter).onBannerClick(position);
            }
        });
        banner.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page to 1-based for display, so page 2 of 4 images shows
                // "3/4".
                indexView.setText(position + 1 + "/" + detailBanner.getImags().size());
            }
        });
        // Two headers are added: the banner, then an empty LinearLayout. removeBannerHeader
        // removes both.
        adapter.addHeaderView(bannerView);
        adapter.addHeaderView(spacerView = new LinearLayout(this));
    }

    @Override
    public void showDarkTitleBar() {
        // Sets the dark back icon and hides the operation row; the scroll listener can later swap
        // the back icon again.
        backIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_button_return_normal));
        findViewById(R.id.ll_operation).setVisibility(View.GONE);
    }

    @Override
    public void removeBannerHeader() {
        adapter.removeHeaderView(bannerView);
        adapter.removeHeaderView(spacerView);
    }

    @Override
    public void setBottomBarStyle(int visibility, @ColorRes int txtColor, @DrawableRes int icon, @DrawableRes int background) {
        addCustomerView.setVisibility(visibility);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is first
        // given its own minimum size.
        Drawable drawable = ContextCompat.getDrawable(this , icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contractText.setCompoundDrawables(drawable, null, null, null);
        // txtColor is a resource id and is turned into a color value here, not used directly.
        contractText.setTextColor(ContextCompat.getColor(this, txtColor));
        contractContainer.setBackgroundResource(background);
    }

    @Override
    public void showUnitDetails(List<UnitDetail> unitDetails) {
        // Empties the list the adapter was built with, puts the new rows in and redraws them all.
        this.unitDetails.clear();
        this.unitDetails.addAll(unitDetails);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void callPhone(String phoneNumber) {
        // The number is kept because the call is placed later, from onPermissionGranted.
        this.phoneNumber = phoneNumber;
        // 646：拨打电话权限的请求码
        checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 646);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onPermissionGranted(int request) {
        // The base class handles the grant first; only request code 646 leads to a call, and other
        // codes are ignored.
        super.onPermissionGranted(request);
        switch (request) {
            case 646:
                //直接拨打该电话号码
                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials the "tel:" URI at once, without going through the dialer, so
                // it needs the permission granted just before.
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initListener() {
        contractContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UnitDetailContract.UnitDetailPresenter) presenter).onContactClick();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is negative when scrolling up, so the sum goes back to 0 when the list
                // returns to its top.
                scrollOffset += dy;
                // This first check picks dark or light icons, title and status bar. The second
                // check below picks the background separately.
                if (scrollOffset > 0) {
                    // Once the list has scrolled, the toolbar is about to turn white, so the
                    // status bar icons are switched to dark to stay visible.
                    StatusBarUtil.setDarkStatusBar(UnitDetailActivity.this.getActivity());
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_button_return_normal));
                    shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.bindstoresuccesspage_share_icon_black));
                    titleView.setTextColor(getResources().getColor(R.color.black));
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    StatusBarUtil.setLightStatusBar(UnitDetailActivity.this.getActivity());
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_button_return_white));
                    shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.bindstoresuccesspage_share_icon_white));
                    titleView.setTextColor(getResources().getColor(R.color.white));
                    titleView.setVisibility(View.GONE);
                }
                if (scrollOffset <= 0) {
                    // At the top the toolbar shows its gradient over the banner and no divider
                    // line.
                    toolbarLayout.setBackgroundResource(R.drawable.shape_gradient);
                    lineView.setVisibility(View.GONE);
                } else if (scrollOffset > 0 && scrollOffset <= 150) {
                    // Alpha rises linearly over the first 150 pixels. At an offset of 75 it is
                    // 127.5, cast to 127, which makes the white background about half opaque.
                    float alpha = (scrollOffset / 150F) * 255;
                    toolbarLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    lineView.setVisibility(View.GONE);
                } else {
                    // Past 150 pixels the background is fully opaque white and the divider line is
                    // shown.
                    toolbarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitDetailActivity.this.finish();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UnitDetailContract.UnitDetailPresenter) presenter).onShareClick();
            }
        });

        addCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UnitDetailContract.UnitDetailPresenter) presenter).onAddCustomerClick();
            }
        });
        // Callbacks follow the button order set in initLoginDialog. The first is "取消", which logs
        // type cancel. The second is "立即绑定", which logs type bind and then starts binding.
        loginDialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
            @Override
            public void onConfirm() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "cancel");
                MobclickAgent.onEvent(getActivity(), "buildingdetail_click_verify", map);
                loginDialog.dismiss();
            }
        }, new DialogCallback() {
            @Override
            public void onConfirm() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "bind");
                MobclickAgent.onEvent(getActivity(), "buildingdetail_click_verify", map);
                loginDialog.dismiss();
                ((UnitDetailContract.UnitDetailPresenter) presenter).requestBinding(ShareHelper.getInstance().init(getActivity()));
            }
        }});

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each clickable child id in a row is sent to its own presenter action. The login
                // child only opens the bind dialog.
                switch (view.getId()) {
                    case R.id.rl_property_info:
                        ((UnitDetailContract.UnitDetailPresenter) presenter).onPropertyInfoClick();
                        break;
                    case R.id.rl_commission:
                        MobclickAgent.onEvent(getActivity(), "buildingdetail_click_commissiondetail");
                        ((UnitDetailContract.UnitDetailPresenter) presenter).onCommissionClick();
                        break;
                    case R.id.iv_address:
                        ((UnitDetailContract.UnitDetailPresenter) presenter).onAddressClick();
                        break;
                    case R.id.rl_similar_title:
                        ((UnitDetailContract.UnitDetailPresenter) presenter).onSimilarTitleClick();
                        break;
                    case R.id.tv_login:
                        loginDialog.show();
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows of the similar-unit type open another unit, and only when they carry a
                // house type bean.
                UnitDetail unitDetail = (UnitDetail) adapter.getItem(position);
                // 6：相似户型条目
                if (UnitDetail.UNIT_DETAIL_SIMILARLIST_ITEM == unitDetail.getItemType()) {
                    HouseTypeListBean bean = unitDetail.getHouseTypeListBean();
                    if (bean != null) {
                        ((UnitDetailContract.UnitDetailPresenter) presenter).onHouseTypeClick(bean.getId());
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity.
        loginDialog.dismiss();
        super.onDestroy();
    }
}
