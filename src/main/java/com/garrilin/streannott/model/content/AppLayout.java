package com.garrilin.streannott.model.content;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

import java.io.Serializable;
import java.util.List;

/**
 * One screen of the application layout: its type picks the fragment that shows it
 * (orientation 1 = landscape, 2 = both).
 */
public class AppLayout implements Serializable {

    private String id;
    private String name;
    private String type;
    private List<Category> categories;
    private List<Category> profileCategories;
    private List<FeaturedContentDTO> content;
    private Integer columns;
    private int orientation;
    private boolean continueWatching;
    private boolean showInfoForLikes;
    private boolean showSubscribedContentOnTop;
    private boolean showSubscribedContentOnBottom;
    private String externalUrl;
    private String mainBackgroundColor;
    private String titleColor;
    private String titleBackgroundColor;
    private String categoryTitleBackgroundColor;
    private String dropdownContentFontColor;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Category> getProfileCategories() {
        return profileCategories;
    }

    public List<FeaturedContentDTO> getContent() {
        return content;
    }

    public Integer getColumns() {
        return columns;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean getContinueWatching() {
        return continueWatching;
    }

    public boolean getShowInfoForLikes() {
        return showInfoForLikes;
    }

    public boolean getShowSubscribedContentOnTop() {
        return showSubscribedContentOnTop;
    }

    public boolean getShowSubscribedContentOnBottom() {
        return showSubscribedContentOnBottom;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getCategoryTitleBackgroundColor() {
        return categoryTitleBackgroundColor;
    }

    public String getDropdownContentFontColor() {
        return dropdownContentFontColor;
    }
}
