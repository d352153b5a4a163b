/*
 * Shows a paged list of units similar to one unit passed in through the activity arguments, and
 * lets the user open any of them. The activity keeps the page index and the item list. The
 * presenter reads the index and unit id back through the view methods, asks the model for that
 * page, and calls replaceItems for page 1 or appendItems for later pages. A failed page is rolled
 * back through onPageFailed, so the next load-more asks for it again.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail.similarlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListAdapter;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.HouseTypeListBean;

import java.util.ArrayList;
import java.util.List;

public class UnitSimilarListActivity extends MVPBaseActivity<UnitSimilarListContract.UnitSimilarListPresenter> implements UnitSimilarListContract.UnitSimilarListView {


    private RecyclerView recyclerView;
    private HouseTypeListAdapter adapter;
    /**
     * List handed to the adapter in initView; appendItems and replaceItems change it and then call
     * notifyDataSetChanged.
     */
    private List<HouseTypeListBean> items = new ArrayList<>();
    /**
     * The page the presenter requests, read through getPageIndex. Load-more raises it and
     * onPageFailed lowers it again, never below 1.
     */
    private int pageIndex;
    private TextView titleView;
    private int houseType;
    private int rentSaleType;


    @Override
    public UnitSimilarListContract.UnitSimilarListPresenter createPresenter() {
        return newPresenter();
    }

    public UnitSimilarListContract.UnitSimilarListPresenter newPresenter() {
        return new UnitSimilarListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_similar_list;
    }

    @Override
    protected void initView() {

        setTitleText("相似盘源列表");
        recyclerView = (RecyclerView) findViewById(R.id.rv_unit_similar_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleView = (TextView) findViewById(R.id.tv_similar_title);

        houseType = getArgs().getInt("house_type");
        rentSaleType = getArgs().getInt("rent_sale_type");
        String titleValue = getArgs().getString("unit_similar_title");
        StringBuffer sb = new StringBuffer();
        // Spaces in the passed title become hyphens before it is quoted in the caption, so "A B"
        // shows as "A-B".
        sb.append("以下为\"").append(titleValue.replace(" ", "-")).append("\"相似的盘源");
        titleView.setText(sb.toString());

        adapter = new HouseTypeListAdapter(items, houseType);
        adapter.setDealMode(rentSaleType);
        recyclerView.setAdapter(adapter);
        // Starting at 1 makes the first result replace the list rather than append to it.
        pageIndex = 1;
    }

    @Override
    protected void initListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The index is raised before loadNextPage because the presenter reads it
                        // from getPageIndex. After page 1 this asks for page 2; if page 2 fails,
                        // onPageFailed sets it back to 1, and the next load-more asks for 2 again.
                        pageIndex++;
                        presenter.loadNextPage();
                    }
                }, 1800);
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseTypeListBean typeListBean = (HouseTypeListBean) adapter.getItem(position);
                // A row whose item is null opens nothing.
                if (typeListBean != null) {
                    presenter.openUnitDetail(typeListBean.getId());
                }
            }
        });

    }

    @Override
    public void appendItems(List<HouseTypeListBean> items) {
        if (items != null) {
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            // loadMoreComplete lets the adapter fire load-more again, and an empty page then
            // switches it to its no-more-data state. A null list changes nothing.
            adapter.loadMoreComplete();
            if (items.size() == 0) {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void replaceItems(List<HouseTypeListBean> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            // Unlike appendItems, this does not call loadMoreComplete; an empty first page turns
            // load-more off straight away.
            if (items.size() == 0) {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onPageFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        adapter.loadMoreComplete();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String getUnitId() {
        // Reads the "unid_id" argument; the presenter sends no request when it is empty.
        return getArgs().getString("unid_id");
    }
}
