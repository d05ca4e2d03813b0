/*
 * Holds one content category as plain fields. Its localized text is kept as a list of CategoryInfo
 * entries. getCategoryInfo narrows that list to the entry matching the language chosen in
 * SharedPreferencesHelper, falling back to the first entry. Because the pick is made on every
 * call, changing the selected language changes the result without touching the object. Instances
 * are Serializable and pass whole between components, except layoutType, which Java serialization
 * skips.
 */
package com.garrilin.streannott.model.content;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    private List<CategoryInfo> categoryInfos;
    private CategoryInfo categoryInfo;
    private String id;
    private String type;
    private Integer order;
    private String image;
    private String defaultLanguageCode;
    private boolean isActive;
    private String detailScreenImage;
    /**
     * Declared transient, so after Java deserialization this is null until setLayoutType is called
     * again.
     */
    private transient String layoutType;
    private List<FeaturedContentDTO> content;
    private boolean isFavorite;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * The category ID
     *
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The category type
     *
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The category order
     *
     * @return
     *     The order
     */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * The category image URL
     *
     * @return
     *     The image
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * information about category, based on chosen language (null when it has none)
     *
     * @return
     *     The categoryInfo
     */
    public CategoryInfo getCategoryInfo() {
        // Reads the categoryInfos list, not the categoryInfo field, so categoryInfos must be
        // non-null or the lookup throws NullPointerException.
        return findCategoryInfo(this.categoryInfos);
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }


    /**
     * The category defaultLanguageCode
     *
     * @return
     *     The defaultLanguageCode
     */
    public String getDefaultLanguageCode() {
        return defaultLanguageCode;
    }

    public void setDefaultLanguageCode(String defaultLanguageCode) {
        this.defaultLanguageCode = defaultLanguageCode;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getDetailScreenImage() {
        return detailScreenImage;
    }

    public void setDetailScreenImage(String detailScreenImage) {
        this.detailScreenImage = detailScreenImage;
    }

    public List<FeaturedContentDTO> getContent() {
        return content;
    }

    public void setContent(List<FeaturedContentDTO> content) {
        this.content = content;
    }

    public List<CategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    public void setCategoryInfos(List<CategoryInfo> categoryInfos) {
        this.categoryInfos = categoryInfos;
    }

    /**
     * Walks the list in order and returns the first entry whose upper-cased language code equals
     * the selected language exactly. With selection "EN" and entries "fr", "en" it returns the
     * "en" entry. With "DE" it returns "fr" as the first entry, and for an empty list it returns
     * null. Only the entry side is upper-cased, so a lower-case selection such as "en" does not
     * match. Every entry needs a non-null language code.
     */
    private CategoryInfo findCategoryInfo(List<CategoryInfo> categoryInfos){
        for (CategoryInfo info :categoryInfos){
            if(info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())){
                return info;
            }
        }

        return categoryInfos.isEmpty() ? null : categoryInfos.get(0);
    }

    @Override
    public String toString() {
        // Leaves out categoryInfos, content and the flags; the categoryInfo printed is the field
        // filled by setCategoryInfo.
        return "Category{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", order=" + order +
                ", image='" + image + '\'' +
                ", defaultLanguageCode='" + defaultLanguageCode + '\'' +
                ", categoryInfo=" + categoryInfo +
                '}';
    }
}
