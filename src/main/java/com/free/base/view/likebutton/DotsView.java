/*
 * Draws a burst of fourteen dots, seven on an outer ring and seven on an inner one, driven by one
 * progress value, normally running from 0 to 1 through the PROGRESS property. setCurrentProgress
 * recomputes ring distances, dot radii, colours and alpha into fields, then posts a redraw; onDraw
 * only reads those fields. Distances scale with geometry set in onSizeChanged, so progress set
 * before the view is sized gives zero distances until it is set again.
 */
package com.free.base.view.likebutton;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class DotsView extends View {

    /**
     * Lets a property animator read and write progress by name; set goes through
     * setCurrentProgress, so every animation frame recomputes the dots.
     */
    public static final Property<DotsView, Float> PROGRESS = new Property<DotsView, Float>(Float.class, "dotsProgress") {
        @Override
        public Float get(DotsView object) {
            return object.getCurrentProgress();
        }

        @Override
        public void set(DotsView object, Float value) {
            object.setCurrentProgress(value);
        }
    };

    /**
     * Geometry from onSizeChanged. For width 100: centerX 50, baseRadius 5, maxDistance 40,
     * fullDistance 32.
     */
    private int centerX, centerY;
    private float baseRadius;
    private float fullDistance;
    private float maxDistance;

    /**
     * Four colours that each paint steps through; setColors makes the third and fourth repeat the
     * first two.
     */
    private int colorOne = 0xFFFFC107;
    private int colorTwo = 0xFFFF9800;
    private int colorThree = 0xFFFF5722;
    private int colorFour = 0xFFF44336;

    /**
     * Zero means no override; onMeasure uses them only when both are non-zero.
     */
    private int desiredWidth = 0;
    private int desiredHeight = 0;

    /**
     * Dots take colours from these four by index, cycling because there are seven dots per ring.
     */
    private final Paint[] paints = new Paint[4];

    private float progress = 0f;
    private float outerDistance = 0;
    private float outerRadius = 0;
    private float innerRadius = 0;
    private float currentDistance = 0;

    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    public DotsView(Context context) {
        super(context);
        initPaints();
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
            paints[i].setStyle(Paint.Style.FILL);
            paints[i].setAntiAlias(true);
        }
    }

    private void drawInnerDots(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            // Same spacing as the outer ring, 51 degrees apart, but turned back 10 degrees. The
            // paint index is shifted by one so each inner dot takes the next colour, e.g. inner
            // dot 0 uses paints[1] while outer dot 0 uses paints[0].
            int cX = (int) (centerX + currentDistance * Math.cos((i * 51 - 10) * Math.PI / 180.0));
            int cY = (int) (centerY + currentDistance * Math.sin((i * 51 - 10) * Math.PI / 180.0));
            canvas.drawCircle(cX, cY, innerRadius, paints[(i + 1) % paints.length]);
        }
    }

    private void updateAlpha() {
        // fade out over the last part of the progress
        int alpha = (int) RangeMapper.map((float) RangeMapper.clamp(progress, 0.6f, 1.0), 0.6f, 1.0, 255.0, 0.0);
        for (Paint paint : paints) {
            paint.setAlpha(alpha);
        }
    }

    private void drawOuterDots(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            // Seven dots at 0, 51, ..., 306 degrees, which leaves a wider gap of 54 degrees
            // between the last and the first.
            int cX = (int) (centerX + outerDistance * Math.cos((i * 51) * Math.PI / 180.0));
            int cY = (int) (centerY + outerDistance * Math.sin((i * 51) * Math.PI / 180.0));
            canvas.drawCircle(cX, cY, outerRadius, paints[i % paints.length]);
        }
    }

    private void updateColors() {
        // Each half moves every paint one colour step, so across the whole progress paints[0] goes
        // colorOne, colorTwo, colorThree, and the others follow one colour ahead.
        if (progress < 0.5f) {
            float colorProgress = (float) RangeMapper.map(progress, 0.0, 0.5, 0.0, 1.0);
            paints[0].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorOne, colorTwo));
            paints[1].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorTwo, colorThree));
            paints[2].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorThree, colorFour));
            paints[3].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorFour, colorOne));
        } else {
            float colorProgress = (float) RangeMapper.map(progress, 0.5, 1.0, 0.0, 1.0);
            paints[0].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorTwo, colorThree));
            paints[1].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorThree, colorFour));
            paints[2].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorFour, colorOne));
            paints[3].setColor((Integer) colorEvaluator.evaluate(colorProgress, colorOne, colorTwo));
        }
    }

    private void updateInnerDots() {
        // The inner ring spreads out only during 0 to 0.3, then stays at fullDistance (80% of
        // maxDistance).
        if (progress < 0.3f) {
            currentDistance = (float) RangeMapper.map(progress, 0.0, 0.3f, 0.0, fullDistance);
        } else {
            currentDistance = fullDistance;
        }

        // At exactly 0 the dots get radius 0, so nothing shows before the animation starts. They
        // keep baseRadius until 0.2, shrink to 30% by 0.5, then to zero at 1.
        if (progress == 0f) {
            innerRadius = 0f;
        } else if (progress < 0.2) {
            innerRadius = baseRadius;
        } else if (progress < 0.5) {
            innerRadius = (float) RangeMapper.map(progress, 0.2f, 0.5, baseRadius, baseRadius * 0.3);
        } else {
            innerRadius = (float) RangeMapper.map(progress, 0.5f, 1f, baseRadius * 0.3f, 0f);
        }
    }

    private void updateOuterDots() {
        // The outer ring covers 80% of maxDistance by 0.3, then only the last 20% over the rest.
        // Its dots keep baseRadius until 0.7, then shrink to zero at 1.
        if (progress < 0.3f) {
            outerDistance = (float) RangeMapper.map(progress, 0.0, 0.3f, 0.0, 0.8f * maxDistance);
        } else {
            outerDistance = (float) RangeMapper.map(progress, 0.3f, 1.0, 0.8f * maxDistance, maxDistance);
        }

        if (progress == 0f) {
            outerRadius = 0f;
        } else if (progress < 0.7) {
            outerRadius = baseRadius;
        } else {
            outerRadius = (float) RangeMapper.map(progress, 0.7f, 1f, baseRadius, 0f);
        }
    }

    public float getCurrentProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawOuterDots(canvas);
        drawInnerDots(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When setSize has supplied both values they replace whatever size the parent measure
        // gave.
        if (desiredWidth != 0 && desiredHeight != 0) {
            setMeasuredDimension(desiredWidth, desiredHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        baseRadius = 5;
        maxDistance = centerX - 2 * baseRadius;
        fullDistance = 0.8f * maxDistance;
    }

    /**
     * Takes effect only when updateColors next runs, in setCurrentProgress; invalidate alone
     * redraws with the paints' current colours.
     */
    public void setColors(int colorOne, int colorTwo) {
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorOne;
        this.colorFour = colorTwo;
        invalidate();
    }

    public void setCurrentProgress(float progress) {
        // The update methods all read this field and the geometry fields; postInvalidate allows
        // calls from any thread, such as an animator's.
        this.progress = progress;
        updateInnerDots();
        updateOuterDots();
        updateColors();
        updateAlpha();
        postInvalidate();
    }

    /**
     * The stored size takes effect on the view's next measure pass.
     */
    public void setSize(int w, int h) {
        this.desiredWidth = w;
        this.desiredHeight = h;
        invalidate();
    }
}
