/*
 * Hosts the downloads list by putting a DownloadsFragment into the container layout. It is added
 * only on first creation, since after recreation the fragment manager restores the existing one.
 * commitNow applies it synchronously.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;

import com.garrilin.streannott.R;
import com.garrilin.streannott.offline.ui.downloads.DownloadsFragment;

public class DownloadsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloads_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DownloadsFragment.newInstance())
                    .commitNow();
        }
    }

}
