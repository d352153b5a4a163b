/*
 * Shows one customer's detail screen: a list of that customer's house records, topped by three
 * header views for customer info, a collapsible report remark, and the property with a step bar of
 * deal progress. The presenter loads the data and hands it back through showDetail. showDetail
 * also passes the data to the presenter's handleDetail so the connect button has contacts to
 * offer. The records field is the adapter's backing list and is refilled in place on each
 * showDetail. Calling a contact goes through callPhone, which stores the number and requests
 * CALL_PHONE, and onPermissionGranted then dials it.
 */
package com.quanotor.commission.share.module.customer.customerdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ResCustomerDetail;
import com.quanotor.modulebase.bean.StepBean;
import com.quanotor.modulebase.view.HorizontalStepView;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailActivity extends MVPBaseActivity implements CustomerDetailContract.CustomerDetailView {
    /**
     * Backing list handed to the adapter in initView; showDetail clears and refills this same
     * instance rather than replacing it, so the adapter shows the new rows after
     * notifyDataSetChanged.
     */
    private List<ResCustomerDetail.SaleCustomerHouseRecordBean> records = new ArrayList<>();
    private RecyclerView recyclerView;
    private CustomerDetailAdapter adapter;
    private Button connectButton;
    private TextView remarkView;
    private ImageView arrowView;
    /**
     * Whether the remark shows all its lines; the arrow's click handler flips it, and the
     * post-layout check in showDetail resets it to false.
     */
    private boolean expanded;
    /**
     * Number waiting for the CALL_PHONE grant; written by callPhone and read in
     * onPermissionGranted.
     */
    private String phoneNumber;


    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter so the presenter is built as the contract's presenter type;
        // the base presenter field is later cast back to that type in showDetail and the connect
        // button handler.
        return newPresenter();
    }

    public CustomerDetailContract.CustomerDetailPresenter newPresenter() {
        return new CustomerDetailPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_detail;
    }

    @Override
    protected void initView() {
        setTitleText(getResources().getString(R.string.customer_detail));
        recyclerView = (RecyclerView) findViewById(R.id.rv_customer_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        // The adapter is created once over the records list; later loads only change that list's
        // contents.
        adapter = new CustomerDetailAdapter(records);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showDetail(ResCustomerDetail detail) {
        ((CustomerDetailContract.CustomerDetailPresenter) presenter).handleDetail(detail);
        // Clears the headers from any previous call so that a repeat load does not stack a second
        // set above the list.
        adapter.removeAllHeaderView();
        // Inflated with a null parent and filled with name, phone, company (default_company when
        // the company is empty) and a status badge.
        View customerInfoHeaderView = LayoutInflater.from(this).inflate(R.layout.item_customer_detail_customer_info, null);
        ((TextView) customerInfoHeaderView.findViewById(R.id.tv_name_customer_detail)).setText(detail.getSaleCustomerHouse().getCustomerName());
        ((TextView) customerInfoHeaderView.findViewById(R.id.tv_cellphone_customer_detail)).setText(detail.getSaleCustomerHouse().getPhoneNumber());
        ((TextView) customerInfoHeaderView.findViewById(R.id.tv_company_customer_detail)).setText(
                TextUtils.isEmpty(detail.getSaleCustomerHouse().getCustomerCompanyName()) ? getResources().getString(R.string.default_company) : detail.getSaleCustomerHouse().getCustomerCompanyName());
        setStatusView((TextView) customerInfoHeaderView.findViewById(R.id.tv_status_customer_detail), detail.getSaleCustomerHouse().getStatus());
        // Header indexes 0, 1 and 2 fix the order above the records: customer info, then remark,
        // then property.
        adapter.addHeaderView(customerInfoHeaderView, 0);

        View remarkHeaderView = LayoutInflater.from(this).inflate(R.layout.item_customer_detail_remarks, null);
        remarkView = (TextView) remarkHeaderView.findViewById(R.id.tv_remark_content_customer_detail);
        remarkView.setText(TextUtils.isEmpty(detail.getSaleCustomerHouse().getReportRemark()) ? getResources().getString(R.string.default_remark) : detail.getSaleCustomerHouse().getReportRemark());
        arrowView = (ImageView) remarkHeaderView.findViewById(R.id.iv_arrow_customer_detail);
        // Toggles the remark between one line and unlimited lines and swaps the arrow icon to
        // match.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    remarkView.setMaxLines(1);
                    expanded = false;
                    arrowView.setImageResource(R.drawable.customermanagementpage_icon_downarrow);
                } else {
                    remarkView.setMaxLines(Integer.MAX_VALUE);
                    expanded = true;
                    arrowView.setImageResource(R.drawable.customermanagementpage_icon_uparrow);
                }
                remarkView.invalidate();
            }
        });
        // Line count is only known after layout, so this check is posted. At that point the remark
        // has no line limit yet, so getLineCount reflects the whole text. The arrow shows only
        // when that text needs more than one line, and the remark is then collapsed to one line.
        remarkView.post(new Runnable() {
            @Override
            public void run() {
                if (remarkView.getLineCount() > 1){
                    arrowView.setVisibility(View.VISIBLE);
                }else {
                    arrowView.setVisibility(View.GONE);
                }
                remarkView.setMaxLines(1);
                expanded = false;
            }
        });
        adapter.addHeaderView(remarkHeaderView, 1);

        View contentHeaderView = LayoutInflater.from(this).inflate(R.layout.item_customer_detail_customer_status, null);
        ((TextView) contentHeaderView.findViewById(R.id.tv_property_name_customer_detail)).setText(detail.getSaleCustomerHouse().getHouseTitle());
        connectButton = (Button) contentHeaderView.findViewById(R.id.btn_connect_commissioner_customer_detail);
        // Opens the presenter's contact list; the presenter shows nothing when handleDetail
        // collected no contact.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CustomerDetailContract.CustomerDetailPresenter) CustomerDetailActivity.this.presenter).showContactsDialog();
            }
        });
        adapter.addHeaderView(contentHeaderView, 2);
        int stage;
        // The stage comes from the status of the first record; a null or empty record list gives
        // status -1, i.e. stage 0 with no step marked. For example, status 11 gives stage 2, which
        // marks step 0 done and step 1 current.
        int status = detail.getSaleCustomerHouseRecord() == null || detail.getSaleCustomerHouseRecord().isEmpty()
                ? -1 : detail.getSaleCustomerHouseRecord().get(0).getStatus();
        // Rent-sale type 0 uses the four-step rent bar, and any other value uses the five-step
        // sale bar. For example, status 20 gives sale stage 3, but the rent mapping has no case
        // for 20 and gives stage 0.
        if (detail.getRentSaleType() == 0) {
            stage = getRentStage(status);
            setRentProcess(contentHeaderView, stage);
        } else {
            stage = getSaleStage(status);
            setSaleProcess(contentHeaderView, stage);
        }

        // A null record list keeps the rows from the previous load, while an empty list clears
        // them.
        if (detail.getSaleCustomerHouseRecord() != null) {
            records.clear();
            records.addAll(detail.getSaleCustomerHouseRecord());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public Long getCustomerId() {
        // Read by the presenter's start to choose which customer to load; the id comes from the
        // launch arguments under customer_id.
        return getArgs().getLong("customer_id");
    }

    /**
     * Statuses 0 to 4 each get an icon and a fixed label, with 3 and 4 sharing the same icon. Any
     * other value clears the icon and shows the fallback label.
     */
    private void setStatusView(TextView statusView, int status) {
        Drawable drawable;
        switch (status) {
            case 0:
                drawable = ContextCompat.getDrawable(this, R.drawable.customermanagementpage_icon_tobeconfirmed);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusView.setCompoundDrawables(drawable, null, null, null);
                statusView.setText("报备待确认");
                break;
            case 1:
                drawable = ContextCompat.getDrawable(this, R.drawable.customermanagementpage_icon_dealdone);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusView.setCompoundDrawables(drawable, null, null, null);
                statusView.setText("报备有效");
                break;
            case 2:
                drawable = ContextCompat.getDrawable(this, R.drawable.customermanagementpage_icon_invalid);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusView.setCompoundDrawables(drawable, null, null, null);
                statusView.setText("报备无效");
                break;
            case 3:
                drawable = ContextCompat.getDrawable(this, R.drawable.customermanagementpage_icon_timeoutnotoperating);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusView.setCompoundDrawables(drawable, null, null, null);
                statusView.setText("超时未操作");
                break;
            case 4:
                drawable = ContextCompat.getDrawable(this, R.drawable.customermanagementpage_icon_timeoutnotoperating);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusView.setCompoundDrawables(drawable, null, null, null);
                statusView.setText("已过报备保护期");
                break;
            default:
                statusView.setCompoundDrawables(null, null, null, null);
                statusView.setText("暂无状态");
                break;
        }
    }

    /**
     * Each step's state is 1 when its index is below stage - 1, 0 when it equals stage - 1, and -1
     * otherwise. For example, stage 3 gives steps 0 and 1 done, step 2 current and step 3 not
     * reached. Stage 0 gives all -1, and stage 5 or more gives all four steps done.
     */
    private void setRentProcess(View contentView, int stage) {
        HorizontalStepView stepView = (HorizontalStepView) contentView.findViewById(R.id.hsv_process_customer_detail);
        List<StepBean> stepBeans = new ArrayList<>();
        stepBeans.add(new StepBean("报备"));
        stepBeans.add(new StepBean("带看"));
        stepBeans.add(new StepBean("成交"));
        stepBeans.add(new StepBean("结佣"));
        // 1: completed, 0: current, -1: not reached
        for (int i = 0; i < stepBeans.size(); i++) {
            if (i < stage - 1) {
                stepBeans.get(i).setState(1);
            } else if (i == stage - 1) {
                stepBeans.get(i).setState(0);
            } else {
                stepBeans.get(i).setState(-1);
            }
        }
        // Styled the same way as the five-step bar in setSaleProcess.
        stepView
                .setSteps(stepBeans)
                .setTextSize(14)
                .setCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.app_color))
                .setUncompletedLineColor(ContextCompat.getColor(getActivity(), R.color.content_text_color_6))
                .setCompletedTextColor(ContextCompat.getColor(getActivity(), R.color.content_text_color_1))
                .setUncompletedTextColor(ContextCompat.getColor(getActivity(), R.color.content_text_color_6))
                .setCompleteIcon(ContextCompat.getDrawable(getActivity(), R.drawable.customerreportpage_icon_select_pressed))
                .setDefaultIcon(ContextCompat.getDrawable(getActivity(), R.drawable.customerdetailspage_progresspoint_normal))
                .setAttentionIcon(ContextCompat.getDrawable(getActivity(), R.drawable.customerreportpage_icon_select_pressed));

    }

    /**
     * Same state rule over five steps. Stage 5 makes the last step current, and stage 0 leaves every
     * step unreached.
     */
    private void setSaleProcess(View contentView, int stage) {
        HorizontalStepView stepView = (HorizontalStepView) contentView.findViewById(R.id.hsv_process_customer_detail);
        List<StepBean> stepBeans = new ArrayList<>();
        stepBeans.add(new StepBean("报备"));
        stepBeans.add(new StepBean("带看"));
        stepBeans.add(new StepBean("认筹"));
        stepBeans.add(new StepBean("成交"));
        stepBeans.add(new StepBean("结佣"));
        for (int i = 0; i < stepBeans.size(); i++) {
            if (i < stage - 1) {
                stepBeans.get(i).setState(1);
            } else if (i == stage - 1) {
                stepBeans.get(i).setState(0);
            } else {
                stepBeans.get(i).setState(-1);
            }
        }
        stepView
                .setSteps(stepBeans)
                .setTextSize(14)
                .setCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.app_color))
                .setUncompletedLineColor(ContextCompat.getColor(getActivity(), R.color.content_text_color_6))
                .setCompletedTextColor(ContextCompat.getColor(getActivity(), R.color.content_text_color_1))
                .setUncompletedTextColor(ContextCompat.getColor(getActivity(), R.color.content_text_color_6))
                .setCompleteIcon(ContextCompat.getDrawable(getActivity(), R.drawable.customerreportpage_icon_select_pressed))
                .setDefaultIcon(ContextCompat.getDrawable(getActivity(), R.drawable.customerdetailspage_progresspoint_normal))
                .setAttentionIcon(ContextCompat.getDrawable(getActivity(), R.drawable.customerreportpage_icon_select_pressed));
    }

    @Override
    public void callPhone(String phone) {
        // The number is kept because the call is placed later, in onPermissionGranted, once the
        // permission is granted.
        phoneNumber = phone;
        // Request code 646 must match the case in onPermissionGranted, or the call never starts.
        checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 646);

    }
    @SuppressLint("MissingPermission")
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only request 646 is acted on here; any other code gets just the base handling.
        switch (requestCode) {
            case 646:
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The stored number is put into a tel: URI, and ACTION_CALL places the call
                // directly rather than opening the dialer.
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps a record status to a sale stage: 0 to 4 give 1, 10 to 13 give 2, 20 gives 3, 30 gives 4
     * and 40 gives 5. Anything else, including the -1 used when there are no records, gives 0.
     */
    private int getSaleStage(int status) {
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return 1;
            case 10:
            case 11:
            case 12:
            case 13:
                return 2;
            case 20:
                return 3;
            case 30:
                return 4;
            case 40:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Same as getSaleStage without status 20, so 30 and 40 land one stage lower (3 and 4) to fit
     * the four rent steps, and 20 falls to 0.
     */
    private int getRentStage(int status) {
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return 1;
            case 10:
            case 11:
            case 12:
            case 13:
                return 2;
            case 30:
                return 3;
            case 40:
                return 4;
            default:
                return 0;
        }
    }

}
