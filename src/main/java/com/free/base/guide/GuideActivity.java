/*
 * Walks the user through three intro pages in a full-screen ViewPager, then opens the main screen.
 * The static helpers store and read a first-open flag in default SharedPreferences. isFirstOpen
 * reports true until goToMain or PrivacyActivity writes false. Both the Go and Skip buttons end in
 * goToMain.
 */
package com.free.base.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.free.base.R;

import me.relex.circleindicator.CircleIndicator;
import com.free.base.util.IntentActions;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private View goButton;
    private View skipButton;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    public static void setFirstOpen(boolean open) {
        SPUtils.getInstance().put("key_guide_first_open", open);
    }

    public static boolean isFirstOpen() {
        return SPUtils.getInstance().getBoolean("key_guide_first_open", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        initViews();
    }

    /**
     * Clears the first-open flag and finishes, so Back does not return to the guide.
     */
    private void goToMain() {
        Intent intent = new Intent();
        intent.setAction(IntentActions.fullAction(".MAIN"));
        startActivity(intent);
        setFirstOpen(false);
        finish();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        goButton = findViewById(R.id.btnGo);
        goButton.setOnClickListener(this);

        skipButton = findViewById(R.id.tvSkip);
        skipButton.setOnClickListener(this);

        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(guidePagerAdapter);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last of the adapter's three pages; changing the page count
                // means changing this index.
                if (position == 2) {
                    goButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the Go button's space in the layout.
                    goButton.setVisibility(View.INVISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Go and Skip lead to the same place, so skipping also marks the guide as seen.
        if (vid == R.id.btnGo || vid == R.id.tvSkip) {
            goToMain();
        }
    }
}
