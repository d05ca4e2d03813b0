package com.garrilin.streannott.model.vast;

import java.io.Serializable;

/**
 * A VAST ad of a featured item: the ad tag url to play.
 */
public class VastResponse implements Serializable {

    private String id;
    private String url;
}
