package com.garrilin.streannott.background.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The loadbalancer names the API server for this client: "serverUrl", plus the "imageUrl",
 * "insideAdUrl" and "buyWebUrl" addresses (see the AppController setters).
 */
public interface ApiInterfaceLoadbalancer {

    @GET("lb/server")
    Call<JsonObject> getServer();
}
