/*
 * Describes a package plan that can be bought: its payment type, price, sale flag and limits, the
 * channels, videos, radios and news it bundles, and its purchase flags. Most accessors just hold
 * data. The one computed read is getPackagePlanInfo, which picks a localized info entry from
 * packagePlanInfos using the language stored in SharedPreferencesHelper. The isForSale flag has
 * two getter and setter pairs that share one field, and both getters report false for null.
 */
package com.garrilin.streannott.model.reseller;

import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

public class PackagePlan {

    /**
     * These are possible values for paymentType; nothing in this class compares paymentType with
     * them.
     */
    public static final String PAYMENT_TYPE_SUBSCRIPTION = "subscription";
    public static final String PAYMENT_TYPE_ONE_TIME = "onetime";

    private String id;
    private String paymentType;
    /**
     * Boxed fields stay null until set. Price, recordingSecondsAvalable, maxDevices and
     * durationInDays are returned as they are, so callers must handle null.
     */
    private Long price;
    private Boolean isForSale;
    private Long recordingSecondsAvalable;
    private Integer maxDevices;
    private Integer durationInDays;
    private String googleInAppProductId;
    /**
     * setPackagePlanInfo writes this and toString prints it, but getPackagePlanInfo never reads
     * it.
     */
    private PackagePlanInfoDTO packagePlanInfo;
    private List<PackagePlanInfoDTO> packagePlanInfos;
    private List<Channel> channels;
    private List<VideoOnDemand> vods;
    private List<Radio> radios;
    private List<VideoOnDemand> news;
    private boolean purchased;
    private boolean purchasedByUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    /**
     * Uses the same field and the same null-to-false rule as getForSale.
     */
    public Boolean getIsForSale() {
        return isForSale == null ? false : isForSale;
    }

    public void setIsForSale(Boolean forSale) {
        isForSale = forSale;
    }

    public Long getRecordingSecondsAvalable() {
        return recordingSecondsAvalable;
    }

    public void setRecordingSecondsAvalable(Long recordingSecondsAvalable) {
        this.recordingSecondsAvalable = recordingSecondsAvalable;
    }

    public Integer getMaxDevices() {
        return maxDevices;
    }

    public void setMaxDevices(Integer maxDevices) {
        this.maxDevices = maxDevices;
    }

    public Integer getDurationInDays() {
        return durationInDays;
    }

    public void setDurationInDays(Integer durationInDays) {
        this.durationInDays = durationInDays;
    }

    /**
     * The result is worked out again on each call from packagePlanInfos, so changing the selected
     * language changes what later calls return.
     */
    public PackagePlanInfoDTO getPackagePlanInfo() {
        return getInfo(packagePlanInfos);
    }

    public void setPackagePlanInfo(PackagePlanInfoDTO packagePlanInfo) {
        this.packagePlanInfo = packagePlanInfo;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public List<VideoOnDemand> getVods() {
        return vods;
    }

    public void setVods(List<VideoOnDemand> vods) {
        this.vods = vods;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }

    public List<VideoOnDemand> getNews() {
        return news;
    }

    public void setNews(List<VideoOnDemand> news) {
        this.news = news;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public Boolean getForSale() {
        return isForSale == null ? false : isForSale;
    }

    public void setForSale(Boolean forSale) {
        isForSale = forSale;
    }

    public List<PackagePlanInfoDTO> getPackagePlanInfos() {
        return packagePlanInfos;
    }

    public void setPackagePlanInfos(List<PackagePlanInfoDTO> packagePlanInfos) {
        this.packagePlanInfos = packagePlanInfos;
    }

    /**
     * Upper-cases each entry's language code and compares it with the stored language using exact
     * equals. So an entry "en" matches a stored "EN" but not a stored "en". The first match wins.
     * An entry with a null language code throws NullPointerException.
     */
    private PackagePlanInfoDTO getInfo(List<PackagePlanInfoDTO> packagePlanInfos) {
        String selectedLanguage = SharedPreferencesHelper.getSelectedLanguage();
        if(packagePlanInfos != null && packagePlanInfos.size() > 0) {
            for (PackagePlanInfoDTO packagePlanInfo : packagePlanInfos) {
                if(packagePlanInfo.getLanguageCode().toUpperCase().equals(selectedLanguage)) {
                    return packagePlanInfo;
                }
            }
            // When nothing matches, the first entry is returned. For example, with entries DE and
            // FR and a selected language of IT, the DE entry comes back.
            return packagePlanInfos.get(0);
        }
        // A null or empty list gives null, so callers of getPackagePlanInfo must handle it.
        return null;
    }

    public String getGoogleInAppProductId() {
        return googleInAppProductId;
    }

    public void setGoogleInAppProductId(String googleInAppProductId) {
        this.googleInAppProductId = googleInAppProductId;
    }

    public boolean isPurchasedByUser() {
        return purchasedByUser;
    }

    public void setPurchasedByUser(boolean purchasedByUser) {
        this.purchasedByUser = purchasedByUser;
    }

    @Override
    public String toString() {
        // Prints the stored packagePlanInfo field, not the localized result of getPackagePlanInfo.
        return "PackagePlan{" +
                "id='" + id + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", price=" + price +
                ", isForSale=" + isForSale +
                ", recordingSecondsAvalable=" + recordingSecondsAvalable +
                ", maxDevices=" + maxDevices +
                ", durationInDays=" + durationInDays +
                ", googleInAppProductId='" + googleInAppProductId + '\'' +
                ", packagePlanInfo=" + packagePlanInfo +
                ", packagePlanInfos=" + packagePlanInfos +
                ", channels=" + channels +
                ", vods=" + vods +
                ", radios=" + radios +
                ", news=" + news +
                ", purchased=" + purchased +
                ", purchasedByUser=" + purchasedByUser +
                '}';
    }
}
