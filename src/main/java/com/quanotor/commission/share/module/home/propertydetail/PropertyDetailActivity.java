/*
 * Shows one property's detail page: a scrolling two-column grid of detail items topped by stacked
 * header sections (banner, general info, rotating notices, commission, tabs), plus a toolbar and
 * bottom contact bar. The presenter drives it through the DetailView callbacks. Each show method
 * inflates its own header view and adds it at a fixed index, while showItems refills the grid
 * list. User actions are logged as analytics events and forwarded to the presenter. A static
 * Handler loop rotates the notice text every two seconds, and a scroll listener fades the toolbar
 * from a gradient to opaque white as the content scrolls.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.DetailBanner;
import com.quanotor.modulebase.bean.ImageBean;
import com.quanotor.modulebase.bean.PropertyCommission;
import com.quanotor.modulebase.bean.PropertyDetail;
import com.quanotor.modulebase.bean.PropertyGeneralInfo;
import com.quanotor.modulebase.bean.PropertyNotice;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.util.CommissionTextFormatter;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.StatusBarUtil;
import com.quanotor.modulebase.view.AutoVerticalScrollTextView;
import com.quanotor.modulebase.view.tagview.TagContainerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter field inherited from MVPBaseActivity is cast to PropertyDetailPresenter wherever a
 * click is forwarded, which holds because createPresenter always builds that type.
 */
public class PropertyDetailActivity extends MVPBaseActivity implements PropertyDetailContract.DetailView {

    private TextView contractText;
    private RecyclerView recyclerView;
    private View contractLayout;
    private View addCustomerLayout;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleText;
    /**
     * Two-button prompt that opens from the commission header's login button. Its button callbacks
     * are attached in initListener.
     */
    private AlertDialogBuilder bindDialog;

    private PropertyDetailAdapter adapter;
    private String phoneNumber;
    /**
     * The same list object is given to the adapter in initView, so showItems and the span lookup
     * both work on this instance.
     */
    private List<PropertyDetail> propertyDetails = new ArrayList<>();

    //计算距离顶部的滑动距离
    private int scrollY = 0;
    /**
     * Its background goes from a gradient to white as scrollY grows, as set in the scroll listener
     * in initListener.
     */
    private RelativeLayout toolbarLayout;

    private View bannerHeader;
    private View generalInfoHeader;
    private View noticeHeader;
    private View commissionHeader;
    private View extraHeader;
    private View dividerLine;//toolbar的分割线
    private View tabHeader;
    private TabLayout tabLayout;
    /**
     * Static, so the rotation position persists across activity instances and is never reset when
     * new notices arrive. Each tick only increments it, and the modulo in handleMessage keeps it
     * within range.
     */
    private static int noticeIndex = 0;
    /**
     * Drives the notice rotation loop. It is cleared in onDestroy, and before a new loop starts in
     * showNotice.
     */
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Read by MessageHandler through getNotices on every tick, so replacing it in showNotice
     * changes what the running loop shows.
     */
    private List<PropertyNotice.Notice> notices;

    /**
     * Static nested class holding only a weak reference, so pending delayed messages do not keep a
     * finished activity reachable.
     */
    private static class MessageHandler extends Handler{

        private final WeakReference<PropertyDetailActivity> activityWeakReference;

