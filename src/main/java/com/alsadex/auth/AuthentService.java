/*
 * Declares the authentication endpoints as a Retrofit interface. Each method is a blocking HTTP
 * call, and its annotations give the verb, the path and the form fields, query or header. Calls
 * that need an Authorization header take it as an explicit argument. Raw Response results leave
 * reading the status and body to the caller, while HashMap and JsonNode results are built from the
 * response body by the adapter's converter.
 */
package com.alsadex.auth;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface of the v4 authentication calls (leads login, profile OAuth tokens, sign up).
 * Built without AuthInterceptor by RestAdapterFactory.buildAuthRestService.
 */
public interface AuthentService {

    /**
     * The three credentials go out as a form-encoded body, and the reply body is read as a map of
     * names to values.
     */
    @FormUrlEncoded
    @POST("/leads/login")
    HashMap<String, Object> leadsLogin(@Field("eventId") long eventId, @Field("login") String login,
                                       @Field("password") String password);

    /**
     * Two overloads share this path: this one adds the pseudo field, and the next sends only
     * eventId. Both return the raw response, so the caller checks the status and reads the body
     * itself.
     */
    @FormUrlEncoded
    @POST("/leads/login/profile")
    Response leadsLoginWithProfileResponse(@Field("eventId") long eventId, @Field("pseudo") String pseudo);

    @FormUrlEncoded
    @POST("/leads/login/profile")
    Response leadsLoginWithProfileResponse(@Field("eventId") long eventId);

    /**
     * Password grant on the token endpoint. The grant_type value is what tells this call apart
     * from refreshToken, which posts to the same path. Here eventId is a String, while other calls
     * take a long; both are sent as text in the form body.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    HashMap<String, Object> profileLogin(@Header("Authorization") String authorization,
                                         @Field("grant_type") String grantType,
                                         @Field("username") String username,
                                         @Field("password") String password,
                                         @Field("eventId") String eventId,
                                         @Field("encrypted") String encrypted,
                                         @Field("source") String source,
                                         @Field("metaData") String metaData,
                                         @Field("withProfile") String withProfile);

    @FormUrlEncoded
    @POST("/oauth/token/social")
    HashMap<String, Object> profileSocialLogin(@Header("Authorization") String authorization,
                                               @Field("grant_type") String grantType,
                                               @Field("eventId") String eventId,
                                               @Field("facebookId") String facebookId,
                                               @Field("metaData") String metaData,
                                               @Field("withProfile") String withProfile);

    /**
     * Same endpoint as profileLogin, but the body comes back as a Jackson tree that the caller
     * walks for the new tokens.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    JsonNode refreshToken(@Header("Authorization") String authorization,
                          @Field("grant_type") String grantType,
                          @Field("refresh_token") String refreshToken,
                          @Field("eventId") long eventId,
                          @Field("withProfile") String withProfile);

    /**
     * Carries no Authorization header, only the refresh token and the event.
     */
    @FormUrlEncoded
    @POST("/oauth/signout")
    JsonNode profileSignOut(@Field("refresh_token") String refreshToken, @Field("eventId") long eventId);

    @FormUrlEncoded
    @POST("/accounts")
    HashMap<String, Object> signUp(@Header("Authorization") String authorization,
                                   @Field("eventId") long eventId,
                                   @Field("username") String username,
                                   @Field("password") String password,
                                   @Field("firstname") String firstname,
                                   @Field("lastname") String lastname,
                                   @Field("withProfile") String withProfile);

    @FormUrlEncoded
    @POST("/profile/signup")
    HashMap<String, Object> signUpProfile(@Field("eventId") long eventId,
                                          @Field("username") String username,
                                          @Field("withProfile") String withProfile,
                                          @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/accounts/confirm")
    Response authentConfirm(@Field("email") String email,
                            @Field("password") String password,
                            @Field("code") String code,
                            @Field("encrypted") String encrypted,
                            @Field("eventId") long eventId);

    /**
     * The only call here that is not form-encoded: eventId goes in the query string and the token
     * goes in the header.
     */
    @GET("/profile")
    Response getProfile(@Query("eventId") long eventId, @Header("Authorization") String authorization);
}
