/*
 * Static helpers for the customer screen tests, most of them running the main looper so the views
 * and toasts they read are current. They read toasts and text, bring list rows into view, tap
 * buttons past ClickUtils' repeat filter, open the report screen once its history has loaded, and
 * follow a started activity into a built one.
 */
package com.quanotor.commission.share.module.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.customer.reportcustomer.ReportCustomerActivity;
import com.quanotor.modulebase.util.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the customer screens' tests. */
public final class CustomerTests {
    private CustomerTests() {
    }

    /** The text of the latest toast (utilcode's ToastUtils shows it in a view of its own). */
    public static String toast() {
        // Idles first so a toast posted to the main looper is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise the text comes from the message view inside the
        // toast's own view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of a list's row, scrolled into sight. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a button behind ClickUtils' repeat filter, as a first tap (its clock is static across tests). */
    public static void tap(View button) {
        // Sets the filter's last click time to -1000 so the next tap is far enough from it to
        // pass.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1000L);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the report screen as the property and unit detail screens do, once its history has loaded. */
    public static ReportCustomerActivity openReport(String houseId, String title, int reportType, int historyRows) {
        Bundle args = new Bundle();
        args.putString("house_id", houseId);
        args.putString("property_title", title);
        args.putInt("report_type", reportType);
        ReportCustomerActivity a = Robolectric.buildActivity(ReportCustomerActivity.class, new Intent().putExtra("args", args)).setup().get();
        RecyclerView history = a.findViewById(R.id.rv_history_customer_list);
        // Waits until both the list adapter and the activity's history data hold the expected
        // count, so a test starts with the history fully loaded.
        StubServerRule.await(() -> ((RecyclerView.Adapter) history.getAdapter()).getItemCount() == historyRows
                && a.getHistoryCustomers().size() == historyRows);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens the screen that the last startActivity of the given one asked for. */
    public static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early when the last started activity is not the expected screen, then builds that
        // screen from the same intent and extras.
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
