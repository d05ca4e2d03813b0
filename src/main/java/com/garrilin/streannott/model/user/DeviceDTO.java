package com.garrilin.streannott.model.user;

import java.io.Serializable;

/**
 * One of the user's registered devices, as the user record lists them.
 */
public class DeviceDTO implements Serializable {

    private String id;
    private String kind;
    private String osVersion;
}
