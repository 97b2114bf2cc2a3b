package com.alsadex.requesters.v4;

import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.Statistic;
import com.alsadex.models.SyncLeadsList;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedOutput;

/**
 * Entry point of the app's code to the v4 API of one event: adapts the callers' arguments to
 * V4Service (JSON strings are sent as raw JSON bodies, calls without content send "{}").
 */
public class V4ServiceWrapper {
    private V4Service mV4Service;
    private long mEventId;

    public static V4ServiceWrapper wrap(V4Service v4Service, long eventId) {
        return new V4ServiceWrapper(v4Service, eventId);
    }

    private V4ServiceWrapper(V4Service v4Service, long eventId) {
        mV4Service = v4Service;
        mEventId = eventId;
    }

    /**
     * Content must not be null, since getBytes is called on it. The declared charset matches the
     * encoding of the bytes, so non-ASCII text reaches the server as written.
     */
    private static TypedOutput json(String content) {
        return new TypedByteArray("application/json; charset=UTF-8", content.getBytes(Charset.forName("UTF-8")));
    }

    private static TypedOutput emptyBody() {
        // Calls with no content still send a JSON body, the two characters "{}".
        return json("{}");
    }

    /**
     * The whole event.
     */
    public Response getEvent() {
        return mV4Service.getEvent();
    }

    /**
     * The event as changed since the given v4 version.
     */
    public Response getEvent(int version) {
        return mV4Service.getEvent(version);
    }

    /**
     * Tells the server that the update of the given cache has been applied for the event.
     */
    public Response getCacheApplied(long eventId, String cacheId) {
        return mV4Service.getCacheApplied(cacheId);
    }

    public Response getExternalEventWithEventId(long eventId) {
        return mV4Service.getExternalEventWithEventId(eventId);
    }

    public ExternalEvent getExternalEventWithCode(String code) {
        return mV4Service.getExternalEventWithCode(code);
    }

    public Response getSyncLeads() {
        return mV4Service.getSyncLeads();
    }

    public Response sendNotSynchronizededLeads(SyncLeadsList syncLeadsList) {
        // A null list is replaced by an empty SyncLeadsList, so a body is always sent. sendLeads
        // below passes null through as given.
        return mV4Service.sendLeads(syncLeadsList != null ? syncLeadsList : new SyncLeadsList());
    }

    public Response sendLeads(SyncLeadsList syncLeadsList) {
        return mV4Service.sendLeads(syncLeadsList);
    }

    /**
     * @param contentJson the visit, already serialized as JSON
     * @param needToRetry whether the server should send it again by mail
     */
    public Response sendMyVisit(String contentJson, boolean needToRetry, String email) {
        // contentJson must not be null; it is sent as a raw JSON body, not serialized again.
        return mV4Service.sendMyVisit(json(contentJson), needToRetry, email);
    }

    public Response uploadMyVisitFile(String fileId, TypedFile file, long timestamp, String type) {
        // The timestamp goes out as its decimal string, e.g. 1500000000000 becomes
        // "1500000000000".
        return mV4Service.uploadMyVisitFile(fileId, file, String.valueOf(timestamp), type);
    }

    /**
     * The body is streamed: the caller reads and closes it.
     */
    public Response getProtectedResource(String blobName) {
        return mV4Service.getProtectedResource(blobName);
    }

    public Response uploadPhotoboothPicture(String moduleId, TypedFile picture, String layer, long timestamp) {
        // The timestamp is sent as a decimal string, as in uploadMyVisitFile.
        return mV4Service.uploadPhotoboothPicture(moduleId, picture, layer, String.valueOf(timestamp));
    }

    public Response consentGDPR(int version) {
        return mV4Service.consentGDPR(version, emptyBody());
    }

    public Response refuseGDPR(int version) {
        return mV4Service.refuseGDPR(version, emptyBody());
    }

    public Response getTrafficLights(String moduleId) {
        return mV4Service.getTrafficLights(moduleId);
    }

    public V4Service.RemoteEntityComments getComments(String moduleId, String entityId) {
        return mV4Service.getComments(moduleId, entityId);
    }

    public V4Service.RemoteEntityComments postComment(String moduleId, String entityId, String text, String author) {
        return mV4Service.postComment(moduleId, entityId, text, author);
    }

    public V4Service.RemoteEntityComments likeEntity(String entityId) {
        return mV4Service.likeEntity(entityId, emptyBody());
    }

    public V4Service.RemoteEntityComments likeComment(String commentId) {
        return mV4Service.likeComment(commentId, emptyBody());
    }

    public V4Service.RemoteEntityComments reportComment(String commentId) {
        return mV4Service.reportComment(commentId, emptyBody());
    }

    public Response registerForPush(String registrationId) {
        // The platform is always sent as "android".
        return mV4Service.registerForPush(registrationId, "android");
    }

    public Response unregisterForPush() {
        return mV4Service.unregisterForPush(emptyBody());
    }

    public List<PushNotification> getPushNotifications() {
        return mV4Service.getPushNotifications();
    }

    public Response sendStats(List<Statistic> statistics) {
        return mV4Service.sendStats(statistics);
    }

    public Response updateProfileInfo(long eventId, HashMap<String, String> data) {
        return mV4Service.updateProfileInfo(data);
    }

    /**
     * @param delete JSON part naming the picture fields to remove
     */
    public Response updateProfilePicture(String eventId, TypedFile picture, TypedByteArray delete) {
        return mV4Service.updateProfilePicture(picture, delete);
    }

    /**
     * @param jsonParams the connector's credentials, as a JSON object
     */
    public Response updateSocialComplete(long eventId, String connector, String jsonParams) {
        // jsonParams must not be null; it is sent as a raw JSON body.
        return mV4Service.updateSocialComplete(connector, json(jsonParams));
    }

    /**
     * @param jsonSettings the account settings, as a JSON object
     */
    public Response updateSettings(String eventId, String jsonSettings) {
        // jsonSettings must not be null; it is sent as a raw JSON body.
        return mV4Service.updateSettings(json(jsonSettings));
    }
}
