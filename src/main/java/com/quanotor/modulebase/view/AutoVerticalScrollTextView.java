/*
 * TextSwitcher that changes its text by scrolling the old line out and the new line in vertically.
 * The constructor registers itself as the view factory and attaches custom in and out animations,
 * each lasting 1200 ms with an accelerating curve. makeView supplies the single-line, ellipsized
 * TextViews the switcher alternates between. Each animation shifts its child along y by the
 * switcher's height, so the outgoing line leaves as the incoming one arrives.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quanotor.modulebase.R;

/**
 * 竖直滚动切换文字的TextSwitcher
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;

    private VerticalScrollAnimation inAnimation;
    private VerticalScrollAnimation outAnimation;


    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }

    private void initAnimations() {
        // setFactory immediately calls makeView to build the two children, which is why context
        // must be assigned before initAnimations runs.
        this.setFactory(this);
        inAnimation = createAnimation(true, true);
        // Both use up=true. For a 40 px tall switcher, the incoming camera offset runs from -40 to
        // 0 and the outgoing one from 0 to 40. Camera's y axis points up, so both lines move
        // upward on screen.
        outAnimation = createAnimation(false, true);
        this.setInAnimation(inAnimation);
        this.setOutAnimation(outAnimation);
    }

    private VerticalScrollAnimation createAnimation(boolean isIn, boolean up) {
        VerticalScrollAnimation animation = new VerticalScrollAnimation(isIn, up);
        animation.setDuration(1200);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(14);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.content_text_color_2));
        return textView;
    }

    /**
     * Camera-based slide. enter chooses between moving into the resting position and moving out of
     * it, and up sets the sign of the motion.
     */
    class VerticalScrollAnimation extends Animation {

        private float pivotX;
        private float pivotY;

        private final boolean enter;
        private final boolean up;

        private Camera camera;

        public VerticalScrollAnimation(boolean enter, boolean up) {
            this.enter = enter;
            this.up = up;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Animation has no getWidth or getHeight, so these call the enclosing switcher's
            // methods. The scroll distance is therefore the switcher's height at initialize time,
            // not the size arguments.
            pivotY = getHeight();
            pivotX = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            final float centerX = pivotX;
            final float centerY = pivotY;
            final Camera camera = this.camera;

            final int direction = up ? 1 : -1;
            final Matrix matrix = transformation.getMatrix();

            // save and restore keep each frame's translation from adding to the previous ones.
            camera.save();
            if (enter) {
                camera.translate(0, direction * pivotY
                        * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, direction * pivotY
                        * (interpolatedTime), 0);
            }

            camera.getMatrix(matrix);
            camera.restore();

            // These apply the camera matrix about the pivot point; for a pure translation the
            // resulting offset is unchanged.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
