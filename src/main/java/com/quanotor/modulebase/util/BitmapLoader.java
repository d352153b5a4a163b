/*
 * Decodes an image file into a Bitmap, scaled down toward a requested size by way of a bounds-only
 * pass and InSampleSizeCalculator.
 */
package com.quanotor.modulebase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    public static int defaultHeight=40;
    public static int defaultWidth=30;
    public static Bitmap decodeSampledBitmap(String path,int w,int h){
        // A zero size means a full-size decode; if that runs out of memory, the width 30, height
        // 40 defaults drive a sampled decode instead.
        if(h==0||w==0){
            try {
                return BitmapFactory.decodeFile(path);
            }catch (OutOfMemoryError e){
                h=defaultHeight;
                w=defaultWidth;
            }
        }
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        // This first pass fills only outWidth and outHeight.
        BitmapFactory.decodeFile(path,options);
        return BitmapFactory.decodeFile(path,InSampleSizeCalculator.calculateInSampleSize(options,w,h));
    }
}
