/*
 * Empty subclass; every behaviour comes from the inherited WXCallbackActivity.
 */
package com.quanotor.commission.share.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
