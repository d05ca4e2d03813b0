package com.garrilin.streannott.model.instagram;

/**
 * The Instagram user the player asks for.
 */
public class InstagramUserResponse {

    private String id;
    private String username;
}
