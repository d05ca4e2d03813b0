package com.garrilin.streannott.background.retrofit;

/**
 * Error body of the API: a numeric code and a message. Code 630: the old password is wrong.
 */
public class CustomError {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
