/*
 * Carries one featured item in a single flat, serializable shape, whatever its kind: channel,
 * radio, Triton station or video on demand. Each of the four typed constructors copies the id,
 * name and images from its source object and sets type to a fixed tag: "channel", "radio",
 * "triton" or "vod". Every other field starts empty and is filled only through setters, including
 * the channel, radio, vod and other object references. Several getters replace null with a
 * default, so callers get "" for text, false for the package-plan flag and 0 for price.
 */
package com.garrilin.streannott.model.reseller;

import com.garrilin.streannott.campaign.inside_poll.model.Poll;
import com.garrilin.streannott.campaign.model.Campaign;
import com.garrilin.streannott.model.content.Banner;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.vast.VastResponse;

import java.io.Serializable;

public class FeaturedContentDTO implements Serializable {
    /**
     * No constructor sets these object references, so they stay null until a setter fills them; a
     * DTO built from a Channel still returns null from getChannel.
     */
    private Channel channel;
    private Radio radio;
    private VideoOnDemand vod;
    private Banner banner;
    /**
     * Has the same type as vod but is separate from it, and only setNews writes it.
     */
    private VideoOnDemand news;
    private Campaign campaign;
    private VastResponse vastResponse;
    private Poll poll;
    /**
     * Second image used for the player; the Triton and radio constructors fill it, while the
     * channel and video constructors leave it null.
     */
    private String imagePlayer;
    private String identifierAndroid;
    private String id;
    private String image;
    private String detailScreenImage;
    private String name;
    private String type;
    /**
     * Width, height, order and weight are stored as primitives but exposed through Float and
     * Integer accessors. When never set they read as 0, not null, and passing null to their
     * setters throws NullPointerException on unboxing.
     */
    private float width;
    private float height;
    private int order;
    private String videoType;
    private int weight;
    private String view;
    private boolean showWatermark;
    private String adapterItemType;
    private boolean likedByUser;
    private boolean dislikedByUser;
    private long likes;
    private long activeUsers;
    private boolean isPlayerCategory;
    private String text;
    private String whatsAppNumber;
    private String titleImage;
    private boolean featured;
    private String url;
    private String description;
    /**
     * Epoch milliseconds. The video-on-demand constructor stamps it with the current time rather
     * than a date taken from the video, and it stays 0 when that video has no info.
     */
    private long date;
    private String additionalDescriptionRow1;
    private String additionalDescriptionRow2;
    private int duration;
    private String videoLink;
    /**
     * Only the Triton constructor fills this; every other constructor leaves it null.
     */
    private String stationId;
    private boolean showPlayButton;
    private boolean showPlayerIcon;
    private boolean showResultsInSeasonScreen;
    /**
     * These are boxed, so "not set" can be stored apart from false or zero. Their getters still
     * hide that difference by returning false and 0 for null.
     */
    private Boolean availableAsPackagePlan;
    private Long price;
    private String currency;

    /**
     * These are two possible values for adapterItemType; no code in this class assigns either of
     * them.
     */
    public static final String ADAPTER_ITEM_TYPE_CONTINUE_WATCHING = "continue_watching";
    public static final String ADAPTER_ITEM_TYPE_FEATURE_CONTENT = "feature_content";


    /**
     * Leaves every field at its default: null references, 0 numbers and false flags, so type is
     * null until set.
     */
    public FeaturedContentDTO() {
    }

    /**
     * The image is the one passed in, not an image taken from the channel. Order comes from
     * the channel's position.
     */
    public FeaturedContentDTO(Channel channel, String image, int weight) {
        // Only id, name, position and the two arguments are copied here; imagePlayer, stationId
        // and date stay unset.
        this.id = channel.getId();
        this.image = image;
        this.name = channel.getName();
        this.order = channel.getPosition();
        this.type = "channel";
        this.weight = weight;
    }

    /**
     * Takes the poster image and copies price and currency as they are, even when null, because
     * price is a Long. Weight and order stay 0.
     */
    public FeaturedContentDTO(VideoOnDemand vod) {
        this.id = vod.getId();
        this.image = vod.getPosterImage();
        this.price = vod.getPrice();
        this.currency = vod.getCurrency();
        // Without info the item has no name and no description, and date stays 0. With info, date
        // records when this DTO was built.
        if(vod.getVideoOnDemandInfo() != null) {
            this.name = vod.getVideoOnDemandInfo().getTitle();
            this.description = vod.getVideoOnDemandInfo().getDescription();
            this.date = System.currentTimeMillis();
        }
        // type is assigned after the info check and on every path, so a video with no info is
        // still tagged "vod".
        this.type = "vod";
    }

    /**
     * Unlike the channel constructor, this one also fills imagePlayer from the station's alternate
     * image and copies stationId for getStationId.
     */
    public FeaturedContentDTO(Triton triton, String image, int weight) {
        this.id = triton.getId();
        this.image = image;
        this.name = triton.getName();
        this.imagePlayer = triton.getAlternateImage();
        // This replaces the image assigned above, so image always ends up as the Triton
        // station's own image. The image argument has no lasting effect.
        this.image = triton.getImage();
        this.type = "triton";
        this.weight = weight;
        this.order = triton.getOrder();
        stationId = triton.getStationId();
    }

