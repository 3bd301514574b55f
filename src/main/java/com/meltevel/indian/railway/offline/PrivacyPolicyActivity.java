/*
 * Shows a bundled HTML page full-screen with no title bar. The page loads from the app's assets
 * into a WebView that keeps navigation inside the app and allows both pinch zoom and the zoom
 * buttons.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyPolicyActivity extends Activity {

    // in-assets
    private static final String PRIVACY_POLICY_URL = "file:///android_asset/Privacy_Policy/privacy_policy.html";

    protected WebView webView;

    void closeScreen(){
        finish();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);

        webView = findViewById(R.id.webView);
        // A plain WebViewClient makes links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        refreshWebView(webView);
    }

    /**
     * Reloads the asset page; the View argument is not read, and onCreate passes the WebView
     * itself.
     */
    public void refreshWebView(View v) {
        webView.loadUrl(PRIVACY_POLICY_URL);
    }

}
