package com.garrilin.streannott.model.reseller;

import java.io.Serializable;

/**
 * Where a channel or radio is streamed from.
 */
public class PublishingPointDTO implements Serializable {

    private String externalStreamType;

    public String getExternalStreamType() {
        return externalStreamType;
    }
}
