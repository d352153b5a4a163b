/*
 * Draws a filled triangle spanning the view's full bounds, pointing up for Gravity.TOP or down for
 * Gravity.BOTTOM, in a color chosen at runtime. The setters store the color and direction and call
 * invalidate, so onDraw rebuilds the path from the current width and height. Any other direction,
 * including the initial 0, leaves the path empty and nothing is drawn.
 */
package com.quanotor.modulebase.dialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class TriangleView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    private int direction;

    private int color;

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setGravity(int direction) {
        this.direction = direction;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public int getGravity() {
        return direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(color);
        // Reset before each draw so earlier vertices are not kept; at 100x50, TOP gives (50,0),
        // (0,50) and (100,50), and BOTTOM gives (0,0), (100,0) and (50,50).
        path.reset();
        if (direction == Gravity.TOP) {
            path.moveTo(width / 2, 0);
            path.lineTo(0, height);
            path.lineTo(width, height);
            path.close();
        } else if (direction == Gravity.BOTTOM) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
            path.close();
        }

        canvas.drawPath(path, paint);

    }
}
