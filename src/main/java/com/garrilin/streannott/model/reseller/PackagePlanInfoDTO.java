/*
 * Holds a package plan's name and description together with the language code they are written in,
 * all read through getters.
 */
package com.garrilin.streannott.model.reseller;

/**
 * A package plan's texts in one language.
 */
public class PackagePlanInfoDTO {

    private String name;
    private String description;
    private String languageCode;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
