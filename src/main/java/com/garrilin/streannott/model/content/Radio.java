/*
 * Models a radio station as a Room entity. Localized text sits in a list of RadioInfo entries,
 * while the category and a single chosen RadioInfo are kept out of the table by @Ignore. When the
 * list is present, getRadioInfo resolves the entry for the language chosen in
 * SharedPreferencesHelper on each call. Otherwise it returns the single radioInfo field, which the
 * featured-content constructor and the two single-entry setters fill. The Category constructor
 * trims the given category's CategoryInfo list to one entry, changing that category object in
 * place.
 */
package com.garrilin.streannott.model.content;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.PublishingPointDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public class Radio implements Serializable {

    /**
     * Room needs a non-null primary key, so the id starts as "1". Rows that never get a real id
     * would collide on it.
     */
    @NonNull
    @PrimaryKey
    private String id = "1";
    private String imageLightBg;
    private String imageDarkBg;
    private String type;
    private String image;
    private String imagePlayer;
    private boolean isExternalStream;
    private String externalStreamType;
    private PublishingPointDTO publishingPoint;
    private String facebookProfile;
    private String twitterProfile;
    private String instagramProfile;
    private String whatsappProfile;

    private List<Category> categories;
    private List<RadioInfo> radioInfos;
    private String featuredImage;
    private Double featuredImageWidth;
    private Double featuredImageHeight;

    /**
     * Not stored by Room, so after a database read the category is null until setCategory is
     * called.
     */
    @Ignore
    private Category category;
    @Ignore
    private RadioInfo radioInfo;

    public Radio(){

    }

    /**
     * Sets imageLightBg and imagePlayer to the same DTO image and wraps the DTO name in a new
     * RadioInfo. Because radioInfos stays null, getRadioInfo returns this RadioInfo. image,
     * imageDarkBg and type are left null.
     */
    public Radio(FeaturedContentDTO data){
        id = data.getId();
        imageLightBg = data.getImage();

        RadioInfo radioInfo = new RadioInfo();
        radioInfo.setName(data.getName());

        this.radioInfo = radioInfo;
        imagePlayer = data.getImage();
    }

    public Radio(Category category) {
        if (category != null) {
            // findCategory changes the passed category and returns that same object, so the
            // caller's Category also loses all but one CategoryInfo. Its CategoryInfo list must be
            // non-null and non-empty.
            this.category = findCategory(category);
        }

        if (this.getRadioInfos() != null && this.getRadioInfos().size() > 0) {
            this.radioInfo = findRadioInfo(radioInfos);
        }

        if(this.getPublishingPoint() != null){
            externalStreamType = this.getPublishingPoint().getExternalStreamType();
        }
    }

    /**
     * The radio ID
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

    public String getImageLightBg() {
        return imageLightBg;
    }

    public void setImageLightBg(String imageLightBg) {
        this.imageLightBg = imageLightBg;
    }

    public String getImageDarkBg() {
        return imageDarkBg;
    }

    public void setImageDarkBg(String imageDarkBg) {
        this.imageDarkBg = imageDarkBg;
    }
    
    /**
     * Resolved from radioInfos on every call using the current selected language; without that
     * list, the radioInfo field (set by setRadioInfo or the featured-content constructor).
     */
    public RadioInfo getRadioInfo() {
        if (radioInfos == null || radioInfos.isEmpty()) {
            return radioInfo;
        }
        return findRadioInfo(this.radioInfos);
    }

    /**
     * Despite sharing a name with the list setter, this overload sets only the single radioInfo
     * field, exactly like setRadioInfo. While radioInfos is non-empty, getRadioInfo ignores this
     * value.
     */
    public void setRadioInfos(RadioInfo radioInfo){
        this.radioInfo = radioInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExternalStreamType() {
        return externalStreamType;
    }

    public void setExternalStreamType(String externalStreamType) {
        this.externalStreamType = externalStreamType;
    }

    public void setRadioInfo(RadioInfo radioInfo) {
        this.radioInfo = radioInfo;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<RadioInfo> getRadioInfos() {
        return radioInfos;
    }

    public void setRadioInfos(List<RadioInfo> radioInfos) {
        this.radioInfos = radioInfos;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public Double getFeaturedImageWidth() {
        return featuredImageWidth;
    }

    public void setFeaturedImageWidth(Double featuredImageWidth) {
        this.featuredImageWidth = featuredImageWidth;
    }

    public Double getFeaturedImageHeight() {
        return featuredImageHeight;
    }

    public void setFeaturedImageHeight(Double featuredImageHeight) {
        this.featuredImageHeight = featuredImageHeight;
    }

    public PublishingPointDTO getPublishingPoint() {
        return publishingPoint;
    }

    public void setPublishingPoint(PublishingPointDTO publishingPoint) {
        this.publishingPoint = publishingPoint;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Returns the first entry whose upper-cased language code equals the selected language,
     * otherwise element 0. With selection "EN" and entries "fr", "en" it returns "en". The caller
     * checks for emptiness, and every entry needs a non-null code.
     */
    private RadioInfo findRadioInfo(List<RadioInfo> radioInfos){
        for (RadioInfo info : radioInfos){
            if(info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())){
                return info;
            }
        }

        return radioInfos.get(0);
    }

    /**
     * Clears the category's list first, then installs a fresh one-element list holding the
     * matching entry, or element 0 when none matches. Entries "fr", "en" with selection "EN" leave
     * ["en"]; with "DE" they leave ["fr"]. An empty list makes get(0) throw after the list was
     * already set to null.
     */
    private Category findCategory(Category categories){
        List<CategoryInfo> categoryInfos = categories.getCategoryInfos();
        List<CategoryInfo> list = new ArrayList<>();
        categories.setCategoryInfos(null);

        for (CategoryInfo info: categoryInfos){
            if(info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())){
                list.add(info);
                categories.setCategoryInfos(list);
                return categories;
            }
        }

        list.add(categoryInfos.get(0));
        categories.setCategoryInfos(list);

        return categories;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagePlayer() {
        return imagePlayer;
    }

    public void setImagePlayer(String imagePlayer) {
        this.imagePlayer = imagePlayer;
    }

    public boolean isExternalStream() {
        return isExternalStream;
    }

    public void setExternalStream(boolean externalStream) {
        isExternalStream = externalStream;
    }

    public String getFacebookProfile() {
        return facebookProfile;
    }

    public void setFacebookProfile(String facebookProfile) {
        this.facebookProfile = facebookProfile;
    }

    public String getInstagramProfile() {
        return instagramProfile;
    }

    public void setInstagramProfile(String instagramProfile) {
        this.instagramProfile = instagramProfile;
    }

    public String getTwitterProfile() {
        return twitterProfile;
    }

    public void setTwitterProfile(String twitterProfile) {
        this.twitterProfile = twitterProfile;
    }

    public String getWhatsappProfile() {
        return whatsappProfile;
    }

    public void setWhatsappProfile(String whatsappProfile) {
        this.whatsappProfile = whatsappProfile;
    }
}
