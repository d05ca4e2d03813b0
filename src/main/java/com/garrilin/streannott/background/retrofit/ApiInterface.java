/*
 * Declares the Retrofit endpoints of the operator's server, grouped by area: reseller and start
 * data, the user and account profiles, content and access checks, wish list and favourites,
 * purchases, events, EPG, radio track data, ads and live follows. Every method sends the bearer
 * token in the Authorization header except getBasicReseller, which sends no header, and
 * loginWithCode, which sends its own key header. The return type decides how a caller runs a
 * request: a Call is enqueued or executed, while Single, Observable and Completable results send
 * the request only when subscribed. RetrofitTasks gets the implementation from AppController and
 * passes in the stored tokens.
 */
package com.garrilin.streannott.background.retrofit;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.garrilin.streannott.campaign.model.Campaign;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.FollowUser;
import com.garrilin.streannott.model.content.TvListChannel;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.post.RegisterUser;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.model.reseller.ApplicationLayoutDTO;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.model.reseller.Event;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.HelpDTO;
import com.garrilin.streannott.model.reseller.PackagePlan;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.social.Amazon;
import com.garrilin.streannott.model.social.Instagram;
import com.garrilin.streannott.model.social.Twitter;
import com.garrilin.streannott.model.user.NotificationDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.model.user.UserServicesDTO;
import com.zalvomex.exo2player.TritonInfo;
import com.zalvomex.insidechat.model.AWSKey;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The operator's REST API. "auth" is the Authorization header ("Bearer ..."), "xAuth" the
 * x-auth-token header.
 */
public interface ApiInterface {

    String AUTH = "Authorization";
    String X_AUTH = "x-auth-token";

    /** Answer of the access checks: hasAccess, and a reason such as "no-services" when denied. */
    class Access {
        /**
         * False when the server denies playback; message then holds the reason.
         */
        private boolean hasAccess;
        /**
         * The denial reason; the server may leave it unset when access is granted.
         */
        private String message;

        /**
         * No setter or constructor sets these fields, so they only ever hold what was read from
         * the response.
         */
        public boolean isHasAccess() {
            return hasAccess;
        }

        public String getMessage() {
            return message;
        }
    }

    // reseller and start data

    @GET("api/reseller/basic")
    Call<BasicResellerDTO> getBasicReseller();

    /**
     * Unlike getBasicReseller this needs the token; the login flow stores its answer and reads
     * isHasAccountProfiles from it to pick the next screen.
     */
    @GET("api/reseller")
    Call<ResellerDTO> getFullReseller(@Header(AUTH) String auth);

    /**
     * The login flow writes this list into the app database and waits for the insert to finish.
     */
    @GET("api/app-settings")
    Call<List<AppSetting>> getAppSettings(@Header(AUTH) String auth);

    /** The main screen's layout. */
    @GET("api/application-layout")
    Call<ApplicationLayoutDTO> getApplicationLayout(@Header(AUTH) String auth);

    /** The app's layouts (tabs) with their categories. */
    @GET("api/app-layouts")
    Call<List<AppLayout>> getAppLayouts(@Header(AUTH) String auth);

    /**
     * resellerId is put into the URL path; RetrofitTasks enqueues this with a RequestCallback and
     * adds no token refresh.
     */
    @GET("api/reseller/{resellerId}/twitter")
    Call<Twitter> getTwitterSettings(@Header(AUTH) String auth, @Path("resellerId") String resellerId);

    /**
     * Same path pattern as the Twitter settings, ending in instagram.
     */
    @GET("api/reseller/{resellerId}/instagram")
    Call<Instagram> getInstagramSettings(@Header(AUTH) String auth, @Path("resellerId") String resellerId);

    /**
     * Same path pattern as the Twitter settings, ending in amazon.
     */
    @GET("api/reseller/{resellerId}/amazon")
    Call<Amazon> getAmazonSettings(@Header(AUTH) String auth, @Path("resellerId") String resellerId);

    // user

    @GET("api/user")
    Single<UserDTO> getUser(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Query("withProfiles") boolean withProfiles);

