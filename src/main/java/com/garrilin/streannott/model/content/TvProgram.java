package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * An EPG program (times in ms). A row made from a time alone has no id and stands for
 * the date header above that day's programs.
 */
public class TvProgram implements Serializable {

    private String id;
    private String title;
    private long startDateTime;
    private long endDateTime;

    public TvProgram(TvListTvProgram program) {
        id = program.getId();
        title = program.getTitle();
        startDateTime = program.getStartDateTime();
        endDateTime = program.getEndDateTime();
    }

    public TvProgram(long startDateTime) {
        this.startDateTime = startDateTime;
    }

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
