/* Stand-in for the Spotlight library (com.takusemba.spotlight): a plain overlay over the
   activity's window that dims the screen and shows each target in turn. */
package com.takusemba.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * start() shows the first target, next() moves to the following one and, after the last, ends the
 * tour and removes the overlay. finish() ends it at once.
 */
public class Spotlight {

    private final ViewGroup container;
    private final SpotlightView view;
    private final List<Target> targets;
    private final long duration;
    private final OnSpotlightListener listener;
    private int current = -1;

    private Spotlight(Activity activity, List<Target> targets, int backgroundColor, long duration,
                      OnSpotlightListener listener) {
        this.container = (ViewGroup) activity.getWindow().getDecorView();
        this.view = new SpotlightView(activity, backgroundColor);
        this.targets = targets;
        this.duration = duration;
        this.listener = listener;
    }

    public void start() {
        if (current >= 0 || targets.isEmpty()) {
            return;
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
        if (listener != null) {
            listener.onStarted();
        }
        show(0);
    }

    public void next() {
        if (current < 0) {
            return;
        }
        endCurrent();
        if (current + 1 < targets.size()) {
            show(current + 1);
        } else {
            finish();
        }
    }

    /**
     * This stub removes the overlay and calls onEnded at once, whereas the library first fades the
     * overlay out and calls onEnded only when that fade ends.
     */
    public void finish() {
        if (current < 0) {
            return;
        }
        endCurrent();
        current = -1;
        container.removeView(view);
        if (listener != null) {
            listener.onEnded();
        }
    }

    /**
     * This stub shows the target's hole at full size at once, whereas the library animates each
     * target's shape opening and closing and runs its effect.
     */
    private void show(int index) {
        current = index;
        Target target = targets.get(index);
        view.target = target;
        if (target.overlay != null) {
            if (target.overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) target.overlay.getParent()).removeView(target.overlay);
            }
            view.addView(target.overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.invalidate();
        if (target.listener != null) {
            target.listener.onStarted();
        }
    }

    private void endCurrent() {
        Target target = targets.get(current);
        if (target.overlay != null) {
            view.removeView(target.overlay);
        }
        view.target = null;
        if (target.listener != null) {
            target.listener.onEnded();
        }
    }

    /** Fills the screen with the background colour and cuts the current target's shape out of it. */
    static final class SpotlightView extends FrameLayout {

        private final int backgroundColor;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] anchorLocation = new int[2];
        private final int[] ownLocation = new int[2];
        Target target;

        SpotlightView(Context context, int backgroundColor) {
            super(context);
            this.backgroundColor = backgroundColor;
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Taps on the dimmed screen stop here instead of reaching the views below.
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor);
            Target t = target;
            if (t != null && t.anchor != null && t.shape != null) {
                t.anchor.getLocationInWindow(anchorLocation);
                getLocationInWindow(ownLocation);
                float cx = anchorLocation[0] - ownLocation[0] + t.anchor.getWidth() / 2f;
                float cy = anchorLocation[1] - ownLocation[1] + t.anchor.getHeight() / 2f;
                t.shape.draw(canvas, cx, cy, clearPaint);
            }
            super.onDraw(canvas);
        }
    }

    public static class Builder {

        private final Activity activity;
        private List<Target> targets = new ArrayList<>();
        private int backgroundColor = 0xB3000000;
        private long duration = 1000L;
        private OnSpotlightListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTargets(List<? extends Target> targets) {
            this.targets = new ArrayList<>(targets);
            return this;
        }

        public Builder setTargets(Target... targets) {
            this.targets = new ArrayList<>(Arrays.asList(targets));
            return this;
        }

        public Builder setBackgroundColorRes(int colorRes) {
            this.backgroundColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /** Length of the fade-in, in milliseconds. */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOnSpotlightListener(OnSpotlightListener listener) {
            this.listener = listener;
            return this;
        }

        public Spotlight build() {
            return new Spotlight(activity, targets, backgroundColor, duration, listener);
        }
    }
}
