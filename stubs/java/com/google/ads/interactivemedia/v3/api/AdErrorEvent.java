package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad error event: the error that stopped an ad.
 */
public interface AdErrorEvent {

    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
