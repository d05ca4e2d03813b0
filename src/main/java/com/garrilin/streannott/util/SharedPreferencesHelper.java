/*
 * Reads and writes the app's persisted state through static getters and setters. Plain values and
 * Gson-serialized objects go through the content preferences that prefs() returns, committed with
 * apply(). Token, user, device and service rows go through database DAOs whose RxJava Completables
 * are awaited with blockingAwait, so those setters block the calling thread until the write is
 * done. logOut empties the user database and removes a fixed list of preference keys, while
 * settings such as language, layout sizes and debug mode survive it. Last-played and
 * floating-player entries are written as a type plus content, so readers can choose the matching
 * class.
 */
package com.garrilin.streannott.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.model.reseller.Event;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.model.user.Device;
import com.garrilin.streannott.model.user.ServiceDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.model.user.UserServicesDTO;
import com.garrilin.streannott.storage.app.AppDatabase;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabase;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.storage.user.dao.DeviceDao;
import com.garrilin.streannott.storage.user.dao.TokenDao;
import com.garrilin.streannott.storage.user.dao.UserDao;
import com.garrilin.streannott.storage.user.dataSource.UserServicesDataSource;

import io.reactivex.Completable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's stored state. Plain values and objects (as Gson JSON) live in AppController's content
 * preferences; the user, token, device and the user's services live in the user database and
 * the full reseller in the app database, whose writes here are done before returning.
 */
public class SharedPreferencesHelper {

    // The name AppController gives its content preferences.
    private static final String PREFERENCES = "contentPreferences";

    /**
     * Every preference read and write goes through AppController's instance, so these methods need
     * the application to be set up; getSelectedLanguage(Context) is the one path that avoids it.
     */
    private static SharedPreferences prefs() {
        return AppController.getInstance().getContentSharedPreferences();
    }

    /**
     * apply() writes to disk in the background, but later reads through prefs() see the new value
     * at once. A null value removes the key, as SharedPreferences.Editor defines.
     */
    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent, since Gson turns a null string into null.
     */
    private static <T> T getJson(String key, Type type) {
        return new Gson().fromJson(prefs().getString(key, null), type);
    }

    /**
     * A null object removes the key rather than storing the text "null", so getJson then returns
     * null.
     */
    private static void putJson(String key, Object value) {
        putString(key, value == null ? null : new Gson().toJson(value));
    }

    /**
     * ismIsSkipLogin and ismIsAutoLogin treat a null result here as false.
     */
    private static BasicResellerDTO getBasicReseller() {
        return AppDatabaseProvider.provideBasicResellerDataSource().getBasicReseller();
    }

    /**
     * Both queries run on the calling thread: getAccessToken is a direct query, and blockingFirst
     * waits for the Flowable's first emission.
     */
    public static Token getToken() {
        TokenDao tokenDao = UserDatabase.getInstance().tokenDao();
        // The Flowable emits only for a stored row, so it is read only when one exists.
        return tokenDao.getAccessToken() == null ? null : tokenDao.getToken().blockingFirst();
    }

    /**
     * Blocks until the row is written, so a getFullAccessToken call right after sees the new
     * token.
     */
    public static void putToken(Token token) {
        UserDatabase.getInstance().tokenDao().insertToken(token).blockingAwait();
    }

    /**
     * Blocks until the row is deleted.
     */
    public static void removeToken() {
        UserDatabase.getInstance().tokenDao().deleteToken().blockingAwait();
    }

    public static String getAccessToken() {
        return UserDatabase.getInstance().tokenDao().getAccessToken();
    }

    /**
     * The Authorization header value, "Bearer " and the access token; null without a token.
     */
    public static String getFullAccessToken() {
        String accessToken = getAccessToken();
        return accessToken == null ? null : "Bearer " + accessToken;
    }

    /**
     * The X-Auth token lives in preferences, not in the token table, so removeToken leaves it in
     * place; logOut removes it.
     */
    public static String getXAuthToken() {
        return prefs().getString("xAuthToken", null);
    }

    public static void putXAuthToken(String xAuthToken) {
        putString("xAuthToken", xAuthToken);
    }

