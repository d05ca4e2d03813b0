/*
 * Lets the user choose a download quality level (0, 1 or 2) and a storage location through radio
 * buttons, keeping both in SharedPreferencesHelper. onCreate reads the stored choices to check the
 * matching buttons and seed the two fields. onRadioButtonClicked writes each new choice back to
 * preferences and the fields. Both paths end by rebuilding the estimated-hours texts, so those
 * texts follow the current quality and location.
 */
package com.garrilin.streannott.offline.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.media.MediaDownload;
import com.garrilin.streannott.offline.util.StorageUtils;
import com.garrilin.streannott.util.SharedPreferencesHelper;

public class DownloadOptionsActivity extends BaseActivity {

    // Download sizes: 0 = standard, 1 = medium, 2 = high
    private int selectedSize = 0;

    /**
     * Whether downloads go to external storage; all three hour estimates are computed with this
     * flag, so the texts depend on the chosen location.
     */
    private boolean external = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_options);

        // Any stored value other than 1 or 2 falls to the last branch, so an unset or out-of-range
        // value such as 5 checks radio_standard and sets selectedSize to 0.
        int downloadSize = SharedPreferencesHelper.getDownloadSize();

        if (downloadSize == 2) {
            ((RadioButton) findViewById(R.id.radio_high)).toggle();
            selectedSize = 2;
        }
        else if (downloadSize == 1) {
            ((RadioButton) findViewById(R.id.radio_medium)).toggle();
            selectedSize = 1;
        }
        else {
            ((RadioButton) findViewById(R.id.radio_standard)).toggle();
            selectedSize = 0;
        }

        external = SharedPreferencesHelper.getDownloadOnExternal();
        if (external) {
            ((RadioButton) findViewById(R.id.radio_external)).toggle();
        }
        else {
            ((RadioButton) findViewById(R.id.radio_internal)).toggle();
            selectedSize = 0;
        }

        // Runs after external has been read from preferences, because the estimates are computed
        // from it; calling it earlier would use the default false.
        setDownloadVideoQuality();
        setDownloadLocation();
    }

    @SuppressLint("DefaultLocale")
    private void setDownloadLocation() {
        StorageUtils.externalMemoryAvailable();
        View externalContainer = findViewById(R.id.download_location_wrapper);

        // The location picker is always hidden
        externalContainer.setVisibility(View.GONE);
    }

    /**
     * Puts each level's estimate, formatted to two decimals (1.5 hours becomes "1.50"), into the
     * description under its button; String.format without a Locale uses the device default, so
     * some locales show a comma as the separator.
     */
    @SuppressLint("DefaultLocale")
    private void setDownloadVideoQuality() {
        ((TextView) findViewById(R.id.radio_high_desc))
                .setText(getString(R.string.download_high_desc
                        , String.format("%.2f", MediaDownload.getDownloadEstimationHours(2, external))));

        ((TextView) findViewById(R.id.radio_medium_desc))
                .setText(getString(R.string.download_high_desc
                        , String.format("%.2f", MediaDownload.getDownloadEstimationHours(1, external))));

        ((TextView) findViewById(R.id.radio_standard_desc))
                .setText(getString(R.string.download_high_desc
                        , String.format("%.2f", MediaDownload.getDownloadEstimationHours(0, external))));
    }

    /**
     * A click changes a preference and its field only when the button ends up checked; an id
     * outside the five cases changes nothing, yet the texts below are still rebuilt.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.radio_external:
                if (checked) {
                    SharedPreferencesHelper.setDownloadOnExternal(true);
                    external = true;
                }
                break;
            case R.id.radio_high:
                if (checked) {
                    SharedPreferencesHelper.setDownloadSize(2);
                    selectedSize = 2;
                }
                break;
            case R.id.radio_internal:
                if (checked) {
                    SharedPreferencesHelper.setDownloadOnExternal(false);
                    external = false;
                }
                break;
            case R.id.radio_medium:
                if (checked) {
                    SharedPreferencesHelper.setDownloadSize(1);
                    selectedSize = 1;
                }
                break;
            case R.id.radio_standard:
                if (checked) {
                    SharedPreferencesHelper.setDownloadSize(0);
                    selectedSize = 0;
                }
                break;
        }

        // Rebuilt after every click so that switching between internal and external storage
        // updates the hour estimates shown under the quality options.
        setDownloadVideoQuality();
        setDownloadLocation();
    }
}
