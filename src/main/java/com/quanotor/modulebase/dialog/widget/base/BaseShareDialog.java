/*
 * Makes a dialog without a title whose content a subclass supplies. Dialog calls onCreate on the
 * first show, which builds the content view, sets it and then lets the subclass attach listeners.
 * That view is what both animators move. The enter and exit animators default to none, so a
 * subclass that does not override them shows and closes without animation.
 */
package com.quanotor.modulebase.dialog.widget.base;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.quanotor.modulebase.dialog.DialogAnimator;

/**
 * Base of the share dialogs: the subclass makes the content in createView() and wires it in
 * bindListeners(). The enter animator runs on the content after show(), the exit animator before
 * the dialog is really dismissed.
 *
 * @param <T> the subclass itself
 */
public abstract class BaseShareDialog<T extends BaseShareDialog<T>> extends Dialog {

    protected Context context;
    protected DisplayMetrics metrics;
    private View contentView;

    /**
     * animateView is the view the dialog is opened over; the animators only move the dialog's
     * own content.
     */
    public BaseShareDialog(Activity context, View animateView) {
        super(context);
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
        // Must come before setContentView in onCreate, because a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View createView();

    public abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so show() and dismiss() can animate the same view that was set as
        // content.
        contentView = createView();
        setContentView(contentView);
        bindListeners();
    }

    @Override
    public void show() {
        // super.show() runs onCreate first, so contentView exists by the time the enter animator
        // is started.
        super.show();
        DialogAnimator enterAnimator = getEnterAnimator();
        if (enterAnimator != null) {
            enterAnimator.animate(contentView);
        }
    }

    /**
     * Runs the exit animator first and dismisses when it ends. A dialog that is not showing, or
     * whose activity is finishing, is dismissed at once.
     */
    @Override
    public void dismiss() {
        DialogAnimator exitAnimator = getExitAnimator();
        // The context cast is sound because the constructor only takes an Activity.
        if (exitAnimator == null || !isShowing() || ((Activity) context).isFinishing()) {
            super.dismiss();
            return;
        }
        exitAnimator.setListener(new DialogAnimator.AnimatorListener() {
            @Override
            public void onStart(Animator animation) {
            }

            @Override
            public void onRepeat(Animator animation) {
            }

            @Override
            public void onEnd(Animator animation) {
                // The outer class's dismiss is called through BaseShareDialog.super, so this
                // listener does not come back into the overriding dismiss().
                BaseShareDialog.super.dismiss();
            }

            @Override
            public void onCancel(Animator animation) {
            }
        });
        // The dialog stays showing until the animator reports onEnd.
        exitAnimator.animate(contentView);
    }

    protected DialogAnimator getEnterAnimator() {
        return null;
    }

    protected DialogAnimator getExitAnimator() {
        return null;
    }
}
