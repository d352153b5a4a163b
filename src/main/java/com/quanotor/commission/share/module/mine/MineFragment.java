/*
 * Profile tab with a header that shows the avatar, name and phone from PrefsHelper, and a contact
 * section whose texts come from SPUtils keys. The personal data, bind store, feedback and about
 * rows forward their taps to the presenter. Binding a store while logged out first shows a dialog
 * that cannot be cancelled, and its confirm button continues into the same bind flow. Tapping the
 * contact phone asks for the CALL_PHONE permission and places a call to the shown number once it
 * is granted. Analytics events record dialog choices, message taps and contact taps.
 */
package com.quanotor.commission.share.module.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.app.App;
import com.quanotor.modulebase.base.activity.BaseActivity;
import com.quanotor.modulebase.base.fragment.MVPBaseFragment;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class MineFragment extends MVPBaseFragment<MineContract.MinePresenter> implements MineContract.MineView {

    private RelativeLayout personalDataLayout;
    private RelativeLayout bindStoreLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView configNameView;
    private TextView configHintView;
    private TextView configPhoneView;
    private TextView bindStatusView;
    /**
     * Built in initViews through initDialog and then used in initListeners and onDestroy, so
     * initViews must run before initListeners.
     */
    private AlertDialogBuilder dialog;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public MineContract.MinePresenter createPresenter() {
        return new MinePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        ((BaseActivity) getActivity()).setToolbarStatusBarOffset(false);
        // Same status bar padding as the message tab, applied after the activity's toolbar offset
        // is turned off.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        personalDataLayout = findView(R.id.rl_personal_data_mine_fragment);
        bindStoreLayout = findView(R.id.rl_bind_store_mine_fragment);
        feedbackLayout = findView(R.id.rl_feedback_mine_fragment);
        aboutLayout = findView(R.id.rl_about_mine_fragment);

        bindStatusView = findView(R.id.tv_bind_store_status_mine_fragment);

        avatarView = findView(R.id.iv_avatar);
        nameView = findView(R.id.tv_name);
        // Fake bold on the paint makes the name look bold without needing a bold typeface.
        nameView.getPaint().setFakeBoldText(true);
        configNameView = findView(R.id.tv_person_center_config_name);
        phoneView = findView(R.id.tv_phone);
        configHintView = findView(R.id.tv_person_center_config_hint);
        configPhoneView = findView(R.id.tv_person_center_config_Phone);

         // The three contact texts are read from SPUtils each time the views are created, so later
         // changes to those keys show only on the next creation.
         configNameView.setText(SPUtils.getInstance()
                 .getString("personCenterConfigUserName")+": ");
        configPhoneView.setText(SPUtils.getInstance()
                .getString("personCenterConfigPhone"));
        configHintView.setText(SPUtils.getInstance().getString("personCenterConfig"));
        initDialog();
    }

    @Override
    protected void initListeners() {

        // The callbacks follow the order of the button texts set in initDialog. The first logs
        // type cancel and only dismisses. The second logs type bind, dismisses and starts the bind
        // flow.
        dialog.setButtonCallbacks(new DialogCallback() {
                     @Override
                     public void onConfirm() {
                         HashMap<String,String> map = new HashMap<>();
                         map.put("type","cancel");
                         MobclickAgent.onEvent(getActivity(),"me_click_groupbindingwithoutlogin",map);
                         dialog.dismiss();
                     }
                 }
                , new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        HashMap<String,String> map = new HashMap<>();
                        map.put("type","bind");
                        MobclickAgent.onEvent(getActivity(),"me_click_groupbindingwithoutlogin",map);
                        dialog.dismiss();
                          // Each tap initialises ShareHelper with the current activity before
                          // handing it to the presenter.
                          presenter.onBindStoreClick(ShareHelper.getInstance().init(getActivity()));
                    }
                });
        personalDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAvatarClick(ShareHelper.getInstance().init(getActivity()));
            }
        });
        bindStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users skip the dialog and go straight to the bind flow.
                if(PrefsHelper.isLogin()){
                    presenter.onBindStoreClick(ShareHelper.getInstance().init(getActivity()));
                }else{
                    dialog.show();
                }

            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFeedbackClick();
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAboutClick();
            }
        });
        configPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"me_click_contacts");
                // 345 is the request code that onPermissionGranted matches, so both must change
                // together.
                checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 345);
            }
        });

    }

    private void initDialog() {
        dialog = new AlertDialogBuilder(getActivity());
          // setCancelable(false) means the user can close the dialog only with one of its two
          // buttons.
          dialog.setMessage("\n进行门店的相关操作需要绑定您的微信，\n是否继续？")
                  .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                  .setCancelable(false)
                  .setWidthRatio(0.8f)
                  .setTextSize(15f)
                  .setButtonTexts(new String[]{"取消","立即绑定"})
                  .setButtonTextSizes(new float[]{15f})
                  .setBackgroundColors(new int[]{Color.parseColor("#ffffff"),Color.parseColor("#dd2534")})
                  .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case 345:
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is read from the shown text and trimmed at the moment permission is
                // granted. ACTION_CALL dials at once without a confirmation screen and needs the
                // CALL_PHONE permission.
                intent.setData(Uri.parse("tel:" + configPhoneView.getText().toString().trim()));
                startActivity(intent);
                break;
            // Other request codes are ignored here and left to the base handling called above.
            default:
                break;
        }
    }


    @Override
    public void showStoreName(String status) {
        bindStatusView.setText(status);
    }

    /**
     * Fills avatar, name and phone from PrefsHelper.
     */
    @Override
    public void refreshUserInfo() {
        // Uses the application context, so the image load is not tied to this fragment's activity.
        // The placeholder is shown while the URL loads or when it is missing.
        ImageLoader.loadImageWithPlaceholder(App.getAppContext().getApplicationContext(),
                PrefsHelper.getAvatarUrl(), avatarView, R.drawable.personalcenterpage_avatar_icon);
        nameView.setText(PrefsHelper.getRealName());
        phoneView.setText(PrefsHelper.getPhone());
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume only the avatar is reloaded, not the name or phone. Example: a new avatar
        // URL saved in PrefsHelper elsewhere appears when the user comes back to this tab.
        ImageLoader.loadImageWithPlaceholder(App.getAppContext().getApplicationContext(),
                PrefsHelper.getAvatarUrl(), avatarView, R.drawable.personalcenterpage_avatar_icon);
    }

    @Override
    public void onDestroy() {
        // Dismissing before the base cleanup keeps the dialog from outliving the fragment's
        // window.
        dialog.dismiss();
        super.onDestroy();
    }
}
