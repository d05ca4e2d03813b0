/*
 * Loads the page in extra "intentWebURL" in a WebView with JavaScript on; the plain WebViewClient
 * keeps followed links inside the view instead of handing them to a browser.
 */
package com.garrilin.streannott.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrilin.streannott.R;

/**
 * A web page (extra "intentWebURL"), with its links opening in the same view.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Builds the intent with the same extra key that onCreate reads.
     */
    public static Intent createIntent(Context context, String url) {
        return new Intent(context, WebViewActivity.class).putExtra("intentWebURL", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("intentWebURL"));
    }
}
