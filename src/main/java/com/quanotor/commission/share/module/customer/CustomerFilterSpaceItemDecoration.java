/*
 * Adds gaps around grid items. Every item gets a top gap of twice spaceSize. Even and odd adapter
 * positions get mirrored side gaps.
 */
package com.quanotor.commission.share.module.customer;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CustomerFilterSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceSize;

    public CustomerFilterSpaceItemDecoration(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spaceSize * 2;
        // With spaceSize 5, an even item gets left 10 and right 5 and an odd item gets left 5 and
        // right 10. The outer edges are then 10 and the gap between the two columns is 5 + 5 = 10.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.left = spaceSize * 2;
            outRect.right = spaceSize;
        } else {
            outRect.left = spaceSize;
            outRect.right = spaceSize * 2;
        }
    }
}
