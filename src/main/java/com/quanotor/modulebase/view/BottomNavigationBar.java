/*
 * Turns the LinearLayout children into tabs and keeps at most one selected, tracked by
 * selectedIndex (-1 for none). A tap changes the selected flags and notifies the listener inside a
 * posted message, passing the tapped view. setSelectedIndex changes the flags at once and posts
 * only the notification, passing null.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {
    protected int selectedIndex;
    protected OnSelectedIndexChangedListener listener;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * bar.
     */
    protected Handler handler = new Handler();

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedIndex = -1;
    }


    public void setOnSelectedIndexChangedListener(
            OnSelectedIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs declared inside the bar in a layout file are added without addView(View).
        for (int i = 0; i < getChildCount(); i++) {
            // Other child types get no listener but still count toward child indices, so reported
            // indices are positions among all children.
            if (getChildAt(i) instanceof LinearLayout) {
                getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof LinearLayout) {
                view.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(final View view) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The index is looked up when the message runs; tapping the tab that is already
                // selected changes nothing and fires no callback.
                if (selectedIndex != indexOfChild(view)) {
                    if (selectedIndex != -1) {
                        getChildAt(selectedIndex).setSelected(false);
                    }
                    getChildAt(indexOfChild(view)).setSelected(true);
                    selectedIndex = indexOfChild(view);
                    if (listener != null) {
                        listener.onIndexSelected(view, selectedIndex);
                    }

                }
            }
        });
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }


    public void setSelectedIndex(int selectedIndex) {
        // Out-of-range values, including -1, are ignored, so the selection can't be cleared this
        // way.
        if (selectedIndex < 0 || selectedIndex >= getChildCount()) {
            return;
        }

        if (this.selectedIndex != selectedIndex) {
            if (this.selectedIndex >= 0) {
                getChildAt(this.selectedIndex).setSelected(false);
            }
            this.selectedIndex = selectedIndex;
            getChildAt(this.selectedIndex).setSelected(true);

            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the listener may be cleared before the message
                        // runs. The index is read at run time, so setSelectedIndex(1) followed by
                        // setSelectedIndex(2) reports 2 twice.
                        if (listener != null) {
                            listener.onIndexSelected(null, BottomNavigationBar.this.selectedIndex);
                        }
                    }
                });
            }
        }
    }

    public interface OnSelectedIndexChangedListener {
        void onIndexSelected(View view, int index);
    }
}