    public static UserDTO getUser() {
        return UserDatabaseProvider.provideUserDataSource().getUser();
    }

    /**
     * Replaces the stored user, so the users table keeps its one row.
     */
    public static void putUser(UserDTO user) {
        UserDao userDao = UserDatabaseProvider.provideUserDataSource();
        // andThen starts the insert only after the delete completes; if the delete fails, the
        // insert is skipped and blockingAwait rethrows the error.
        userDao.deleteAllUsers().andThen(userDao.insertUser(user)).blockingAwait();
    }

    public static void removeUser() {
        UserDatabaseProvider.provideUserDataSource().deleteAllUsers().blockingAwait();
    }

    /**
     * Null when no user is stored; the whole row is read just for its id.
     */
    public static String getUserId() {
        UserDTO user = getUser();
        return user == null ? null : user.getId();
    }

    /**
     * Replaces the user's channels, radios, stations, videos (news included), YouTube videos and
     * services with those given, in one transaction.
     */
    public static void putUserServices(UserServicesDTO services) {
        // News items have no table of their own: they are appended to the VOD list, so they are
        // stored alongside the VODs and getVodById reads from that same store.
        UserServicesDataSource source = UserDatabaseProvider.provideUserServicesDataSource();
        List<VideoOnDemand> vods = new ArrayList<>();
        // Either list may be null; a missing one adds nothing.
        if (services.getVods() != null) {
            vods.addAll(services.getVods());
        }
        if (services.getNews() != null) {
            vods.addAll(services.getNews());
        }
        // concatArray runs the six deletes and then the six inserts, one after another. Because
        // this happens inside runInTransaction, a failure thrown from blockingAwait leaves the
        // transaction unfinished and the old rows stay. For example, a null channel list becomes
        // an empty Channel array through toArray, so the channels table ends up empty.
        UserDatabase.getInstance().runInTransaction(() -> Completable.concatArray(
                source.deleteAllChannels(), source.deleteAllRadios(), source.deleteAllTritons(),
                source.deleteAllVods(), source.deleteAllYouTubeVideos(), source.deleteAllServices(),
                source.insertChannels(toArray(services.getChannels(), new Channel[0])),
                source.insertRadios(toArray(services.getRadios(), new Radio[0])),
                source.insertTritons(toArray(services.getTritonStations(), new Triton[0])),
                source.insertVods(vods.toArray(new VideoOnDemand[0])),
                source.insertYoutubeVideos(toArray(services.getYoutubeVideos(), new YoutubeVideos[0])),
                source.insertServices(toArray(services.getServices(), new ServiceDTO[0]))).blockingAwait());
    }

    /**
     * The empty array fixes the element type for List.toArray and is also the result for a null
     * list.
     */
    private static <T> T[] toArray(List<T> list, T[] empty) {
        return list == null ? empty : list.toArray(empty);
    }

    public static VideoOnDemand getVodById(String id) {
        return UserDatabaseProvider.provideUserServicesDataSource().getVodById(id);
    }

    public static Device getDevice() {
        return UserDatabase.getInstance().deviceDao().getDevice();
    }

    public static void putDevice(Device device) {
        DeviceDao deviceDao = UserDatabase.getInstance().deviceDao();
        // Keeps a single device row by deleting before inserting, as putUser does.
        deviceDao.deleteAllDevices().andThen(deviceDao.insertDevice(device)).blockingAwait();
    }

    public static String getSignature() {
        return prefs().getString("signature", null);
    }

    public static void putSignature(String signature) {
        putString("signature", signature);
    }

    /**
     * A sent device is recorded as the time it was sent. Zero, the default, means not sent, and
     * setFCMToken with refreshed true removes the time again.
     */
    public static boolean isSentDevice() {
        return getSentDeviceTime() > 0;
    }

    public static long getSentDeviceTime() {
        return prefs().getLong("sentDeviceTime", 0);
    }

    public static void putSentDeviceTime(long time) {
        prefs().edit().putLong("sentDeviceTime", time).apply();
    }

