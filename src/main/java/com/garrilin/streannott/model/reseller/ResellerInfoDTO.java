package com.garrilin.streannott.model.reseller;

/**
 * The reseller's name and description in one language.
 */
public class ResellerInfoDTO {

    private String languageCode;
    private String name;
    private String description;
}
