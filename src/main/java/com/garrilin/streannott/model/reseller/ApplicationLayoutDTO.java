/*
 * Room entity for table applicationLayout holding one layout configuration: a layout type, a
 * featured content list, orientation permissions, tab and title visibility flags and colour
 * strings. The constructor fixes the key to "1", so each instance shares that primary key unless
 * setId changes it. Getters and setters only copy fields, and the two landscape accessors box and
 * unbox their primitive flags.
 */
package com.garrilin.streannott.model.reseller;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "applicationLayout")
public class ApplicationLayoutDTO {
    public ApplicationLayoutDTO() {
        // A later setId call replaces this value; without one, every instance carries the key "1".
        id = "1"; // only 1 instance will be saved in database
    }

    private String type;
    /**
     * Primitive flags are false after the no-arg constructor until a setter runs.
     */
    private boolean hasFeaturedContent;
    private boolean allowLandscapePhones;
    private boolean allowLandscapeTablets;
    /**
     * Stays null until setContent is called, so callers iterating it must check for null.
     */
    private List<FeaturedContentDTO> content;

    private boolean showSubscribedContentOnTop;
    private boolean showSubscribedContentOnBottom;
    private boolean showTitles;
    private boolean showWatermark;
    private boolean showVodTab;
    private boolean showNewsTab;
    private boolean showShowsTab;
    private boolean showYoutubeTab;
    private boolean showYoutubeNewsTab;

    /**
     * Colours are kept as raw strings and are neither parsed nor checked here, so a bad value only
     * shows up where it is applied.
     */
    private String mainBackgroundColor;
    private String titleColor;
    private String titleBackgroundColor;
    private String featuredContentColor;
    private boolean showInfoForLikesAndActiveUsers;

    /**
     * Declared last but still the primary key; the constructor's default satisfies the non-null
     * rule.
     */
    @NonNull
    @PrimaryKey
    private String id;

    public boolean isShowYoutubeTab() {
        return showYoutubeTab;
    }

    public void setShowYoutubeTab(boolean showYoutubeTab) {
        this.showYoutubeTab = showYoutubeTab;
    }

    public boolean isShowYoutubeNewsTab() {
        return showYoutubeNewsTab;
    }

    public void setShowYoutubeNewsTab(boolean showYoutubeNewsTab) {
        this.showYoutubeNewsTab = showYoutubeNewsTab;
    }

    /**
     * The primitive field is boxed on return, so this never yields null.
     */
    public Boolean getAllowLandscapeTablets() {
        return allowLandscapeTablets;
    }

    /**
     * The argument is unboxed on assignment, so passing null throws NullPointerException;
     * setAllowLandscapePhones behaves the same way.
     */
    public void setAllowLandscapeTablets(Boolean allowLandscapeTablets) {
        this.allowLandscapeTablets = allowLandscapeTablets;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * hasFeaturedContent and content are set independently; nothing here keeps the flag in step
     * with whether the list is null or empty.
     */
    public boolean getHasFeaturedContent() {
        return hasFeaturedContent;
    }

    public Boolean getAllowLandscapePhones() {
        return allowLandscapePhones;
    }

    public void setAllowLandscapePhones(Boolean allowLandscapePhones) {
        this.allowLandscapePhones = allowLandscapePhones;
    }

    public List<FeaturedContentDTO> getContent() {
        return content;
    }

    public void setContent(List<FeaturedContentDTO> content) {
        this.content = content;
    }

    /**
     * The top and bottom flags are separate fields, and nothing here stops both from being true at
     * once.
     */
    public boolean getShowSubscribedContentOnBottom() {
        return showSubscribedContentOnBottom;
    }

    public void setShowSubscribedContentOnBottom(boolean showSubscribedContentOnBottom) {
        this.showSubscribedContentOnBottom = showSubscribedContentOnBottom;
    }

    public boolean getShowSubscribedContentOnTop() {
        return showSubscribedContentOnTop;
    }

    public void setShowSubscribedContentOnTop(boolean showSubscribedContentOnTop) {
        this.showSubscribedContentOnTop = showSubscribedContentOnTop;
    }

    public boolean isShowTitles() {
        return showTitles;
    }

    public void setShowTitles(boolean showTitles) {
        this.showTitles = showTitles;
    }

    public void setHasFeaturedContent(boolean hasFeaturedContent) {
        this.hasFeaturedContent = hasFeaturedContent;
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public boolean isShowVodTab() {
        return showVodTab;
    }

    public void setShowVodTab(boolean showVodTab) {
        this.showVodTab = showVodTab;
    }

    public boolean getShowNewsTab() {
        return showNewsTab;
    }

    public void setShowNewsTab(boolean showNewsTab) {
        this.showNewsTab = showNewsTab;
    }

    public boolean getShowShowsTab() {
        return showShowsTab;
    }

    public void setShowShowsTab(boolean showShowsTab) {
        this.showShowsTab = showShowsTab;
    }

    public String getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public void setMainBackgroundColor(String mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public void setTitleBackgroundColor(String titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
    }

    public String getFeaturedContentColor() {
        return featuredContentColor;
    }

    public void setFeaturedContentColor(String featuredContentColor) {
        this.featuredContentColor = featuredContentColor;
    }

    public boolean isShowInfoForLikesAndActiveUsers() {
        return showInfoForLikesAndActiveUsers;
    }

    public void setShowInfoForLikesAndActiveUsers(boolean showInfoForLikesAndActiveUsers) {
        this.showInfoForLikesAndActiveUsers = showInfoForLikesAndActiveUsers;
    }

    /**
     * Returns "1" unless setId replaced it.
     */
    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints every field except id; content is rendered through List.toString and therefore
        // through each FeaturedContentDTO's own toString.
        return "ApplicationLayoutDTO{" +
                "type='" + type + '\'' +
                ", hasFeaturedContent=" + hasFeaturedContent +
                ", allowLandscapePhones=" + allowLandscapePhones +
                ", allowLandscapeTablets=" + allowLandscapeTablets +
                ", content=" + content +
                ", showSubscribedContentOnTop=" + showSubscribedContentOnTop +
                ", showSubscribedContentOnBottom=" + showSubscribedContentOnBottom +
                ", showTitles=" + showTitles +
                ", showWatermark=" + showWatermark +
                ", showVodTab=" + showVodTab +
                ", showNewsTab=" + showNewsTab +
                ", showShowsTab=" + showShowsTab +
                ", showYoutubeTab=" + showYoutubeTab +
                ", showYoutubeNewsTab=" + showYoutubeNewsTab +
                ", mainBackgroundColor='" + mainBackgroundColor + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", titleBackgroundColor='" + titleBackgroundColor + '\'' +
                ", featuredContentColor='" + featuredContentColor + '\'' +
                ", showInfoForLikesAndActiveUsers=" + showInfoForLikesAndActiveUsers +
                '}';
    }
}
