// Stand-in for JPush's JPushInterface: no push service; keeps the alias it was given, calls back nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Stand-in only: the alias last set, or null after deleteAlias. */
    public static String getAlias() {
        return alias;
    }
}
