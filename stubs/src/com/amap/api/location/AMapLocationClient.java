// Stand-in for AMap's location client: no positioning; startLocation reports, on the main Looper,
// the location held in the static fields below (System properties stub.amap.*).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static String city = System.getProperty("stub.amap.city", "深圳市");
    public static double latitude = Double.parseDouble(System.getProperty("stub.amap.latitude", "22.543096"));
    public static double longitude = Double.parseDouble(System.getProperty("stub.amap.longitude", "114.057865"));
    public static int errorCode = Integer.parseInt(System.getProperty("stub.amap.errorCode", "0"));
    public static String errorInfo = System.getProperty("stub.amap.errorInfo", "success");

    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Reports one fix only, on a later turn of the main Looper; AMap's client keeps reporting at
     * the option's interval unless it is set to locate once.
     */
    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(new AMapLocation(latitude, longitude, city, errorCode, errorInfo));
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
