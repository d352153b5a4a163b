/*
 * Lets a RecyclerView whose width or height is not exact take the size of its items. onMeasure
 * fetches each adapter position from the recycler and measures it through measureChild with no
 * limit along the scroll axis. It adds up those sizes, takes the cross-axis size from the first
 * item, and stops once the parent's bound is reached. childSize carries each result out of
 * measureChild and keeps it between items and passes. When built around a RecyclerView whose
 * over-scroll mode was OVER_SCROLL_IF_CONTENT_SCROLLS, it also turns that view's over-scroll on or
 * off depending on whether the items fit.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 能在垂直方向上自适应高度、水平方向上自适应宽度的 LinearLayoutManager
 *
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Output of measureChild as {width, height}; it keeps the last measured size, and
     * initDefaultSizes fills it with placeholders only while both entries are zero.
     */
    private final int[] childSize = new int[2];

    /**
     * 测量时 RecyclerView 需要的默认尺寸
     */
    private int defaultSize = 100;
    private final RecyclerView recyclerView;
    /**
     * Read once from the RecyclerView at construction, so it stays OVER_SCROLL_IF_CONTENT_SCROLLS
     * after onMeasure switches the view's own mode, and the fit check runs again on every measure.
     */
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;
    private boolean skipChildMeasure;
    private final Rect decorRect = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
        recyclerView = null;
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    private void skipPosition(int position) {
    }

    public static int unspecifiedSpec() {
        // Size 0 with UNSPECIFIED lets the child choose its own size along the scroll axis.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);


        // True for AT_MOST and EXACTLY, meaning the parent gives a bound that the running sum is
        // checked against.
        final boolean wrapContentX = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean wrapContentY = heightMode != View.MeasureSpec.UNSPECIFIED;

        final boolean widthExactly = widthMode == View.MeasureSpec.EXACTLY;
        final boolean heightExactly = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecified = unspecifiedSpec();
        if (widthExactly && heightExactly) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final boolean isVertical = getOrientation() == VERTICAL;
        initDefaultSizes(widthSize, heightSize, isVertical);

        int width = 0;
        int height = 0;
        recycler.clear();

        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();


        // Vertical with an AT_MOST height of 500: items of 200 give running heights of 200, 400
        // and 600, and the loop stops at the third; items of 120 sum to 360 with no early stop.
        for (int i = 0; i < adapterItemCount; i++) {
            if (isVertical) {
                if (!skipChildMeasure) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, widthSize, unspecified, childSize);
                    } else {
                        skipPosition(i);
                    }
                }

                height = childSize[1] + height;
                if (i == 0) {
                    width = childSize[0];
                }
                if (wrapContentY) {
                    if (height >= heightSize) {
                        break;
                    }
                }
            } else {
                if (!skipChildMeasure) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecified, heightSize, childSize);
                    } else {
                        skipPosition(i);
                    }
                }

                width = width + childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
                if (wrapContentX) {
                    if (width >= widthSize) {
                        break;
                    }
                }
            }
        }

        if (widthExactly) {
            width = widthSize;
        } else {
            width += getPaddingLeft() + getPaddingRight();
            if (wrapContentX) {
                width = Math.min(width, widthSize);
            }
        }

        // Continuing the example with 10px of top and bottom padding: 360 becomes 380 and stays
        // under 500, while 600 becomes 620 and is clamped to 500.
        if (heightExactly) {
            height = heightSize;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            if (wrapContentY) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);

        if (recyclerView != null && overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            // content fits inside the available size: no over-scroll effect
            boolean fits = (isVertical && (!wrapContentY || height < heightSize)) ||
                    (!isVertical && (!wrapContentX || width < widthSize));
            ViewCompat.setOverScrollMode(recyclerView, fits ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
        }
    }

    private void initDefaultSizes(int widthSize, int heightSize, boolean isVertical) {
        // Before any child is measured, a vertical list counts each item as defaultSize high and
        // the full width wide, and a horizontal list the reverse.
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (isVertical) {
                childSize[0] = widthSize;
                childSize[1] = defaultSize;
            } else {
                childSize[0] = defaultSize;
                childSize[1] = heightSize;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // childSize can be null if setOrientation runs from a superclass constructor, because this
        // class's field initializers run only after it returns. Zeroing it on a real change makes
        // initDefaultSizes refill the placeholders for the new axis.
        if (childSize != null) {
            if (getOrientation() != orientation) {

                childSize[0] = 0;
                childSize[1] = 0;
            }
        }
        super.setOrientation(orientation);
    }


    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        final View child;
        try {
            // A position the recycler cannot supply leaves result untouched, so the previous
            // item's size is counted again.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException ignored) {
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;


        // Marking the insets dirty makes calculateItemDecorationsForChild recompute the decoration
        // insets that the decoration width and height getters then read.
        markInsetsDirty(p);
        calculateItemDecorationsForChild(child, decorRect);
        final int hInsets = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vInsets = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Padding, margins and decoration insets are taken off the available space before the
        // child's spec is built.
        final int ws = getChildMeasureSpec(widthSpec, hPadding + hMargin + hInsets, p.width, canScrollHorizontally());
        final int hs = getChildMeasureSpec(heightSpec, vPadding + vMargin + vInsets, p.height, canScrollVertically());

        child.measure(ws, hs);

        // Margins are added back so each entry is the space the item takes up in the list.
        result[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        result[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        //reset invalid flag (we need this measurement)
        markInsetsDirty(p);

        recycler.recycleView(child);
    }

    /**
     * Shared by all instances: the Field lookup happens once, and after one failure
     * reflectionEnabled stays false from then on, leaving decoration insets as they were cached.
     */
    private static Field insetsDirtyField = null;
    private static boolean reflectionEnabled = true;

    private static void markInsetsDirty(RecyclerView.LayoutParams p) {
        if (reflectionEnabled) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(p, true);
            } catch (NoSuchFieldException e) {
                disableReflection();
            } catch (IllegalAccessException e) {
                disableReflection();
            }
        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }
}