    /**
     * The name comes from the first entry of getRadioInfos, so an empty list throws
     * IndexOutOfBoundsException. Order is never set here and stays 0.
     */
    public FeaturedContentDTO(Radio radio, String image, int weight) {
        this.id = radio.getId();
        this.image = image;
        this.imagePlayer = radio.getImagePlayer();
        this.name = radio.getRadioInfos().get(0).getName();
        this.type = "radio";
        this.weight = weight;
    }

    /**
     * Works like the three-argument radio constructor, except the name comes from getRadioInfo()
     * instead of the first list entry, and weight stays 0.
     */
    public FeaturedContentDTO(Radio radio, String image) {
        this.id = radio.getId();
        this.image = image;
        this.imagePlayer = radio.getImagePlayer();
        this.name = radio.getRadioInfo().getName();
        this.type = "radio";
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getWidth() {
        return width;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Radio getRadio() {
        return radio;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    public VideoOnDemand getVod() {
        return vod;
    }

    public void setVod(VideoOnDemand vod) {
        this.vod = vod;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public VideoOnDemand getNews() {
        return news;
    }

    public void setNews(VideoOnDemand news) {
        this.news = news;
    }

    public String getIdentifierAndroid() {
        return identifierAndroid;
    }

    public void setIdentifierAndroid(String identifierAndroid) {
        this.identifierAndroid = identifierAndroid;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public VastResponse getVastResponse() {
        return vastResponse;
    }

    public void setVastResponse(VastResponse vastResponse) {
        this.vastResponse = vastResponse;
    }

    public String getImagePlayer() {
        return imagePlayer;
    }

    public void setImagePlayer(String imagePlayer) {
        this.imagePlayer = imagePlayer;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public String getAdapterItemType() {
        return adapterItemType;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public void setAdapterItemType(String adapterItemType) {
        this.adapterItemType = adapterItemType;
    }

    public long getActiveUsers() {
        return activeUsers;
    }

    public void setActiveUsers(long activeUsers) {
        this.activeUsers = activeUsers;
    }

    public boolean getFeatured() {
        return featured;
    }

    /**
     * Never returns null: unset text reads as "", though toString still prints the raw field, so
     * it shows null there.
     */
    public String getText() {
        return text != null ? text : "";
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException instead of clearing the flag.
     */
    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPlayerCategory() {
        return isPlayerCategory;
    }

    public void setPlayerCategory(boolean playerCategory) {
        isPlayerCategory = playerCategory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isDislikedByUser() {
        return dislikedByUser;
    }

    public void setDislikedByUser(boolean dislikedByUser) {
        this.dislikedByUser = dislikedByUser;
    }


    public String getAdditionalDescriptionRow1() {
        return additionalDescriptionRow1;
    }

    public void setAdditionalDescriptionRow1(String additionalDescriptionRow1) {
        this.additionalDescriptionRow1 = additionalDescriptionRow1;
    }

    public String getAdditionalDescriptionRow2() {
        return additionalDescriptionRow2;
    }

    public void setAdditionalDescriptionRow2(String additionalDescriptionRow2) {
        this.additionalDescriptionRow2 = additionalDescriptionRow2;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDetailScreenImage() {
        return detailScreenImage;
    }

    public void setDetailScreenImage(String detailScreenImage) {
        this.detailScreenImage = detailScreenImage;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    /**
     * Null means "not set" and reads as false.
     */
    public boolean getAvailableAsPackagePlan() {
        return availableAsPackagePlan == null ? false : availableAsPackagePlan;
    }

    public void setAvailableAsPackagePlan(Boolean availableAsPackagePlan) {
        this.availableAsPackagePlan = availableAsPackagePlan;
    }

    /**
     * Null reads as 0, so an item priced at 0 and an item with no price look the same to callers.
     */
    public long getPrice() {
        return price == null ? 0 : price;
    }

    public void setPrice(Long price) {
        this.price = price;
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

    public boolean isShowResultsInSeasonScreen() {
        return showResultsInSeasonScreen;
    }

    public void setShowResultsInSeasonScreen(boolean showResultsInSeasonScreen) {
        this.showResultsInSeasonScreen = showResultsInSeasonScreen;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Prints only some of the fields: description, date, price, duration, stationId,
        // dislikedByUser and several others are left out, so two DTOs can print alike yet differ.
        return "FeaturedContentDTO{" +
                "id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", detailScreenImage='" + detailScreenImage + '\'' +
                ", imagePlayer='" + imagePlayer + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", identifierAndroid='" + identifierAndroid + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", order=" + order +
                ", channel=" + channel +
                ", radio=" + radio +
                ", vod=" + vod +
                ", banner=" + banner +
                ", currency=" + currency +
                ", news=" + news +
                ", campaign=" + campaign +
                ", vastResponse=" + vastResponse +
                ", videoType='" + videoType + '\'' +
                ", weight=" + weight +
                ", view='" + view + '\'' +
                ", showWatermark=" + showWatermark +
                ", adapterItemType='" + adapterItemType + '\'' +
                ", likes=" + likes +
                ", likedByUser=" + likedByUser +
                ", activeUsers=" + activeUsers +
                ", featured=" + featured +
                ", text='" + text + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", url='" + url + '\'' +
                ", poll='" + poll + '\'' +
                ", showPlayerIcon='" + showPlayerIcon + '\'' +
                ", showResultsInSeasonScreen='" + showResultsInSeasonScreen + '\'' +
                '}';
    }
}
