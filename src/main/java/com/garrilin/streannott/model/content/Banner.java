package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * A featured banner: an image that links to a url.
 */
public class Banner implements Serializable {

    private String id;
    private String image;
    private String url;
}