    public static String getFCMToken() {
        return prefs().getString("fcmToken", null);
    }

    /**
     * A refreshed token is not known to the server yet, so the device counts as not sent.
     */
    public static void setFCMToken(String token, boolean refreshed) {
        // Both changes go in one editor, so the new token and the removed send time are applied
        // together.
        SharedPreferences.Editor editor = prefs().edit().putString("fcmToken", token);
        if (refreshed) {
            editor.remove("sentDeviceTime");
        }
        editor.apply();
    }

    /**
     * Defaults to an empty string, unlike the other string getters here, which default to null.
     */
    public static String getUsername() {
        return prefs().getString("username", "");
    }

    public static void putUsername(String username) {
        putString("username", username);
    }

    /**
     * logOut removes the password together with the username.
     */
    public static String getPassword() {
        return prefs().getString("password", null);
    }

    public static void putPassword(String password) {
        putString("password", password);
    }

    public static boolean getLoggedWithSkip() {
        return prefs().getBoolean("loggedWithSkip", false);
    }

    public static void putLoggedWithSkip(boolean loggedWithSkip) {
        prefs().edit().putBoolean("loggedWithSkip", loggedWithSkip).apply();
    }

    /**
     * Whether the reseller lets users skip the login.
     */
    public static boolean ismIsSkipLogin() {
        // Without a stored basic reseller, both this flag and the auto-login flag read false.
        BasicResellerDTO reseller = getBasicReseller();
        return reseller != null && reseller.isSkipLogin();
    }

    /**
     * Whether the reseller signs users in automatically.
     */
    public static boolean ismIsAutoLogin() {
        BasicResellerDTO reseller = getBasicReseller();
        return reseller != null && reseller.isAutoSignIn();
    }

    /**
     * Forgets the signed-in user: the whole user database and the user's stored values.
     */
    public static void logOut() {
        // Resets AppController's in-memory flag as well as the stored state.
        AppController.isUserLoggedIn = false;
        // clearAllTables empties every table of the user database at once: token, user, device and
        // services.
        UserDatabase.getInstance().clearAllTables();
        SharedPreferences.Editor editor = prefs().edit();
        // Only these keys are removed. selectedLanguage, fcmToken, referrers, debug mode, layout
        // sizes, download and cellular settings, the content layouts and the lastPlayed items
        // stay. With lastPlayedType gone, getLastPlayedType returns null even though those items
        // remain.
        for (String key : new String[]{"xAuthToken", "signature", "sentDeviceTime", "username", "password",
                "loggedWithSkip", "lastLoggedInAccountProfile", "lastPlayedType", "floatingPlayerContent",
                "floatingPlayerContentType", "unreadNotifications", "twitterToken", "instagramAccessToken",
                "amazonUserId", "actualEvent", "lastCategoryContent", "userForceRedirectToProfile"}) {
            editor.remove(key);
        }
        // One apply() commits all the removals together.
        editor.apply();
    }

    /**
     * The selected language code in upper case, e.g. "EN"; the device's language until one is
     * chosen.
     */
    public static String getSelectedLanguage() {
        return getSelectedLanguage(AppController.getInstance());
    }

    /**
     * Reads through the given context, as AppController asks for it before it is set up.
     */
    public static String getSelectedLanguage(Context context) {
        // Reads the same preferences file by name instead of through prefs(). The value is
        // upper-cased on read as well, so a device default such as "en" comes back as "EN".
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString("selectedLanguage", Locale.getDefault().getLanguage()).toUpperCase();
    }

    public static void putSelectedLanguage(String languageCode) {
        // Stored in upper case, so "en" and "EN" are the same choice.
        putString("selectedLanguage", languageCode.toUpperCase());
    }

    /**
     * The reseller lives in the app database, which logOut does not clear, so it survives
     * sign-out.
     */
    public static ResellerDTO getFullReseller() {
        return AppDatabase.getInstance(AppController.getInstance()).fullResellerDao().getFullReseller();
    }

    public static void putFullReseller(ResellerDTO reseller) {
        // Blocks until the write completes.
        AppDatabase.getInstance(AppController.getInstance()).fullResellerDao().insertFullReseller(reseller).blockingAwait();
    }

