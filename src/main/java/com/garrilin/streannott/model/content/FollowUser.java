package com.garrilin.streannott.model.content;

/**
 * The server's answer to following or unfollowing an inside-live user.
 */
public class FollowUser {

    private String userId;
    private boolean following;
}
