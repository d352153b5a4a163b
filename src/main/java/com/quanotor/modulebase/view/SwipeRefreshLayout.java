/*
 * A PtrFrameLayout with the library's classic header installed from every constructor, which also
 * remembers whether a child asked it not to intercept touches. While that flag is set, events go
 * through dispatchTouchEventSupper instead of the pull-to-refresh dispatch; lifting the finger
 * clears it.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新控件
 */

public class SwipeRefreshLayout extends PtrFrameLayout {
    private PtrClassicDefaultHeader header;
    private boolean disallowIntercept = false;

    public SwipeRefreshLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        header = new PtrClassicDefaultHeader(context);
        // Registered as a UI handler so it follows the pull and refresh states, and set as the
        // header view so it is shown.
        addPtrUIHandler(header);
        setHeaderView(header);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Cleared before the check below, so the up event itself takes the normal path and
                // the next gesture starts with interception allowed.
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return disallowIntercept ? dispatchTouchEventSupper(event) : super.dispatchTouchEvent(event);
    }
}
