/*
 * Room entity for table basicReseller, also Serializable, carrying one reseller's app
 * configuration: branding images, app package and version data, language settings, sign-in and
 * registration flags, store links, ad and payment identifiers, splash video settings and a
 * floating player item. Most members are plain accessors. Three Boolean getters turn null into
 * false, and getAllowInfinityLoop does so by writing false back into the field. Primitive boolean
 * fields start false after the no-arg constructor, while Boolean and object fields start null.
 */
package com.garrilin.streannott.model.reseller;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "basicReseller")
public class BasicResellerDTO implements Serializable {
    /**
     * The column is NOT NULL, so inserting after setId(null) fails at the database.
     */
    @NonNull
    @PrimaryKey
    private String id;

    private String currency;
    private String logo;
    private String splashScreenImage;
    private String splashScreenPortraitImage;
    private String ottAppUrl;
    /**
     * Boxed, so it stays null when no version was supplied; unboxing it directly in a comparison
     * then throws NullPointerException.
     */
    private Double ottAppVersion;
    private String ottAppPackage;
    private String ottAppName;
    /**
     * Held as a plain string; nothing here computes or checks a hash.
     */
    private String ottAppMD5Hash;
    private String youtubePlaylistId;
    private String webURL;
    /**
     * Primitive flags start false and can never be null, unlike the boxed Boolean fields.
     */
    private boolean restrictUserRegistrationFromApp;
    private boolean restrictUserRegistrationFromAppSTB;
    /**
     * autoSignInUsername and autoSignInPassword are stored as given; nothing here clears them when
     * autoSignIn is false.
     */
    private boolean autoSignIn;
    private String autoSignInUsername;
    private String autoSignInPassword;
    /**
     * Boxed, so a missing value can be told apart from false until getAllowInfinityLoop first
     * runs.
     */
    private Boolean allowInfinityLoop;
    private boolean redirectToProfileScreenAfterLogin;
    /**
     * May be null when never set, so callers must check before iterating.
     */
    private List<String> hostName;
    private String backgroundImage;

    /**
     * Leaves every field at its Java default: false for primitives and null for the rest.
     */
    public BasicResellerDTO() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSplashScreenImage() {
        return splashScreenImage;
    }

    public void setSplashScreenImage(String splashScreenImage) {
        this.splashScreenImage = splashScreenImage;
    }

    /**
     * Example: a row stored with null reads back null; the first call stores false in the field
     * and returns false, and later calls and toString then see false instead of null.
     */
    public Boolean getAllowInfinityLoop() {
        if (allowInfinityLoop == null){
            allowInfinityLoop = false;
        }
        return allowInfinityLoop;
    }

    public boolean isRedirectToProfileScreenAfterLogin() {
        return redirectToProfileScreenAfterLogin;
    }

    public void setRedirectToProfileScreenAfterLogin(boolean redirectToProfileScreenAfterLogin) {
        this.redirectToProfileScreenAfterLogin = redirectToProfileScreenAfterLogin;
    }

    public void setAllowInfinityLoop(Boolean allowInfinityLoop) {
        this.allowInfinityLoop = allowInfinityLoop;
    }

    public String getSplashScreenPortraitImage() {
        return splashScreenPortraitImage;
    }

    public void setSplashScreenPortraitImage(String splashScreenPortraitImage) {
        this.splashScreenPortraitImage = splashScreenPortraitImage;
    }

    public String getOttAppUrl() {
        return ottAppUrl;
    }

    public void setOttAppUrl(String ottAppUrl) {
        this.ottAppUrl = ottAppUrl;
    }

    public Double getOttAppVersion() {
        return ottAppVersion;
    }

    public void setOttAppVersion(Double ottAppVersion) {
        this.ottAppVersion = ottAppVersion;
    }

    public String getOttAppPackage() {
        return ottAppPackage;
    }

