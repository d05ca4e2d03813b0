package com.garrilin.streannott.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A set-top box linked to the user's account.
 */
@Entity(tableName = "settopbox_devices")
public class SettopboxDevicesDTO {

    @NonNull
    @PrimaryKey
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
