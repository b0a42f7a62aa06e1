/*
 * Robolectric tests that lay out two custom views as fixed squares, draw them onto a canvas that
 * only records its line and circle calls, and compare that record with expected counts, stroke
 * widths, positions, radii, colours and alpha. The dots test moves the progress through three
 * points and redraws after each step.
 */
package com.free.base.view;

import static org.junit.Assert.*;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.free.base.R;
import com.free.base.view.fireworks.FireworksLayout;
import com.free.base.view.likebutton.DotsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Keeps the lines and circles drawn on it: {x, y, radius or stroke width, colour, alpha}.
     */
    static class RecordingCanvas extends Canvas {
        /**
         * Each entry in lines holds four values: start x, start y, stroke width and colour. The
         * stop point is not kept.
         */
        final List<float[]> lines = new ArrayList<>();
        final List<float[]> circles = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(new float[]{startX, startY, paint.getStrokeWidth(), paint.getColor()});
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new float[]{cx, cy, radius, paint.getColor(), paint.getAlpha()});
        }
    }

    /**
     * EXACTLY specs force both sides to the given size, whatever the view asks for. Without this
     * the views would draw at zero size.
     */
    private static void layout(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
    }

    @Test
    public void fireworksDrawTheirSpokesAsTheirAttributesSay() {
        FireworksLayout fireworks = new FireworksLayout(RuntimeEnvironment.getApplication());
        layout(fireworks, 200);
        // The ids, spokes and widths arrays are read by the same index. So left_down must draw 3
        // lines of width 4, and right_down draws none, which leaves its inner checks nothing to
        // test.
        int[] ids = {R.id.left_top, R.id.mid_top, R.id.right_top, R.id.left_down, R.id.right_down};
        int[] spokes = {6, 6, 6, 3, 0};
        int[] widths = {6, 8, 6, 4, 6};
        for (int i = 0; i < ids.length; i++) {
            RecordingCanvas canvas = new RecordingCanvas();
            fireworks.findViewById(ids[i]).draw(canvas);
            assertEquals(spokes[i], canvas.lines.size());
            for (float[] line : canvas.lines) {
                assertEquals(widths[i], line[2], 0);
                assertEquals(0xFFFF6F6F, (int) line[3]);
            }
        }
    }

    @Test
    public void dotsGrowShrinkRecolourAndFadeAlongTheProgress() {
        DotsView dots = new DotsView(RuntimeEnvironment.getApplication());
        layout(dots, 100);
        ArgbEvaluator argb = new ArgbEvaluator();
        // Width 100: the outer ring reaches 0.8 x 40 at 0.3, the inner one 0.8 x 32.
        float[][] expected = {
                // progress, outer distance, outer radius, inner radius, first colour, alpha
                {0f, 0f, 0f, 0f, 0xFFFFC107, 255},
                {0.15f, 16f, 5f, 5f, (int) argb.evaluate(0.3f, 0xFFFFC107, 0xFFFF9800), 255},
                {0.85f, 38.29f, 2.5f, 0.45f, (int) argb.evaluate(0.7f, 0xFFFF9800, 0xFFFF5722), 95},
        };
        for (float[] at : expected) {
            dots.setCurrentProgress(at[0]);
            RecordingCanvas canvas = new RecordingCanvas();
            dots.draw(canvas);
            assertEquals(14, canvas.circles.size());
            float[] outer = canvas.circles.get(0);
            // The first outer dot lies to the right of the centre at 50 plus its distance. The
            // distance is truncated and the delta is 0, so at 0.85 the dot must sit at exactly 88.
            assertEquals(50 + (int) at[1], outer[0], 0);
            assertEquals(at[2], outer[2], 0.01);
            assertEquals(at[3], canvas.circles.get(7)[2], 0.01);
            // Only the RGB bits are compared, because alpha is checked separately. At 0.15 the
            // colour is 30 percent of the way from the first colour to the second.
            assertEquals((int) at[4] & 0xFFFFFF, (int) outer[3] & 0xFFFFFF);
            assertEquals(at[5], outer[4], 0);
        }
    }
}
