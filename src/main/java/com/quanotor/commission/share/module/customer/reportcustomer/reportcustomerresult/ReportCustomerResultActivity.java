/*
 * Shows the outcome of a customer report as two tabs, failures first and successes second, each
 * labelled with its count. initView reads the ResSaveCustomer result from the launch arguments and
 * builds the tab titles and two ReportCustomerResultFragment pages from it. It then wires a custom
 * tab view and a pager adapter over those two lists. Tab position, title index and the fragment's
 * "type" argument line up: position 0 is type 0 (failures) and position 1 is type 1 (successes).
 */
package com.quanotor.commission.share.module.customer.reportcustomer.reportcustomerresult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.fragment.MVPBaseFragment;
import com.quanotor.modulebase.bean.ResSaveCustomer;
import com.quanotor.modulebase.view.CustomViewPager;
import com.quanotor.modulebase.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportCustomerResultActivity extends MVPBaseActivity {
    private ResSaveCustomer customerResult;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * Tab labels indexed by pager position; getTabView looks a label up by position, so this list
     * needs one entry per fragment.
     */
    private List<String> tabTitles;
    /**
     * Pages shown by the pager; its size is both the page count and the offscreen limit.
     */
    private List<MVPBaseFragment> fragments;

    @Override
    public MvpPresenter createPresenter() {
        // The screen has no presenter; all its content comes from the launch arguments.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_customer_result;
    }

    @Override
    protected void initView() {
        setTitleText("报备结果");
        // The "data" extra is required, because initTabTitles and initFragments both read from
        // it.
        customerResult = (ResSaveCustomer) getArgs().getSerializable("data");

        tabLayout = (TabLayout) findViewById(R.id.tab_result);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);

        // Titles and fragments are built before the tab provider and adapter are set, because both
        // read these lists.
        initTabTitles();
        initFragments();

        tabLayout.setCustomTabView(new TabLayout.TabViewProvider() {
            @Override
            public View getTabView(ViewGroup parent, int position, PagerAdapter adapter) {
                LinearLayout tabView = (LinearLayout) inflateView(R.layout.tab_result_item, parent);
                TextView tabTitle = tabView.findViewById(R.id.tv_tab);
                tabTitle.setText(tabTitles.get(position));
                return tabView;
            }
        });
        // Swiping between pages is turned off, so page changes come from the tab layout bound
        // below.
        viewPager.setNoScroll(true);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // An out-of-range position returns null instead of throwing; with two fragments,
                // position 2 would give null.
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The limit equals the page count (2 here), so both pages stay alive instead of being
        // rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {

    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        // Example: a getFailNum() of 3 gives the failure label followed by "(3)"; this entry is
        // index 0, matching the type 0 fragment.
        tabTitles.add("报备失败" + "(" + String.valueOf(customerResult.getFailNum()) + ")");
        tabTitles.add("报备成功" + "(" + String.valueOf(customerResult.getSuccessNum()) + ")");
    }

    private void initFragments() {
        fragments = new ArrayList<>();

        // Each fragment gets its own Bundle holding the whole result plus a type flag; the
        // fragment picks its list by that type.
        Bundle bundle1 = new Bundle();
        // Type 0 selects the fail list in the fragment and the type-text column in the adapter.
        bundle1.putInt("type", 0);
        bundle1.putSerializable("data", customerResult);
        ReportCustomerResultFragment customerResultFragment1 = new ReportCustomerResultFragment();
        customerResultFragment1.setArguments(bundle1);
        fragments.add(customerResultFragment1);

        Bundle bundle2 = new Bundle();
        // Type 1 selects the success list and shows phone numbers.
        bundle2.putInt("type", 1);
        bundle2.putSerializable("data", customerResult);
        ReportCustomerResultFragment customerResultFragment2 = new ReportCustomerResultFragment();
        customerResultFragment2.setArguments(bundle2);
        fragments.add(customerResultFragment2);
    }


}
