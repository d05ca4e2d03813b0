/*
 * Holds one language's texts for a radio: name and language code can be both set and read, while
 * the info and short messages are read-only.
 */
package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * A radio's texts in one language.
 */
public class RadioInfo implements Serializable {

    private String name;
    private String languageCode;
    private String infoMessage;
    private String shortMessage;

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

    public String getInfoMessage() {
        return infoMessage;
    }

    /**
     * Like getInfoMessage, this getter has no matching setter in the class.
     */
    public String getShortMessage() {
        return shortMessage;
    }
}
