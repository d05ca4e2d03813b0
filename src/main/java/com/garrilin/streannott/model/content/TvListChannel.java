/*
 * Pairs a channel's name and image with the list of its recorded programs; the id field has no
 * getter, so callers can read only the name, image and programs.
 */
package com.garrilin.streannott.model.content;

import java.util.List;

/**
 * A channel with its recorded programs.
 */
public class TvListChannel {

    private String id;
    private String name;
    private String image;
    private List<TvListTvProgram> tvPrograms;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<TvListTvProgram> getTvPrograms() {
        return tvPrograms;
    }
}
