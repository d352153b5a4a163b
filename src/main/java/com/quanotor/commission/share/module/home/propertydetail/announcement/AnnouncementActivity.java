/*
 * Shows a paged list of announcements for one property, with pull-to-refresh to reload the first
 * page and load-more to fetch the pages after it. initData reads the property id from the screen
 * arguments, sets the request type and page 1, and makes the first request through the presenter.
 * The presenter answers through showAnnouncements, with the page that request was for, or through
 * onPageFailed. The page field is shared by both listeners and the failure path: load-more raises
 * it before asking, refresh sets it back to 1, and a failure steps it back down.
 */
package com.quanotor.commission.share.module.home.propertydetail.announcement;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ReqAnnouncement;
import com.quanotor.modulebase.bean.ResAnnouncement;
import com.quanotor.modulebase.bean.ResDict;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class AnnouncementActivity extends MVPBaseActivity<AnnouncementContract.AnnouncementPresenter> implements AnnouncementContract.AnnouncementView {
    private RecyclerView recyclerView;
    private AnnouncementAdapter adapter;
    /**
     * The adapter is built on this same list in initView, so the clears and appends in
     * showAnnouncements are what it displays after notifyDataSetChanged.
     */
    private List<ResAnnouncement.ListBean> announcements = new ArrayList<>();
    private List<ResDict> dicts = new ArrayList<>();

    private int type;
    /**
     * Last page asked for, and the base that the next load-more adds 1 to.
     */
    private int page;
    private long propertyId;
    private PtrFrameLayout refreshLayout;

    @Override
    public AnnouncementContract.AnnouncementPresenter createPresenter() {
        return new AnnouncementPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement;
    }

    @Override
    protected void initView() {
        setTitleText(getResources().getString(R.string.announcement_list));
        recyclerView = (RecyclerView) findViewById(R.id.rv_announcement_activity);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.pfl_announcement_activity);
        // Keeps a mostly horizontal swipe from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        adapter = new AnnouncementAdapter(announcements);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Load-more waits 1800 ms and then asks for the next page. page is advanced before the
        // request; the answer comes back with the page it was asked for.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closes any pull-to-refresh indicator still showing before the next page
                        // is asked for.
                        refreshLayout.refreshComplete();
                        page++;
                        presenter.requestAnnouncements(new ReqAnnouncement(propertyId,type,page), page);
                    }
                }, 1800);
            }
        }, recyclerView);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh also finishes any pending load-more footer and restarts at
                        // page 1, so its answer replaces the list instead of appending to it.
                        refreshLayout.refreshComplete();
                        adapter.loadMoreComplete();
                        page = 1;
                        presenter.requestAnnouncements(new ReqAnnouncement(propertyId, type, page), page);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The id arrives as a string under "property_id", and a missing key gives id 0. A value
        // that is not a number makes Long.parseLong throw NumberFormatException.
        propertyId = Long.parseLong(getArgs().getString("property_id", "0"));
        type = 4;
        page = 1;
        presenter.requestAnnouncements(new ReqAnnouncement(propertyId, type, page), page);
    }

    @Override
    public void showAnnouncements(List<ResAnnouncement.ListBean> list, int page) {
        // Page 1 replaces the list and later pages append to it, by the page this list answers
        // (not the field, which a refresh or load-more may have moved on). An empty page marks the
        // end, so load-more stops.
        if (page==1) {
            announcements.clear();
        }
        announcements.addAll(list);
        adapter.notifyDataSetChanged();
        // Only pages after the first come from load-more, so only they finish its footer.
        if (page>1) {
            adapter.loadMoreComplete();
        }
        // An empty answer marks the end for any page. For example, an empty page 3 appends
        // nothing, finishes the footer and then switches it to the end state.
        if (list.size()==0) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onPageFailed() {
        // Stepping back lets the next load-more, which raises page before asking, request the same
        // page again. For example, a failed page 3 leaves page at 2, and the next request asks for
        // 3. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        adapter.loadMoreComplete();
    }
}
