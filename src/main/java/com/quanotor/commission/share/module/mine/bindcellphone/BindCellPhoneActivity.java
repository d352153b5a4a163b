/*
 * Collects a phone number and an SMS code for the phone-binding step that follows WeChat login,
 * and enables its two buttons only for inputs of the right length. The send button calls
 * presenter.sendVerifyCode, and startCountdown, called through the view interface, starts a
 * 60-second timer that locks the send button. The verify button calls presenter.verifyCode, which
 * can read getPhone, getVerifyCode and getUnionId from this view. The unionId comes from the
 * launch arguments under the key unionid.
 */
package com.quanotor.commission.share.module.mine.bindcellphone;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;

public class BindCellPhoneActivity extends MVPBaseActivity<BindCellPhoneContract.BindCellPhonePresenter> implements BindCellPhoneContract.BindCellPhoneView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button verifyButton;
    /**
     * Built in initView with a 60-second span and 1-second ticks; 59000 ms left shows 59s.
     */
    private CountDownTimer countDownTimer;
    /**
     * True while the timer runs; the phone watcher reads it so that typing an 11-digit number
     * cannot make the send button clickable mid-countdown.
     */
    private boolean countingDown;
    /**
     * Counts the verify requests actually sent; from 5 on, taps only show a toast, and nothing on
     * this screen resets it.
     */
    private int verifyAttempts = 0;
    /**
     * Set once a countdown starts or a verify request is sent; until then the code watcher keeps
     * the verify button disabled.
     */
    private boolean codeSent = false;
    /**
     * Time of the last verify request, used to ignore taps within one second of it.
     */
    private long lastVerifyTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_cellphone;
    }

    @Override
    protected void initView() {
        setTitleText("手机验证");
        setHintText(R.id.tv_phone_title_bind_cellphone_activity);
        setHintText(R.id.tv_verify_code_title_bind_cellphone_activity);
        phoneEdit = (EditText) findViewById(R.id.et_cellphone_number_bind_cellphone_activity);
        codeEdit = (EditText) findViewById(R.id.et_verify_number_bind_cellphone_activity);
        sendCodeButton = (Button) findViewById(R.id.btn_send_verify_code_bind_cellphone_activity);
        verifyButton = (Button) findViewById(R.id.btn_verify_bind_cellphone_activity);
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("重新获取验证码");
                countingDown = false;
                sendCodeButton.setClickable(true);
            }
        };
    }

    @Override
    protected void initListener() {
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "mobileverify_click_getcode");
                presenter.sendVerifyCode();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the check, so the phone must be exactly 11
                // characters and the code exactly 4, and a failed check shows the matching toast.
                // A tap within 1000 ms of the previous request does nothing and is not counted.
                if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim()) && phoneEdit.getText().toString().trim().length() == 11) {
                    if (!TextUtils.isEmpty(codeEdit.getText().toString().trim()) && codeEdit.getText().toString().trim().length() == 4) {
                        if (verifyAttempts >= 5) {
                            showToast("超过验证次数");
                        } else if (System.currentTimeMillis() - lastVerifyTime > 1000) {
                            verifyAttempts++;
                            codeSent = true;
                            MobclickAgent.onEvent(getActivity(), "mobileverify_click_verify");
                            presenter.verifyCode();
                            lastVerifyTime = System.currentTimeMillis();
                        }
                        // 短信验证码 isEmpty 不能为空
                    } else {
                        showToast("请输入有效验证码");
                    }

                } else {
                    showToast("请输入有效的手机号码");
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 11 characters styles the send button as active, but it becomes clickable
                // only when no countdown is running; any other length greys it out and disables
                // it.
                if (editable.length() == 11) {
                    sendCodeButton.setBackgroundResource(R.drawable.background_hollow_1);
                    sendCodeButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.content_text_color_7));
                    sendCodeButton.setClickable(!countingDown);
                } else {
                    sendCodeButton.setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.gray_line));
                    sendCodeButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.white));
                    sendCodeButton.setClickable(false);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A 4-character code enables verification only after codeSent is set, so a code
                // typed before any request keeps the button disabled.
                if (editable.length() == 4 && codeSent) {
                    verifyButton.setBackgroundResource(R.color.app_color);
                    verifyButton.setClickable(true);
                } else {
                    verifyButton.setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.gray_line));
                    verifyButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.white));
                    verifyButton.setClickable(false);
                }
            }
        });
    }

    /**
     * Builds the presenter; createPresenter delegates here.
     */
    public BindCellPhoneContract.BindCellPhonePresenter newPresenter() {
        return new BindPhonePresenterImpl();
    }


    @Override
    public BindCellPhoneContract.BindCellPhonePresenter createPresenter() {
        return newPresenter();
    }


    @Override
    public void requestVerifyCode() {
        presenter.requestVerifyCode();
    }

    @Override
    public String getUnionId() {
        // Reads the unionid argument that onLoginResult in the mine presenter puts into the launch
        // bundle.
        return getArgs().getString("unionid");
    }

    @Override
    public String getPhone() {
        // Unlike the click check, this value is returned untrimmed.
        return phoneEdit.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return codeEdit.getText().toString();
    }

    /**
     * Greys a non-empty label and appends a red asterisk through Html.fromHtml; empty or missing
     * labels are left alone.
     */
    private void setHintText(int id) {
        TextView textView = (TextView) findViewById(id);
        if (null != textView) {
            if (!TextUtils.isEmpty(textView.getText())) {
                textView.setText(Html.fromHtml("<font color=#656565>" + textView.getText() + "</font><font color=#DD2534>*</font>"));
            }
        }
    }

    /**
     * Locks the send button and, if both fields already have the right lengths, enables
     * verification at once, since the code watcher only reacts to later edits.
     */
    @Override
    public void startCountdown() {
        countDownTimer.start();
        countingDown = true;
        codeSent = true;
        sendCodeButton.setClickable(false);
        if (phoneEdit.getText().length() == 11 && codeEdit.getText().length() == 4) {
            verifyButton.setBackgroundResource(R.color.app_color);
            verifyButton.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // A running countdown would otherwise keep ticking on this screen's views.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
