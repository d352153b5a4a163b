/*
 * Registers a package in Robolectric's shadow package manager that meets the WeChat SDK's checks,
 * then reads back what the SDK sends to it. install must run before the code under test triggers a
 * share, so the package is present when the SDK looks for it. delivered takes the next activity
 * intent started from the application. request checks that the intent was aimed at this package
 * and rebuilds the SendMessageToWX.Req from its extras.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the WeChat app on the device: the package the WeChat SDK looks for, signed with the
 * signature the SDK checks and declaring the SDK level it asks for, so that IWXAPI.sendReq hands
 * its request to it. The request is read back from the intent the SDK starts.
 */
public final class WeChatStandIn {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatStandIn() {
    }

    public static void install() throws Exception {
        // The expected signature is read from the SDK's own private constant by reflection, so the
        // installed package always carries exactly the value the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = PACKAGE;
        wechat.applicationInfo.metaData = new Bundle();
        // The declared level is the SDK's own Build.SDK_INT, so any minimum-level comparison
        // against this package is met.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The intent the SDK started towards WeChat since the last call, or null. */
    public static Intent delivered() {
        // getNextStartedActivity removes the intent it returns, so successive calls yield
        // successive intents and then null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The share request carried by an intent the SDK delivered to WeChat. */
    public static SendMessageToWX.Req request(Intent delivered) {
        // The test fails if the intent was aimed at any package other than PACKAGE. A null
        // component throws instead.
        assertEquals(PACKAGE, delivered.getComponent().getPackageName());
        return new SendMessageToWX.Req(delivered.getExtras());
    }
}
