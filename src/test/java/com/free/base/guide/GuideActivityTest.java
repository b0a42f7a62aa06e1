/*
 * Checks the guide screen. On the last page go shows and skip hides, and on an earlier page it is
 * the other way round. Both skip and go open the camera screen, clear the first-open flag and
 * finish. Statics are reset after each test.
 */
package com.free.base.guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.free.TestState;
import com.free.base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    @Test
    public void lastPageShowsGoAndHidesSkip() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Page 2 acts as the last page, since go shows there. On page 1, go is INVISIBLE and so
        // keeps its space, while skip is visible.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btnGo).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.tvSkip).getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.btnGo).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tvSkip).getVisibility());
    }

    @Test
    public void skipAndGoOpenTheCamera() {
        for (int button : new int[]{R.id.tvSkip, R.id.btnGo}) {
            // The flag is set again on each round so that go's run starts from the same state as
            // skip's.
            GuideActivity.setFirstOpen(true);
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            guide.findViewById(button).performClick();
            Intent main = shadowOf(app).getNextStartedActivity();
            // Resolving through the package manager checks which activity the intent reaches,
            // whatever form the intent takes.
            assertEquals("com.free.instantcamera.CameraActivity",
                    main.resolveActivity(app.getPackageManager()).getClassName());
            assertFalse(GuideActivity.isFirstOpen());
            assertTrue(guide.isFinishing());
        }
    }
}
