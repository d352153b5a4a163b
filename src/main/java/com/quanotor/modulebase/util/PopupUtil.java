/*
 * Shows a PopupWindow just below an anchor view. Before Android 7.0 it uses showAsDropDown. From
 * 7.0 on it computes the anchor's bottom edge in screen coordinates and uses showAtLocation, and
 * on 7.1 it also caps the popup height to the space below that point.
 */
package com.quanotor.modulebase.util;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupUtil {

    public static void showPopupCompat(Context context, PopupWindow popupWindow, View view, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(view, xOff, yOff);
        } else {
            // 先获取当前 view 在屏幕中的可视位置
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // 获取 view 的高度
            int height = view.getHeight();
            // For example, an anchor top at 200, height 100 and yOff 10 give y = 310. xOff is not
            // used on this path, because x is always 0.
            int y = location[1] + height + yOff;

            // API 25 时把弹窗高度限定为 y 到屏幕底部的距离
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                Display display = ((WindowManager) context.getSystemService(Context
                        .WINDOW_SERVICE))
                        .getDefaultDisplay();
                // With a 1920-pixel display and y = 310, the popup height becomes 1610.
                popupWindow.setHeight(display.getHeight() - y);
            }

            // 设置 showAtLocation 方法的 y 参数即可
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
        }
    }
}
