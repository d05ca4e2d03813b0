package com.garrilin.streannott.background.retrofit;

import com.garrilin.streannott.model.instagram.InstagramUserResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Instagram API: the user the access token belongs to.
 */
public interface ApiInterfaceInstagram {

    @GET("users/self")
    Call<InstagramUserResponse> getUser(@Query("access_token") String accessToken);
}
