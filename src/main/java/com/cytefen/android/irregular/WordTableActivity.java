/*
 * Shows a prebuilt HTML word table from a raw resource in a zoomable WebView and sends an
 * analytics screen view each time the screen resumes.
 */
package com.cytefen.android.irregular;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WordTableActivity extends AppCompatActivity {

    // Google Analytics
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_table);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("file:///android_res/raw/word_data_table.html");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Send screen tracking
        mTracker.setScreenName("Word Table");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
