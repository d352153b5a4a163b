/*
 * Shows a paged list of messages with pull-to-refresh and load-more, and each waits 1800 ms before
 * it sends a request. pageIndex is the shared state: initData and refresh set it to 1, load-more
 * raises it before requesting, showMessages clears the list on page 1 and appends on later pages,
 * and showLoadFailed lowers it so the failed page is asked for again. Tapping a row marks it read
 * on screen and on the server, then opens a property or customer detail depending on its type.
 */
package com.quanotor.commission.share.module.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.modulebase.base.activity.BaseActivity;
import com.quanotor.modulebase.base.fragment.MVPBaseFragment;
import com.quanotor.modulebase.bean.ReqMessage;
import com.quanotor.modulebase.bean.ResMessage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends MVPBaseFragment<MessageContract.MessagePresenter> implements MessageContract.MessageView {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private PtrFrameLayout refreshLayout;
    /**
     * pageIndex stays 0 until initData sets it to 1. Every request asks for pageSize, which is 10,
     * items.
     */
    private int pageIndex, pageSize = 10;

    /**
     * The adapter is built over this same list, so showMessages changes it in place and then
     * notifies the adapter.
     */
    private List<ResMessage.ListBean> messages = new ArrayList<>();

    /**
     * Only returns a new fragment.
     */
    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public MessageContract.MessagePresenter createPresenter() {
        return new MessagePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews() {

        ((BaseActivity) getActivity()).setToolbarStatusBarOffset(false);
        // Top padding equal to the status bar height keeps the content clear of the bar once
        // setToolbarStatusBarOffset(false) has been called.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        recyclerView = findView(R.id.rv_message_fragment);
        refreshLayout = findView(R.id.pfl_message_fragment);
        // Stops a horizontal swipe on the list from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        adapter = new MessageAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 1 has loaded, this waits 1800 ms, raises pageIndex to 2 and
                // asks for 10 items from page 2.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        pageIndex++;
                        presenter.loadMessages(new ReqMessage(pageSize, pageIndex));
                    }
                }, 1800);
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getActivity(),"messagelist_click_message");
                // Hides the dot on the tapped view straight away. The status change below keeps
                // the dot hidden when the adapter binds the row again.
                view.findViewById(R.id.iv_icon_is_unread_message_item).setVisibility(View.INVISIBLE);
                ResMessage.ListBean item = (ResMessage.ListBean) adapter.getItem(position);
                // Only unread items call markRead, so tapping the same message again sends nothing
                // more to the server.
                if (item.getStatus() == 0) {
                    item.setStatus(1);
                    //标记为已读
                    presenter.markRead(item.getId());
                }
                // Type 5 opens the property detail, passing houseId as a string. Types 1 and 2
                // open the customer detail. Types 3, 4 and any other type are only marked read.
                if (item.getType() == 5) {//房源
                    Bundle bundle = new Bundle();
                    bundle.putString("property_id",String.valueOf(item.getHouseId()));
                    navigateTo(PropertyDetailActivity.class,bundle);
                }else if(item.getType() == 1 || item.getType() == 2){
                    //客户详情
                    presenter.openCustomer(item.getCustomerHouseId());
                }
            }
        });
        // After 1800 ms the pull resets to page 1 and replaces the load-more listener from
        // initListeners. The new listener does not call refreshLayout.refreshComplete() before paging.
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        // Clears any load-more state still pending before paging starts again from
                        // page 1.
                        adapter.loadMoreComplete();
                        // Because pageIndex is 1, showMessages will replace the list rather than
                        // append to it.
                        pageIndex = 1;
                        presenter.loadMessages(new ReqMessage(pageSize, pageIndex));
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageIndex++;
                                        presenter.loadMessages(new ReqMessage(pageSize, pageIndex));
                                    }
                                }, 1800);
                            }
                        }, recyclerView);
                    }
                }, 1800);
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // Page 1 makes the first result fill the empty list.
        pageIndex = 1;
        presenter.loadMessages(new ReqMessage(pageSize, pageIndex));
    }

    @Override
    public void showMessages(List<ResMessage.ListBean> list) {
        // Example: after pages 1 and 2, 20 items are shown. A refresh sets pageIndex to 1, so the
        // next result replaces all 20.
        if (pageIndex == 1) messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        // This holds for every result once initData has run, so each page ends the load-more
        // indicator.
        if (pageIndex >= 1)
            adapter.loadMoreComplete();
        // Only an empty page stops load-more. A page with fewer than 10 items still allows one
        // more request, and that request returns empty.
        if (list.size()==0)
            adapter.loadMoreEnd();
    }

    @Override
    public void showLoadFailed() {
        // Example: if page 3 fails, pageIndex drops back to 2, and the next load-more raises it to
        // 3 again. Page 1 is never lowered to 0.
        if (pageIndex > 1) pageIndex--;
        adapter.loadMoreFail();
    }
}
