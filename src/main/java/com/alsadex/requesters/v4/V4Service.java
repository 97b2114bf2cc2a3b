/*
 * Declares the v4 endpoints as synchronous Retrofit methods, each with its path, query, form and
 * multipart parameters taken from the annotations. Failures surface as RetrofitError thrown from
 * the call. Methods returning Response hand back the raw body for the caller to read. Methods
 * returning a model, a list or RemoteEntityComments let the configured converter parse the JSON.
 * Some POSTs declare a TypedOutput body only so that a request body exists, and V4ServiceWrapper
 * passes "{}" there.
 */
package com.alsadex.requesters.v4;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.models.Comment;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.Statistic;
import com.alsadex.models.SyncLeadsList;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedOutput;

/**
 * Retrofit interface of the v4 API. GEInterceptor adds eventId, access_token, lang and the device
 * parameters to every call; V4ServiceWrapper is the entry point of the app's code.
 */
public interface V4Service {

    /**
     * The shared answer of the comment and like endpoints. Other properties are skipped; a missing
     * likeCount stays 0 and missing comments stay null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class RemoteEntityComments {
        public int likeCount;
        public List<Comment> comments;
    }

    @GET("/event")
    Response getEvent();

    /**
     * An overload on the same path, to which Retrofit appends the int as a version query
     * parameter.
     */
    @GET("/event")
    Response getEvent(@Query("version") int version);

    @GET("/event/cache/{cacheId}/applied")
    Response getCacheApplied(@Path("cacheId") String cacheId);

    @GET("/events/{eventId}")
    Response getExternalEventWithEventId(@Path("eventId") long eventId);

    @GET("/events/code/{code}")
    ExternalEvent getExternalEventWithCode(@Path("code") String code);

    @GET("/leads/sync")
    Response getSyncLeads();

    @POST("/leads/sync")
    Response sendLeads(@Body SyncLeadsList syncLeadsList);

    /**
     * retry and email travel as query parameters next to the raw JSON body, so they are not part
     * of the visit JSON.
     */
    @POST("/myvisit")
    Response sendMyVisit(@Body TypedOutput content, @Query("retry") boolean retry, @Query("email") String email);

    /**
     * A multipart body with one file part and two text parts; the timestamp arrives already
     * converted to a string.
     */
    @Multipart
    @POST("/myvisit/files/{fileId}")
    Response uploadMyVisitFile(@Path("fileId") String fileId, @Part("file") TypedFile file,
                               @Part("timestamp") String timestamp, @Part("type") String type);

    @Streaming
    @GET("/files")
    Response getProtectedResource(@Query("name") String blobName);

    @Multipart
    @POST("/photobooth/{moduleId}/pictures")
    Response uploadPhotoboothPicture(@Path("moduleId") String moduleId, @Part("picture") TypedFile picture,
                                     @Part("layer") String layer, @Part("timestamp") String timestamp);

    @POST("/gdpr/{version}/consent")
    Response consentGDPR(@Path("version") int version, @Body TypedOutput empty);

    @POST("/gdpr/{version}/refuse")
    Response refuseGDPR(@Path("version") int version, @Body TypedOutput empty);

    @GET("/modules/{moduleId}/trafficlights")
    Response getTrafficLights(@Path("moduleId") String moduleId);

    @GET("/modules/{moduleId}/entities/{entityId}/comments")
    RemoteEntityComments getComments(@Path("moduleId") String moduleId, @Path("entityId") String entityId);

    /**
     * Form-encoded, so text and author are sent as URL-encoded fields rather than JSON.
     */
    @FormUrlEncoded
    @POST("/modules/{moduleId}/entities/{entityId}/comments")
    RemoteEntityComments postComment(@Path("moduleId") String moduleId, @Path("entityId") String entityId,
                                     @Field("text") String text, @Field("author") String author);

    @POST("/entities/{entityId}/like")
    RemoteEntityComments likeEntity(@Path("entityId") String entityId, @Body TypedOutput empty);

    @POST("/comments/{commentId}/like")
    RemoteEntityComments likeComment(@Path("commentId") String commentId, @Body TypedOutput empty);

    @POST("/comments/{commentId}/report")
    RemoteEntityComments reportComment(@Path("commentId") String commentId, @Body TypedOutput empty);

    /**
     * The platform goes in the OS form field, and V4ServiceWrapper always passes "android".
     */
    @FormUrlEncoded
    @POST("/push/register")
    Response registerForPush(@Field("token") String registrationId, @Field("OS") String os);

    @POST("/push/unregister")
    Response unregisterForPush(@Body TypedOutput empty);

    @GET("/notifications")
    List<PushNotification> getPushNotifications();

    @POST("/stats")
    Response sendStats(@Body List<Statistic> statistics);

    @PUT("/profile")
    Response updateProfileInfo(@Body Map<String, String> data);

    /**
     * The picture file and the delete JSON are sent as two parts of one multipart request.
     */
    @Multipart
    @POST("/profile/picture")
    Response updateProfilePicture(@Part("picture") TypedFile picture, @Part("delete") TypedOutput delete);

    @POST("/profile/social/{connector}")
    Response updateSocialComplete(@Path("connector") String connector, @Body TypedOutput params);

    @PUT("/profile/settings")
    Response updateSettings(@Body TypedOutput settings);
}
