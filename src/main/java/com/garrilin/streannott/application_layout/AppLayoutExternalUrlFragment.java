/*
 * Shows a layout's external URL in a WebViewRedirectResolver, with the fragment's own progress bar
 * and, when continue watching is on, the shared continue-watching thumbnail placed first in the
 * container. The layout comes through the arguments, which are cleared after reading, and is
 * restored from saved state on recreation. The page's progress callback shows and hides the
 * progress wrapper. Whenever the fragment stops being visible to the user, the page reloads itself
 * through a JavaScript location assignment.
 */
package com.garrilin.streannott.application_layout;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.util.views.WebViewRedirectResolver;

public class AppLayoutExternalUrlFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    public static final String TAG = "AppLayoutExternalUrlFragment";

    private AppLayout appLayout;

    private WebViewRedirectResolver mWebView;

    public AppLayoutExternalUrlFragment() {
        // Required empty public constructor
    }

    public static AppLayoutExternalUrlFragment newInstance(AppLayout appLayout) {
        AppLayoutExternalUrlFragment fragment = new AppLayoutExternalUrlFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, appLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            appLayout = (AppLayout) getArguments().getSerializable(ARG_PARAM1);

            getArguments().clear();
        }
        // A recreated fragment finds its arguments cleared and takes the layout from its saved state.
        if (savedInstanceState != null) {
            appLayout = (AppLayout) savedInstanceState.getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_PARAM1, appLayout);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_application_layout_external, container, false);
        init(view);

        return view;
    }

    private void init(View view) {
        if (appLayout != null && appLayout.getContinueWatching()) {
            // The thumbnail view comes from a singleton and goes in at index 0 of the container,
            // ahead of the other children.
            View thumbview = ContinueWatchingThumbviewSingleton.getInstance().getView(getContext());
            LinearLayout container = view.findViewById(R.id.nested_sv_container);
            container.addView(thumbview, 0);
        }

        mWebView = view.findViewById(R.id.app_layout_ww);
        // The web view's own progress display is turned off; the wrapper and bar below show
        // progress instead.
        mWebView.showProgress(false);
        ViewGroup progressViewWrapper = view.findViewById(R.id.external_url_progress_wrapper);
        ProgressBar progressBar = view.findViewById(R.id.external_url_pb);

        // Without a URL, no progress callback is set and nothing is loaded.
        if (appLayout != null && appLayout.getExternalUrl() != null) {
            mWebView.setProgressCallback(newProgress -> {
                // At 100 the wrapper is hidden; any other value makes it visible again if it was
                // not.
                if (newProgress == 100) {
                    progressViewWrapper.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                } else if(progressViewWrapper.getVisibility() != View.VISIBLE){
                    progressViewWrapper.setVisibility(View.VISIBLE);
                }

                // Animated progress needs API 24 (N) or newer; older versions set the value
                // directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(newProgress, true);
                } else {
                    progressBar.setProgress(newProgress);
                }
            });
            mWebView.loadUrl(appLayout.getExternalUrl());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needs the fragment to be added and the view created, since mWebView is set only in init.
        if (isAdded() && mWebView != null && !isVisibleToUser) {
            // Assigning the current location to itself makes the page load its current address
            // again.
            mWebView.loadUrl("javascript:document.location=document.location");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