    public void setOttAppPackage(String ottAppPackage) {
        this.ottAppPackage = ottAppPackage;
    }

    public String getOttAppName() {
        return ottAppName;
    }

    public void setOttAppName(String ottAppName) {
        this.ottAppName = ottAppName;
    }

    public String getOttAppMD5Hash() {
        return ottAppMD5Hash;
    }

    public void setOttAppMD5Hash(String ottAppMD5Hash) {
        this.ottAppMD5Hash = ottAppMD5Hash;
    }

    /**
     * Declared between methods, which Java allows; freePackagesPlans has no null fallback, so its
     * getter can return null.
     */
    private LanguageDTO defaultLanguage;
    private Boolean freePackagesPlans;
    /**
     * additionalLanguages may be null or empty, and nothing here adds defaultLanguage to it or
     * removes it from it.
     */
    private List<LanguageDTO> additionalLanguages;

    public LanguageDTO getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(LanguageDTO defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public Boolean getFreePackagesPlans() {
        return freePackagesPlans;
    }

    public void setFreePackagesPlans(Boolean freePackagesPlans) {
        this.freePackagesPlans = freePackagesPlans;
    }

    public List<LanguageDTO> getAdditionalLanguages() {
        return additionalLanguages;
    }

    public void setAdditionalLanguages(List<LanguageDTO> additionalLanguages) {
        this.additionalLanguages = additionalLanguages;
    }

    public String getYoutubePlaylistId() {
        return youtubePlaylistId;
    }

    public void setYoutubePlaylistId(String youtubePlaylistId) {
        this.youtubePlaylistId = youtubePlaylistId;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public boolean isRestrictUserRegistrationFromApp() {
        return restrictUserRegistrationFromApp;
    }

    public void setRestrictUserRegistrationFromApp(boolean restrictUserRegistrationFromApp) {
        this.restrictUserRegistrationFromApp = restrictUserRegistrationFromApp;
    }

    public boolean isRestrictUserRegistrationFromAppSTB() {
        return restrictUserRegistrationFromAppSTB;
    }

    public void setRestrictUserRegistrationFromAppSTB(boolean restrictUserRegistrationFromAppSTB) {
        this.restrictUserRegistrationFromAppSTB = restrictUserRegistrationFromAppSTB;
    }

    public boolean isAutoSignIn() {
        return autoSignIn;
    }

    public void setAutoSignIn(boolean autoSignIn) {
        this.autoSignIn = autoSignIn;
    }

    public String getAutoSignInUsername() {
        return autoSignInUsername;
    }

    public void setAutoSignInUsername(String autoSignInUsername) {
        this.autoSignInUsername = autoSignInUsername;
    }

    public String getAutoSignInPassword() {
        return autoSignInPassword;
    }

    public void setAutoSignInPassword(String autoSignInPassword) {
        this.autoSignInPassword = autoSignInPassword;
    }

    /**
     * Nothing here requires admobAppID or bannerAdUnitId to be set when this flag is true.
     */
    public boolean isShowBannerAds() {
        return showBannerAds;
    }

    public void setShowBannerAds(boolean showBannerAds) {
        this.showBannerAds = showBannerAds;
    }

    public String getAdmobAppID() {
        return admobAppID;
    }

    public void setAdmobAppID(String admobAppID) {
        this.admobAppID = admobAppID;
    }

    public String getBannerAdUnitId() {
        return bannerAdUnitId;
    }

    public void setBannerAdUnitId(String bannerAdUnitId) {
        this.bannerAdUnitId = bannerAdUnitId;
    }

    private String playStoreLink;
    private String appStoreLink;
    private boolean showBannerAds;
    private String bannerAdUnitId;
    private boolean skipLogin;
    private boolean continueWatching;
    /**
     * Stored as given and never validated here.
     */
    private String stripePublicKey;
    private String admobAppID;
    /**
     * The flag and the two video strings are independent; nothing here ensures a video is present
     * when the flag is true.
     */
    private boolean useSplashScreenVideo;
    private boolean showShopButtonInVods;
    private boolean sendMail;
    private String splashScreenVideo;
    private String splashScreenPortraitVideo;
    private boolean linkLineupWithAppLayout;
    private boolean startWithContentFromContinueWatching;
    /**
     * Object field that stays null unless set.
     */
    private FeaturedContentDTO contentForFloatingPlayer;
    /**
     * Boxed flags whose getters map null to false without changing the field.
     */
    private Boolean showInsideAdsInFullScreen;
    private Boolean hasLeftNavigationDrawer;

    private boolean showSocialLogins;

    /**
     * The column carries an SQL default of 0, which reads back as false for rows in which SQLite
     * fills in the default.
     */
    @ColumnInfo(defaultValue = "0")
    private boolean hasAccountProfiles;

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public void setAppStoreLink(String appStoreLink) {
        this.appStoreLink = appStoreLink;
    }

    public boolean isSkipLogin() {
        return skipLogin;
    }

    public void setSkipLogin(boolean skipLogin) {
        this.skipLogin = skipLogin;
    }

    public boolean isContinueWatching() {
        return continueWatching;
    }

    public void setContinueWatching(boolean continueWatching) {
        this.continueWatching = continueWatching;
    }

    public String getStripePublicKey() {
        return stripePublicKey;
    }

    public void setStripePublicKey(String stripePublicKey) {
        this.stripePublicKey = stripePublicKey;
    }

    public boolean isUseSplashScreenVideo() {
        return useSplashScreenVideo;
    }

    public void setUseSplashScreenVideo(boolean useSplashScreenVideo) {
        this.useSplashScreenVideo = useSplashScreenVideo;
    }

    public String getSplashScreenVideo() {
        return splashScreenVideo;
    }

    public void setSplashScreenVideo(String splashScreenVideo) {
        this.splashScreenVideo = splashScreenVideo;
    }

    public String getSplashScreenPortraitVideo() {
        return splashScreenPortraitVideo;
    }

    public void setSplashScreenPortraitVideo(String splashScreenPortraitVideo) {
        this.splashScreenPortraitVideo = splashScreenPortraitVideo;
    }

    public boolean isSendMail() {
        return sendMail;
    }

    public void setSendMail(boolean sendMail) {
        this.sendMail = sendMail;
    }

    public boolean isShowShopButtonInVods() {
        return showShopButtonInVods;
    }

    public void setShowShopButtonInVods(boolean showShopButtonInVods) {
        this.showShopButtonInVods = showShopButtonInVods;
    }

    public boolean isLinkLineupWithAppLayout() {
        return linkLineupWithAppLayout;
    }

    public void setLinkLineupWithAppLayout(boolean linkLineupWithAppLayout) {
        this.linkLineupWithAppLayout = linkLineupWithAppLayout;
    }

    public List<String> getHostName() {
        return hostName;
    }

    public void setHostName(List<String> hostName) {
        this.hostName = hostName;
    }

    public boolean isStartWithContentFromContinueWatching() {
        return startWithContentFromContinueWatching;
    }

    public void setStartWithContentFromContinueWatching(boolean startWithContentFromContinueWatching) {
        this.startWithContentFromContinueWatching = startWithContentFromContinueWatching;
    }

    public FeaturedContentDTO getContentForFloatingPlayer() {
        return contentForFloatingPlayer;
    }

    public void setContentForFloatingPlayer(FeaturedContentDTO contentForFloatingPlayer) {
        this.contentForFloatingPlayer = contentForFloatingPlayer;
    }

    public Boolean getShowInsideAdsInFullScreen() {
        // Example: a stored null returns false while the field stays null, unlike
        // getAllowInfinityLoop, which overwrites it.
        return showInsideAdsInFullScreen == null ? false : showInsideAdsInFullScreen;
    }

    public void setShowInsideAdsInFullScreen(Boolean showInsideAdsInFullScreen) {
        this.showInsideAdsInFullScreen = showInsideAdsInFullScreen;
    }

    public Boolean getHasLeftNavigationDrawer() {
        // Same null-to-false mapping as getShowInsideAdsInFullScreen, and the field is again left
        // untouched.
        return hasLeftNavigationDrawer == null ? false : hasLeftNavigationDrawer;
    }

    public void setHasLeftNavigationDrawer(Boolean hasLeftNavigationDrawer) {
        this.hasLeftNavigationDrawer = hasLeftNavigationDrawer;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean getShowSocialLogins() {
        return showSocialLogins;
    }

    public void setShowSocialLogins(boolean showSocialLogins) {
        this.showSocialLogins = showSocialLogins;
    }

    public boolean isHasAccountProfiles() {
        return hasAccountProfiles;
    }

    public void setHasAccountProfiles(boolean hasAccountProfiles) {
        this.hasAccountProfiles = hasAccountProfiles;
    }

    @Override
    public String toString() {
        // Reads allowInfinityLoop directly, so it prints null unless the getter or setter has
        // already set it. redirectToProfileScreenAfterLogin, backgroundImage,
        // startWithContentFromContinueWatching, contentForFloatingPlayer,
        // showInsideAdsInFullScreen, hasLeftNavigationDrawer and showSocialLogins are left out of
        // the output.
        return "BasicResellerDTO{" +
                "id='" + id + '\'' +
                ", currency='" + currency + '\'' +
                ", logo='" + logo + '\'' +
                ", splashScreenImage='" + splashScreenImage + '\'' +
                ", splashScreenPortraitImage='" + splashScreenPortraitImage + '\'' +
                ", ottAppUrl='" + ottAppUrl + '\'' +
                ", ottAppVersion=" + ottAppVersion +
                ", ottAppPackage='" + ottAppPackage + '\'' +
                ", ottAppName='" + ottAppName + '\'' +
                ", ottAppMD5Hash='" + ottAppMD5Hash + '\'' +
                ", defaultLanguage=" + defaultLanguage +
                ", freePackagesPlans=" + freePackagesPlans +
                ", additionalLanguages=" + additionalLanguages +
                ", youtubePlaylistId='" + youtubePlaylistId + '\'' +
                ", webURL='" + webURL + '\'' +
                ", restrictUserRegistrationFromApp=" + restrictUserRegistrationFromApp +
                ", restrictUserRegistrationFromAppSTB=" + restrictUserRegistrationFromAppSTB +
                ", autoSignIn=" + autoSignIn +
                ", autoSignInUsername='" + autoSignInUsername + '\'' +
                ", autoSignInPassword='" + autoSignInPassword + '\'' +
                ", allowInfinityLoop=" + allowInfinityLoop +
                ", playStoreLink='" + playStoreLink + '\'' +
                ", appStoreLink='" + appStoreLink + '\'' +
                ", showBannerAds=" + showBannerAds +
                ", bannerAdUnitId='" + bannerAdUnitId + '\'' +
                ", skipLogin=" + skipLogin +
                ", continueWatching=" + continueWatching +
                ", stripePublicKey='" + stripePublicKey + '\'' +
                ", admobAppID='" + admobAppID + '\'' +
                ", useSplashScreenVideo=" + useSplashScreenVideo +
                ", showShopButtonInVods=" + showShopButtonInVods +
                ", sendMail=" + sendMail +
                ", splashScreenVideo='" + splashScreenVideo + '\'' +
                ", splashScreenPortraitVideo='" + splashScreenPortraitVideo + '\'' +
                ", linkLineupWithAppLayout=" + linkLineupWithAppLayout +
                ", hostName=" + hostName +
                ", hasAccountProfiles=" + hasAccountProfiles +
                '}';
    }
}
