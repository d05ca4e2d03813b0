package com.garrilin.streannott.util.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView that keeps http(s) pages and their redirects inside itself and hands other links
 * (mail, phone, store, app links) to the app that handles them. It shows its own progress bar at
 * the top unless told not to, and reports progress to a callback.
 */
public class WebViewRedirectResolver extends WebView {

    public interface ProgressCallback {
        void onProgress(int newProgress);
    }

    private final ProgressBar mProgressBar;
    private boolean mShowProgress = true;
    private ProgressCallback mProgressCallback;

    public WebViewRedirectResolver(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (4 * getResources().getDisplayMetrics().density), 0, 0));
        mProgressBar.setVisibility(GONE);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openOutside(Uri.parse(url));
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(mShowProgress && newProgress < 100 ? VISIBLE : GONE);
                if (mProgressCallback != null) {
                    mProgressCallback.onProgress(newProgress);
                }
            }
        });
    }

    public void showProgress(boolean show) {
        mShowProgress = show;
        if (!show) {
            mProgressBar.setVisibility(GONE);
        }
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        mProgressCallback = progressCallback;
    }

    /** True when a non-web link was handed to an app; otherwise the web view loads it. */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