    /**
     * Null until a layout has been stored.
     */
    public static TabLayoutContent getTabLayoutContent() {
        return getJson("tabLayoutContent", TabLayoutContent.class);
    }

    public static void putTabLayoutContent(TabLayoutContent tabLayoutContent) {
        putJson("tabLayoutContent", tabLayoutContent);
    }

    /**
     * The screens of the application layout.
     */
    public static List<AppLayout> getAppLayouts() {
        // The TypeToken subclass keeps the List<AppLayout> element type, which List.class alone
        // would lose, leaving Gson to build maps instead of AppLayout objects.
        return getJson("appLayouts", new TypeToken<List<AppLayout>>() {
        }.getType());
    }

    public static void putAppLayouts(List<AppLayout> appLayouts) {
        putJson("appLayouts", appLayouts);
    }

    public static AccountProfile getLastLoggedInAccountProfile() {
        return getJson("lastLoggedInAccountProfile", AccountProfile.class);
    }

    public static void putLastLoggedInAccountProfile(AccountProfile accountProfile) {
        putJson("lastLoggedInAccountProfile", accountProfile);
    }

    /**
     * The player's "from" extra of the last played item: "fromChannels", "fromRadio", "fromVod"
     * or "fromTriton"; null before anything was played.
     */
    public static String getLastPlayedType() {
        return prefs().getString("lastPlayedType", null);
    }

    /**
     * The last played item of that type (a Channel, Radio, VideoOnDemand or Triton), or null.
     */
    public static Object getLastPlayedChannel(String type) {
        // A null type, as before anything was played, returns early, because a switch on a null
        // string would throw.
        if (type == null) {
            return null;
        }
        switch (type) {
            case "fromChannels":
                // Each type has its own key, e.g. "lastPlayedfromRadio", so the last item of every
                // type is kept side by side.
                return getJson("lastPlayed" + type, Channel.class);
            case "fromRadio":
                return getJson("lastPlayed" + type, Radio.class);
            case "fromVod":
                return getJson("lastPlayed" + type, VideoOnDemand.class);
            case "fromTriton":
                return getJson("lastPlayed" + type, Triton.class);
            // Any other type returns null, even if putLastPlayedChannel stored something under it.
            default:
                return null;
        }
    }

    public static void putLastPlayedChannel(String type, Object item) {
        // Type and item are written in one editor, so lastPlayedType and its item are applied
        // together. The item is serialized by its runtime class, so it must be the class that
        // getLastPlayedChannel reads for that type.
        prefs().edit().putString("lastPlayedType", type).putString("lastPlayed" + type, new Gson().toJson(item)).apply();
    }

    /**
     * The item the floating player plays, as JSON (an inside-live stream: its id).
     */
    public static String getFloatingPlayerContent() {
        return prefs().getString("floatingPlayerContent", null);
    }

    /**
     * The player's "from" extra of the floating player's item; "" when there is none.
     */
    public static String getFloatingPlayerContentType() {
        return prefs().getString("floatingPlayerContentType", "");
    }

    public static void putFloatingPlayerContent(String contentType, String content) {
        // Type and content are written together, so the pair stays consistent.
        prefs().edit().putString("floatingPlayerContentType", contentType).putString("floatingPlayerContent", content).apply();
    }

    /**
     * Zero until a width is stored; the height below works the same way.
     */
    public static int getMainLayoutItemWidth() {
        return prefs().getInt("mainLayoutItemWidth", 0);
    }

    public static void putMainLayoutItemWidth(int width) {
        prefs().edit().putInt("mainLayoutItemWidth", width).apply();
    }

    public static int getMainLayoutItemHeight() {
        return prefs().getInt("mainLayoutItemHeight", 0);
    }

    public static void putMainLayoutItemHeight(int height) {
        prefs().edit().putInt("mainLayoutItemHeight", height).apply();
    }

    /**
     * False by default, so playback over cellular data stays off until it is allowed here.
     */
    public static boolean getUseCellularDataForPlayback() {
        return prefs().getBoolean("useCellularDataForPlayback", false);
    }

