/*
 * Shows the disclaimer page bundled in the app's assets inside a WebView. A progress dialog stays
 * up until the page finishes loading, and a banner ad is loaded below. On each resume the toolbar
 * and status bar take the theme colour saved in shared preferences, so a colour chosen elsewhere
 * applies on return.
 */
package com.valneren.ambbible.ac;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;

import yuku.afw.V;

public class DisclaimerActivity extends BaseActivity {

    WebView webviewPolicy;
    /**
     * This asset URL is read from the APK, not from the network.
     */
    String StrPrivacyPolicyUrl = "file:///android_asset/disclaimer.html";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);

        setupUI();

        AdMobAdsUtils objUtils = new AdMobAdsUtils(this);
        objUtils.loadBanner();
    }

    private void setupUI() {
        final Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.item_disclaimer));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> navigateUp());

        webviewPolicy = findViewById(R.id.webviewPolicy);

        loadUrlinWEBView();
    }

    private void loadUrlinWEBView() {
        WebSettings webSettings = webviewPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webviewPolicy.loadUrl(StrPrivacyPolicyUrl);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Every link stays inside this WebView, because shouldOverrideUrlLoading loads the URL
        // itself and returns true so no other app handles it.
        webviewPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The first finished page dismisses the dialog and clears the field. After
                    // that the field is null, so later finished loads reach the catch instead of
                    // dismissing again.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onPageFinished has already dismissed and cleared
        // the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The value under ThemeColour in MyPref, or the default resource, must be a format
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        final SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(preferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // setStatusBarColor exists only from API 21, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(preferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }
}
