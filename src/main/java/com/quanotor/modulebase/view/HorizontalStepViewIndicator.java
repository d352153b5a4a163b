/*
 * Draws a row of step icons joined by connectors, taking the width its parent offers and a fixed
 * height of 25dp. onMeasure spreads the circles over 95% of the width, and onSizeChanged turns
 * that into circle centres; onLayout also calls it when the step count changes. onDraw paints the
 * connectors and one icon per step, chosen by the step's state. circleCenterPoints is shared with
 * the OnDrawListener, which is notified after each recentring and at the start of every draw, so a
 * companion view can place labels under the circles.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.quanotor.modulebase.R;
import com.quanotor.modulebase.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepViewIndicator extends View {

    private int viewWidth;
    /**
     * 40dp in pixels; the connector thickness and the starting stepSpacing are fractions of it.
     */
    private int unitSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

    private float circleRadius;
    private float stepSpacing;
    private float lineWidth;
    /**
     * Vertical centre of the view and the top and bottom of the completed connector band around
     * it.
     */
    private float lineTop, lineBottom, centerY;
    private int stepCount = 0;

    private List<StepBean> steps;
    private OnDrawListener listener;
    private Path linePath;
    private List<Float> circleCenterPoints;
    private Paint uncompletedPaint;
    private Paint completedPaint;

    private int currentIndex;
    private int uncompletedLineColor = ContextCompat.getColor(getContext(), R.color.content_text_color_6);
    private int completedLineColor = Color.WHITE;
    private Drawable completeIcon;
    private Drawable attentionIcon;
    private Drawable defaultIcon;

    public HorizontalStepViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.listener = listener;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public HorizontalStepViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        steps = new ArrayList<>();
        linePath = new Path();
        circleCenterPoints = new ArrayList<>();
        uncompletedPaint = new Paint();
        completedPaint = new Paint();
        //初始化
        uncompletedPaint.setAntiAlias(true);
        uncompletedPaint.setColor(uncompletedLineColor);
        uncompletedPaint.setStyle(Paint.Style.STROKE);
        uncompletedPaint.setStrokeWidth(2);

        completedPaint.setAntiAlias(true);
        completedPaint.setColor(completedLineColor);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeWidth(2);
        // Set last, so completed connectors are filled rectangles rather than outlines.
        completedPaint.setStyle(Paint.Style.FILL);
        // Gives a completed band 0.4dp thick; stepSpacing starts at 34dp until onMeasure computes
        // it.
        lineWidth = 0.01f * unitSize;
        completeIcon = ContextCompat.getDrawable(getContext(), R.drawable.customerreportpage_icon_select_pressed);
        attentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.customerreportpage_icon_select_pressed);
        defaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.customerdetailspage_progresspoint_normal);
        // getMinimumWidth() / 2 is integer division, so a 25px icon gives a radius of 12.
        circleRadius = completeIcon.getMinimumWidth() / 2;
        stepSpacing = 0.85f * unitSize;
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int viewHeight = ConvertUtils.dp2px(25);

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // viewWidth is updated only for a bounded width; under UNSPECIFIED it keeps its
            // previous value.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // 95% of the width, minus all circle diameters, split across the gaps. With a width of
        // 1000, 4 steps and radius 12: (950 - 96) / 3 ≈ 284.7. A single step counts as one gap.
        stepSpacing = (viewWidth * 0.95f - stepCount * circleRadius * 2) / Math.max(stepCount - 1, 1);
        width = width == 0 ? (int) (stepCount * circleRadius * 2 - (stepCount - 1) * stepSpacing) : width;
        setMeasuredDimension(width, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height; connectors and icons are centred on this line.
        centerY = getHeight() * 0.5f;
        lineTop = centerY - lineWidth / 2;
        lineBottom = centerY + lineWidth / 2;
        circleCenterPoints.clear();
        //获取原点的坐标值，最后所有小部件、线 的坐标都是基于原点的
        float startPoint = (viewWidth - stepCount * circleRadius * 2 - (stepCount - 1) * stepSpacing) / 2;
        // Because the spacing uses 95% of the width, the row starts at 2.5% of it. Continuing the
        // onMeasure example, the start is 25 and the centres are 37, 345.7, 654.3 and 963; a
        // single step lands at 500, the middle.
        for (int i = 0; i < stepCount; i++) {
            circleCenterPoints.add(startPoint + circleRadius + i * (circleRadius * 2) + i * stepSpacing);
        }

        // Called after the centres are rebuilt so the listener reads current positions.
        if (listener != null) {
            listener.onIndicatorChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new step count at an unchanged size gets no onSizeChanged, so the circles are placed here.
        if (circleCenterPoints.size() != stepCount) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onIndicatorChanged();
        }

        // Colours are applied again on each draw, so the colour setters take effect at the next
        // redraw.
        uncompletedPaint.setColor(uncompletedLineColor);
        completedPaint.setColor(completedLineColor);
        // With states 1, 1, 0, -1, currentIndex is 1: gap 0 is a completed band, gap 1 is a
        // completed band ending at the edge of the next default icon, and gap 2 is a 2px
        // uncompleted stroke. When currentIndex is 0, gap 0 uses the uncompleted stroke.
        for (int i = 0; i < circleCenterPoints.size() - 1; i++) {
            float startx = circleCenterPoints.get(i);
            float stopx = circleCenterPoints.get(i + 1);
            if (i < currentIndex) {
                // Bands run between icon edges, using half of each icon's minimum width rather
                // than circleRadius.
                canvas.drawRect(startx + completeIcon.getMinimumWidth() / 2, lineTop, stopx - completeIcon.getMinimumWidth() / 2, lineBottom, completedPaint);
            } else if (i == currentIndex && currentIndex != 0) {
                canvas.drawRect(startx + completeIcon.getMinimumWidth() / 2, lineTop, stopx - defaultIcon.getMinimumWidth() / 2, lineBottom, completedPaint);
            } else {
                linePath.moveTo(startx + defaultIcon.getMinimumWidth() / 2, centerY);
                linePath.lineTo(stopx - defaultIcon.getMinimumWidth() / 2, centerY);
                canvas.drawPath(linePath, uncompletedPaint);
            }
        }

        for (int i = 0; i < circleCenterPoints.size(); i++) {
            float centerX = circleCenterPoints.get(i);
            // Relies on the circle count matching the list given to setStepNum. State -1 draws
            // defaultIcon, 0 draws attentionIcon and 1 draws completeIcon, each centred on
            // (centerX, centerY) at its minimum size; any other state draws nothing.
            StepBean bean = steps.get(i);

            //画出步骤图标
            if (bean.getState() == -1) {
                //绘制未完成步骤icon
                defaultIcon.setBounds((int) (centerX - defaultIcon.getMinimumWidth() / 2), (int) (centerY - defaultIcon.getMinimumHeight() / 2), (int) (centerX + defaultIcon.getMinimumWidth() / 2), (int) (centerY + defaultIcon.getMinimumHeight() / 2));
                defaultIcon.draw(canvas);
                continue;
            } else if (bean.getState() == 0) {
                //绘制即将执行步骤图标
                attentionIcon.setBounds((int) (centerX - attentionIcon.getMinimumWidth() / 2), (int) (centerY - attentionIcon.getMinimumHeight() / 2), (int) (centerX + attentionIcon.getMinimumWidth() / 2), (int) (centerY + attentionIcon.getMinimumHeight() / 2));
                attentionIcon.draw(canvas);
                continue;
            } else if (bean.getState() == 1) {
                //绘制已完成步骤图标
                completeIcon.setBounds((int) (centerX - completeIcon.getMinimumWidth() / 2), (int) (centerY - completeIcon.getMinimumHeight() / 2), (int) (centerX + completeIcon.getMinimumWidth() / 2), (int) (centerY + completeIcon.getMinimumHeight() / 2));
                completeIcon.draw(canvas);
                continue;
            }
        }
    }

    public List<Float> getCircleCenterPointPositionList() {
        // Returns the live list, which onSizeChanged clears and refills, so callers see later
        // positions without asking again.
        return circleCenterPoints;
    }

    /**
     * currentIndex becomes the last index in state 1 and keeps its old value if none is.
     * requestLayout re-measures and repositions the circles, in onLayout if the size stays.
     */
    public void setStepNum(List<StepBean> steps) {
        this.steps = steps;
        this.stepCount = steps.size();
        if (steps != null && steps.size() > 0) {
            for (int i = 0; i < stepCount; i++) {
                if (steps.get(i).getState() == 1) {
                    currentIndex = i;
                }
            }
        }
        requestLayout();
    }

    public void setUnCompletedLineColor(int uncompletedLineColor) {
        this.uncompletedLineColor = uncompletedLineColor;
    }

    public void setCompletedLineColor(int completedLineColor) {
        this.completedLineColor = completedLineColor;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setCompleteIcon(Drawable completeIcon) {
        // circleRadius, and with it the spacing, stays based on the icon loaded in init; a new
        // icon changes only the connector ends and the drawing.
        this.completeIcon = completeIcon;
    }

    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
    }


    /**
     * Notified from onSizeChanged and onDraw; HorizontalStepView uses it to rebuild its labels.
     */
    public interface OnDrawListener {
        void onIndicatorChanged();
    }
}
