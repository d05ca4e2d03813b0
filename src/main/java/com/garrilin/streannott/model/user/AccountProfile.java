/*
 * Describes one profile under a user account: its name, image, pin and two flags. id can be read
 * but not set, while userId and resellerId can be set but not read back through this class.
 */
package com.garrilin.streannott.model.user;

import java.io.Serializable;

/**
 * A profile of the user's account; pinAccess asks for the pin before it opens.
 */
public class AccountProfile implements Serializable {

    private String id;
    private String userId;
    private String resellerId;
    private String name;
    private String image;
    /**
     * The pin is held as a String; nothing in this class checks it against input.
     */
    private String pin;
    private boolean pinAccess;
    /**
     * Set and read independently of pinAccess; either flag can be true without the other.
     */
    private boolean kidsProfile;

    public String getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setResellerId(String resellerId) {
        this.resellerId = resellerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isPinAccess() {
        return pinAccess;
    }

    public void setPinAccess(boolean pinAccess) {
        this.pinAccess = pinAccess;
    }

    public boolean isKidsProfile() {
        return kidsProfile;
    }

    public void setKidsProfile(boolean kidsProfile) {
        this.kidsProfile = kidsProfile;
    }
}
