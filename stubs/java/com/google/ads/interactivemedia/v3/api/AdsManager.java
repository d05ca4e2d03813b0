package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ads manager, which plays the ads of one ad response. The stand-in
 * serves no ad, so none is ever made.
 */
public interface AdsManager {

    void start();

    void destroy();
}
