package com.zalvomex.exo2player;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

/**
 * Shows the track dialog of one renderer (0 video quality, 1 audio, 2 subtitles); the choice
 * goes to the track selector as an override.
 */
public class TrackSelectionHelper {

    private final DefaultTrackSelector mTrackSelector;
    private Dialog mDialog;

    /**
     * Adaptive selections use the selector's own factory, so the passed one is not kept.
     */
    public TrackSelectionHelper(DefaultTrackSelector trackSelector, AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        mTrackSelector = trackSelector;
    }

    /**
     * allowDisable adds the "none" choice, which turns the renderer off.
     */
    public void showSelectionDialog(Activity activity, CharSequence title, MappingTrackSelector.MappedTrackInfo trackInfo,
                                    int rendererIndex, boolean allowDisable) {
        hideSelectionDialog();
        if (rendererIndex >= trackInfo.getRendererCount() || trackInfo.getTrackGroups(rendererIndex).length == 0) {
            return;
        }
        mDialog = new TrackSelectionDialogBuilder(activity, title, mTrackSelector, rendererIndex)
                .setShowDisableOption(allowDisable)
                .build();
        mDialog.show();
    }

    public void hideSelectionDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
