package com.free.ads.base;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * Base of the screens that show an ad.
 */
public class BaseAdActivity extends AppCompatActivity {

    /**
     * Lays the ad out as a card nine tenths of the screen wide.
     */
    protected void setupAdContainer(ViewGroup adContainer) {
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() * 9 / 10;
        adContainer.setLayoutParams(params);
    }
}
