package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad event. The stand-in serves no ad, so no event is ever sent.
 */
public interface AdEvent {

    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        LOADED,
        AD_PERIOD_STARTED,
        ALL_ADS_COMPLETED,
        CLICKED,
        SKIPPED,
        SKIPPABLE_STATE_CHANGED
    }
}
