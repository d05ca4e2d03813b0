package com.garrilin.streannott.listener;

import com.garrilin.streannott.model.user.UserDTO;
import com.google.gson.JsonObject;

/**
 * Told when an uploaded image has been stored by the server.
 */
public interface OnImageUploadCallback {

    /** The user's avatar was uploaded; the server's updated user. */
    void uploaded(UserDTO userDTO);

    /** An account profile image was uploaded; the answer holds its "imageUrl". */
    void uploadedAccountProfileImage(JsonObject jsonObject);
}
