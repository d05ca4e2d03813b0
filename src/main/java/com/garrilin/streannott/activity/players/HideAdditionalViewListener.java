/*
 * Animator listener that finishes a hide animation by taking the extra view out of the layout and
 * folding the programs title back to one line. Android also calls onAnimationEnd after a cancel,
 * so the view ends hidden either way; the other hooks are left empty.
 */
package com.garrilin.streannott.activity.players;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

class HideAdditionalViewListener implements Animator.AnimatorListener {

    final LivePlayerWithAdsActivity activity;
    final View additionalView;
    final TextView programsTitle;

    HideAdditionalViewListener(LivePlayerWithAdsActivity activity, View additionalView, TextView programsTitle) {
        this.activity = activity;
        this.additionalView = additionalView;
        this.programsTitle = programsTitle;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        additionalView.setVisibility(View.GONE);
        programsTitle.setSingleLine(true);

    }

    @SuppressLint("NewApi")
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
