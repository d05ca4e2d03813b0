package com.garrilin.streannott.model.reseller;

import java.io.Serializable;

/**
 * A language the reseller offers (code as "EN").
 */
public class LanguageDTO implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
