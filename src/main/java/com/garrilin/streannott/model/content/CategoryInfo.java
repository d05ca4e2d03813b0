/*
 * Plain holder of one language's version of a category, with setters for all three fields but
 * getters only for name and language code.
 */
package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * A category's name in one language.
 */
public class CategoryInfo implements Serializable {

    private String id;
    private String name;
    private String languageCode;

    /**
     * The id can be written here, but this class has no getter to read it back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
