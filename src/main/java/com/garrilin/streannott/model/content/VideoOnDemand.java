/*
 * Models one playable item that Room stores by id and that can be copied per category for display
 * lists. The copy constructor carries every stored field across and then attaches a category,
 * optionally trimming that category's infos to the one in the selected language.
 * getVideoOnDemandInfo applies the same language choice to the item's own infos and falls back to
 * the first entry. Equality and hashing use id alone, so copies made for different categories
 * count as one item in sets and list lookups.
 */
package com.garrilin.streannott.model.content;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A movie, show episode or news item. Stored in the videoondemand table and sent in intents.
 */
@Entity(tableName = "videoondemand")
public class VideoOnDemand implements Serializable {

    /**
     * Starts as "1", so an object made by the no-argument constructor has a non-null id before
     * setId runs; equals and hashCode call methods on id and need it non-null.
     */
    @NonNull
    @PrimaryKey
    private String id = "1";
    private int duration;
    private int year;
    private long price;
    private String image;
    private String posterImage;
    private String contentRating;
    private String imdbRating;
    private List<Name> names;
    private boolean isExternalStream;
    private boolean hasTrailer;
    private String facebookProfile;
    private String instagramProfile;
    private String twitterProfile;
    private String whatsappProfile;
    private boolean availableAsPackagePlan;
    private boolean encrypted;
    private String googleInAppProductId;
    /**
     * Every category the item belongs to, unlike the single category field further down, which
     * holds the one this copy was made for.
     */
    private List<Category> categories;
    private List<VideoOnDemandInfo> videoOnDemandInfos;
    private String featuredImage;
    private double featuredImageWidth;
    private double featuredImageHeight;
    private int order;
    /**
     * likedByUser and dislikedByUser are two independent flags; nothing in this class stops both
     * from being true.
     */
    private boolean likedByUser;
    private boolean dislikedByUser;
    private boolean showPlayButton;
    private boolean showPlayerIcon;
    private boolean hasInWishlist;
    private long createdDate;
    private String currency;
    private String seriesId;
    /**
     * Raw licence bytes; the copy constructor passes the same array reference, so a change to its
     * contents through one copy shows in all of them.
     */
    private byte[] offlineLicense;
    private String nextVodId;
    /**
     * The category the copy was made for; not stored by Room.
     */
    @Ignore
    private Category category;

    /**
     * Leaves every field at its Java default, except id, which keeps "1".
     */
    public VideoOnDemand() {
    }

    /**
     * Copies vod for the category without trimming the category's infos; it does the same as
     * passing false as the third argument.
     */
    public VideoOnDemand(VideoOnDemand vod, Category category) {
        this(vod, category, false);
    }

