/*
 * Builds the request body for creating or updating a user in one constructor call; the class has
 * no getters or setters, so the constructor is the only way its values are set.
 */
package com.garrilin.streannott.model.post;

import java.util.List;
import java.util.Map;

/**
 * The body that creates or updates a user (dateOfBirth in ms, gender 0 male, 1 female).
 */
public class RegisterUser {

    private String username;
    private String password;
    private String firstname;
    private String lastname;
    private long dateOfBirth;
    private String city;
    private String state;
    private int gender;
    private String address;
    private String phone;
    private List<String> groups;
    private String appId;
    private Integer zip;
    private String country;
    private Map<String, String> device;

    /**
     * Takes all fifteen fields in declaration order. zip is an Integer and can be passed as null,
     * while gender and dateOfBirth are primitives and cannot be.
     */
    public RegisterUser(String username, String password, String firstname, String lastname, long dateOfBirth,
                        String city, String state, int gender, String address, String phone, List<String> groups,
                        String appId, Integer zip, String country, Map<String, String> device) {
        this.username = username;
        this.password = password;
        this.firstname = firstname;
        this.lastname = lastname;
        this.dateOfBirth = dateOfBirth;
        this.city = city;
        this.state = state;
        this.gender = gender;
        this.address = address;
        this.phone = phone;
        this.groups = groups;
        this.appId = appId;
        this.zip = zip;
        this.country = country;
        this.device = device;
    }
}
