package com.free.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen built from one layout: onCreate sets it and calls initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected static final String PRIVACY_URL = "http://privacy.example/vendor/google/auth/src/freenotes_privacy.html";

    private final int layoutId;
    /**
     * True between onResume and onPause.
     */
    protected boolean isResumed;
    protected boolean debug;

    public BaseActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    /**
     * Opens the privacy policy page in the browser.
     */
    protected void openPrivacyPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)));
    }
}
