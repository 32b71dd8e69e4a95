/* Stand-in for the MorphingButton library (com.dd.morphingbutton): a Button whose shape, size,
   colour, text and icon change together through morph(Params). */
package com.dd.morphingbutton;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

public class MorphingButton extends Button {

    private boolean touchBlocked;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MorphingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Touches are ignored until unblockTouch. */
    public void blockTouch() {
        touchBlocked = true;
    }

    public void unblockTouch() {
        touchBlocked = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchBlocked || super.onTouchEvent(event);
    }

    /**
     * Applies the new look: background and text at once, width and height animated over the
     * params' duration (0 means at once).
     */
    public void morph(final Params params) {
        // Colour, corner radius and stroke switch at once in this stub, unlike the library, which
        // animates them together with the size over the duration.
        GradientDrawable normal = shape(params.color, params);
        GradientDrawable pressed = shape(params.colorPressed != 0 ? params.colorPressed : params.color, params);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);

        setText(params.text);
        if (params.icon != 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, params.icon, 0, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || (params.width == 0 && params.height == 0)) {
            finish(params);
            return;
        }
        final int fromWidth = lp.width > 0 ? lp.width : getWidth();
        final int fromHeight = lp.height > 0 ? lp.height : getHeight();
        final int toWidth = params.width != 0 ? params.width : fromWidth;
        final int toHeight = params.height != 0 ? params.height : fromHeight;
        if (params.duration <= 0) {
            lp.width = toWidth;
            lp.height = toHeight;
            setLayoutParams(lp);
            finish(params);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(params.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                lp.width = (int) (fromWidth + (toWidth - fromWidth) * f);
                lp.height = (int) (fromHeight + (toHeight - fromHeight) * f);
                setLayoutParams(lp);
                if (f >= 1f) {
                    finish(params);
                }
            }
        });
        animator.start();
    }

    private void finish(Params params) {
        if (params.animationListener != null) {
            params.animationListener.onAnimationEnd();
        }
    }

    private static GradientDrawable shape(int color, Params params) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(params.cornerRadius);
        if (params.strokeWidth > 0) {
            drawable.setStroke(params.strokeWidth, params.strokeColor);
        }
        return drawable;
    }

    /** Called when a morph has finished. */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static class Params {

        int cornerRadius;
        int width;
        int height;
        int color;
        int colorPressed;
        int duration;
        int icon;
        int strokeWidth;
        int strokeColor;
        String text;
        OnAnimationEndListener animationListener;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Params strokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Params animationListener(OnAnimationEndListener listener) {
            this.animationListener = listener;
            return this;
        }
    }
}
