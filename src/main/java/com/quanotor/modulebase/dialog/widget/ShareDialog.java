/*
 * Share dialog with two share targets, the friend-circle row and the friend row, built on
 * BaseShareDialog. The constructor configures the ShareHelper from getInstance with description,
 * title, link, thumbnail and a result listener. createView inflates the layout and keeps the two
 * rows. bindListeners wires each row to its share call followed by dismiss. dismiss releases the
 * helper after the base dismiss. Enter and exit use animators that are created lazily and that
 * scale, tilt and slide the view.
 */
package com.quanotor.modulebase.dialog.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.modulebase.R;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.dialog.DialogAnimator;
import com.quanotor.modulebase.dialog.widget.base.BaseShareDialog;

/**
 * 分享弹框
 */

public class ShareDialog extends BaseShareDialog<ShareDialog> {

    private LinearLayout wechatCircleLayout;
    private LinearLayout wechatLayout;
    private DialogAnimator enterAnimator;
    private DialogAnimator exitAnimator;
    /**
     * Obtained via getInstance; the constructor then sets this dialog's content on it through init
     * and the setters.
     */
    private ShareHelper shareBuilder = ShareHelper.getInstance();

    public ShareDialog(Activity context, View animateView,String contentDescription,String title,String targetUrl,String thumbUrl) {
        super(context, animateView);
        // A null or empty description or title falls back to the same default label; the target
        // URL is passed on unchanged.
        shareBuilder.init(context)
                .setDescription(TextUtils.isEmpty(contentDescription)?"示例应用":contentDescription)
                .setTitle(TextUtils.isEmpty(title)?"示例应用":title)
                .setUrl(targetUrl);

        // Without a thumbnail URL, the launcher icon resource is used as the thumbnail.
        if (TextUtils.isEmpty(thumbUrl)) {
            shareBuilder.setThumbRes(R.mipmap.ic_launcher);
        } else {
            shareBuilder.setThumbUrl(thumbUrl);
        }
        
        // shareListener is set by a field initializer, which runs before this constructor body, so
        // it is non-null here.
        shareBuilder.setShareCallback(shareListener);
    }

    /**
     * Only reports the outcome: it logs the platform on start and on success, and shows a short
     * toast for success, error or cancel.
     */
    private UMShareListener shareListener =  new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // 分享开始的回调
            com.orhanobut.logger.Logger.i("platform"+ platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.orhanobut.logger.Logger.i("platform"+ platform);
            ToastUtils.showShort("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("分享取消了");
        }
    };



    /**
     * Inflated without a parent; the two rows are kept in fields because bindListeners reads them,
     * so this must run first.
     */
    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.dialog_share, null);
        // 微信朋友圈
        wechatCircleLayout = (LinearLayout) view.findViewById(R.id.ll_wechat_friend_circle);
        // 微信好友
        wechatLayout = (LinearLayout) view.findViewById(R.id.ll_wechat_friend);

        return view;
    }

    @Override
    public void bindListeners() {
        // Each row starts its share before dismissing, because dismiss releases the helper that
        // the share call uses.
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.orhanobut.logger.Logger.d("朋友圈");
                shareBuilder.shareWeixinCircle();
                dismiss();
            }
        });


        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.orhanobut.logger.Logger.d("微信");
                shareBuilder.shareWeixin();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, then the helper is released.
        super.dismiss();
        shareBuilder.release();
    }

    @Override
    protected DialogAnimator getExitAnimator() {
        // Created on first use and kept, so every exit reuses the same animator and its
        // AnimatorSet.
        if (exitAnimator == null) {
            exitAnimator = new ExitAnimator();
        }
        return exitAnimator;
    }

    @Override
    protected DialogAnimator getEnterAnimator() {
        if (enterAnimator == null) {
            enterAnimator = new EnterAnimator();
        }
        return enterAnimator;
    }

    /**
     * Shrinks the view from 1.0 to 0.8 and moves it up by a tenth of metrics.heightPixels; with
     * 1920 that is 0 to -192 px. It also tilts rotationX from 0 to 10, and the second rotation,
     * delayed by 200 ms, brings it back from 10 to 0.
     */
    private class ExitAnimator extends DialogAnimator {
        @Override
        public void applyAnimation(View view) {
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, "rotationX", new float[]{
                    10, 0
            }).setDuration(150);
            rotateAnim.setStartDelay(200);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", new float[]{
                            1.0f, 0.8f
                    }).setDuration(350),
                    ObjectAnimator.ofFloat(view, "scaleY", new float[]{
                            1.0f, 0.8f
                    }).setDuration(350),
                    ObjectAnimator.ofFloat(view, "rotationX", new float[]{0, 10}).setDuration(200),
                    rotateAnim,
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{0, -0.1f * metrics.heightPixels}).setDuration(350)
            );
        }
    }

    /**
     * Reverse of the exit motion: scales from 0.8 to 1.0 and slides down into place from a tenth
     * of the height above, with the same tilt on rotationX and return to 0.
     */
    private class EnterAnimator extends DialogAnimator {
        @Override
        public void applyAnimation(View view) {
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, "rotationX", new float[]{
                    10, 0
            }).setDuration(150);
            rotateAnim.setStartDelay(200);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", new float[]{
                            0.8f, 1.0f
                    }).setDuration(350),
                    ObjectAnimator.ofFloat(view, "scaleY", new float[]{
                            0.8f, 1.0f
                    }).setDuration(350),
                    ObjectAnimator.ofFloat(view, "rotationX", new float[]{0, 10}).setDuration(200),
                    rotateAnim,
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{-0.1f * metrics.heightPixels, 0}).setDuration(350)
            );
        }
    }
}
