/*
 * Declares a Retrofit endpoint that posts five form-encoded fields to the service root and returns
 * the raw Response, leaving body parsing to the caller.
 */
package com.alsadex.requesters.instantane;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface InstantaneService {
    @FormUrlEncoded
    @POST("/")
    Response getGuideMeResponse(
            @Field("id") String eventId,
            @Field("token") String token,
            @Field("idPhone") String phoneId,
            @Field("OS") String os,
            @Field("lang") String lang);
}
