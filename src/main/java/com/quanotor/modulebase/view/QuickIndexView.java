/*
 * Draws the letters A to Z in equal rows down the view and reports the letter under the finger
 * while it is pressed or dragged. onSizeChanged sets the row height and width that onDraw and
 * onTouchEvent rely on. setOnIndexChangeListener also creates the paint, so it must be called
 * before the view is drawn.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 字母快速索引
 */

public class QuickIndexView extends View {
    private static final String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G",
                                                  "H", "I", "J", "K", "L", "M", "N",
                                                  "O", "P", "Q", "R", "S", "T",
                                                  "U", "V", "W", "X", "Y", "Z"};
    private Paint paint;
    private int itemHeight;
    /**
     * -1 means no letter is held, so the first letter touched in a gesture is always reported.
     */
    private int selectedIndex = -1;
    private OnIndexChangeListener listener;
    private int viewWidth;

    public QuickIndexView(Context context) {
        super(context);
    }

    public QuickIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
        this.paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.dp2px(10));
        paint.setFakeBoldText(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer row height, e.g. a height of 530 gives 20 per row, leaving 10 px unused at the
        // bottom.
        itemHeight = getMeasuredHeight() / indexLetters.length;
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexLetters.length; i++) {
            String str = indexLetters[i];
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            // 让文字水平居中
            int x = (viewWidth - rect.width()) / 2;
            // 第几个item的高度
            int rowTop = (i * itemHeight);
            // The baseline is the row top plus half of (row height + text height). For example, a
            // row of 40 and text height 10 put it 25 px below the row top.
            int y = (rowTop + (itemHeight + rect.height()) / 2);
            canvas.drawText(str, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Row from the touch y, e.g. y 45 with 20 px rows is row 2, letter C; a y past the
                // last row is dropped by the range check.
                int currentIndex = (int) event.getY() / itemHeight;
                if (currentIndex >= 0 && currentIndex < indexLetters.length) {
                    // Only a change of row is reported, so dragging inside one letter fires once.
                    if (currentIndex != selectedIndex) {
                        selectedIndex = currentIndex;
                        if (listener != null) {
                            listener.onIndexChanged(indexLetters[selectedIndex]);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Reset so that pressing the same letter in the next gesture is reported again.
                selectedIndex = -1;
                return true;
        }
        // Every action is consumed so the view keeps getting the move and up events of the
        // gesture.
        return true;
    }

    public interface OnIndexChangeListener {
        void onIndexChanged(String letter);
    }
}
