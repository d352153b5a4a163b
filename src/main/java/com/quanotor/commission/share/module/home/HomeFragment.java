/*
 * Home screen fragment that shows a RecyclerView of sale houses below three header views: a banner
 * carousel with its own search bar, a row of category buttons, and a header with a "more" link and
 * a login icon. initViews builds the views, dialog and adapter, and initListeners wires clicks,
 * scrolling, pull-to-refresh and load-more onto them, so initListeners relies on initViews having
 * run first. The fragment and its presenter share the page field: a refresh sets it to 1,
 * load-more increments it, and showHouses replaces or appends rows according to its value. A
 * running scroll offset switches between the banner search bar and a floating one and fades the
 * floating bar in.
 */
package com.quanotor.commission.share.module.home;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.app.App;
import com.quanotor.modulebase.base.activity.BaseActivity;
import com.quanotor.modulebase.base.fragment.MVPBaseFragment;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.util.HousePropertyDetailPresenter;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.util.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends MVPBaseFragment<HomeContract.HomePresenter> implements View.OnClickListener, HomeContract.HomeView {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Pull-to-refresh container around the list. Both refresh paths and resetList call
     * refreshComplete on it.
     */
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Floating search bar, shown only once the list has scrolled away from the top.
     */
    private View suspendSearchBar;
    private ConvenientBanner<ResHomePage.SaleBannerListBean> banner;
    private View bannerSearchBar;
    private TextView cityView;
    private View searchView;
    private TextView bannerCityView;
    private View bannerSearchView;
    /**
     * Current page of house data. 1 means the list is replaced, and larger values append.
     */
    private int page;
    private AlertDialogBuilder bindDialog;
    private View lineView;
    private View loginView;
    /**
     * The same list instance is given to HomeAdapter, so showHouses edits it in place and then
     * notifies the adapter.
     */
    private List<ResHomePage.SaleHouseListBean> houseList = new ArrayList<>();
    /**
     * Backing list for the banner carousel. It is refilled in place so that the carousel and its
     * click listener keep indexing the same object.
     */
    private List<ResHomePage.SaleBannerListBean> bannerList = new ArrayList<>();
    private View moreView;
    /**
     * Running sum of every dy seen by the scroll listener, so it stands for the offset from the
     * top. It is zeroed in resetList.
     */
    private int scrollY = 0;

    public HomeContract.HomePresenter newPresenter() {
        return new HomePresenterImpl();
    }

    @Override
    public HomeContract.HomePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        ((BaseActivity) getActivity()).setToolbarStatusBarOffset(false);
        refreshLayout = findView(R.id.pfl_home);
        recyclerView = findView(R.id.rv_home);
        suspendSearchBar = findView(R.id.ll_suspend_search_bar);
        lineView = findView(R.id.view_line);
        // Top padding equal to the status bar height keeps the floating bar's content below the
        // status bar. The right padding is 15dp.
        suspendSearchBar.setPadding(0, BarUtils.getStatusBarHeight(), ConvertUtils.dp2px(15), 0);

        cityView = findView(R.id.tv_choose_city);
        cityView.setText(PrefsHelper.getSelectedCityName());
        searchView = findView(R.id.tv_search);

        // Stops a horizontal drag, such as swiping the banner, from being taken as a
        // pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeAdapter(houseList);
        recyclerView.setAdapter(adapter);

        // The header initialisers must run after the adapter exists, because each one calls
        // adapter.addHeaderView.
        initDialog();
        initBannerHeader();
        initFuncHeader();
        initOtherHeader();
    }

    private void initDialog() {
        // Built once here and shown from the login icon. Its button callbacks are attached later
        // in initListeners, in the same order as the button texts.
        bindDialog = new AlertDialogBuilder(getActivity());
        bindDialog.setMessage("\n" +
                "登录前需要绑定您的微信账号，\n" +
                "是否继续?")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelable(false)
                .setWidthRatio(0.8f)
                .setTextSize(15f)
                .setButtonTexts(new String[]{"取消", "立即绑定"})
                .setButtonTextSizes(new float[]{15f})
                .setBackgroundColors(new int[]{Color.parseColor("#ffffff"), Color.parseColor("#dd2534")})
                .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
    }

    // 初始化首页Banner
    private void initBannerHeader() {
        View bannerHeader = inflateView(R.layout.item_home_banner, (ViewGroup) recyclerView.getParent());
        bannerSearchBar = bannerHeader.findViewById(R.id.ll_banner_search_bar);
        // Uses the same padding as the floating bar so the two search bars line up when they swap.
        bannerSearchBar.setPadding(0, BarUtils.getStatusBarHeight(), ConvertUtils.dp2px(15), 0);

        banner = bannerHeader.findViewById(R.id.cb_banner);
        bannerCityView = bannerHeader.findViewById(R.id.tv_choose_city);
        bannerSearchView = bannerHeader.findViewById(R.id.tv_search);

        // Starts from the stored city name, like cityView, so both bars agree before setCity is
        // ever called.
        bannerCityView.setText(PrefsHelper.getSelectedCityName());

        // The explicit indices 0, 1 and 2 fix the header order as banner, category buttons, then
        // the other header, above the house rows.
        adapter.addHeaderView(bannerHeader, 0);
    }

    // 初始化首页函数部分
    private void initFuncHeader() {
        View functionHeader = inflateView(R.layout.item_home_func, (ViewGroup) recyclerView.getParent());
        // Each category button routes to onClick, which switches on the view id.
        functionHeader.findViewById(R.id.tv_officebuilding).setOnClickListener(this);
        functionHeader.findViewById(R.id.tv_factory).setOnClickListener(this);
        functionHeader.findViewById(R.id.tv_land).setOnClickListener(this);
        functionHeader.findViewById(R.id.tv_synthesis).setOnClickListener(this);
        functionHeader.findViewById(R.id.tv_rent).setOnClickListener(this);
        functionHeader.findViewById(R.id.tv_sale).setOnClickListener(this);
        adapter.addHeaderView(functionHeader, 1);
    }

    /// 初始化其他的头部
    private void initOtherHeader() {
        View otherHeader = inflateView(R.layout.item_home_other, (ViewGroup) recyclerView.getParent());
        moreView = otherHeader.findViewById(R.id.tv_more);
        loginView = otherHeader.findViewById(R.id.iv_login);
        adapter.addHeaderView(otherHeader, 2);
    }

    @Override
    public void setCity(String cityName) {
        // A null or empty name is ignored, so both city labels keep their previous text.
        if (!TextUtils.isEmpty(cityName)) {
            bannerCityView.setText(cityName);
            cityView.setText(cityName);
        }
    }

    @Override
    public void setLoginVisible(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        loginView.setVisibility(visibility);
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void showBanners(List<ResHomePage.SaleBannerListBean> saleBannerListBeans) {
        // Clear plus addAll keeps the same list object, which the click listener below reads by
        // position.
        bannerList.clear();
        bannerList.addAll(saleBannerListBeans);
        // Every call installs a new holder creator and click listener on the carousel with the
        // refilled bannerList.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new Holder<ResHomePage.SaleBannerListBean>(itemView) {
                    ImageView bannerImage;

                    @Override
                    public void updateUI(ResHomePage.SaleBannerListBean item) {
                        bindBanner(item);
                    }

                    @Override
                    protected void initView(View itemView) {
                        bannerImage = itemView.findViewById(R.id.iv_item_banner);
                        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    public void bindBanner(ResHomePage.SaleBannerListBean item) {
                        // Uses the application context rather than the fragment's, and falls back
                        // to the homegage_banner drawable.
                        ImageLoader.loadImageWithPlaceholder(App.getInstance().getApplicationContext(), item.getUrl(), bannerImage, R.drawable.homegage_banner);
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.homepapge_switch_normal, R.drawable.homepapge_switch_select})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes bannerList, so it reflects the most recent showBanners
                        // call.
                        ResHomePage.SaleBannerListBean saleBannerListBean = bannerList.get(position);
                        // Banners without a link do nothing and log no event. The event is logged
                        // before the fast-click check, so it is logged even when the banner is not
                        // opened.
                        if (saleBannerListBean != null && !TextUtils.isEmpty(saleBannerListBean.getLinkUrl())) {
                            HashMap map = new HashMap<>();
                            map.put("position", String.valueOf(position));
                            MobclickAgent.onEvent(getContext(), "homepage_click_banner", map);
                            if (HousePropertyDetailPresenter.isClickAllowed()) {
                                //如果轮播图点击是字符串 并且不为空的情况
                                presenter.openBanner(ShareHelper.getInstance().init(getActivity()), saleBannerListBean);
                            }

                        }
                    }
                });
        // With exactly one banner, looping and the page dots are turned off. Any other count, zero
        // included, leaves both on.
        banner.setCanLoop(bannerList.size() != 1);
        banner.setPointViewVisible(bannerList.size() != 1);
        // Pages turn automatically every 5000 ms.
        banner.startTurning(5000);
    }

    @Override
    public void showHouses(List<ResHomePage.SaleHouseListBean> saleHouseListBeans) {
        // Page 1 replaces the rows and any other page appends them. For example, page 3 with 10
        // items adds 10 rows and ends the load-more spinner.
        if (page == 1) {
            houseList.clear();
        }
        houseList.addAll(saleHouseListBeans);
        adapter.notifyDataSetChanged();
        if (page > 1)
            adapter.loadMoreComplete();
        // An empty page marks the end of the data, so the adapter stops asking for more until its
        // load-more state is reset.
        if (saleHouseListBeans.size() == 0) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void resetList() {
        // Zeroed because re-setting the adapter below returns the list to the top, and the scroll
        // listener's total has to match that position.
        scrollY = 0;
        recyclerView = findView(R.id.rv_home);
        recyclerView.setAdapter(adapter);
        // Puts the bars back into the state the scroll listener uses for an offset of 0.
        bannerSearchBar.setVisibility(View.VISIBLE);
        suspendSearchBar.setVisibility(View.GONE);
        // Ends both the pull-to-refresh and the load-more indicators.
        refreshLayout.refreshComplete();
        adapter.loadMoreComplete();
    }

    @Override
    protected void initListeners() {
        // Logged once, each time the listeners are set up, not on any click.
        MobclickAgent.onEvent(getContext(), "homepage_click_ad");
        // The array order matches the button texts: the first button only dismisses, and the
        // second dismisses and then starts bindWechat.
        bindDialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
            @Override
            public void onConfirm() {
                bindDialog.dismiss();
            }
        }, new DialogCallback() {
            @Override
            public void onConfirm() {
                bindDialog.dismiss();
                presenter.bindWechat(ShareHelper.getInstance().init(getActivity()));
            }

        }});
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down, so the sum is the distance from the top as
                // long as only this listener moves the list.
                scrollY = scrollY + dy;
                if (scrollY > 0) {
                    bannerSearchBar.setVisibility(View.GONE);
                    suspendSearchBar.setVisibility(View.VISIBLE);
                } else {
                    bannerSearchBar.setVisibility(View.VISIBLE);
                    suspendSearchBar.setVisibility(View.GONE);
                }

                // the suspended search bar fades in over the first 150px of scrolling
                if (scrollY <= 0) {
                    lineView.setVisibility(View.GONE);
                    suspendSearchBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY <= 150) {
                    // The alpha scales linearly from 0 to 255. For example, scrollY 75 gives a
                    // scale of 0.5, an alpha of 127.5, and 127 after the cast.
                    float scale = (float) scrollY / 150;
                    float alpha = (255 * scale);
                    lineView.setVisibility(View.GONE);
                    suspendSearchBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    // Past 150 px the bar is fully opaque and the divider line appears.
                    lineView.setVisibility(View.VISIBLE);
                    suspendSearchBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "homepage_click_search");
                presenter.openSearch();
            }
        });
        bannerSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "homepage_click_search");
                presenter.openSearch();
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "homepage_click_cityselect");
                presenter.openCityPicker();
            }
        });
        bannerCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "homepage_click_cityselect");
                presenter.openCityPicker();
            }
        });
        //查看更多
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "homepage_click_MoreRecommend");
                presenter.openPropertyList(0);
            }
        });

        // The tapped row's bean supplies the id for the detail screen, and the analytics event
        // records the position reported by the adapter.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap map = new HashMap<>();
                map.put("position", String.valueOf(position));
                MobclickAgent.onEvent(getContext(), "homepage_click_recommend", map);
                ResHomePage.SaleHouseListBean item = (ResHomePage.SaleHouseListBean) adapter.getItem(position);
                presenter.openHouseDetail(item.getId());
            }
        });
        //登录
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping login only shows the dialog. The actual binding starts from the dialog's
                // second button.
                bindDialog.show();
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // After a fixed 1000 ms delay, the refresh indicator is closed before the new data
                // arrives, and the reload starts.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        adapter.loadMoreComplete();
                        // Setting page to 1 first makes the next showHouses replace the list
                        // instead of appending to it.
                        page = 1;
                        presenter.loadHouseList();
                        // Each refresh installs a new load-more listener that replaces the one
                        // currently set.
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The page is incremented before the request, so the
                                        // presenter sees the new value through getPage. The 1000
                                        // ms delay applies to every load-more.
                                        page++;
                                        presenter.loadHouseList();
                                    }
                                }, 1000);
                            }
                        }, recyclerView);
                    }

                }, 1000);
            }
        });


        // Load-more listener in use until the first refresh replaces it. Unlike the replacement,
        // it also calls refreshLayout.refreshComplete() before loading.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        page++;
                        presenter.loadHouseList();
                    }
                }, 1000);
            }
        }, recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Maps the six category buttons to presenter calls. Rent and sale share openPropertyList
        // and differ only in the argument, 0 or 1.
        switch (v.getId()) {
            case R.id.tv_factory:
                presenter.openFactoryList();
                break;
            case R.id.tv_land:
                presenter.openLandList();
                break;
            case R.id.tv_officebuilding:
                presenter.openOfficeBuildingList();
                break;
            case R.id.tv_rent:
                presenter.openPropertyList(0);
                break;
            case R.id.tv_sale:
                presenter.openPropertyList(1);
                break;
            case R.id.tv_synthesis:
                presenter.openSynthesisList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the bind dialog before the base class tears the fragment down, so the dialog
        // does not outlive the screen.
        bindDialog.dismiss();
        super.onDestroy();
    }
}
