// Stand-in for Umeng share's log helper: writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void w(String msg) {
        android.util.Log.w("umeng", msg);
    }
}
