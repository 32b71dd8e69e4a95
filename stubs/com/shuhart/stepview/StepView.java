/* Stand-in for the StepView library (com.shuhart.stepview): draws numbered step circles joined by
   lines, with each step's name under it, and marks the current and finished steps. */
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StepView extends View {

    private static final int DONE_COLOR = Color.parseColor("#4CAF50");
    private static final int CURRENT_COLOR = Color.parseColor("#2196F3");
    private static final int NEXT_COLOR = Color.parseColor("#BDBDBD");

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final State state = new State();

    private List<String> steps = new ArrayList<>();
    private int stepsNumber;
    private int currentStep;
    private boolean done;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub hands attrs only to View and reads none of the library's sv_ XML attributes
     * (colours, sizes, steps, animation), so the colours are always the fixed constants above.
     */
    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /** The settings builder; its changes apply on commit(). */
    public State getState() {
        return state;
    }

    /** Makes step the current one; steps before it show as finished. */
    public void go(int step, boolean animate) {
        // In this stub the animate flag is ignored and the step changes at once, whereas the
        // library animates the move to the new step when animate is true.
        if (step >= 0 && step < count()) {
            currentStep = step;
            done = false;
            invalidate();
        }
    }

    /** With true, every step shows as finished, the current one included. */
    public void done(boolean isDone) {
        done = isDone;
        invalidate();
    }

    private int count() {
        return stepsNumber > 0 ? stepsNumber : steps.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int wanted = (int) (64 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 12 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cellWidth = width / n;
        float cy = getPaddingTop() + radius + 4 * density;

        for (int i = 0; i < n; i++) {
            float cx = getPaddingLeft() + cellWidth * i + cellWidth / 2f;
            if (i < n - 1) {
                linePaint.setColor(i < currentStep || done ? DONE_COLOR : NEXT_COLOR);
                canvas.drawLine(cx + radius, cy, cx + cellWidth - radius, cy, linePaint);
            }
            int color = done || i < currentStep ? DONE_COLOR : (i == currentStep ? CURRENT_COLOR : NEXT_COLOR);
            circlePaint.setColor(color);
            canvas.drawCircle(cx, cy, radius, circlePaint);

            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            if (i < steps.size()) {
                textPaint.setColor(i == currentStep && !done ? CURRENT_COLOR : Color.DKGRAY);
                canvas.drawText(steps.get(i), cx, cy + radius + 16 * density, textPaint);
            }
        }
    }

    public class State {

        private List<String> pendingSteps;
        private int pendingStepsNumber = -1;
        /**
         * In this stub animationType and animationDuration are stored but never read, so no
         * animation plays; in the library they choose the animation and its length.
         */
        private int animationType;
        private int animationDuration;

        State() {
        }

        public State animationType(int animationType) {
            this.animationType = animationType;
            return this;
        }

        public State steps(List<String> steps) {
            this.pendingSteps = steps;
            return this;
        }

        public State stepsNumber(int stepsNumber) {
            this.pendingStepsNumber = stepsNumber;
            return this;
        }

        public State animationDuration(int animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public void commit() {
            if (pendingSteps != null) {
                steps = new ArrayList<>(pendingSteps);
            }
            if (pendingStepsNumber >= 0) {
                stepsNumber = pendingStepsNumber;
            }
            if (currentStep >= count()) {
                currentStep = 0;
            }
            requestLayout();
            invalidate();
        }
    }
}
