/*
 * Builds an incremental JSON sync payload for one event's visit data, sends it through that
 * event's v4 service, and writes the server's reply into the event's DAO session. internalExecute
 * runs the steps in a fixed order. collectLastUpdate picks the cutoff timestamp. collectLnsNotes
 * and collectReportModules fill the root node and queue file uploads in mUploadNoteFileTasks.
 * sendRequest stores the reply in mResponse, and parseResponse reads it back. The queued uploads
 * reach TasksManager only when both the send and the parse return 1. Fields marked @JsonProperty
 * travel with the task when the queue is persisted as JSON, while @JsonIgnore fields hold per-run
 * state.
 */
package com.alsadex.common.tasks;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.UnknownEventException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.MyVisitResponseParser;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.modules.myvisit.report.ReportCallbacks;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.NumberUtils;

import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class SendMyVisitTask extends GETask {

    /**
     * Filled by collectLnsNotes with one upload per non-deleted video, audio or photo note newer
     * than the cutoff. It is cleared at the start of each run, so a retried task never carries
     * uploads left over from an earlier attempt.
     */
    @JsonIgnore
    private List<UploadNoteFileTask> mUploadNoteFileTasks = new LinkedList<>();

    /**
     * Reply from the latest successful sendRequest, read by parseResponse in the same run; it is
     * excluded from the persisted JSON.
     */
    @JsonIgnore
    private Response mResponse;

    /**
     * Module ids written to the "report" array. A non-empty list also posts the report start and
     * end events and sets the flag passed as the second argument of sendMyVisit.
     */
    @JsonProperty("reportModuleList")
    private List<String> mReportModuleIdList;

    @JsonProperty("email")
    private String mEmail;

    /**
     * When true the cutoff becomes 0, so every entry with a positive timestamp is sent instead of
     * only changes since the stored last update.
     */
    @JsonProperty("getFullVisit")
    private boolean mGetFullVisit;

    /**
     * Needed so Jackson can rebuild the task when TasksManager reloads the persisted queue.
     */
    public SendMyVisitTask() {

    }

    public SendMyVisitTask(final long eventId,
                           final List<String> reportModuleIdList,
                           final String email,
                           final boolean getFullVisit) {
        super(eventId, false);
        mReportModuleIdList = reportModuleIdList;
        mEmail = email;
        mGetFullVisit = getFullVisit;
    }

    /**
     * Incremental sync with no report modules and no email.
     */
    public SendMyVisitTask(final long eventId) {
        this(eventId, null, null, false);
    }

    /**
     * Same as above, but lets the caller force a full sync.
     */
    public SendMyVisitTask(final long eventId, boolean getFullVisit) {
        this(eventId, null, null, getFullVisit);
    }

    // Result codes: 1 success, 2 failure, 3 network failure, 4 severe error
    @Override
    public int internalExecute(Context context) {
        long eventId = getEventId();
        int result;

        // An event id of 0 yields 4, which TasksManager handles by dropping the task without any
        // retry.
        if (eventId != 0) {
            ObjectMapper objectMapper = JacksonUtils.buildObjectMapper();
            ObjectNode rootNode = objectMapper.createObjectNode();

            // Uploads from a previous attempt must not be queued twice.
            mUploadNoteFileTasks.clear();

            // The cutoff must exist before collectLnsNotes runs, since every note filter compares
            // against it. For example, a result of
            // {"lastUpdate":500,"lns":[...],"report":[{"moduleId":"m1"}]} is then sent as a
            // string.
            long lastUpdate = collectLastUpdate(eventId, rootNode);
            collectLnsNotes(eventId, rootNode, lastUpdate);
            collectReportModules(rootNode);

            boolean needToRetry = !CollectionsUtils.isEmpty(mReportModuleIdList);
            if (needToRetry) {
                EventBus.getDefault().post(new ReportCallbacks.OnReportStartEvent(eventId));
            }
            result = sendRequest(context, eventId, rootNode.toString(), needToRetry);

            if (result == 1) {
                // A send that returned 1 can still become 2 here if the reply fails to parse.
                result = parseResponse();

                if (result == 1) {
                    // The file uploads are handed over only after the server accepted the data and
                    // it was stored. On any other result they are discarded and rebuilt on the
                    // next run.
                    TasksManager.getInstance().addAll(mUploadNoteFileTasks);
                    Application.getInstance().notifyVisitChanged(eventId, false);
                }
            }
            // Posted for every run that posted a start event, whatever the result, so listeners
            // always get a matching end.
            if (needToRetry) {
                EventBus.getDefault().post(result == 1 ? new ReportCallbacks.OnReportEndSuccess(eventId)
                        : new ReportCallbacks.OnReportEndError(eventId));
            }
        } else {
            result = 4;
        }

        return result;
    }

    /**
     * Writes the cutoff under "lastUpdate" and returns it. It is 0 for a full sync, otherwise the
     * timestamp the Application stores for this event.
     */
    private long collectLastUpdate(long eventId, ObjectNode rootNode) {
        long lastUpdate;

        if (mGetFullVisit) {
            lastUpdate = 0;
        } else {
            lastUpdate = Application.getInstance().getLastMyVisitUpdateTimestamp(eventId);
        }

        rootNode.put("lastUpdate", lastUpdate);

        return lastUpdate;
    }

    /**
     * Adds "report" as an array of {"moduleId": id} objects. The key is left out entirely when the
     * list is null or empty.
     */
    private void collectReportModules(ObjectNode rootNode) {
        if (!CollectionsUtils.isEmpty(mReportModuleIdList)) {
            ArrayNode fieldsNode = rootNode.putArray("report");

            for (String moduleId : mReportModuleIdList) {
                ObjectNode itemNode = fieldsNode.addObject();
                itemNode.put("moduleId", moduleId);
            }
        }
    }

    /**
     * For each entity the provider returns for the event and cutoff, writes its id and module id,
     * then only the visit fields whose timestamp is strictly greater than lastUpdate. For example,
     * with lastUpdate 1000, a favorite stamped 1000 is skipped and one stamped 1001 is sent.
     */
    private void collectLnsNotes(long eventId, ObjectNode rootNode, long lastUpdate) {
        List<LnsEntity> lnsEntityList = LnsModuleProvider.getEntitiesWithVisitAndTimestampGT(
                eventId,
                lastUpdate
        );

        // No "lns" key is written when the provider returns nothing.
        if (!CollectionsUtils.isEmpty(lnsEntityList)) {
            ArrayNode lnsListNode = rootNode.putArray("lns");

            for (LnsEntity lns : lnsEntityList) {
                ObjectNode lnsNode = lnsListNode.addObject();

                lnsNode.put("id", lns.getId());
                lnsNode.put("modId", lns.getIdModule());

                final MvLns visit = lns.getSingleVisit();

                // An entity without a visit is still listed, but carries only id and modId.
                if (visit != null) {
                    Long favoriteTimestamp = visit.getTimestampFavorite();

                    if (NumberUtils.gt(favoriteTimestamp, lastUpdate)) {
                        ObjectNode isFavoriteNode = lnsNode.putObject("bookmarked");

                        // A null favorite flag is sent as false together with its timestamp.
                        isFavoriteNode.put(
                                "val",
                                BooleanUtils.falseIfNull(visit.getFavorite())
                        )
                                .put(
                                        "timestamp",
                                        visit.getTimestampFavorite()
                                );
                    }

                    Long checkedTimestamp = visit.getTimestampChecked();

                    // Same rule as the bookmark: sent only if changed after the cutoff, and null
                    // counts as false.
                    if (NumberUtils.gt(checkedTimestamp, lastUpdate)) {
                        ObjectNode isCheckedNode = lnsNode.putObject("checked");

                        isCheckedNode.put(
                                "val",
                                BooleanUtils.falseIfNull(visit.getChecked())
                        ).put(
                                "timestamp",
                                visit.getTimestampChecked()
                        );
                    }

                    // "notes" is written for every visit, even when no note below qualifies, so it
                    // may be an empty object.
                    ObjectNode notesNode = lnsNode.putObject("notes");

                    Integer rating = visit.getNote5();
                    Long ratingTimestamp = visit.getTimestampNote5();

                    // A newer rating timestamp with a null value means the rating was removed, so
                    // it is sent as isDeleted instead of val.
                    if (NumberUtils.gt(ratingTimestamp, lastUpdate)) {
                        ObjectNode ratingNode = notesNode.putObject("rating").put(
                                "timestamp",
                                visit.getTimestampNote5()
                        );

                        if (rating != null) {
                            ratingNode.put("val", rating);
                        } else {
                            ratingNode.put("isDeleted", true);
                        }
                    }

                    List<MvLnsWrittenNote> writtenNoteList = visit.getWrittenNotes();

                    // The array is created whenever the list is non-empty. If every note is older
                    // than the cutoff, an empty "written" array is sent.
                    if (!CollectionsUtils.isEmpty(writtenNoteList)) {
                        ArrayNode listNode = notesNode.putArray("written");

                        for (MvLnsWrittenNote writtenNote : writtenNoteList) {
                            if (NumberUtils.gt(writtenNote.getTimestamp(), lastUpdate)) {
                                ObjectNode writtenNoteNode = listNode.addObject()
                                        .put(
                                                "id",
                                                writtenNote.getId()
                                        ).put(
                                                "timestamp",
                                                writtenNote.getTimestamp()
                                        );

                                // Deleted notes carry only id, timestamp and isDeleted. Live
                                // written notes add their text.
                                if (BooleanUtils.isTrue(writtenNote.getIsDeleted())) {
                                    writtenNoteNode.put("isDeleted", true);
                                } else {
                                    writtenNoteNode.put("text", writtenNote.getWrittenNote());
                                }
                            }
                        }
                    }

                    List<MvLnsAnnotationNote> annotationNoteList = visit.getAnnotations();

                    if (!CollectionsUtils.isEmpty(annotationNoteList)) {
                        ArrayNode listNode = notesNode.putArray("annotations");

                        for (MvLnsAnnotationNote annotationNote : annotationNoteList) {
                            if (NumberUtils.gt(annotationNote.getTimestamp(), lastUpdate)) {
                                ObjectNode annotationNoteNode = listNode.addObject()
                                        .put(
                                                "id",
                                                annotationNote.getId()
                                        ).put(
                                                "timestamp",
                                                annotationNote.getTimestamp()
                                        );

                                // Live annotations send both the text and the note field. Deleted
                                // ones send just the isDeleted marker.
                                if (BooleanUtils.isTrue(annotationNote.getIsDeleted())) {
                                    annotationNoteNode.put("isDeleted", true);
                                } else {
                                    annotationNoteNode.put("text", annotationNote.getText())
                                            .put(
                                                    "note",
                                                    annotationNote.getNote()
                                            );
                                }
                            }
                        }
                    }

                    List<MvLnsVideoNote> videoNoteList = visit.getVideos();

                    if (!CollectionsUtils.isEmpty(videoNoteList)) {
                        ArrayNode listNode = notesNode.putArray("videos");

                        for (MvLnsVideoNote videoNote : videoNoteList) {
                            if (NumberUtils.gt(videoNote.getTimestamp(), lastUpdate)) {
                                ObjectNode videoNoteNode = listNode.addObject()
                                        .put(
                                                "id",
                                                videoNote.getId()
                                        ).put(
                                                "timestamp",
                                                videoNote.getTimestamp()
                                        );

                                if (BooleanUtils.isTrue(videoNote.getIsDeleted())) {
                                    videoNoteNode.put("isDeleted", true);
                                } else {
                                    // The note id doubles as the file id, linking this JSON entry
                                    // to the UploadNoteFileTask queued with the same id, URI,
                                    // timestamp and type "video". Deleted notes queue no upload.
                                    String fileId = videoNote.getId();

                                    videoNoteNode.put("fileId", fileId);

                                    mUploadNoteFileTasks.add(
                                            new UploadNoteFileTask(
                                                    getEventId(),
                                                    fileId,
                                                    videoNote.getUri(),
                                                    videoNote.getTimestamp(),
                                                    "video"
                                            )
                                    );
                                }
                            }
                        }
                    }

                    List<MvLnsAudioNote> audioNoteList = visit.getAudioNotes();

                    if (!CollectionsUtils.isEmpty(audioNoteList)) {
                        ArrayNode listNode = notesNode.putArray("audios");

                        for (MvLnsAudioNote audioNote : audioNoteList) {
                            if (NumberUtils.gt(audioNote.getTimestamp(), lastUpdate)) {
                                ObjectNode audioNoteNode = listNode.addObject()
                                        .put(
                                                "id",
                                                audioNote.getId()
                                        ).put(
                                                "timestamp",
                                                audioNote.getTimestamp()
                                        );

                                if (BooleanUtils.isTrue(audioNote.getIsDeleted())) {
                                    audioNoteNode.put("isDeleted", true);
                                } else {
                                    // Same pairing as videos: the JSON gets fileId and a matching
                                    // "audio" upload is queued.
                                    String fileId = audioNote.getId();

                                    audioNoteNode.put("fileId", fileId);

                                    mUploadNoteFileTasks.add(
                                            new UploadNoteFileTask(
                                                    getEventId(),
                                                    fileId,
                                                    audioNote.getUri(),
                                                    audioNote.getTimestamp(),
                                                    "audio"
                                            )
                                    );
                                }
                            }
                        }
                    }

                    List<MvLnsPhotoNote> photoNoteList = visit.getPhotos();

                    if (!CollectionsUtils.isEmpty(photoNoteList)) {
                        ArrayNode listNode = notesNode.putArray("photos");

                        for (MvLnsPhotoNote photoNote : photoNoteList) {
                            if (NumberUtils.gt(photoNote.getTimestamp(), lastUpdate)) {
                                ObjectNode photoNoteNode = listNode.addObject()
                                        .put(
                                                "id",
                                                photoNote.getId()
                                        ).put(
                                                "timestamp",
                                                photoNote.getTimestamp()
                                        );

                                if (BooleanUtils.isTrue(photoNote.getIsDeleted())) {
                                    photoNoteNode.put("isDeleted", true);
                                } else {
                                    // Same pairing again, with the upload typed "photo".
                                    String fileId = photoNote.getId();

                                    photoNoteNode.put("fileId", fileId);

                                    mUploadNoteFileTasks.add(
                                            new UploadNoteFileTask(
                                                    getEventId(),
                                                    fileId,
                                                    photoNote.getUri(),
                                                    photoNote.getTimestamp(),
                                                    "photo"
                                            )
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The parsed body is written inside a single DAO transaction. A parse exception rolls the
     * transaction back and returns 2.
     */
    private int parseResponse() {
        int result;

        // A missing response or body is logged but still returns 1. The run therefore counts as a
        // success and its uploads are still queued.
        if (mResponse != null && mResponse.getBody() != null) {
            final DaoSession session = Application.getInstance().getDaoSession(getEventId());

            try {
                result = session.callInTx(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // The parser receives the body length and its input stream, and writes
                        // through the session that owns the transaction.
                        new MyVisitResponseParser(
                                mResponse.getBody().length(),
                                session,
                                getEventId()
                        ).parse(mResponse.getBody().in());
                        return 1;
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "Cannot parse myvisit response");
                result = 2;
            }
        } else {
            Timber.e("MyVisit response null for event %d", getEventId());
            result = 1;
        }

        return result;
    }

    /**
     * Maps each outcome to a result code. 1 means sent, 3 means a timeout or no network, 4 means a
     * missing token or unknown event, and anything else is 2.
     */
    private int sendRequest(Context context, long eventId, String contentJson, boolean needToRetry) {
        int result;

        // The token is read before the call, so the same token can be invalidated if the server
        // reports it expired.
        String accessToken = Application.getInstance().getAccessToken(eventId);

        Timber.d("Sending myvisit...");

        long startTime = System.nanoTime();

        try {
            mResponse = Application.getInstance().getJacksonV4Service(eventId)
                    .sendMyVisit(contentJson, needToRetry, mEmail);

            long endTime = System.nanoTime();

            Timber.d("myvisit successfully sent in %d ms", TimeUnit.MILLISECONDS.convert(
                    endTime - startTime,
                    TimeUnit.NANOSECONDS
            ));

            result = 1;
        } catch (ExpiredTokenException e) {
            Timber.w(e, "ExpiredTokenException error");
            this.logFailed(startTime);
            ProfileAuthHelper.invalidateToken(context, accessToken);
            // After invalidating the token, the request is sent again with the same body. The
            // recursive call's result becomes this call's result.
            result = sendRequest(context, eventId, contentJson, needToRetry);
        } catch (MissingTokenException e) {
            Timber.d("Missing Token...");
            this.logFailed(startTime);
            EventBus.getDefault().post(new OnMyVisitSendMissingTokenException(eventId));
            result = 4;
        } catch (RetrofitError e) {
            // A socket timeout, or no network at all, gives 3, which makes TasksManager requeue
            // the task and set a one-hour alarm. Other Retrofit errors give 2, which counts
            // against the retry limit.
            if (e.getCause() instanceof SocketTimeoutException || !NetworkUtils.hasNetwork()) {
                Timber.w("Network error while sending myvisit, trying again later");
                result = 3;
            } else {
                this.logFailed(startTime);
                Timber.e(e, "Error while sending myvisit");
                result = 2;
            }
        } catch (UnknownEventException e) {
            this.logFailed(startTime);
            Timber.e(e, "Unknown event %d", eventId);
            result = 4;
        } catch (Throwable e) {
            this.logFailed(startTime);
            Timber.e(e, "Unknown Exception");
            result = 2;
        }

        return result;
    }

    /**
     * Logs the elapsed time since startTime in milliseconds, converted from System.nanoTime
     * differences.
     */
    private void logFailed(long startTime) {
        long endTime = System.nanoTime();

        Timber.d("myvisit FAILED in %d ms", TimeUnit.MILLISECONDS.convert(
                endTime - startTime,
                TimeUnit.NANOSECONDS
        ));
    }

    /**
     * Event posted on the default EventBus when the service reports no token for the event. The
     * task itself returns 4 and is dropped.
     */
    public static class OnMyVisitSendMissingTokenException {
        public final long eventId;

        public OnMyVisitSendMissingTokenException(long eventId) {
            this.eventId = eventId;
        }
    }

    /**
     * TasksManager relies on this through contains and remove to detect duplicates. Two tasks
     * match only if event id, full-sync flag, email, module list, stored response and pending
     * uploads are all equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SendMyVisitTask that = (SendMyVisitTask) o;

        if (getEventId() != that.getEventId()) return false;
        if (mGetFullVisit != that.mGetFullVisit) return false;
        if (mEmail != null ? !mEmail.equals(that.mEmail) : that.mEmail != null) return false;
        if (mReportModuleIdList != null
                ? !mReportModuleIdList.equals(that.mReportModuleIdList)
                : that.mReportModuleIdList != null) {
            return false;
        }
        if (mResponse != null ? !mResponse.equals(that.mResponse) : that.mResponse != null) {
            return false;
        }
        if (mUploadNoteFileTasks != null ? !mUploadNoteFileTasks.equals(that.mUploadNoteFileTasks)
                : that.mUploadNoteFileTasks != null) {
            return false;
        }

        return true;
    }

    /**
     * Built from the same fields as equals except the event id. Equal tasks still hash alike;
     * tasks differing only by event id share a hash.
     */
    @Override
    public int hashCode() {
        int result = (mGetFullVisit ? 1 : 0);
        result = 31 * result + (mReportModuleIdList != null ? mReportModuleIdList.hashCode() : 0);
        result = 31 * result + (mEmail != null ? mEmail.hashCode() : 0);
        result = 31 * result + (mResponse != null ? mResponse.hashCode() : 0);
        result = 31 * result + (mUploadNoteFileTasks != null ? mUploadNoteFileTasks.hashCode() : 0);
        return result;
    }

    /**
     * Used when TasksManager logs a task it adds or abandons.
     */
    @Override
    public String toString() {
        return "SendMyVisitTask{" +
                "mReportModuleIdList=" + mReportModuleIdList +
                ", mEmail='" + mEmail + '\'' +
                ", mResponse=" + mResponse +
                ", mUploadNoteFileTasks=" + mUploadNoteFileTasks +
                '}';
    }
}
