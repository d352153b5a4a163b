/*
 * Returns the text of the last toast the application showed, or null when none was shown. It reads
 * the view's standard message text first, then the custom toast's text view. Only when neither
 * exists does it fall back to Robolectric's own record of the latest toast text.
 */
package com.quanotor.commission.share.module.home;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Text of the latest toast, also when it is shown in a custom view (the app's ToastUtils and CustomToast). */
public class ToastText {
    public static String latest() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (shown.isEmpty()) {
            return null;
        }
        Toast toast = shown.get(shown.size() - 1);
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        if (text == null && toast.getView() != null) {
            text = toast.getView().findViewById(com.quanotor.modulebase.R.id.tv_content_partner_toast);
        }
        return text != null ? text.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
