/*
 * Sets and deletes the JPush alias and logs the asynchronous results of alias and tag operations
 * as success or failure. Each result is matched to its request by sequence number: setAlias sends
 * 1 and deleteAlias sends 2. The callbacks switch on the sequence they get back, and an error code
 * of 0 counts as success. Sequences 3 through 8 are logged when requests are made with those
 * numbers. Sequences with no case are ignored, and every callback still passes the message to the
 * superclass.
 */
package com.quanotor.modulebase.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.orhanobut.logger.Logger;

public class JpushUtils extends JPushMessageReceiver {

    public static void setAlias(Context ctx, String alias){
        // The outcome is not returned here; it arrives later in onAliasOperatorResult, where
        // sequence 1 selects the set-alias case.
        JPushInterface.setAlias(ctx, 1, alias);
    }

    public static void deleteAlias(Context ctx){
        // Sequence 2 routes the later result to the delete-alias case.
        JPushInterface.deleteAlias(ctx, 2);
    }


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        System.out.println("================>"+jPushMessage);
        int sequence = jPushMessage.getSequence();
        switch (sequence) {
            case 1:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("设置Alias成功");
                } else {
                    Logger.d("设置Alias失败");
                }
                break;

            case 2:

                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("删除Alias成功");
                } else {
                    Logger.d("删除Alias失败");
                }
                break;

            case 3:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("Alias为：" + jPushMessage.getAlias());
                } else {
                    Logger.d("获取Alias失败");
                }
                break;
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        // Sequences 4 to 8 log set, add, delete, delete-all and get-all tag results. They only
        // match if each tag request was sent with the same sequence number.
        switch (sequence) {
            case 4:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("设置Tag成功");
                } else {
                    Logger.d("设置Tag失败");
                }
                break;

            case 5:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("增加Tag成功");
                } else {
                    Logger.d("增加Tag失败");
                }
                break;

            case 6:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("删除Tag成功");
                } else {
                    Logger.d("删除Tag失败");
                }
                break;

            case 7:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("删除所有Tag成功");
                } else {
                    Logger.d("删除所有Tag失败");
                }
                break;
            case 8:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.d("获取所有Tag成功，Tags：" + jPushMessage.getTags().toString());
                } else {
                    Logger.d("获取所有Tag失败");
                }
                break;
        }
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getTagCheckStateResult()) {
            Logger.d("Tag已绑定");
        } else {
            Logger.d("Tag未绑定");
        }
        super.onCheckTagOperatorResult(context, jPushMessage);
    }
}
