package com.garrilin.streannott.model.user;

import java.io.Serializable;

/**
 * A program the user asked to be reminded of (times in ms).
 */
public class ReminderDTO implements Serializable {

    private String id;
    private String channelId;
    private String title;
    private long startDateTime;

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public long getStartDateTime() {
        return startDateTime;
    }
}
