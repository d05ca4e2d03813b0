/*
 * Room stores each setting as one row of fullPlayerSetting, keyed by a non-null id; tag and value
 * are plain strings that this class does not parse.
 */
package com.garrilin.streannott.model.reseller;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A player setting of the reseller, looked up by tag.
 */
@Entity(tableName = "fullPlayerSetting")
public class PlayerSetting {

    @NonNull
    @PrimaryKey
    private String id;
    /**
     * Not a key column, so nothing here makes tags unique across rows.
     */
    private String tag;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
