/*
 * Shows the about screen, with a title and the app's version name read from the package manager,
 * and uses no presenter.
 */
package com.quanotor.commission.share.module.mine.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;

public class AboutActivity extends MVPBaseActivity {

    TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitleText("关于");
        versionText=(TextView)findViewById(R.id.tv_version_about_activity);
        versionText.setText(getVersionText());
    }

    @Override
    protected void initListener() {

    }

    /**
     * Returns null, so this screen has no presenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
    /**
     * Falls back to 1.0.0 and logs the message if the package lookup throws. The prefix has no
     * space, so versionName 2.3 gives Version2.3.
     */
    private String getVersionText(){
        String versionName = "1.0.0";
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.getMessage());
        }
        return "Version"+versionName;
    }
}
