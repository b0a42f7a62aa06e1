/*
 * Shows the privacy terms screen and, on each resume where the ConsentInformation check passes,
 * builds a consent form whose listener switches between the progress bar and the accept button.
 * The intent action read in initViews decides where accepting leads: back to the caller from
 * settings, to the main screen, through the consent form first, or into the guide. The listener
 * sets consentLoaded and consentOpened, and onAccept reads them, so the first accept calls the
 * loaded but unopened form instead of leaving. Closing the form either starts the .IabAction
 * activity or re-runs onAccept.
 */
package com.free.base.gdpr;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.log.util.AdLogger;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.base.BaseActivity;
import com.free.base.R;
import com.free.base.analytics.AnalyticsHelper;
import com.free.base.guide.GuideActivity;
import com.free.base.util.IntentActions;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    private TextView acceptButton;
    private ProgressBar progressBar;
    private ConsentForm consentForm;
    /**
     * Set by the listener's opened callback and reset on every resume that rebuilds the form;
     * while true, onAccept skips the form step.
     */
    private boolean consentOpened;
    /**
     * Set only by the load callback; onAccept needs it before calling the form.
     */
    private boolean consentLoaded;
    /**
     * Copied from the intent in initViews. Only "show_consent_when_load",
     * "show_consent_when_load_from_settings" and "go_main_activity" are special; any other value,
     * null included, leads to the guide.
     */
    public String action;

    public PrivacyActivity() {
        super(R.layout.activity_privacy);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the form on each resume where this check passes, clearing consentOpened so the
        // new form counts as unopened.
        if (ConsentInformation.getInstance(this).d()) {
            consentOpened = false;
            loadConsentForm();
        }
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(PRIVACY_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Hides the accept button until the form loads or fails, so onAccept ignores taps in
        // between.
        showProgress();
        ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void a() {
                AdLogger.log("onConsentFormLoaded");
                consentLoaded = true;
                showAcceptButton();
                // For the two auto-show actions, consentForm.b() is called as soon as loading
                // finishes, but only while the activity is resumed.
                if ((TextUtils.equals(action, "show_consent_when_load") || TextUtils.equals(action, "show_consent_when_load_from_settings")) && consentForm != null && isResumed) {
                    consentForm.b();
                }
            }

            @Override
            public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                AdLogger.log("onConsentFormClosed userPrefersAdFree = " + userPrefersAdFree);
                // The ad-free choice starts .IabAction; otherwise the close counts as an accept,
                // which still requires the button to be visible.
                if (userPrefersAdFree) {
                    openIabAction();
                } else {
                    onAccept(acceptButton);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                AdLogger.log("onConsentFormError errorDescription = " + errorDescription);
                // A load error still reveals the accept button so the screen does not stay on the
                // spinner; consentLoaded stays false, so onAccept skips the form step.
                showAcceptButton();
            }

            @Override
            public void b() {
                AdLogger.log("onConsentFormOpened");
                consentOpened = true;
            }
        }).d().c();
        // The builder's b() is added only when some activity resolves for .IabAction.
        if (isIabAvailable()) {
            builder.b();
        }
        consentForm = builder.a();

        consentForm.a();
    }

    /**
     * If starting the activity throws, a short operation_failed toast is shown instead.
     */
    private void openIabAction() {
        try {
            Intent intent = new Intent();
            intent.setAction(IntentActions.fullAction(".IabAction"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.operation_failed);
        }
    }

    private boolean isIabAvailable() {
        try {
            Intent intent = new Intent();
            intent.setAction(IntentActions.fullAction(".IabAction"));
            // Resolves the intent against the package manager without starting it; any exception
            // also yields false.
            if (intent.resolveActivity(getPackageManager()) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showAcceptButton() {
        acceptButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        acceptButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initViews() {
        // Must be read before the listener or onAccept can run, since both branch on it.
        action = getIntent().getAction();

        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);
        ivAppIcon.setImageDrawable(AppUtils.getAppIcon());
        TextView tvPrivacyContent = findViewById(R.id.tvPrivacyContent);
        tvPrivacyContent.setText(getString(R.string.privacy_content, AppUtils.getAppName()));
        TextView tvPrivacyLink = findViewById(R.id.tvPrivacyLink);
        tvPrivacyLink.setText(Html.fromHtml(getString(R.string.privacy_detail_link)));
        tvPrivacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPage();
            }
        });
        acceptButton = findViewById(R.id.btnAccept);
        acceptButton.setOnClickListener(this);
        progressBar = findViewById(R.id.btnProgressBar);
    }

    public void onAccept(View view) {
        // Ignores taps while the progress bar shows, and close callbacks that arrive before the
        // button appears.
        if (acceptButton.getVisibility() != View.VISIBLE) {
            return;
        }
        // Read from default SharedPreferences; a vip user skips the consent-form step below.
        boolean vip = SPUtils.getInstance().getBoolean("is_vip");
        //is from setting,just finish.
        if (TextUtils.equals(action, "show_consent_when_load_from_settings")) {
            finish();
            return;
        }
        //is auto show
        if (TextUtils.equals(action, "show_consent_when_load")) {
            Intent intent = new Intent();
            intent.setAction(IntentActions.fullAction(".MAIN"));
            startActivity(intent);
            finish();
            return;
        }
        // Reached only for actions other than the two auto-show ones. The first accept calls the
        // loaded, unopened form and stays on this screen; once the opened callback sets
        // consentOpened, the next accept falls through.
        if (consentForm != null && consentLoaded && !consentOpened && !vip && isResumed) {
            consentForm.b();
            return;
        }
        if (TextUtils.equals(action, "go_main_activity")) {
            Intent intent = new Intent();
            intent.setAction(IntentActions.fullAction(".MAIN"));
            startActivity(intent);
            // Marks the guide as seen so the flag no longer reports a first open.
            GuideActivity.setFirstOpen(false);
        } else {
            // Any other action, null included, goes through the guide, which clears the first-open
            // flag itself when left.
            GuideActivity.start(this);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAccept) {
            // Logged before onAccept, so taps that its visibility guard ignores are still counted.
            AnalyticsHelper.logEvent("Terms_Accept");
            onAccept(v);
        }
    }

    public void onExit(View view) {
        AnalyticsHelper.logEvent("Terms_Exit");
        finish();
    }
}
