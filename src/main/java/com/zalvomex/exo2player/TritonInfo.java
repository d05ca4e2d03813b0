package com.zalvomex.exo2player;

/**
 * The server's info on the track a Triton station plays.
 */
public class TritonInfo {

    private String externalId;
    private String artist;
    private String title;
    private String image;

    public String getExternalId() {
        return externalId;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return externalId + " " + artist + " - " + title;
    }
}