    /**
     * Same URL as updateUserFields, but the body is a whole RegisterUser instead of a partial
     * JsonObject.
     */
    @PUT("api/user")
    Call<UserDTO> updateUser(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Body RegisterUser user);

    /**
     * Both passwords go as form fields; the answer body is left untyped (Object).
     */
    @FormUrlEncoded
    @POST("api/user/password")
    Call<Object> changeUserPassword(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth,
                                    @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * The part is built by RetrofitTasks.imagePart as form field "image"; the returned user
     * replaces the stored one.
     */
    @Multipart
    @POST("api/user/avatar")
    Call<UserDTO> uploadAvatar(@Header(AUTH) String auth, @Part MultipartBody.Part image);

    /**
     * A Completable ignores the body; a non-2xx answer reaches the subscriber as an error.
     */
    @POST("api/user/profiles")
    Completable createUpdateAccountProfile(@Header(AUTH) String auth, @Body JsonObject accountProfile);

    /**
     * The profile id fills {id} in the path.
     */
    @DELETE("api/user/profiles/{id}")
    Completable deleteAccountProfile(@Header(AUTH) String auth, @Path("id") String accountProfileId);

    /**
     * The raw JsonObject answer is handed to OnImageUploadCallback.uploadedAccountProfileImage.
     */
    @Multipart
    @POST("api/user/profiles/image")
    Call<JsonObject> uploadAccountProfileImage(@Header(AUTH) String auth, @Part MultipartBody.Part image);

    /** Through getSelfieAdApiInterface (based at api/selfie-ads/); answers the new selfie ad's "id". */
    @Multipart
    @POST("upload")
    Call<JsonObject> uploadSelfieAd(@Header(AUTH) String auth, @Part MultipartBody.Part image);

    /**
     * The device JSON is built in RetrofitTasks.sendUserDevice; the answer is parsed into a Device
     * and its "signature" is stored.
     */
    @POST("api/user/devices")
    Call<JsonObject> sendUserDevice(@Header(AUTH) String auth, @Body JsonObject device);

    /**
     * Reached through RetrofitTasks.getAWSKey, which unwraps the body or reports an IOException.
     */
    @GET("api/user/aws-key")
    Call<AWSKey> getAWSKey(@Header(AUTH) String auth);

    /** The key is the app's login-code key; answers "usr" and "code" (the one-time password). */
    @FormUrlEncoded
    @POST("api/login-code")
    Call<JsonObject> loginWithCode(@Header("x-login-code-key") String key, @Field("code") String code);

    /**
     * Made with the user's token, unlike loginWithCode; the JsonObject answer is returned raw.
     */
    @POST("api/user/login-code")
    Call<JsonObject> createLoginCode(@Header(AUTH) String auth);

    /**
     * Stored by the login flow and refreshed by getOnlyUserServices.
     */
    @GET("api/user/services")
    Call<UserServicesDTO> getUserServices(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth);

    /** Changes only the given fields of the user, e.g. allowNotifications. */
    @PUT("api/user")
    Call<UserDTO> updateUserFields(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Body JsonObject fields);

    /**
     * Takes only the bearer token, no x-auth-token.
     */
    @GET("api/user/notifications")
    Call<List<NotificationDTO>> getNotifications(@Header(AUTH) String auth);

    /** The user's bought tickets: eventName, ticketName and quantity. */
    @GET("api/user/tickets")
    Call<List<JsonObject>> getUserTickets(@Header(AUTH) String auth);

    // content

    @GET("api/search")
    Call<List<FeaturedContentDTO>> searchContent(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Query("q") String query);

    /**
     * categoryId fills {id}; the answer uses the same FeaturedContentDTO list type as search.
     */
    @GET("api/categories/{id}/content")
    Call<List<FeaturedContentDTO>> getContentByCategories(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Path("id") String categoryId);

    /**
     * The RxJava Observable emits the single parsed VOD and then completes, or emits an error.
     */
    @GET("api/vods/{id}")
    Observable<VideoOnDemand> getVodById(@Header(AUTH) String auth, @Path("id") String vodId);

    /**
     * Same id path as getVodById, plus /related.
     */
    @GET("api/vods/{id}/related")
    Observable<List<VideoOnDemand>> getRelatedContent(@Header(AUTH) String auth, @Path("id") String vodId);

    @GET("api/access/{type}/{id}")
    Call<JsonObject> checkAccessToPlay(@Header(AUTH) String auth, @Path("id") String contentId, @Path("type") String contentType);

    /**
     * Same endpoint as checkAccessToPlay, but parsed into Access and delivered as a Single.
     */
    @GET("api/access/{type}/{id}")
    Single<Access> checkAccess(@Header(AUTH) String auth, @Path("id") String contentId, @Path("type") String contentType);

    /**
     * Fired through RetrofitTasks.sendStreamEndRequest on the IO scheduler; errors are only
     * logged.
     */
    @POST("api/streams/end")
    Completable sendStreamEnd(@Header(AUTH) String auth);

    // wish list and favourites, per account profile ("" for none)

    @GET("api/wishlist")
    Call<List<FeaturedContentDTO>> getWishListContent(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Query("profile") String accountProfileId);

    /**
     * The content goes as the JSON body and the profile as a query parameter.
     */
    @POST("api/wishlist")
    Completable addToWishList(@Header(AUTH) String auth, @Body JsonObject content, @Query("profile") String accountProfileId);

    /**
     * contentId fills the path; the profile goes as a query parameter.
     */
    @DELETE("api/wishlist/{contentId}")
    Completable removeFromWishList(@Header(AUTH) String auth, @Path("contentId") String contentId, @Query("profile") String accountProfileId);

    /**
     * Unlike the wish list, the VOD id goes as a query parameter, not a body; the answer is a list
     * of strings.
     */
    @POST("api/favorites")
    Call<List<String>> addVodToFavorites(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Query("profile") String accountProfileId, @Query("vodId") String vodId);

    /**
     * The VOD id fills the path; the profile goes as a query parameter.
     */
    @DELETE("api/favorites/{vodId}")
    Call<List<String>> removeVodFromFavorites(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Path("vodId") String vodId, @Query("profile") String accountProfileId);

    /** value true sets the user's like (dislike) of the VOD, false takes it back. */
    @POST("api/vods/{id}/like")
    Call<JsonObject> likeVod(@Header(AUTH) String auth, @Path("id") String vodId, @Query("value") boolean value);

    /**
     * Mirrors likeVod: same value semantics on the dislike path.
     */
    @POST("api/vods/{id}/dislike")
    Call<JsonObject> dislikeVod(@Header(AUTH) String auth, @Path("id") String vodId, @Query("value") boolean value);

    // shop

    @GET("api/package-plans")
    Call<List<PackagePlan>> getPackagePlans(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Query("markPurchased") boolean markPurchased);

    /**
     * The code and the plan it applies to go as form fields; the answer is the user's updated
     * services.
     */
    @FormUrlEncoded
    @POST("api/coupons")
    Call<UserServicesDTO> setCouponCode(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth, @Field("code") String code, @Field("packagePlanId") String packagePlanId);

    /**
     * Used by RetrofitTasks.buyFreePlan, which stores the returned services.
     */
    @FormUrlEncoded
    @POST("api/purchases/free")
    Call<UserServicesDTO> buyFreePlan(@Header(AUTH) String auth, @Field("id") String id, @Field("type") String type);

    /**
     * Sends the store purchase's productId and purchaseToken together with device, zip and
     * timezone details as form fields; Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("api/purchases/vod")
    Observable<UserServicesDTO> inAppPurchaseVod(@Header(AUTH) String auth, @Field("id") String vodId, @Field("deviceId") String deviceId,
                                                 @Field("deviceKind") String deviceKind, @Field("osVersion") String osVersion,
                                                 @Field("zip") String zip, @Field("timezone") String timezone, @Field("packageName") String packageName,
                                                 @Field("productId") String productId, @Field("purchaseToken") String purchaseToken);

    /**
     * Same form as inAppPurchaseVod, but id names a package plan instead of a VOD.
     */
    @FormUrlEncoded
    @POST("api/purchases/plan")
    Observable<UserServicesDTO> inAppPurchasePlan(@Header(AUTH) String auth, @Field("id") String packagePlanId, @Field("deviceId") String deviceId,
                                                  @Field("deviceKind") String deviceKind, @Field("osVersion") String osVersion,
                                                  @Field("zip") String zip, @Field("timezone") String timezone, @Field("packageName") String packageName,
                                                  @Field("productId") String productId, @Field("purchaseToken") String purchaseToken);

    // events: the reseller's events and their tickets, bought through the store's billing

    @GET("api/events")
    Call<List<Event>> getEvents(@Header(AUTH) String auth);

    /**
     * quantity is sent as a form number; a null field such as a missing referrerId is left out of
     * the form.
     */
    @FormUrlEncoded
    @POST("api/purchases/tickets")
    Call<List<JsonObject>> buyTickets(@Header(AUTH) String auth, @Field("eventId") String eventId, @Field("ticketTypeId") String ticketTypeId,
                                      @Field("quantity") int quantity, @Field("referrerId") String referrerId,
                                      @Field("productId") String productId, @Field("purchaseToken") String purchaseToken);

    /** The reseller's help entries: question and answer. */
    @GET("api/help")
    Call<List<HelpDTO>> getHelp(@Header(AUTH) String auth);

    // EPG: the programmes of all channels (id, channelId, title, description, startDateTime,
    // endDateTime), reminders and recordings

    @GET("api/epg")
    Call<List<JsonObject>> getEpg(@Header(AUTH) String auth);

    /**
     * The TvProgram is serialized as the JSON body; RetrofitTasks' EpgCallback reports the result.
     */
    @POST("api/reminders")
    Call<JsonObject> addProgramToReminder(@Header(AUTH) String auth, @Body TvProgram program);

    /**
     * Same body as reminders; a 403 answer is shown as the cannot-record message by EpgCallback.
     */
    @POST("api/recordings")
    Call<JsonObject> scheduleProgramForRecording(@Header(AUTH) String auth, @Body TvProgram program);

    /**
     * Recordings come grouped per channel as TvListChannel.
     */
    @GET("api/recordings")
    Call<List<TvListChannel>> getRecordedTVPrograms(@Header(AUTH) String auth, @Header(X_AUTH) String xAuth);

    // radio (Triton) track data

    @POST("api/triton/history")
    Single<List<Bundle>> getTritonHistory(@Header(AUTH) String auth, @Body List<Bundle> cuePoints);

    /**
     * RetrofitTasks fills artist and title from the last Triton cue point.
     */
    @GET("api/triton/track")
    Call<TritonInfo> getTritonInfo(@Header(AUTH) String auth, @Query("artist") String artist, @Query("title") String title);

    // ads and inside live

    @POST("api/inside-ads/{id}/impression")
    Completable putInsideAdImpression(@Header(AUTH) String auth, @Path("id") String adId);

    /**
     * The status is returned as raw JSON.
     */
    @GET("api/follow/{userId}")
    Call<JsonObject> followStatus(@Header(AUTH) String auth, @Path("userId") String userId);

    /**
     * Same path as followStatus; POST follows, DELETE unfollows, and both answer a FollowUser.
     */
    @POST("api/follow/{userId}")
    Call<FollowUser> followUser(@Header(AUTH) String auth, @Path("userId") String userId);

    @DELETE("api/follow/{userId}")
    Call<FollowUser> unfollowUser(@Header(AUTH) String auth, @Path("userId") String userId);

    /** The users who stream live now. */
    @GET("api/inside-live")
    Call<List<FeaturedContentDTO>> getInsideLiveStreams(@Header(AUTH) String auth);

    /** The campaign (inside ads and polls) of a content. */
    @GET("api/campaigns/{id}")
    Single<Campaign> getCampaign(@Header(AUTH) String auth, @Path("id") String campaignId,
                                 @Query("applicationName") String applicationName, @Query("clientIp") String clientIp);
}
