package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * A person credited on a video; role is "cast" or "director".
 */
public class Name implements Serializable {

    private String fullName;
    private String role;

    public String getFullName() {
        return fullName;
    }

    public String getRole() {
        return role;
    }
}
