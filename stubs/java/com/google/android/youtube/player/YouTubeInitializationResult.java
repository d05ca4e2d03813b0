package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's service check result.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
