/*
 * Shows the result of binding to a store or company. initView reads the integer argument
 * "bind_type". A value of 0 shows the just-bound status, a finish button and no back arrow. A
 * value of 1 shows the already-bound status and a top-right menu icon whose dialog asks the
 * presenter to open the change-binding page. The presenter fetches the bind record and passes it
 * to showBindInfo, which fills the company, store, sign code and address rows. The dialog is kept
 * in a field so that onDestroy can dismiss it.
 */
package com.quanotor.commission.share.module.mine.bindstore.bindresult;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ResCompleteInfo;
import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.widget.ListDialog;

public class BindResultActivity extends MVPBaseActivity<BindResultContract.BindResultPresenter> implements BindResultContract.BindResultView {

    private TextView finishButton;
    private TextView statusView;
    private TextView companyTitleView;
    private TextView storeTitleView;
    private TextView companyContentView;
    private TextView storeContentView;
    private TextView signCodeView;
    private TextView addressView;
    private ListDialog dialog;

    @Override
    public BindResultContract.BindResultPresenter createPresenter() {
        return new BindResultPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_result;
    }

    @Override
    protected void initView() {
        setTitleText("绑定门店/公司");
        finishButton = (TextView) findViewById(R.id.tv_finish);
        statusView = (TextView) findViewById(R.id.tv_status_title_bind_result_activity);
        companyTitleView = (TextView) findViewById(R.id.tv_company_title_bind_result_activity);
        storeTitleView = (TextView) findViewById(R.id.tv_store_title_bind_result_activity);
        companyContentView = (TextView) findViewById(R.id.tv_company_content_bind_result_activity);
        storeContentView = (TextView) findViewById(R.id.tv_store_content_bind_result_activity);
        signCodeView = (TextView) findViewById(R.id.tv_sign_code_content_bind_result_activity);
        addressView = (TextView) findViewById(R.id.tv_address_content_bind_result_activity);
        // Any value other than 0 or 1 leaves the status text, the back arrow, the finish button
        // and the right image as the layout and base class set them.
        if (getArgs().getInt("bind_type") == 0) {
            statusView.setText("绑定成功");
            // With the back arrow hidden, the finish button is the on-page way to close a fresh
            // binding.
            setBackVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else if (getArgs().getInt("bind_type") == 1) {
            statusView.setText("已绑定");
            finishButton.setVisibility(View.GONE);
            setRightImageVisibility(View.VISIBLE);
            setRightImage(R.drawable.bindstoresuccesspage_more_icon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list holds a single entry, so a tap on any row of the dialog means
                    // "change binding".
                    showChooseDialog(new String[]{"更换绑定门店/公司"});
                }
            });
        }
    }

    private void showChooseDialog(String[] content) {
        // A new dialog replaces the field each time the menu is opened. Because it is not
        // cancelable, the user can leave it only by tapping an item.
        dialog = new ListDialog(this, content, null);
        dialog.setCancelable(false).
                show();
        dialog.setOnItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is ignored because the dialog shows one option. The presenter navigates
                // first, and then the dialog is dismissed.
                presenter.onChangeClicked();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showBindInfo(ResCompleteInfo bindInfo) {
        // bindType 1 shows only the company row, and bindType 2 shows the store row and the
        // company row. A row and its title are hidden when the name is null or "", which is what
        // TextUtils.isEmpty checks. Example: bindType 2 with an empty shop name and a non-empty
        // company name hides the store row and fills the company row. Other bindType values leave
        // both rows as the layout declares them.
        int bindType = bindInfo.getBindType();
        if (bindType == 1) {
            if (!TextUtils.isEmpty(bindInfo.getCompanyName())) {
                companyContentView.setText(bindInfo.getCompanyName());
            } else {
                companyContentView.setVisibility(View.GONE);
                companyTitleView.setVisibility(View.GONE);
            }
            storeContentView.setVisibility(View.GONE);
            storeTitleView.setVisibility(View.GONE);
        } else if (bindType == 2) {
            if (!TextUtils.isEmpty(bindInfo.getShopName())) {
                storeContentView.setText(bindInfo.getShopName());
            } else {
                storeContentView.setVisibility(View.GONE);
                storeTitleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bindInfo.getCompanyName())) {
                companyContentView.setText(bindInfo.getCompanyName());
            } else {
                companyContentView.setVisibility(View.GONE);
                companyTitleView.setVisibility(View.GONE);
            }
        }
        // Sign code and address are filled for every bindType, including types that match neither
        // branch.
        signCodeView.setText(bindInfo.getSignCode());
        addressView.setText(bindInfo.getAddress());
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is only created once the menu has been opened, so it can still be null here.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
