package com.quanotor.commission.share.module.customer;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the customer screens' tests. */
public final class CustomerTests {
    private CustomerTests() {
    }

    /** The text of the latest toast (utilcode's ToastUtils shows it in a view of its own). */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
