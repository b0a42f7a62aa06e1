/*
 * Draws a star of spokes: each spoke is a line from the view's centre to its top edge with a dot
 * at each end. onSizeChanged stores the geometry, and onDraw repeats drawSpoke on a canvas rotated
 * a fixed step each time, so a single vertical spoke becomes lineCount spokes. Nothing is drawn
 * until animating is true.
 */
package com.free.base.view.fireworks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.free.base.R;

public class FireworksView extends View {

    /**
     * Set in onSizeChanged from the measured size; topY and centerY are the spoke's end and start
     * heights.
     */
    private int width;
    private int height;
    private int topY;
    private int centerY;
    private int lineWidth;

    /**
     * Recomputed on every drawSpoke call, so they only hold the last spoke's ends.
     */
    private int startX;
    private int startY;
    private int endX;
    private int endY;

    private Paint paint;
    private int lineCount;
    boolean animating = false;
    /**
     * The starDirection attribute falls back to 0, replacing this initial 1. Unless XML sets it to
     * 1, onDraw takes the spoke-drawing branch.
     */
    private int direction = 1;

    public FireworksView(Context context) {
        this(context, null);
    }

    public FireworksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireworksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fallbacks for the attributes read below; with none set, six spokes six pixels wide.
        lineCount = 6;
        lineWidth = 6;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FireworksView);
        lineWidth = a.getInt(R.styleable.FireworksView_paintlineWidth, lineWidth);
        int duration = a.getInt(R.styleable.FireworksView_duration, 400);
        lineCount = a.getInt(R.styleable.FireworksView_lineCount, lineCount);
        direction = a.getInt(R.styleable.FireworksView_starDirection, 0);
        a.recycle();


        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFF6F6F"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
    }

    /**
     * Always draws vertically at the horizontal middle in the canvas's current coordinates; the
     * caller's rotation turns it into each spoke. With lineWidth 6, both dots have radius 3, half
     * the stroke, so the ends look round, and the top dot sits 1 pixel below topY.
     */
    private void drawSpoke(Canvas canvas) {
        startX = width >> 1;
        startY = centerY;
        endX = width >> 1;
        endY = topY;
        canvas.drawLine(startX, startY, endX, endY, paint);
        // 画圆头和圆点
        canvas.drawCircle(startX, startY, lineWidth >> 1, paint);
        canvas.drawCircle(endX, endY + (lineWidth >> 2), lineWidth >> 1, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animating) {
            super.onDraw(canvas);
            // With direction 1 the canvas is only rotated by -150 degrees about the centre; no
            // spokes are drawn.
            if (direction == 1) {
                canvas.rotate(-150, width / 2, height / 2);
            } else {
                // These equal the fields set in onSizeChanged, since height / 2 and height >> 1
                // agree for a non-negative height.
                int centerX = width / 2;
                int centerY = height / 2;
                canvas.save();
                // Start at 30 degrees and step a full turn over lineCount per spoke. With the
                // default six spokes this lands at 30, 90 ... 330. save/restore discard all these
                // rotations after drawing.
                canvas.rotate(30, centerX, centerY);
                for (int i = 0; i < lineCount; i++) {
                    drawSpoke(canvas);
                    canvas.rotate(360f / lineCount, centerX, centerY);
                }
                canvas.restore();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reads the measured size rather than w and h; the start and end heights follow from it,
        // e.g. height 80 gives centerY 40 and topY 0.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        topY = 0;
        centerY = height >> 1;
    }
}
