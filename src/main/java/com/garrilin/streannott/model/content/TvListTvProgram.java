package com.garrilin.streannott.model.content;

/**
 * A recorded program as the DVR list sends it (times in ms).
 */
public class TvListTvProgram {

    private String id;
    private String title;
    private long startDateTime;
    private long endDateTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }
}