    public static void putUseCellularDataForPlayback(boolean useCellularData) {
        prefs().edit().putBoolean("useCellularDataForPlayback", useCellularData).apply();
    }

    /**
     * The download quality: 0 for 480p, 1 for 720p, 2 for 1080p.
     */
    public static int getDownloadSize() {
        // Defaults to 0, the 480p quality.
        return prefs().getInt("downloadSize", 0);
    }

    public static void setDownloadSize(int downloadSize) {
        prefs().edit().putInt("downloadSize", downloadSize).apply();
    }

    public static boolean getDownloadOnExternal() {
        return prefs().getBoolean("downloadOnExternal", false);
    }

    public static void setDownloadOnExternal(boolean external) {
        prefs().edit().putBoolean("downloadOnExternal", external).apply();
    }

    /**
     * Zero by default; Helper.checkNotificationIcon shows the bell only when this is above zero.
     */
    public static int getUnreadNotifications() {
        return prefs().getInt("unreadNotifications", 0);
    }

    public static void putUnreadNotifications(int unreadNotifications) {
        prefs().edit().putInt("unreadNotifications", unreadNotifications).apply();
    }

    /**
     * logOut removes this token, the Instagram access token and the Amazon user id.
     */
    public static String getTwitterToken() {
        return prefs().getString("twitterToken", null);
    }

    public static void putTwitterToken(String twitterToken) {
        putString("twitterToken", twitterToken);
    }

    public static String getInstagramAccessToken() {
        return prefs().getString("instagramAccessToken", null);
    }

    public static void putInstagramAccessToken(String instagramAccessToken) {
        putString("instagramAccessToken", instagramAccessToken);
    }

    public static String getAmazonUserId() {
        return prefs().getString("amazonUserId", null);
    }

    public static void putAmazonUserId(String amazonUserId) {
        putString("amazonUserId", amazonUserId);
    }

    /**
     * The event whose tickets are shown.
     */
    public static Event getActualEvent() {
        return getJson("actualEvent", Event.class);
    }

    public static void putActualEvent(Event event) {
        putJson("actualEvent", event);
    }

    public static String getReferrer() {
        return prefs().getString("referrer", null);
    }

    /**
     * Reads the per-event key, "referrer_" plus the id; null when putReferrer was never called
     * with that event.
     */
    public static String getReferrerForEvent(String eventId) {
        return prefs().getString("referrer_" + eventId, null);
    }

    /**
     * Keeps the user who referred this one, also for the given event when eventId is not null.
     */
    public static void putReferrer(String eventId, String referrer) {
        // The general referrer is overwritten on every call, so it holds the latest one, whichever
        // event it came with.
        SharedPreferences.Editor editor = prefs().edit().putString("referrer", referrer);
        if (eventId != null) {
            editor.putString("referrer_" + eventId, referrer);
        }
        editor.apply();
    }

    /**
     * Debug mode is not removed by logOut.
     */
    public static boolean isDebugMode() {
        return prefs().getBoolean("debugMode", false);
    }

    public static void setDebugMode(boolean debugMode) {
        prefs().edit().putBoolean("debugMode", debugMode).apply();
    }

    /**
     * The content of the category opened last, kept for its likes and active users.
     */
    public static List<FeaturedContentDTO> getLastCategoryContent() {
        // The same TypeToken approach as getAppLayouts keeps the element type.
        return getJson("lastCategoryContent", new TypeToken<List<FeaturedContentDTO>>() {
        }.getType());
    }

    public static void setLastCategoryContent(List<FeaturedContentDTO> content) {
        putJson("lastCategoryContent", content);
    }

    /**
     * Set while the user must complete the profile before going on.
     */
    public static boolean isUserForceRedirectToProfile() {
        // False by default; logOut removes it.
        return prefs().getBoolean("userForceRedirectToProfile", false);
    }

    public static void setUserForceRedirectToProfile(boolean forceRedirect) {
        prefs().edit().putBoolean("userForceRedirectToProfile", forceRedirect).apply();
    }
}
