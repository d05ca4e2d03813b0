package com.zalvomex.exo2player;

/**
 * The kind of stream the Player prepared last, so a retry builds the same source again.
 */
public enum StreamType {
    NONE, DASH, HLS, MP4
}
