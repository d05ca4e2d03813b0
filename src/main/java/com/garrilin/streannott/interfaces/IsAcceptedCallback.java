package com.garrilin.streannott.interfaces;

/**
 * The answer to a request the user accepts or refuses (such as joining the chat).
 */
public interface IsAcceptedCallback {

    void isAccepted(boolean isAccepted);

    void onClick();
}
