/*
 * Runs a property animation on a dialog view through one AnimatorSet that each instance keeps.
 * Subclasses add their child animators to animatorSet in applyAnimation. animate calls start,
 * which resets the view's transform, lets the subclass fill the set, applies the duration and
 * optional settings, re-attaches the listener bridge and starts the set. setDuration and
 * setListener return this, so they can be chained before animate.
 */
package com.quanotor.modulebase.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Base class for defining a dialog animation.
 */
public abstract class DialogAnimator {

    /**
     * Applied to the whole set in start; the default is 500 ms.
     */
    protected long duration = 500;
    /**
     * Shared with subclasses and reused by every call to start; applyAnimation adds its children
     * to this same set.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();
    private AnimatorListener listener;
    private Interpolator interpolator;
    private long delay;

    public abstract void applyAnimation(View view);

    /**
     * The order is reset, fill, configure, listen, start; the set-level settings come after
     * applyAnimation so they cover the children it just added.
     */
    protected void start(View view) {
        resetView(view);
        applyAnimation(view);

        // AnimatorSet.setDuration applies to every child, so a duration a subclass set on a child
        // in applyAnimation is replaced by this value.
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (delay > 0) {
            animatorSet.setStartDelay(delay);
        }
        // Forwards each AnimatorSet event to the listener with the same Animator; the forwarder of an
        // earlier run on this reused set is removed first.
        animatorSet.removeAllListeners();
        if (listener != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onCancel(animation);
                }
            });
        }
        animatorSet.start();
    }

    /**
     * Reset View.
     *
     * @param view view
     */
    public static void resetView(View view) {
        // Restores alpha, scale, translation and all three rotations to their identity values, so
        // a property a previous run changed but the next run does not animate starts from its
        // neutral value.
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    /**
     * Set duration time.
     *
     * @param duration duration
     * @return DialogAnimator
     */
    public DialogAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Set listener.
     *
     * @param listener listener
     * @return DialogAnimator
     */
    public DialogAnimator setListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Public entry point that delegates to start, so each call repeats the whole setup on the
     * reused set.
     */
    public void animate(View dialogView) {
        start(dialogView);
    }

    /**
     * Mirrors Animator.AnimatorListener one for one; start forwards the events only when a
     * listener has been set.
     */
    public interface AnimatorListener {
        void onStart(Animator animation);

        void onRepeat(Animator animation);

        void onEnd(Animator animation);

        void onCancel(Animator animation);
    }
}
