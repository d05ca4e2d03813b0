/*
 * Holds the user's profile, contact data, balances, linked social ids, favourites, reminders,
 * devices and account profiles, and lets Room store them keyed by a non-null id. Every accessor
 * returns or stores the value as it is, and the list setters keep the caller's list reference
 * instead of copying it, so later changes to that list show here. Boxed fields such as gender,
 * status, zip and the Boolean flags can be null, while primitive fields default to 0 or false.
 */
package com.garrilin.streannott.model.user;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user: the one row of the users table (its 36 columns).
 */
@Entity(tableName = "users")
public class UserDTO implements Serializable {

    /**
     * The primary key; Room needs it non-null, so setId must not be given null.
     */
    @NonNull
    @PrimaryKey
    private String id;
    private String username;
    private String firstname;
    private String lastname;
    private String image;
    /**
     * A primitive long, so it reads 0 when unset rather than null.
     */
    private long dateOfBirth;
    private String city;
    private String state;
    private String pin;
    /**
     * Integer here but int in RegisterUser, so a user with no gender gives null, and unboxing
     * getGender() into an int then throws NullPointerException.
     */
    private Integer gender;
    private String address;
    private String phone;
    /**
     * status and zip are Integers too and need the same null check before unboxing.
     */
    private Integer status;
    private Integer zip;
    private String country;
    private String tempData;
    /**
     * A primitive, so an unset status reads as 0 and cannot be told apart from a real 0.
     */
    private int couponCodeStatus;
    /**
     * Two separate double balances; as binary doubles they round, so sums of amounts such as 0.1
     * plus 0.2 are not exact.
     */
    private double balance;
    private double balanceInsideGame;
    private String paypalEmail;
    /**
     * The field keeps the is prefix, but its accessors drop it: getBlockedForInsideChat and
     * setBlockedForInsideChat. It is a Boolean, so it may be null.
     */
    private Boolean isBlockedForInsideChat;
    /**
     * Holds DeviceDTO objects, not the Device entity stored in the devices table.
     */
    private List<DeviceDTO> devices;
    private List<ReminderDTO> reminders;
    /**
     * Each favourite kind has its own list of ids; the items themselves are not held here.
     */
    private List<String> favoriteChannelIds;
    private List<String> favoriteRadioIds;
    private List<String> favoriteVodIds;
    private List<String> favoriteTritonStationIds;
    private List<String> emails;
    /**
     * The external ids are Strings, except externalTwitterId, which is a long that reads 0 when
     * unset instead of null.
     */
    private String externalFacebookId;
    private long externalTwitterId;
    private String externalInstagramId;
    private String externalAmazonId;
    private String externalGoogleId;
    /**
     * A Boolean with an is-prefixed getter that returns Boolean; it is null when unset, so a
     * caller writing if (user.isAcceptedSelfieAdsTerms()) must check for null first.
     */
    private Boolean acceptedSelfieAdsTerms;
    /**
     * Also a Boolean, so it may be null as well as true or false.
     */
    private Boolean allowNotifications;
    /**
     * The account's profiles, held as the list passed to setAccountProfiles.
     */
    private List<AccountProfile> accountProfiles;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTempData() {
        return tempData;
    }

    public void setTempData(String tempData) {
        this.tempData = tempData;
    }

    public int getCouponCodeStatus() {
        return couponCodeStatus;
    }

    public void setCouponCodeStatus(int couponCodeStatus) {
        this.couponCodeStatus = couponCodeStatus;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalanceInsideGame() {
        return balanceInsideGame;
    }

    public void setBalanceInsideGame(double balanceInsideGame) {
        this.balanceInsideGame = balanceInsideGame;
    }

    public String getPaypalEmail() {
        return paypalEmail;
    }

    public void setPaypalEmail(String paypalEmail) {
        this.paypalEmail = paypalEmail;
    }

    public Boolean getBlockedForInsideChat() {
        return isBlockedForInsideChat;
    }

    public void setBlockedForInsideChat(Boolean isBlockedForInsideChat) {
        this.isBlockedForInsideChat = isBlockedForInsideChat;
    }

    public List<DeviceDTO> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceDTO> devices) {
        this.devices = devices;
    }

    public List<ReminderDTO> getReminders() {
        return reminders;
    }

    public void setReminders(List<ReminderDTO> reminders) {
        this.reminders = reminders;
    }

    public List<String> getFavoriteChannelIds() {
        return favoriteChannelIds;
    }

    public void setFavoriteChannelIds(List<String> favoriteChannelIds) {
        this.favoriteChannelIds = favoriteChannelIds;
    }

    public List<String> getFavoriteRadioIds() {
        return favoriteRadioIds;
    }

    public void setFavoriteRadioIds(List<String> favoriteRadioIds) {
        this.favoriteRadioIds = favoriteRadioIds;
    }

    public List<String> getFavoriteVodIds() {
        return favoriteVodIds;
    }

    public void setFavoriteVodIds(List<String> favoriteVodIds) {
        this.favoriteVodIds = favoriteVodIds;
    }

    public List<String> getFavoriteTritonStationIds() {
        return favoriteTritonStationIds;
    }

    public void setFavoriteTritonStationIds(List<String> favoriteTritonStationIds) {
        this.favoriteTritonStationIds = favoriteTritonStationIds;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public String getExternalFacebookId() {
        return externalFacebookId;
    }

    public void setExternalFacebookId(String externalFacebookId) {
        this.externalFacebookId = externalFacebookId;
    }

    public long getExternalTwitterId() {
        return externalTwitterId;
    }

    public void setExternalTwitterId(long externalTwitterId) {
        this.externalTwitterId = externalTwitterId;
    }

    public String getExternalInstagramId() {
        return externalInstagramId;
    }

    public void setExternalInstagramId(String externalInstagramId) {
        this.externalInstagramId = externalInstagramId;
    }

    public String getExternalAmazonId() {
        return externalAmazonId;
    }

    public void setExternalAmazonId(String externalAmazonId) {
        this.externalAmazonId = externalAmazonId;
    }

    public String getExternalGoogleId() {
        return externalGoogleId;
    }

    public void setExternalGoogleId(String externalGoogleId) {
        this.externalGoogleId = externalGoogleId;
    }

    public Boolean isAcceptedSelfieAdsTerms() {
        return acceptedSelfieAdsTerms;
    }

    public void setAcceptedSelfieAdsTerms(Boolean acceptedSelfieAdsTerms) {
        this.acceptedSelfieAdsTerms = acceptedSelfieAdsTerms;
    }

    public Boolean getAllowNotifications() {
        return allowNotifications;
    }

    public void setAllowNotifications(Boolean allowNotifications) {
        this.allowNotifications = allowNotifications;
    }

    public List<AccountProfile> getAccountProfiles() {
        return accountProfiles;
    }

    public void setAccountProfiles(List<AccountProfile> accountProfiles) {
        this.accountProfiles = accountProfiles;
    }
}
