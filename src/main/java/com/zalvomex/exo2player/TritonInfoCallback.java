package com.zalvomex.exo2player;

/**
 * The host's side of a Triton station overlay: votes on the playing track and its info.
 */
public interface TritonInfoCallback {

    void like();

    void dislike();

    void requestPermissions(String[] permissions);

    void updateTritonInfo(TritonInfo tritonInfo);

    /**
     * Asks for the info (cover, id) of the track that plays now.
     */
    void getTritonInfo();
}