    /**
     * Copies vod for the given category (may be null). With findCategoryInfo the category keeps
     * only its info in the selected language (or its first one), as category rows are named by
     * getCategoryInfos().get(0).
     */
    public VideoOnDemand(VideoOnDemand vod, Category category, boolean findCategoryInfo) {
        // Shallow copy: the lists (names, categories, videoOnDemandInfos) and the offlineLicense
        // array are shared with vod, not duplicated, so editing them through the copy changes vod
        // as well.
        id = vod.id;
        duration = vod.duration;
        year = vod.year;
        price = vod.price;
        image = vod.image;
        posterImage = vod.posterImage;
        contentRating = vod.contentRating;
        imdbRating = vod.imdbRating;
        names = vod.names;
        isExternalStream = vod.isExternalStream;
        hasTrailer = vod.hasTrailer;
        facebookProfile = vod.facebookProfile;
        instagramProfile = vod.instagramProfile;
        twitterProfile = vod.twitterProfile;
        whatsappProfile = vod.whatsappProfile;
        availableAsPackagePlan = vod.availableAsPackagePlan;
        encrypted = vod.encrypted;
        googleInAppProductId = vod.googleInAppProductId;
        categories = vod.categories;
        videoOnDemandInfos = vod.videoOnDemandInfos;
        featuredImage = vod.featuredImage;
        featuredImageWidth = vod.featuredImageWidth;
        featuredImageHeight = vod.featuredImageHeight;
        order = vod.order;
        likedByUser = vod.likedByUser;
        dislikedByUser = vod.dislikedByUser;
        showPlayButton = vod.showPlayButton;
        showPlayerIcon = vod.showPlayerIcon;
        hasInWishlist = vod.hasInWishlist;
        createdDate = vod.createdDate;
        currency = vod.currency;
        seriesId = vod.seriesId;
        offlineLicense = vod.offlineLicense;
        nextVodId = vod.nextVodId;
        // A null category stays null, and findCategory is skipped even when findCategoryInfo is
        // true. Otherwise findCategory calls setCategoryInfos on the very Category passed in, not
        // on a copy, so the caller's object is changed too. Example: a category with "en" and "fr"
        // infos, while getSelectedLanguage returns "FR", is left holding only the "fr" info.
        this.category = category != null && findCategoryInfo ? findCategory(category) : category;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing id changes equals and hashCode, so an object already stored in a HashSet or used as
     * a HashMap key should not have its id reset.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getContentRating() {
        return contentRating;
    }

    public void setContentRating(String contentRating) {
        this.contentRating = contentRating;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public void setImdbRating(String imdbRating) {
        this.imdbRating = imdbRating;
    }

    public List<Name> getNames() {
        return names;
    }

    public void setNames(List<Name> names) {
        this.names = names;
    }

    public boolean isExternalStream() {
        return isExternalStream;
    }

    public void setExternalStream(boolean isExternalStream) {
        this.isExternalStream = isExternalStream;
    }

    public boolean getHasTrailer() {
        return hasTrailer;
    }

    public void setHasTrailer(boolean hasTrailer) {
        this.hasTrailer = hasTrailer;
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

    public boolean isAvailableAsPackagePlan() {
        return availableAsPackagePlan;
    }

    public void setAvailableAsPackagePlan(boolean availableAsPackagePlan) {
        this.availableAsPackagePlan = availableAsPackagePlan;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getGoogleInAppProductId() {
        return googleInAppProductId;
    }

    public void setGoogleInAppProductId(String googleInAppProductId) {
        this.googleInAppProductId = googleInAppProductId;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<VideoOnDemandInfo> getVideoOnDemandInfos() {
        return videoOnDemandInfos;
    }

    public void setVideoOnDemandInfos(List<VideoOnDemandInfo> videoOnDemandInfos) {
        this.videoOnDemandInfos = videoOnDemandInfos;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public double getFeaturedImageWidth() {
        return featuredImageWidth;
    }

    public void setFeaturedImageWidth(double featuredImageWidth) {
        this.featuredImageWidth = featuredImageWidth;
    }

    public double getFeaturedImageHeight() {
        return featuredImageHeight;
    }

    public void setFeaturedImageHeight(double featuredImageHeight) {
        this.featuredImageHeight = featuredImageHeight;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public boolean isDislikedByUser() {
        return dislikedByUser;
    }

    public void setDislikedByUser(boolean dislikedByUser) {
        this.dislikedByUser = dislikedByUser;
    }

    public boolean isShowPlayButton() {
        return showPlayButton;
    }

    public void setShowPlayButton(boolean showPlayButton) {
        this.showPlayButton = showPlayButton;
    }

    public boolean isShowPlayerIcon() {
        return showPlayerIcon;
    }

    public void setShowPlayerIcon(boolean showPlayerIcon) {
        this.showPlayerIcon = showPlayerIcon;
    }

    public boolean isHasInWishlist() {
        return hasInWishlist;
    }

    public void setHasInWishlist(boolean hasInWishlist) {
        this.hasInWishlist = hasInWishlist;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public byte[] getOfflineLicense() {
        return offlineLicense;
    }

    public void setOfflineLicense(byte[] offlineLicense) {
        this.offlineLicense = offlineLicense;
    }

    public String getNextVodId() {
        return nextVodId;
    }

    public void setNextVodId(String nextVodId) {
        this.nextVodId = nextVodId;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * The info in the selected language, else the first one; null when there is none.
     */
    public VideoOnDemandInfo getVideoOnDemandInfo() {
        // A null or empty list gives null, so callers must check the result before reading from
        // it.
        if (videoOnDemandInfos == null || videoOnDemandInfos.isEmpty()) {
            return null;
        }
        // Takes the first info whose upper-cased language code equals the selected language. A
        // null code is skipped, and a null selected language matches nothing. Example: with codes
        // ["en", "fr"] and the selected language "FR", the "fr" info is returned.
        for (VideoOnDemandInfo info : videoOnDemandInfos) {
            if (info.getLanguageCode() != null && info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                return info;
            }
        }
        // With no match, the first info is returned, whatever its language.
        return videoOnDemandInfos.get(0);
    }

    /**
     * Equal by id: the same film in two lists (or in two categories) is one VOD.
     */
    @Override
    public boolean equals(Object o) {
        // Compares ids only, and instanceof also rejects null. Example: one VOD copied into two
        // categories gives two objects that are equal and share a hash, so a HashSet keeps only
        // one of them.
        return o instanceof VideoOnDemand && id.equals(((VideoOnDemand) o).id);
    }

    /**
     * Kept in step with equals, so it hashes the id alone.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Trims the category's infos to a single entry: the first whose upper-cased code equals the
     * selected language, or else the first entry. A null or empty info list leaves the category
     * untouched. It returns the same object it was given.
     */
    private static Category findCategory(Category category) {
        List<CategoryInfo> infos = category.getCategoryInfos();
        if (infos != null && !infos.isEmpty()) {
            CategoryInfo selected = infos.get(0);
            for (CategoryInfo info : infos) {
                if (info.getLanguageCode() != null && info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                    selected = info;
                    break;
                }
            }
            // Wraps the single info in an ArrayList, because Collections.singletonList is
            // immutable and a later add or remove on the infos would throw without it.
            category.setCategoryInfos(new ArrayList<>(Collections.singletonList(selected)));
        }
        return category;
    }
}
