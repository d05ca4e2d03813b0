/*
 * Both fields have getters only; with no setters or constructor, this class's own code never
 * assigns them.
 */
package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * A channel's texts in one language.
 */
public class ChannelInfo implements Serializable {

    private String languageCode;
    private String infoMessage;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getInfoMessage() {
        return infoMessage;
    }
}
