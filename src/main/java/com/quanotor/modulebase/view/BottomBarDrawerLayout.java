/*
 * Slides the last child up and down by animating its translationY. 0 means fully shown, and the
 * child's height means pushed just out of sight. A value animator drives each slide and reports
 * progress, state and the final open or closed result to the listener. onLayout pins the drawer to
 * its resting place whenever no slide is running. The layout must hold at least one child, because
 * the last one is always taken as the drawer.
 */
package com.quanotor.modulebase.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose last child is a drawer that slides up from the bottom edge over the other
 * children. It starts closed, moved down out of sight.
 */
public class BottomBarDrawerLayout extends FrameLayout {
    private DrawerListener drawerListener;
    /**
     * Set to the target state as soon as a slide starts, so isBottomBarOpen reports where the
     * drawer is heading, not where it is.
     */
    private boolean open;
    /**
     * Only one slide runs at a time; a new slide cancels the previous one.
     */
    private ValueAnimator animator;

    public BottomBarDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isBottomBarOpen() {
        return open;
    }

    public void openDrawer() {
        slide(true);
    }

    public void closeDrawer() {
        slide(false);
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped while a slide runs, so a layout pass does not make the drawer jump. Otherwise
        // the drawer is re-pinned to the current height, which also follows a height change.
        if (animator == null || !animator.isRunning()) {
            View drawer = getChildAt(getChildCount() - 1);
            drawer.setTranslationY(open ? 0 : drawer.getHeight());
        }
    }

    private void slide(final boolean opening) {
        final View drawer = getChildAt(getChildCount() - 1);
        final float height = drawer.getHeight();
        open = opening;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current translation, so reversing halfway through continues from where
        // the drawer is. Opening while already open animates from 0 to 0 and still reports the
        // states and onDrawerOpened.
        animator = ValueAnimator.ofFloat(drawer.getTranslationY(), opening ? 0 : height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translation = (Float) animation.getAnimatedValue();
                drawer.setTranslationY(translation);
                // The height check avoids dividing by zero before the first layout. For example, a
                // height of 200 and a translation of 50 give an offset of 1 - 50/200 = 0.75.
                if (drawerListener != null && height > 0) {
                    drawerListener.onDrawerSlide(drawer, 1 - translation / height);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel(), which the animator follows with onAnimationEnd; the flag keeps that
            // end from being reported.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A slide cut short by one the other way reports nothing.
                if (drawerListener != null && !cancelled) {
                    drawerListener.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
                    if (opening) {
                        drawerListener.onDrawerOpened(drawer);
                    } else {
                        drawerListener.onDrawerClosed(drawer);
                    }
                }
            }
        });
        if (drawerListener != null) {
            // STATE_SETTLING is sent before start(), so the listener hears the state before the
            // first onDrawerSlide.
            drawerListener.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
        }
        animator.start();
    }

    /**
     * Same calls as DrawerLayout.DrawerListener; slideOffset runs from 0 (closed) to 1 (open), and
     * the state is DrawerLayout.STATE_SETTLING while it moves and STATE_IDLE when it stops.
     */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
