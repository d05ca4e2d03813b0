/*
 * Holds one language version of a video-on-demand item's text as a Serializable object: id, title,
 * full description, four short descriptions, language code, origin country and an info message.
 * Every member is a plain get/set pair with no validation or defaults, so any field may be null.
 */
package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * Video On Demand Information
 */
public class VideoOnDemandInfo implements Serializable {

    private String id;
    private String title;
    private String description;
    /**
     * The four short descriptions are independent fields. Nothing here ties them to each other or
     * to description, and none falls back to another when null.
     */
    private String shortDescription1;
    private String shortDescription2;
    private String shortDescription3;
    private String shortDescription4;

    /**
     * Stored exactly as given, with no case normalization. The Category, Channel and Radio lookups
     * in this package upper-case their own info codes before comparing.
     */
    private String languageCode;
    private String originCountry;
    /**
     * Set and read on its own; nothing in this class derives it from the other fields.
     */
    private String infoMessage;

    /**
     *
     * @return
     * The VOD ID
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The VOD ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The VOD title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The VOD title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The VOD description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The VOD description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * These accessor pairs return exactly what was set, so an unset short description reads back
     * as null rather than an empty string.
     */
    public String getShortDescription1() {
        return shortDescription1;
    }

    public void setShortDescription1(String shortDescription1) {
        this.shortDescription1 = shortDescription1;
    }

    public String getShortDescription2() {
        return shortDescription2;
    }

    public void setShortDescription2(String shortDescription2) {
        this.shortDescription2 = shortDescription2;
    }

    public String getShortDescription3() {
        return shortDescription3;
    }

    public void setShortDescription3(String shortDescription3) {
        this.shortDescription3 = shortDescription3;
    }

    public String getShortDescription4() {
        return shortDescription4;
    }

    public void setShortDescription4(String shortDescription4) {
        this.shortDescription4 = shortDescription4;
    }

    /**
     *
     * @return
     * The VOD language code
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     *
     * @param languageCode
     * The VOD language code
     */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     *
     * @return
     * The originCountry
     */
    public String getOriginCountry() {
        return originCountry;
    }

    /**
     *
     * @param originCountry
     * The originCountry
     */
    public void setOriginCountry(String originCountry) {
        this.originCountry = originCountry;
    }

    /**
     * Returns the stored message unchanged, or null when setInfoMessage was never called.
     */
    public String getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }
}
