/*
 * Shows a splash screen for one second, then opens the navigation screen if the saved login flag
 * is set, or the login screen if not, and closes itself. initView posts a delayed message to a
 * handler that reaches the activity only through a weak reference, and onDestroy drops any message
 * still pending. A launch that only brings an existing task to the front is finished in onCreate.
 */
package com.quanotor.commission.share.module.common.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.common.login.LoginActivity;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.util.PrefsHelper;

import java.lang.ref.WeakReference;

public class SplashActivity extends MVPBaseActivity {
    private Handler mHandler = new SplashHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        setToolbarVisibility(View.GONE);
        // The handler ignores the message code, so any message sent to it routes and finishes.
        mHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, so a splash destroyed within the second does
        // not route afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 已登录进入首页，否则进入登录页
    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PrefsHelper.isLogin()) {
                // The same weak reference is read on each of these calls.
                activityRef.get().openActivity(NavigationActivity.class);
            } else {
                activityRef.get().openActivity(LoginActivity.class);
            }
            // Finishing after the new screen starts keeps the splash off the back stack, so Back
            // does not return to it.
            activityRef.get().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从后台被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Switches off the analytics SDK's automatic tracking of activity durations.
        MobclickAgent.openActivityDurationTrack(false);
    }
}
