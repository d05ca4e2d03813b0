/*
 * Room entity holding a device's id, kind and OS version as strings, keyed by the non-null id; the
 * accessors store and return the values unchanged.
 */
package com.garrilin.streannott.model.user;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * This device as registered with the server; the one row of the devices table.
 */
@Entity(tableName = "devices")
public class Device {

    @NonNull
    @PrimaryKey
    private String id;
    /**
     * kind and osVersion are free strings; no format is enforced here.
     */
    private String kind;
    private String osVersion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
