/*
 * Extends the basic reseller with layout flags, featured content, setting entries, EPG font
 * colours and policy links, and lets Room store the whole object as a row. The id key named in
 * @Entity is not declared here, so it comes from BasicResellerDTO. Every field has a plain getter
 * and setter with no checks, so values come back exactly as they were set.
 */
package com.garrilin.streannott.model.reseller;

import androidx.room.Entity;

import java.util.List;

/**
 * The full reseller: the basic one plus its screens' settings. The one row of the
 * fullReseller table.
 */
@Entity(tableName = "fullReseller", primaryKeys = "id")
public class ResellerDTO extends BasicResellerDTO {

    /**
     * Kept as a raw string; nothing here limits which values it may take.
     */
    private String appLayoutCategoryType;
    /**
     * The featured items; enableFeaturedContentScroll is a separate flag and does not depend on
     * whether this list is empty.
     */
    private List<FeaturedContentDTO> featuredContents;
    private boolean enableFeaturedContentScroll;
    /**
     * AppSetting entries; the field name settingSettings fixes both the accessor names and the
     * column name Room derives from the field.
     */
    private List<AppSetting> settingSettings;
    /**
     * The only boolean here with a get-prefixed accessor, getHideSearchBar; the other booleans use
     * is.
     */
    private boolean hideSearchBar;
    private boolean showRightMenuIcon;
    private boolean hasDownloadOption;
    /**
     * A number of days as an int; it is 0 unless set, and this class accepts any int, negatives
     * included.
     */
    private int offlineContentExpirationDays;
    private boolean showMessageForVaucher;
    /**
     * Both EPG colours are kept as strings; no colour format is checked here.
     */
    private String epgActiveFontColor;
    private String epgInactiveFontColor;
    private String shareMessage;
    /**
     * Four link strings stored as given; privacyURL and termsOfUseURL write URL in capitals while
     * cookiesUrl and removalPolicyUrl do not, and the accessor names follow that spelling.
     */
    private String privacyURL;
    private String termsOfUseURL;
    private String cookiesUrl;
    private String removalPolicyUrl;

    public String getAppLayoutCategoryType() {
        return appLayoutCategoryType;
    }

    public void setAppLayoutCategoryType(String appLayoutCategoryType) {
        this.appLayoutCategoryType = appLayoutCategoryType;
    }

    public List<FeaturedContentDTO> getFeaturedContents() {
        return featuredContents;
    }

    public void setFeaturedContents(List<FeaturedContentDTO> featuredContents) {
        this.featuredContents = featuredContents;
    }

    public boolean isEnableFeaturedContentScroll() {
        return enableFeaturedContentScroll;
    }

    public void setEnableFeaturedContentScroll(boolean enableFeaturedContentScroll) {
        this.enableFeaturedContentScroll = enableFeaturedContentScroll;
    }

    public List<AppSetting> getSettingSettings() {
        return settingSettings;
    }

    public void setSettingSettings(List<AppSetting> settingSettings) {
        this.settingSettings = settingSettings;
    }

    public boolean getHideSearchBar() {
        return hideSearchBar;
    }

    public void setHideSearchBar(boolean hideSearchBar) {
        this.hideSearchBar = hideSearchBar;
    }

    public boolean isShowRightMenuIcon() {
        return showRightMenuIcon;
    }

    public void setShowRightMenuIcon(boolean showRightMenuIcon) {
        this.showRightMenuIcon = showRightMenuIcon;
    }

    public boolean isHasDownloadOption() {
        return hasDownloadOption;
    }

    public void setHasDownloadOption(boolean hasDownloadOption) {
        this.hasDownloadOption = hasDownloadOption;
    }

    public int getOfflineContentExpirationDays() {
        return offlineContentExpirationDays;
    }

    public void setOfflineContentExpirationDays(int offlineContentExpirationDays) {
        this.offlineContentExpirationDays = offlineContentExpirationDays;
    }

    public boolean isShowMessageForVaucher() {
        return showMessageForVaucher;
    }

    public void setShowMessageForVaucher(boolean showMessageForVaucher) {
        this.showMessageForVaucher = showMessageForVaucher;
    }

    public String getEpgActiveFontColor() {
        return epgActiveFontColor;
    }

    public void setEpgActiveFontColor(String epgActiveFontColor) {
        this.epgActiveFontColor = epgActiveFontColor;
    }

    public String getEpgInactiveFontColor() {
        return epgInactiveFontColor;
    }

    public void setEpgInactiveFontColor(String epgInactiveFontColor) {
        this.epgInactiveFontColor = epgInactiveFontColor;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getPrivacyURL() {
        return privacyURL;
    }

    public void setPrivacyURL(String privacyURL) {
        this.privacyURL = privacyURL;
    }

    public String getTermsOfUseURL() {
        return termsOfUseURL;
    }

    public void setTermsOfUseURL(String termsOfUseURL) {
        this.termsOfUseURL = termsOfUseURL;
    }

    public String getCookiesUrl() {
        return cookiesUrl;
    }

    public void setCookiesUrl(String cookiesUrl) {
        this.cookiesUrl = cookiesUrl;
    }

    public String getRemovalPolicyUrl() {
        return removalPolicyUrl;
    }

    public void setRemovalPolicyUrl(String removalPolicyUrl) {
        this.removalPolicyUrl = removalPolicyUrl;
    }
}