        public MessageHandler(PropertyDetailActivity activity){
            activityWeakReference = new WeakReference<PropertyDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            //递归 使用Handler的sendMessageDelayed,每2秒轮播下一条公告
            if (msg.what == 123) {
                // The loop ends when the activity has been collected or has no notice list. In
                // either case nothing is re-posted.
                if (activityWeakReference.get() != null && activityWeakReference.get().getNotices() != null) {
                    // Picks the notice cyclically. With 3 notices and noticeIndex 4, 4 % 3 gives
                    // the notice at index 1. An empty non-null list would divide by zero, but
                    // showNotice only starts the loop when the list has at least one entry.
                    PropertyNotice.Notice content = activityWeakReference.get().getNotices().get(noticeIndex % activityWeakReference.get().getNotices().size());
                    String str = content.getTypeText() + "  " + content.getTitle();
                    SpannableStringBuilder spannable = new SpannableStringBuilder(str);
                    // Only the leading type label, characters 0 to typeText.length, is styled. For
                    // a 4-character label, characters 0–4 get the app colour and a 14dp size, and
                    // the title after the two spaces keeps the view's defaults.
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activityWeakReference.get(), R.color.app_color)), 0, content.getTypeText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, content.getTypeText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((AutoVerticalScrollTextView) msg.obj).setText(spannable);
                    noticeIndex++;
                    // A fresh Message is obtained because the one being handled is recycled after
                    // handleMessage returns. It carries the same target view and code, which keeps
                    // the loop going until it is removed.
                    Message message = Message.obtain();
                    message.obj = msg.obj;
                    message.what = msg.what;
                    sendMessageDelayed(message, 2000);
                }
            }

        }
    }
    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter, which returns the concrete detail presenter the click
        // handlers cast to.
        return newPresenter();
    }

    public PropertyDetailContract.PropertyDetailPresenter newPresenter() {
        return new PropertyDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_property_detail;
    }

    @Override
    protected void initView() {
        // The base toolbar is hidden in favour of toolbarLayout from this layout. toolbarLayout is
        // padded by the status bar height so its content sits below the status bar while its
        // background extends under it.
        setToolbarVisibility(View.GONE);
        setToolbarStatusBarOffset(false);
        contractLayout = findViewById(R.id.rl_contract);
        contractText = (TextView) findViewById(R.id.tv_contract);
        addCustomerLayout = findViewById(R.id.rl_add_customer);

        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // The top padding equals the status bar height, so the toolbar's buttons sit below the
        // status bar while its background still fills the area behind it.
        toolbarLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        backButton = (ImageView) findViewById(R.id.iv_tool_back);
        shareButton = (ImageView) findViewById(R.id.iv_tool_share);
        dividerLine = findViewById(R.id.view_line);
        titleText = (TextView) findViewById(R.id.tv_tool_title);
        // The title stays hidden until the list scrolls down, and the scroll listener toggles it.
        titleText.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_property_detail);

        // Two spans per row. Each item's own span size, returned by the lookup set in
        // initListener, decides whether it takes half or the full width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PropertyDetailAdapter(propertyDetails);
        recyclerView.setAdapter(adapter);
        // Must run here, because initListener attaches callbacks to bindDialog and onDestroy
        // dismisses it, and both assume it exists.
        initBindDialog();
    }

    private void initBindDialog() {
        bindDialog = new AlertDialogBuilder(getActivity());
        // Builds a centred, non-cancelable prompt at 80% of the screen width with two buttons. The
        // left one has a white background and dark text, the right one a coloured background and
        // white text.
        bindDialog.setMessage("\n" + "登录前需要绑定您的微信账号，\n是否继续?").setMessageGravity(Gravity.CENTER_HORIZONTAL).setCancelable(false).setWidthRatio(.8f).setTextSize(
                15.0f).setButtonTexts(new String[]{"取消", "立即绑定"}).setButtonTextSizes(new float[]{15f}).setBackgroundColors(new int[]{
                Color.parseColor("#ffffff"), Color.parseColor("#dd2534")}).setTextColors(
                Color.parseColor("#333333"), Color.parseColor("#ffffff"));
    }

    @Override
    public void removeHeaders() {
        // Detaches every header view so the presenter can call the show methods again and add
        // freshly inflated headers without duplicates.
        adapter.removeHeaderView(bannerHeader);
        adapter.removeHeaderView(generalInfoHeader);
        adapter.removeHeaderView(noticeHeader);
        adapter.removeHeaderView(commissionHeader);
        adapter.removeHeaderView(extraHeader);
        adapter.removeHeaderView(tabHeader);
    }


    @Override
    public void onTokenExpired() {
        // Switches the back icon to its normal variant, the same one the scroll listener uses once
        // scrolled, and hides the operation bar.
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.nav_button_return_normal));
        findViewById(R.id.ll_operation).setVisibility(View.GONE);
    }

    @Override
    public void showBanner(final DetailBanner detailBanner) {
        // Inflated against the list's parent to get layout params, then added to the adapter as
        // header 0, so it sits above every other section.
        bannerHeader = inflateView(R.layout.item_detail_banner, (ViewGroup) recyclerView.getParent());
        TextView houseType = (TextView) bannerHeader.findViewById(R.id.tv_house_type);
        final TextView indexText = (TextView) bannerHeader.findViewById(R.id.tv_index);
        ConvenientBanner<ImageBean> banner = (ConvenientBanner<ImageBean>) bannerHeader.findViewById(R.id.cb_banner);
        houseType.setText(detailBanner.getPropertyTypeText());
        // The counter starts from the server-supplied size text. When that text is empty the
        // counter stays hidden, although page changes still set its text.
        if (!TextUtils.isEmpty(detailBanner.getBannerSize())){
            indexText.setText(detailBanner.getBannerSize());
        }else{
            indexText.setVisibility(View.GONE);
        }
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                // One holder is created per banner page. initView caches the image view with
                // centre-crop scaling, and updateUI loads each page's URL with the banner's
                // default image as placeholder.
                return new Holder(view) {
                    ImageView bannerImage;

                    @Override
                    public void updateUI(Object data) {
                        bindImage((ImageBean) data);
                    }

                    @Override
                    protected void initView(View view) {
                        bannerImage = (ImageView) view.findViewById(R.id.iv_item_banner);
                        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    public void bindImage(ImageBean data) {
                        ImageLoader.loadImageWithPlaceholder(PropertyDetailActivity.this
                                , data.getUrl(), bannerImage, detailBanner.getDefId());
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, detailBanner.getImags()).setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                MobclickAgent.onEvent(getActivity(),"buildingdetail_click_picture");
                ((PropertyDetailContract.PropertyDetailPresenter) presenter).onBannerClick(position);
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
                // The counter is rebuilt on every page change from the zero-based position.
                // Position 0 of 5 images shows "1/5".
                indexText.setText((position + 1) + "/" + detailBanner.getImags().size());
            }
        });
        adapter.addHeaderView(bannerHeader, 0);
    }

    @Override
    public void setBottomBarStyle(int visibility, int colorId, int imageResId, int layoutBg) {
        // Called by the presenter to restyle the bottom bar. The colour, icon and background
        // arguments are resource ids.
        addCustomerLayout.setVisibility(visibility);
        Drawable drawable = ContextCompat.getDrawable(this,imageResId);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first. Without them the icon would have zero size.
        drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contractText.setCompoundDrawables(drawable, null, null, null);
        contractText.setTextColor(ContextCompat.getColor(this,colorId));
        contractLayout.setBackgroundResource(layoutBg);
    }

    @Override
    public void showGeneralInfo(final PropertyGeneralInfo generalInfo) {
        generalInfoHeader = inflateView(R.layout.item_property_general_info, (ViewGroup) recyclerView.getParent());
        ((TextView) generalInfoHeader.findViewById(R.id.tv_house_title)).setText(generalInfo.getTitle());
        ((TextView) generalInfoHeader.findViewById(R.id.tv_address)).setText(generalInfo.getAddress());
        TextView priceText = (TextView) generalInfoHeader.findViewById(R.id.tv_price);
        // Fake bold is applied through the text paint, so the price renders bold without needing a
        // bold typeface.
        priceText.getPaint().setFakeBoldText(true);
        priceText.setText(generalInfo.getPrice());
        generalInfoHeader.findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "buildingdetail_click_mapdetail");
                ((PropertyDetailContract.PropertyDetailPresenter) presenter).onLocationClick(generalInfo.getLatitude(), generalInfo.getLongitude());
            }
        });
        TagContainerLayout tagContainerLayout = (TagContainerLayout) generalInfoHeader.findViewById(R.id.tcl_label);
        // Tags are shown only when both the text list and the colour list are present. If either
        // is null the whole tag row is hidden.
        if (generalInfo.getTagColors() != null && generalInfo.getTagStrings() != null) {
            tagContainerLayout.setVisibility(View.VISIBLE);
            tagContainerLayout.setTags(generalInfo.getTagStrings(), generalInfo.getTagColors());
        } else {
            tagContainerLayout.setVisibility(View.GONE);
        }
        // Added as header 1, directly below the banner.
        adapter.addHeaderView(generalInfoHeader, 1);

    }

    @Override
    public void showNotice(PropertyNotice notice) {
        noticeHeader = inflateView(R.layout.item_property_notice, (ViewGroup) recyclerView.getParent());
        notices = notice.getNotices();
        if (notices != null && notices.size() > 0) {
            // Stops any loop already posted by an earlier showNotice call, so two loops never
            // update the view at once and double the rotation speed.
            messageHandler.removeMessages(123);
            // The notice text view travels in the message's obj, so the static handler can update
            // it without a strong reference to the activity.
            messageHandler.sendMessage(messageHandler.obtainMessage(123, noticeHeader.findViewById(R.id.tv_notice)));
        }

        noticeHeader.findViewById(R.id.ll_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "buildingdetail_click_announcementdetail");
                ((PropertyDetailContract.PropertyDetailPresenter) presenter).onAnnouncementClick();
            }
        });
        // Added as header 2. The click handler is attached even when there are no notices to
        // rotate.
        adapter.addHeaderView(noticeHeader, 2);
    }


    @Override
    public void showCommission(PropertyCommission propertyCommission) {
        commissionHeader = inflateView(R.layout.item_property_commission, (ViewGroup) recyclerView.getParent());
        final TextView sizeText = (TextView) commissionHeader.findViewById(R.id.tv_size);
        sizeText.getPaint().setFakeBoldText(true);
        View llSize = commissionHeader.findViewById(R.id.ll_size);
        View ivNeedLoginIcon = commissionHeader.findViewById(R.id.iv_need_login_icon);
        TextView tvNeedLoginContent = (TextView) commissionHeader.findViewById(R.id.tv_need_login_content);
        View tvLogin = commissionHeader.findViewById(R.id.tv_login);
        LinearLayout commissionList = (LinearLayout) commissionHeader.findViewById(R.id.ll_commission_list);
        // The prompt text comes from the shared preference key "bindPhoneConfig" and is set
        // whether or not it ends up visible.
        tvNeedLoginContent.setText(SPUtils.getInstance().getString("bindPhoneConfig"));
        // A null commission means the commission details cannot be shown. The count row is hidden,
        // and the lock icon, prompt text and login button are shown instead. Non-null reverses all
        // four.
        llSize.setVisibility(propertyCommission == null ? View.GONE : View.VISIBLE);
        ivNeedLoginIcon.setVisibility(propertyCommission == null ? View.VISIBLE : View.GONE);
        tvNeedLoginContent.setVisibility(propertyCommission == null ? View.VISIBLE : View.GONE);
        tvLogin.setVisibility(propertyCommission == null ? View.VISIBLE : View.GONE);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bind prompt. Its button actions come from the callbacks set in
                // initListener.
                bindDialog.show();
            }
        });
        if (propertyCommission == null) {
            // In this state the header is added without a click handler on the commission row, so
            // tapping it does nothing.
            adapter.addHeaderView(commissionHeader, 3);
        } else {
            List<SaleCommissionTypeListBean> commissionTypes = propertyCommission.getSaleCommissionTypeList();
            if (commissionTypes != null) {
                // The count shown is the number of commission types, for example "3" for three
                // types, even if some have empty commission lists.
                sizeText.setText(String.valueOf(commissionTypes.size()));
                for (int i = 0; i < commissionTypes.size(); i++) {
                    SaleCommissionTypeListBean itemData = commissionTypes.get(i);
                    // Each row is inflated without a parent and then appended to the list
                    // container. Its text comes from CommissionTextFormatter using the type code
                    // and that type's commission list.
                    View itemView = inflateView(R.layout.item_commission_list_item, null);
                    TextView commissionType = (TextView) itemView.findViewById(R.id.tv_commission_type);
                    TextView commissionContent = (TextView) itemView.findViewById(R.id.tv_commission_content);
                    commissionType.setText(itemData.getTypeText());
                    commissionContent.setText(CommissionTextFormatter.formatCommissionByType(itemData.getType(), itemData.getSaleCommissionList()));
                    commissionList.addView(itemView);
                }
            }

            // Only this branch makes the commission row open the commission detail page through
            // the presenter.
            commissionHeader.findViewById(R.id.rl_commission).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "buildingdetail_click_commissiondetail");
                    ((PropertyDetailContract.PropertyDetailPresenter) presenter).onCommissionClick();
                }
            });
            adapter.addHeaderView(commissionHeader, 3);
        }
    }

    @Override
    public void showTabs(List<String> tab) {
        // With a null tab list, neither the tab header nor the extra header is created, so
        // extraHeader stays null.
        if (tab != null) {
            tabHeader = inflateView(R.layout.item_property_tab, (ViewGroup) recyclerView.getParent());
            tabLayout = (TabLayout) tabHeader.findViewById(R.id.tab_property);
            for (String s : tab) {
                tabLayout.addTab(tabLayout.newTab().setText(s));
            }
            tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Logs the selected tab's text under the key "type" before passing the tab's
                    // index to the presenter.
                    HashMap <String,String> hashMap = new HashMap<>();
                    hashMap.put("type",tab.getText().toString());
                    MobclickAgent.onEvent(getActivity(),"buildingdetail_click_infotab",hashMap);
                    ((PropertyDetailContract.PropertyDetailPresenter) presenter).onTabSelected(tab.getPosition());
                }
            });
            adapter.addHeaderView(tabHeader, 5);
            // An empty LinearLayout is placed as header 6, right after the tabs.
            adapter.addHeaderView(extraHeader = new LinearLayout(this), 6);
        }
    }

    @Override
    public void showItems(List<PropertyDetail> details) {
        // Filled in place rather than reassigned, because this is the list object handed to the
        // adapter in initView. notifyDataSetChanged then redraws the whole grid.
        propertyDetails.clear();
        propertyDetails.addAll(details);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getHouseId() {
        // The property id comes from the "property_id" argument. Without an argument bundle it is
        // null.
        Bundle bundle = getArgs();
        if (bundle != null) {
            return bundle.getString("property_id");
        }
        return null;
    }


    /**
     * Public so MessageHandler can read the current notices through its weak reference on every
     * tick.
     */
    public List<PropertyNotice.Notice> getNotices() {
        return notices;
    }

    @Override
    protected void initListener() {
        // Callbacks follow the button order from initBindDialog. The first is the cancel button,
        // the second the bind button. Both log the choice and dismiss the dialog.
        bindDialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
            @Override
            public void onConfirm() {
                HashMap <String,String> hashMap = new HashMap<>();
                hashMap.put("type","cancel");
                MobclickAgent.onEvent(getActivity(),"buildingdetail_click_verify",hashMap);
                bindDialog.dismiss();
            }
        }, new DialogCallback() {
            @Override
            public void onConfirm() {
                HashMap <String,String> hashMap = new HashMap<>();
                hashMap.put("type","bind");
                MobclickAgent.onEvent(getActivity(),"buildingdetail_click_verify",hashMap);
                bindDialog.dismiss();
                ((PropertyDetailContract.PropertyDetailPresenter) presenter).setShareHelper(ShareHelper.getInstance().init(getActivity()));
            }
        }});
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollY is a running total of dy, so it tracks the distance from the top only as
                // long as every scroll passes through this listener. Scrolling back up subtracts.
                PropertyDetailActivity.this.scrollY+=dy;
                // Any offset above zero switches the status bar, icons and title to their dark
                // variants over the light toolbar. At zero or below they return to the white
                // variants over the gradient.
                if (PropertyDetailActivity.this.scrollY>0) {
                    StatusBarUtil.setDarkStatusBar(getActivity());
                    backButton.setImageDrawable(getResources().getDrawable(R.drawable.nav_button_return_normal));
                    shareButton.setImageDrawable(getResources().getDrawable(R.drawable.bindstoresuccesspage_share_icon_black));
                    titleText.setTextColor(getResources().getColor(R.color.black));
                    titleText.setVisibility(View.VISIBLE);
                }else {
                    StatusBarUtil.setLightStatusBar(getActivity());
                    backButton.setImageDrawable(getResources().getDrawable(R.drawable.nav_button_return_white));
                    shareButton.setImageDrawable(getResources().getDrawable(R.drawable.bindstoresuccesspage_share_icon_white));
                    titleText.setTextColor(getResources().getColor(R.color.white));
                    titleText.setVisibility(View.GONE);
                }
                if (PropertyDetailActivity.this.scrollY <= 0) {
                    toolbarLayout.setBackgroundResource(R.drawable.shape_gradient);
                    dividerLine.setVisibility(View.GONE);
                } else if (PropertyDetailActivity.this.scrollY > 0 && PropertyDetailActivity.this.scrollY <= 150) {
                    // Alpha ramps linearly over the first 150 pixels. At scrollY 75, 75 / 150 ×
                    // 255 = 127.5, which is cast down to 127, so the background is about half
                    // opaque.
                    float percent = (PropertyDetailActivity.this.scrollY / 150F) * 255;
                    toolbarLayout.setBackgroundColor(Color.argb((int) percent, 255, 255, 255));
                    dividerLine.setVisibility(View.GONE);
                } else {
                    // Beyond 150 pixels the toolbar is fully opaque white, and the divider line
                    // appears to separate it from the content.
                    toolbarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    dividerLine.setVisibility(View.VISIBLE);
                }
            }

        });

        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Each item reports its own span out of the grid's 2, so a size of 2 fills a row
                // and 1 takes half.
                return propertyDetails.get(position).getSpanSize();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PropertyDetail propertyDetail = (PropertyDetail) baseQuickAdapter.getItem(position);
                // Only property-unit items react to taps. The analytics event carries the tapped
                // position, and the presenter is called only when the item has unit data.
                if (propertyDetail.getItemType() == PropertyDetail.PROPERTY_DETAIL_PROPERTY_UNIT) {
                    HashMap param = new HashMap<>(16);
                    param.put("position", position);
                    MobclickAgent.onEvent(getActivity(), "buildingdetail_click_housetypelist", param);
                    ResHouseDetail.SaleHouseModelAppListBean saleHouseModelAppListBean = propertyDetail.getUnit();
                    if (saleHouseModelAppListBean != null) {
                        ((PropertyDetailContract.PropertyDetailPresenter) presenter).onUnitClick(saleHouseModelAppListBean.getId());
                    }
                }

            }
        });
        contractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"buildingdetail_click_contacts");
                ((PropertyDetailContract.PropertyDetailPresenter) presenter).onContactClick();
            }
        });

        addCustomerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PropertyDetailContract.PropertyDetailPresenter) presenter).onReportClick();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen. onDestroy then stops the notice loop and dismisses the
                // dialog.
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"buildingdetail_click_share");
                ((PropertyDetailContract.PropertyDetailPresenter) presenter).share();
            }
        });

    }


    @Override
    public void callPhone(String phoneNumber) {
        // The number is stored because the call is placed later in onPermissionGranted, once the
        // permission request returns.
        this.phoneNumber = phoneNumber;
        // 646 为拨打电话权限的请求码
        checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 646);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onPermissionGranted(int requestCode) {
        // Called after the request code passed to checkAndRequestPermissions is granted. Only code
        // 646 places a call, and other codes do nothing here.
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case 646: {
                // ACTION_CALL dials immediately without opening the dialer, which is why the
                // CALL_PHONE permission was requested first. The lint check is suppressed because
                // the permission is granted at runtime through this flow.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                startActivity(intent);
            } break;
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, ending the notice loop so no delayed message
        // touches this activity after it is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        // Dismissed before the activity goes away so the dialog's window does not outlive it.
        bindDialog.dismiss();
        super.onDestroy();
    }
}
