package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad error: why an ad could not be played.
 */
public class AdError extends Exception {
}
