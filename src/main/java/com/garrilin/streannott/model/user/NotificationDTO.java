/*
 * Room entity for a notification with a title, message and date, keyed by a non-null string id;
 * each field has a plain getter and setter.
 */
package com.garrilin.streannott.model.user;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A message to the user, kept in the notifications table.
 */
@Entity(tableName = "notifications")
public class NotificationDTO {

    @NonNull
    @PrimaryKey
    private String id;
    private String title;
    private String message;
    /**
     * A primitive long, so it reads 0 when never set; this class does not fix its unit.
     */
    private long date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
