/*
 * Reacts to an acceptance prompt for the chat: an accepted result replays a click on the
 * activity's chat control, while a refusal and onClick do nothing.
 */
package com.garrilin.streannott.activity.players;

import com.garrilin.streannott.interfaces.IsAcceptedCallback;

class ChatAcceptedCallback implements IsAcceptedCallback {

    final LivePlayerWithAdsActivity activity;

    ChatAcceptedCallback(LivePlayerWithAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void isAccepted(boolean isAccepted) {
        if (isAccepted) {
            activity.part_controller_chat.performClick();
        }
    }

    @Override
    public void onClick() {

    }

}
