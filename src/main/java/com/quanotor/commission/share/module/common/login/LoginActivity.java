/*
 * Drives the phone-number login screen. The get-code button is enabled only for an 11-character
 * phone number, and the login button only for a 4-character code once a code has been sent; taps
 * are handed to the presenter. After a successful code request the presenter calls onCodeSent,
 * which starts a 60-second countdown that keeps the get-code button unclickable until it finishes.
 * The countingDown and codeSent flags are shared by the text watchers, the timer and onCodeSent,
 * so each watcher's result depends on what those callbacks set earlier. WeChat login starts by
 * handing a ShareHelper to the presenter.
 */
package com.quanotor.commission.share.module.common.login;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.util.HousePropertyDetailPresenter;

/**
 * 登录
 */
public class LoginActivity extends MVPBaseActivity<LoginContract.LoginPresenter> implements LoginContract.LoginView {

    private TextView loginButton;
    private EditText codeEdit;
    private EditText phoneEdit;
    private View wechatIcon;
    private TextView getCodeButton;
    private CountDownTimer countDownTimer;
    /**
     * True from onCodeSent until the timer's onFinish; the phone watcher reads it so that retyping
     * an 11-digit number cannot re-enable the button mid-countdown.
     */
    private boolean countingDown;
    /**
     * Gates the login button in the code watcher; set by onCodeSent and also by each counted login
     * tap.
     */
    private boolean codeSent = false;
    /**
     * Counts login taps that reach the presenter in this activity instance; it is only ever
     * incremented, so after five, later taps only show a toast.
     */
    private int verifyAttempts=0;//验证次数

    @Override
    public LoginContract.LoginPresenter createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setToolbarVisibility(View.GONE);

        TextView appNameText = findViewById(R.id.tv_app_name);
        appNameText.getPaint().setFakeBoldText(true);
        loginButton = findViewById(R.id.tv_login);
        phoneEdit = findViewById(R.id.et_phone_num);
        codeEdit = findViewById(R.id.et_verify_number);
        getCodeButton = findViewById(R.id.tv_get_verify_number);
        wechatIcon = findViewById(R.id.iv_wechat);

        // 60000 ms in total with 1000 ms ticks; each tick shows the whole seconds left, e.g. 42700
        // ms remaining gives "42s", until onFinish restores the label.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                getCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                countingDown = false;
                // onFinish makes the button clickable whatever the phone length is; the phone
                // watcher re-evaluates this only on the next edit.
                getCodeButton.setClickable(true);
            }
        };
    }

    @Override
    protected void initListener() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked here; the number's format is checked by the presenter
                // when the button is tapped.
                if (editable.length() == 11) {
                    getCodeButton.setBackgroundResource(R.drawable.background_hollow_1);
                    // Padding is set again after setBackgroundResource because a new background
                    // can replace the view's padding.
                    getCodeButton.setPadding(ConvertUtils.dp2px(25), ConvertUtils.dp2px(12),
                            ConvertUtils.dp2px(25), ConvertUtils.dp2px(12));
                    getCodeButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.content_text_color_7));
                    // Even with a valid length the button stays unclickable while a countdown
                    // runs.
                    getCodeButton.setClickable(!countingDown);
                } else {
                    getCodeButton.setBackgroundResource(R.drawable.background_gray_corner);
                    getCodeButton.setPadding(ConvertUtils.dp2px(25), ConvertUtils.dp2px(12),
                            ConvertUtils.dp2px(25), ConvertUtils.dp2px(12));
                    getCodeButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.content_text_color_6));
                    getCodeButton.setClickable(false);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both conditions are needed: a 4-character code typed before any code was sent
                // leaves the button gray. The watcher fires only on edits, so onCodeSent repeats
                // this check for a code typed earlier.
                if (editable.length() == 4 && codeSent) {
                    loginButton.setBackgroundResource(R.drawable.bg_app_red_corner_2);
                    loginButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.white));
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.drawable.background_gray_corner);
                    loginButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.content_text_color_6));
                    loginButton.setClickable(false);
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text goes to the presenter, which validates it and either shows a
                // toast or asks the model to send the code.
                presenter.requestVerifyCode(phoneEdit.getText().toString().trim());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //过滤快速点击
                if (HousePropertyDetailPresenter.isClickAllowed()) {
                    //验证次数
                    if (verifyAttempts>=5){
                        showToast("超过验证次数");
                    }else{
                        // The counter is raised before the request is made, so failed and
                        // successful attempts count alike.
                        verifyAttempts++;
                        codeSent = true;
                        presenter.loginWithPhone(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                    }
                }
            }
        });

        wechatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initialising ShareHelper with this activity and passing it to the presenter
                // starts the WeChat authorisation there.
                presenter.attachShareHelper(ShareHelper.getInstance().init(getActivity()));
            }
        });
    }

    @Override
    public void onCodeSent() {
        // The presenter calls this only after a successful code response, so a failed request
        // leaves the get-code button usable.
        countDownTimer.start();
        countingDown = true;
        codeSent = true;
        getCodeButton.setClickable(false);

        // Both lengths are checked again because the code may have been typed before the send
        // completed, while the watcher kept the button gray.
        if (phoneEdit.getText().length() == 11 && codeEdit.getText().length() == 4) {
            loginButton.setBackgroundResource(R.drawable.bg_app_red_corner_2);
            loginButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.white));
            loginButton.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep updating the closed screen's button.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
