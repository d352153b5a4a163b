/*
 * Wraps a ListView in an AlertDialog that has no title or buttons. The list and the dialog are
 * built on the first show() and reused after that. Every show() re-applies the row animation, the
 * selected row, cancelability and, once the window exists, its background, dim and width. The
 * ArrayAdapter made for texts or titles reads the item colour and size fields each time it draws a
 * row. A caller's own adapter is used as it is.
 */
package com.quanotor.modulebase.dialog.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.model.DialogItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a list (texts, DialogItem titles or a caller's adapter) in a support AlertDialog and
 * reports the clicked row through OnDialogItemClickListener. A click does not close the dialog; the
 * listener calls dismiss() when it should. Every setter returns the dialog; they take effect at
 * show(). The animateView argument of the constructors is not used.
 */
public class ListDialog {
    private final Context context;
    /**
     * Fixed at construction. The item colour and size setters only reach the ArrayAdapter built
     * from texts, not a caller's adapter.
     */
    private final BaseAdapter adapter;
    private AlertDialog dialog;
    private ListView listView;
    private OnDialogItemClickListener onItemClickListener;
    private boolean cancelable = true;
    private int itemTextColor;
    private float itemTextSize;
    private boolean dimEnabled = true;
    /**
     * -1 keeps the theme's dim amount; show() applies only values of 0 or more.
     */
    private float dimAmount = -1;
    private float cornerRadius;
    private int selectedPosition = -1;
    private LayoutAnimationController layoutAnimation;
    /**
     * Starts white and replaces the window's background on every show.
     */
    private int backgroundColor = Color.WHITE;
    private float widthRatio;

    public ListDialog(Activity activity, BaseAdapter adapter, View animateView) {
        this.context = activity;
        this.adapter = adapter;
    }

    public ListDialog(Activity activity, String[] items, View animateView) {
        // Arrays.asList wraps the array without copying it, so later changes to its elements show
        // up the next time rows are drawn.
        this(activity, Arrays.asList(items));
    }

    public ListDialog(Activity activity, List<DialogItem> items, View animateView) {
        // Titles are copied once, so later changes to the DialogItem list do not reach the dialog.
        this(activity, titlesOf(items));
    }

    private ListDialog(Activity activity, List<String> titles) {
        this.context = activity;
        // The activated row layout highlights a checked row, which is what the single-choice
        // selection in show() relies on.
        this.adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The colour and size are set on every call because super.getView may hand back a
                // recycled row.
                TextView view = (TextView) super.getView(position, convertView, parent);
                // A colour of 0 keeps the layout's colour, and a size of 0 or less keeps its size.
                if (itemTextColor != 0) {
                    view.setTextColor(itemTextColor);
                }
                if (itemTextSize > 0) {
                    view.setTextSize(itemTextSize);
                }
                return view;
            }
        };
    }

    private static List<String> titlesOf(List<DialogItem> items) {
        List<String> titles = new ArrayList<>();
        for (DialogItem item : items) {
            titles.add(item.title);
        }
        return titles;
    }

    /**
     * The list has no title of its own, so there is nothing to show or hide.
     */
    public ListDialog setTitleVisible(boolean visible) {
        return this;
    }

    public ListDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ListDialog setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    /**
     * Row text size in sp.
     */
    public ListDialog setItemTextSize(float itemTextSize) {
        this.itemTextSize = itemTextSize;
        return this;
    }

    /**
     * Whether the screen behind the dialog is dimmed.
     */
    public ListDialog setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public ListDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * Corner radius of the dialog background, in px.
     */
    public ListDialog setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * The row shown as selected; -1 for none.
     */
    public ListDialog setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    /**
     * Animation for the rows; null for none.
     */
    public ListDialog setLayoutAnimation(LayoutAnimationController layoutAnimation) {
        this.layoutAnimation = layoutAnimation;
        return this;
    }

    public ListDialog setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Dialog width as a share of the screen width, e.g. 1f for the full width.
     */
    public ListDialog setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    /**
     * May be set after show(); a click reads the listener set at that time.
     */
    public void setOnItemClickListener(OnDialogItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        if (dialog == null) {
            // Runs only on the first show; later calls reuse this list and dialog and only
            // re-apply the settings below.
            listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemClickListener != null) {
                        // The listener is read at click time, and the dialog stays open after the
                        // click.
                        onItemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
            dialog = new AlertDialog.Builder(context).setView(listView).create();
        }
        // Set on every show; null removes any earlier animation.
        listView.setLayoutAnimation(layoutAnimation);
        // Only values of 0 or more switch on single choice. For example, 2 marks the third row as
        // checked, and it shows as activated.
        if (selectedPosition >= 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(selectedPosition, true);
        }
        dialog.setCancelable(cancelable);
        dialog.show();

        // The window is styled after show(). For example, a radius of 16 gives a backgroundColor
        // fill with 16 px rounded corners.
        Window window = dialog.getWindow();
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        window.setBackgroundDrawable(background);
        if (!dimEnabled) {
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (dimAmount >= 0) {
            // For example, 0.5f darkens the screen behind the dialog by half.
            window.setDimAmount(dimAmount);
        }
        if (widthRatio > 0) {
            // For example, a ratio of 1f on a 720 px wide screen gives a 720 px wide window whose
            // height wraps its content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
