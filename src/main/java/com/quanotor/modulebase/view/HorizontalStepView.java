/*
 * Shows a HorizontalStepViewIndicator with one text label per step placed under it. setSteps
 * counts the steps in state 0 or 1 and hands the list to the indicator. The indicator calls
 * onIndicatorChanged after it recentres its circles and at the start of each draw, and each call
 * rebuilds every label and centres it on the matching circle. The colour, icon and size setters
 * return this for chaining; text settings apply at the next rebuild, and line colours and icons at
 * the indicator's next draw.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.modulebase.R;
import com.quanotor.modulebase.bean.StepBean;

import java.util.List;

public class HorizontalStepView extends LinearLayout implements HorizontalStepViewIndicator.OnDrawListener {
    private HorizontalStepViewIndicator indicator;
    private List<StepBean> steps;
    private RelativeLayout rl_text_container;
    private TextView text;
    private int completeCounts = 0;
    /**
     * Defaults come from resources when the view is constructed; the setters only change what
     * later rebuilds use.
     */
    private int uncompletedTextColor = ContextCompat.getColor(getContext(), R.color.content_text_color_6);
    private int completedTextColor = ContextCompat.getColor(getContext(), R.color.content_text_color_1);
    private int textSize = 14;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root adds the layout's views to this LinearLayout, so the ids are
        // found below it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_horizontal_stepsview, this);
        indicator = (HorizontalStepViewIndicator) view.findViewById(R.id.steps_indicator);
        indicator.setOnDrawListener(this);
        rl_text_container = (RelativeLayout) view.findViewById(R.id.rl_text_container);
    }

    /**
     * steps must not be null, as the loop dereferences it.
     */
    public HorizontalStepView setSteps(List<StepBean> steps) {
        this.steps = steps;
        completeCounts = 0;
        for (StepBean bean : this.steps) {
            // states 0 and 1 count as reached steps
            if (bean.getState() == 0 || bean.getState() == 1) {
                completeCounts++;
            }
        }
        indicator.setStepNum(steps);
        return this;
    }

    public HorizontalStepView setUncompletedTextColor(int uncompletedTextColor) {
        this.uncompletedTextColor = uncompletedTextColor;
        return this;
    }

    public HorizontalStepView setCompletedTextColor(int completedTextColor) {
        this.completedTextColor = completedTextColor;
        return this;
    }

    public HorizontalStepView setUncompletedLineColor(int color) {
        indicator.setUnCompletedLineColor(color);
        return this;
    }

    public HorizontalStepView setCompletedLineColor(int color) {
        indicator.setCompletedLineColor(color);
        return this;
    }


    public HorizontalStepView setDefaultIcon(Drawable defaultIcon) {
        indicator.setDefaultIcon(defaultIcon);
        return this;
    }


    public HorizontalStepView setCompleteIcon(Drawable completeIcon) {
        indicator.setCompleteIcon(completeIcon);
        return this;
    }


    public HorizontalStepView setAttentionIcon(Drawable attentionIcon) {
        indicator.setAttentionIcon(attentionIcon);
        return this;
    }

    /**
     * 设置文字大小，单位sp
     * @param textSize 大于0时有效
     */
    public HorizontalStepView setTextSize(int textSize) {
        if (textSize > 0) {
            this.textSize = textSize;
        }
        return this;
    }

    @Override
    public void onIndicatorChanged() {
        if (rl_text_container != null) {
            // Labels from the previous call are removed first, so repeated calls do not stack
            // duplicates.
            rl_text_container.removeAllViews();
            List<Float> circleCenterPointPositionList = indicator.getCircleCenterPointPositionList();
            // The list stays empty until the indicator has placed its circles, and no labels are
            // added before then.
            if (steps == null || circleCenterPointPositionList == null || circleCenterPointPositionList.size() <= 0) {
                return;
            }
            for (int i = 0; i < steps.size(); i++) {
                text = new TextView(getContext());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                text.setText(steps.get(i).getName());
                // An UNSPECIFIED spec measures the label at its natural text width, which the
                // centring needs.
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                text.measure(spec, spec);
                // Centres the label on its circle: a circle at 345.7 and a label 80 wide give x =
                // 305.7.
                float x = circleCenterPointPositionList.get(i) - text.getMeasuredWidth() / 2;
                text.setX(x);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                text.setLayoutParams(layoutParams);
                // Colour goes by position: with states 1, 1, 0, -1, completeCounts is 3, so the
                // first three labels get completedTextColor and the last gets
                // uncompletedTextColor.
                if (i < completeCounts) {
                    text.setTextColor(completedTextColor);
                } else {
                    text.setTextColor(uncompletedTextColor);
                }
                rl_text_container.addView(text);
            }
        }
    }
}
