/*
 * Gives an ImageView a drawable that switches with the view's selected state. resIds[0] is shown
 * when selected and resIds[1] otherwise, so the array needs at least two entries.
 */
package com.quanotor.modulebase.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

public class SelectorImageUtil {

    public static void setSelectorDrawable(Context context, ImageView imgView, int[] resIds) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable drawableSelected = ContextCompat.getDrawable(context,resIds[0]);
        Drawable drawableNormal = ContextCompat.getDrawable(context,resIds[1]);

        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        // The negated attribute matches the not-selected state, so exactly one of the two
        // drawables applies at any time.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, drawableNormal);

        imgView.setImageDrawable(stateListDrawable);
    }
}
