/*
 * Turns the bounds read by a first decode pass into an inSampleSize and clears inJustDecodeBounds
 * so the same options can then decode pixels.
 */
package com.quanotor.modulebase.util;

import android.graphics.BitmapFactory;

public class InSampleSizeCalculator {
    public static BitmapFactory.Options calculateInSampleSize(BitmapFactory.Options options, int reqW, int reqH) {
        int inSampleSize;
        int h = options.outHeight;
        int w = options.outWidth;
        if (h > reqH || w > reqW) {
            inSampleSize = Math.round((float) h / (float) reqH);
            int widthRatio = Math.round((float) w / (float) reqW);
            // Keeps the smaller ratio: a 4000 by 3000 image requested at width 30, height 40 gives
            // height ratio 75 and width ratio 133, so 75.
            inSampleSize = inSampleSize>=widthRatio?widthRatio:inSampleSize;
        }else {
            inSampleSize=1;
        }
        options.inSampleSize=inSampleSize;
        options.inJustDecodeBounds=false;
        return options;
    }
}
