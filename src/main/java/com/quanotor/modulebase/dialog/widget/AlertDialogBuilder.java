/*
 * Keeps dialog settings in fields until show(), which builds the AlertDialog and its buttons once
 * and reuses it after that. Every call to show() applies cancelability again and, once the window
 * is up, the message styling, the per-button styling and the width. Changes to the message or the
 * button texts therefore have no effect once the dialog exists. Styling, cancelability and
 * callbacks are read again on each show or click.
 */
package com.quanotor.modulebase.dialog.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanotor.modulebase.dialog.listener.DialogCallback;

/**
 * Builds and shows a support AlertDialog with a message and up to three buttons. Every setter
 * returns the builder; the dialog itself is made on the first show().
 * Button i (in the order of setButtonTexts) takes text size, background colour, text colour and
 * callback i of the other arrays; an array shorter than the buttons leaves the rest at their
 * defaults. Every button closes the dialog after its callback.
 */
public class AlertDialogBuilder {
    /**
     * Index 0 is the left (cancel) button, index 1 the right one.
     */
    private static final int[] BUTTONS = {DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL};

    private final Context context;
    private AlertDialog dialog;
    private String message;
    private int messageGravity;
    /**
     * True by default, so back or an outside tap closes the dialog unless setCancelable(false) is
     * called.
     */
    private boolean cancelable = true;
    /**
     * Zero means the window's own width is kept; show() applies only values above 0.
     */
    private float widthRatio;
    /**
     * Zero keeps the theme's message size; show() applies only values above 0.
     */
    private float textSize;
    /**
     * The arrays start empty rather than null, so the length checks in show() skip unset ones
     * without null tests.
     */
    private String[] buttonTexts = {};
    private float[] buttonTextSizes = {};
    private int[] backgroundColors = {};
    private int[] textColors = {};
    private DialogCallback[] callbacks = {};

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A Gravity value for the message text.
     */
    public AlertDialogBuilder setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Dialog width as a share of the screen width, e.g. 0.8f.
     */
    public AlertDialogBuilder setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    /**
     * Message text size in sp.
     */
    public AlertDialogBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public AlertDialogBuilder setButtonTexts(String... buttonTexts) {
        this.buttonTexts = buttonTexts;
        return this;
    }

    /**
     * Button text sizes in sp.
     */
    public AlertDialogBuilder setButtonTextSizes(float... buttonTextSizes) {
        this.buttonTextSizes = buttonTextSizes;
        return this;
    }

    /**
     * Button background colours.
     */
    public AlertDialogBuilder setBackgroundColors(int... backgroundColors) {
        this.backgroundColors = backgroundColors;
        return this;
    }

    /**
     * Button text colours.
     */
    public AlertDialogBuilder setTextColors(int... textColors) {
        this.textColors = textColors;
        return this;
    }

    /**
     * May also be set after show(); a click reads the callbacks set at that time.
     */
    public AlertDialogBuilder setButtonCallbacks(DialogCallback... callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public void show() {
        if (dialog == null) {
            // create() rather than show() is used, so the buttons can still be added through
            // setButton before the dialog first appears.
            dialog = new AlertDialog.Builder(context).setMessage(message).create();
            // The loop is bounded by both arrays: four texts still give only three buttons, and
            // the fourth text is ignored.
            for (int i = 0; i < buttonTexts.length && i < BUTTONS.length; i++) {
                // The loop index is copied into a final local so the anonymous listener can
                // capture it.
                final int index = i;
                dialog.setButton(BUTTONS[i], buttonTexts[i], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Checked at click time against the current callbacks, so a button with no
                        // callback just closes the dialog.
                        if (index < callbacks.length) {
                            callbacks[index].onConfirm();
                        }
                    }
                });
            }
        }
        dialog.setCancelable(cancelable);
        dialog.show();

        // Looked up after show(), because the AlertDialog creates its views only when first shown.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        // Applied on every show; left unset, the gravity is 0.
        messageView.setGravity(messageGravity);
        if (textSize > 0) {
            messageView.setTextSize(textSize);
        }
        for (int i = 0; i < buttonTexts.length && i < BUTTONS.length; i++) {
            // getButton returns the button views only once the dialog has been shown, which is why
            // styling comes after show().
            Button button = dialog.getButton(BUTTONS[i]);
            if (i < buttonTextSizes.length) {
                button.setTextSize(buttonTextSizes[i]);
            }
            if (i < backgroundColors.length) {
                button.setBackgroundColor(backgroundColors[i]);
            }
            if (i < textColors.length) {
                button.setTextColor(textColors[i]);
            }
        }
        // For example, a 1080 px wide screen with a ratio of 0.8f gives a 864 px wide dialog whose
        // height wraps its content.
        if (widthRatio > 0) {
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Does nothing before the first show. The dialog object is kept, so a later show() reopens the
     * same dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
