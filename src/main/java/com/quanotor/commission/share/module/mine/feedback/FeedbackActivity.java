/*
 * Collects free-text feedback and sends it to the server. initView binds the title, send button
 * and text field, and initListener wires the button. A non-empty entry goes to the
 * FeedbackPresenter, which runs the request through its model. Empty input shows a caution toast
 * and sends nothing.
 */
package com.quanotor.commission.share.module.mine.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;

/**
 * 描述  意见反馈
 */
public class FeedbackActivity extends MVPBaseActivity implements FeedbackContract.FeedbackView {
    private TextView btnSendFeedback;
    private EditText etContent;


    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter so the base class receives a FeedbackPresenterImpl.
        return newPresenter();
    }

    public FeedbackContract.FeedbackPresenter newPresenter() {
        return new FeedbackPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
        btnSendFeedback = (TextView) findViewById(R.id.btn_send_feedback_feedback_activity);
        etContent = (EditText) findViewById(R.id.et_content_feedback_activity);
    }

    @Override
    protected void initListener() {
        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length string counts as empty here, so text made only of spaces is
                // still submitted.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast(getResources().getString(R.string.content_empty_caution));
                } else {
                    ((FeedbackContract.FeedbackPresenter) presenter).submitFeedback(etContent.getText().toString());
                }
            }
        });
    }


}
