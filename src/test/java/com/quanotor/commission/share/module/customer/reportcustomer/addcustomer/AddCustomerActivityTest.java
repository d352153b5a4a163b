/*
 * Covers the add-customer screen reached from the report screen's toolbar. A full-number house
 * shows one plain phone field, and a 3+4 house shows only a VerificationCodeInput. The first test
 * saves a customer and checks that the report screen reloads its history with the new customer on
 * top while keeping an earlier selection. The second walks the validation toasts in order and
 * checks a delete key on an empty box. It then fills the name and phone from contacts through a
 * permission request, a pick intent and the nested Contacts provider, whose cursors the screen
 * reads.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.addcustomer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.customer.reportcustomer.ReportCustomerActivity;
import com.quanotor.modulebase.view.VerificationCodeInput;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.quanotor.commission.share.module.customer.CustomerTests.follow;
import static com.quanotor.commission.share.module.customer.CustomerTests.openReport;
import static com.quanotor.commission.share.module.customer.CustomerTests.row;
import static com.quanotor.commission.share.module.customer.CustomerTests.tap;
import static com.quanotor.commission.share.module.customer.CustomerTests.text;
import static com.quanotor.commission.share.module.customer.CustomerTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCustomerActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        server.loginAsAgent();
    }

    /**
     * The text is set directly, so text watchers run but no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void fullNumberCustomerIsSavedAndJoinsTheHistory() {
        // house 1002 takes full numbers (report_type 1); 赵经理 is selected before adding
        ReportCustomerActivity report = openReport("1002", "南山科技园创新大厦", 1, 4);
        RecyclerView history = report.findViewById(R.id.rv_history_customer_list);
        // A row is selected before adding so the test can check that the selection survives the
        // history reload.
        row(history, 0).performClick();
        tap(report.findViewById(R.id.iv_right));
        AddCustomerActivity a = follow(report, AddCustomerActivity.class);
        assertEquals("报备客户", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("手机号码(全号报备)*", text(a.getWindow().getDecorView(), R.id.tv_phone_title));
        // With report type 1 the split-digit input is hidden and et_phone takes the whole number.
        assertEquals(View.GONE, a.findViewById(R.id.vc_phone).getVisibility());
        type(a, R.id.et_name, "孙先生");
        type(a, R.id.et_phone, "13712345678");
        a.findViewById(R.id.rb_woman).performClick();
        type(a, R.id.et_company, "前海投资");
        type(a, R.id.et_explain, "看中高层");
        tap(a.findViewById(R.id.tv_add));
        // Saving goes through the server; the screen finishes on success and then shows the
        // success toast.
        StubServerRule.await(a::isFinishing);
        assertEquals("报备成功", toast());

        // the report screen reloads its history with the new customer on top; the selection stays marked
        StubServerRule.await(() -> report.getHistoryCustomers().size() == 5);
        assertEquals("孙先生 13712345678", text(row(history, 0), R.id.tv_info));
        assertEquals("前海投资", text(row(history, 0), R.id.tv_company));
        assertTrue(report.getHistoryCustomers().get(1).isSelect());
        assertEquals(1, report.getSelectedCustomers().size());
    }

    @Test
    public void checksNameGenderPhoneAndFillsFromContacts() {
        // house 1001 takes the first 3 and last 4 digits (report_type 0)
        ReportCustomerActivity report = openReport("1001", "福田中心商务大厦", 0, 4);
        tap(report.findViewById(R.id.iv_right));
        AddCustomerActivity a = follow(report, AddCustomerActivity.class);
        assertEquals("手机号码(前三后四)*", text(a.getWindow().getDecorView(), R.id.tv_phone_title));
        // Report type 0 hides the plain phone field, and the code input takes its place.
        assertEquals(View.GONE, a.findViewById(R.id.et_phone).getVisibility());
        // Each tap stops at the first missing field, so the toasts come in order: name, then
        // gender, then phone.
        tap(a.findViewById(R.id.tv_add));
        assertEquals("请输入客户姓名", toast());
        type(a, R.id.et_name, "周小姐");
        tap(a.findViewById(R.id.tv_add));
        assertEquals("请完善客户性别", toast());
        a.findViewById(R.id.rb_man).performClick();
        tap(a.findViewById(R.id.tv_add));
        assertEquals("请按要求输入客户手机号码", toast());
        // a digit typed in the first box and cleared there again, then backspace on that box
        VerificationCodeInput phone = a.findViewById(R.id.vc_phone);
        EditText first = (EditText) phone.getChildAt(0);
        first.setText("1");
        first.setText("");
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("****", phone.getContent()[2]);

        // from contacts: asks the permission, then fills the picked contact's name and 3+4 digits
        type(a, R.id.et_name, "");
        // Registers the Contacts provider under the contacts authority, so the screen's queries on
        // ContactsContract URIs reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        a.findViewById(R.id.tv_contract).performClick();
        // Tapping the contacts link first requests READ_CONTACTS; the test grants it and then
        // calls the result callback itself with a granted result.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        a.onRequestPermissionsResult(2131, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked contact URI ends in id 7, which matches the provider's single contact row and
        // its contact_id=7 phone selection.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("周小姐", text(a.getWindow().getDecorView(), R.id.et_name));
        // The stored number 139 1234 5678 becomes 13912345678, shown as the first three and last
        // four digits with the middle masked: 139****5678.
        assertEquals("139****5678", ((VerificationCodeInput) a.findViewById(R.id.vc_phone)).getContent()[2]);
        tap(a.findViewById(R.id.tv_add));
        StubServerRule.await(a::isFinishing);
        assertEquals("报备成功", toast());
    }

    /** The phone's contacts: one person, 周小姐 (id 7), with the number "139 1234 5678". */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Paths starting with /contacts get the contact row with id and display name. Every
            // other path is answered as the phone table, which returns the number only for the
            // exact selection contact_id=7 and otherwise an empty cursor.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{"7", "周小姐"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ("contact_id=7".equals(selection)) {
                c.addRow(new Object[]{"139 1234 5678"});
            }
            return c;
        }

        /**
         * Only query is used; the other operations return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
