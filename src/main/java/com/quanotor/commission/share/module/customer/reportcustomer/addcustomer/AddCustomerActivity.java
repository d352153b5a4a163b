/*
 * Form screen for reporting a single customer to a house. The house id and report type come in as
 * arguments. Report type 0 takes the phone in the split verification input as its first three and
 * last four digits, type 1 takes it in a plain text field, and only the matching input is shown.
 * Picking from contacts first asks for the contacts permission, then opens the system picker and
 * hands the result to the presenter, which calls back fillContact. The add button makes the
 * presenter read the form through buildCustomerBean and validate it.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.addcustomer;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.util.HighlightUtils;
import com.quanotor.modulebase.util.HousePropertyDetailPresenter;
import com.quanotor.modulebase.view.VerificationCodeInput;

public class AddCustomerActivity extends MVPBaseActivity<AddCustomerContract.AddCustomerPresenterBase> implements AddCustomerContract.AddCustomerView {

    /**
     * Only 0 and 1 are handled; any other value shows neither phone input and leaves the phone
     * number unset in buildCustomerBean.
     */
    private int reportType;
    /**
     * -1 means no gender has been chosen yet, and the presenter rejects a submit while it is still
     * -1. The radio buttons set it to 0 or 1.
     */
    private int gender = -1;

    private View contactView;
    private EditText companyEdit;
    private EditText nameEdit;
    private TextView phoneTitle;
    private EditText phoneEdit;
    private VerificationCodeInput verificationInput;
    private RadioGroup genderGroup;
    private EditText remarkEdit;
    private View addButton;
    private String houseId;

    @Override
    public AddCustomerContract.AddCustomerPresenterBase createPresenter() {
        return new AddCustomerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_customer;
    }

    @Override
    protected void initView() {
        setTitleText("报备客户");
        // The arguments should carry house_id and report_type, as
        // HistoryCustomerPresenter.onAddCustomer puts them.
        houseId = getArgs().getString("house_id");
        reportType = getArgs().getInt("report_type");

        contactView = findViewById(R.id.tv_contract);
        companyEdit = (EditText) findViewById(R.id.et_company);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneTitle = (TextView) findViewById(R.id.tv_phone_title);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verificationInput = (VerificationCodeInput) findViewById(R.id.vc_phone);
        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        remarkEdit = (EditText) findViewById(R.id.et_explain);
        addButton = findViewById(R.id.tv_add);

        if (reportType == 0) {
            phoneTitle.setText("手机号码(前三后四)*");
        } else if (reportType == 1) {
            phoneTitle.setText("手机号码(全号报备)*");
        }

        // Visibility follows the same report type, so exactly one phone input is shown for type 0
        // or type 1.
        phoneEdit.setVisibility(reportType == 1 ? View.VISIBLE : View.GONE);
        verificationInput.setVisibility(reportType == 0 ? View.VISIBLE : View.GONE);

        HighlightUtils.highlightLastStar((TextView) findViewById(R.id.tv_name_title));
        HighlightUtils.highlightLastStar((TextView) findViewById(R.id.tv_phone_title));
    }

    @Override
    protected void initListener() {
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2131 must match the case in onPermissionGranted.
                checkAndRequestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2131);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HousePropertyDetailPresenter.isClickAllowed()) {
                    presenter.submit();
                }
            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other checked id leaves gender as it was.
                switch (checkedId) {
                    case R.id.rb_man:
                        gender = 0;
                        break;
                    case R.id.rb_woman:
                        gender = 1;
                        break;
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int permissionCode) {
        // The superclass handler runs first; the switch then acts only on the contacts request
        // code.
        super.onPermissionGranted(permissionCode);

        switch (permissionCode) {
            case 2131:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // This request code must match the case in onActivityResult. A cancelled pick or a
                // result with any other code does nothing.
                startActivityForResult(intent, 0x1C3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 0x1C3:
                if (resultCode == RESULT_OK) {
                    presenter.onContactPicked(intent, getContentResolver());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void fillContact(String name, String phone) {
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }

        if (!TextUtils.isEmpty(phone)) {
            if (reportType == 1) {
                phoneEdit.setText(phone);
            } else if (reportType == 0 && phone.length() >= 7) {
                StringBuffer toShow = new StringBuffer()
                        .append(phone.substring(0, 3))
                        .append(phone.substring(phone.length() - 4, phone.length()));
                verificationInput.setText(toShow.toString());
            }
        }
    }

    @Override
    public String getHouseId() {
        return houseId;
    }

    @Override
    public int getReportType() {
        return reportType;
    }

    /**
     * Reads the form as it stands at submit time. Text fields are trimmed, and the gender value of
     * -1 is passed through for the presenter to check.
     */
    @Override
    public ReqSaveCustomer.ListBean buildCustomerBean() {
        ReqSaveCustomer.ListBean customerBean = new ReqSaveCustomer.ListBean();
        customerBean.setName(nameEdit.getText().toString().trim());
        customerBean.setReportType(reportType);
        customerBean.setCompanyName(companyEdit.getText().toString().trim());
        if (reportType == 1) {
            customerBean.setPhoneNumber(phoneEdit.getText().toString().trim());
        } else if (reportType == 0) {
            // The presenter accepts only an 11-character phone number, whichever input it came
            // from.
            customerBean.setPhoneNumber(verificationInput.getContent()[2]);
        }
        customerBean.setSex(gender);
        customerBean.setRemark(remarkEdit.getText().toString().trim());

        return customerBean;
    }
}
