/*
 * Models a live channel as a Room entity. Scalar fields map to columns, the Category reference is
 * kept out of the table by @Ignore, and localized text lives in the channelInfo list. One
 * constructor builds a minimal channel from a FeaturedContentDTO, filling only identity, name,
 * images and position. getOneInfo picks the ChannelInfo for the language chosen in
 * SharedPreferencesHelper, falling back to the first entry, so the list must be set before it is
 * called. The class is Serializable, so a whole channel, category included, can be passed between
 * components.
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
import java.util.List;

@Entity
public class Channel implements Serializable {

    /**
     * Room needs a non-null primary key, so the id starts as "1". Two channels that never receive
     * a real id would share that key.
     */
    @NonNull
    @PrimaryKey
    private String id = "1";
    private String name;
    private Integer position;
    private String description;
    private String image;
    private String logoLightBg;
    private String logoDarkBg;
    private String type;
    private Boolean isAdult;
    private Boolean isHD;
    private Boolean hasEPG;
    private Boolean hasSubtitles;
    private boolean isExternalStream;
    private Integer subtitleType;
    @Ignore
    private Category category;
    private PublishingPointDTO publishingPoint;
    private boolean isDualChannel;
    private String dualChannelId;
    private String facebookProfile;
    private String instagramProfile;
    private String twitterProfile;
    private String whatsappProfile;
    private List<ChannelInfo> channelInfo;

    /**
     * Leaves every field at its default: id is "1", references are null and primitive booleans are
     * false.
     */
    public Channel(){

    }

    /**
     * Copies the single DTO image into image and both logo fields, so light and dark backgrounds
     * show the same picture. type becomes the fixed string "channel" and position takes the DTO
     * order. channelInfo, the flags and the publishing point stay unset, so getOneInfo cannot run
     * until setChannelInfo supplies a non-empty list.
     */
    public Channel(FeaturedContentDTO data){
        id = data.getId();
        image = data.getImage();
        logoDarkBg = data.getImage();
        logoLightBg = data.getImage();
        name = data.getName();
        type = "channel";
        position = data.getOrder();
    }

    /**
     * The channel ID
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
     * The channel name
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * The channel position
     *
     * @return
     *     The position
     */
    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * The channel description
     *
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogoLightBg() {
        return logoLightBg;
    }

    public void setLogoLightBg(String logoLightBg) {
        this.logoLightBg = logoLightBg;
    }

    public String getLogoDarkBg() {
        return logoDarkBg;
    }

    public void setLogoDarkBg(String logoDarkBg) {
        this.logoDarkBg = logoDarkBg;
    }

    /**
     * The channel is adult
     *
     * @return
     *     The isAdult
     */
    public Boolean getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(Boolean isAdult) {
        this.isAdult = isAdult;
    }

    public Boolean getIsHD() {
        return isHD;
    }

    public void setIsHD(Boolean isHD) {
        this.isHD = isHD;
    }

    public Boolean getHasEPG() {
        return hasEPG;
    }

    public void setHasEPG(Boolean hasEPG) {
        this.hasEPG = hasEPG;
    }

    public Boolean getHasSubtitles() {
        return hasSubtitles;
    }

    public void setHasSubtitles(Boolean hasSubtitles) {
        this.hasSubtitles = hasSubtitles;
    }

    public Integer getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(Integer subtitleType) {
        this.subtitleType = subtitleType;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PublishingPointDTO getPublishingPoint() {
        return publishingPoint;
    }

    public void setPublishingPoint(PublishingPointDTO publishingPoint) {
        this.publishingPoint = publishingPoint;
    }

    public boolean isExternalStream() {
        return isExternalStream;
    }

    public void setExternalStream(boolean externalStream) {
        isExternalStream = externalStream;
    }

    public boolean isDualChannel() {
        return isDualChannel;
    }

    public void setDualChannel(boolean dualChannel) {
        isDualChannel = dualChannel;
    }

    public String getDualChannelId() {
        return dualChannelId;
    }

    public void setDualChannelId(String dualChannelId) {
        this.dualChannelId = dualChannelId;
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

    public List<ChannelInfo> getChannelInfo() {
        return channelInfo;
    }

    /**
     * Requires channelInfo to be non-null and non-empty. A null list throws NullPointerException
     * and an empty one IndexOutOfBoundsException inside findChannelInfo.
     */
    public ChannelInfo getOneInfo(){
        ChannelInfo info = findChannelInfo(channelInfo);

        if(info == null){
            info = new ChannelInfo();
        }

        return info;
    }

    public void setChannelInfo(List<ChannelInfo> channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * Uses the same selection as Category, except that entries with a null language code are
     * skipped instead of failing. Example: with selection "EN" and entries [no code, "fr", "en"],
     * it returns the "en" entry. With "DE" it falls back to element 0 even though that entry has
     * no code. The selection is compared case-sensitively against the upper-cased entry code.
     */
    private ChannelInfo findChannelInfo(List<ChannelInfo> channelInfos){
        for (ChannelInfo info: channelInfos){
            if(null != info.getLanguageCode()){
                if(info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage()) ) {
                    return info;
                }
            }
        }

        return channelInfos.get(0);
    }

    @Override
    public String toString() {
        // Prints the category through Category.toString and the whole channelInfo list, so the
        // output grows with the number of language entries.
        return "Channel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", position=" + position +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", logoLightBg='" + logoLightBg + '\'' +
                ", logoDarkBg='" + logoDarkBg + '\'' +
                ", type='" + type + '\'' +
                ", isAdult=" + isAdult +
                ", isHD=" + isHD +
                ", hasEPG=" + hasEPG +
                ", hasSubtitles=" + hasSubtitles +
                ", isExternalStream=" + isExternalStream +
                ", subtitleType=" + subtitleType +
                ", category=" + category +
                ", publishingPoint=" + publishingPoint +
                ", isDualChannel=" + isDualChannel +
                ", dualChannelId='" + dualChannelId + '\'' +
                ", facebookProfile='" + facebookProfile + '\'' +
                ", instagramProfile='" + instagramProfile + '\'' +
                ", twitterProfile='" + twitterProfile + '\'' +
                ", whatsappProfile='" + whatsappProfile + '\'' +
                ", channelInfo=" + channelInfo +
                '}';
    }
}
