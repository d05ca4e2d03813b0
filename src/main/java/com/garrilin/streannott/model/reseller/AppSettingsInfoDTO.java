/*
 * Holds one localised name of an app setting together with its language code; the id is stored but
 * has no getter.
 */
package com.garrilin.streannott.model.reseller;

/**
 * An app setting's name in one language.
 */
public class AppSettingsInfoDTO {

    private String id;
    private String name;
    private String languageCode;

    public AppSettingsInfoDTO() {
    }

    public AppSettingsInfoDTO(String id, String name, String languageCode) {
        this.id = id;
        this.name = name;
        this.languageCode = languageCode;
    }

    public String getName() {
        return name;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
