/*
 * Merges a sync response about per-item visit state into the local database and returns the
 * response's lastUpdate value. The JSON is read as one tree. Each entry under "lns" is matched to
 * an MvLns row by entity ID, created if missing, and updated field by field. Flag, rating and note
 * updates apply only when their incoming timestamp is strictly greater than the stored one, while
 * note deletions apply whatever their timestamp. Accepted file notes also queue a download of
 * their blob, and the new lastUpdate is stored for the event only after every entry has been
 * merged.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.tasks.DownloadNoteFileTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.MvLnsFileNote;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.NumberUtils;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class MyVisitResponseParser extends V4Parser {

    /**
     * Always passes update=true to the base class, so this parser runs in update mode.
     */
    public MyVisitResponseParser(final long totalLength, final DaoSession daoSession, final long eventId) {
        super(totalLength, daoSession, eventId, true);
    }

    @Override
    public Long parse(JsonParser parser) throws MapperException {
        try {
            // Reads the entire value at the parser's position into memory, so the whole response
            // is held as one tree while it is merged.
            final JsonNode node = parser.readValueAsTree();
            return parse(node);
        } catch (IOException e) {
            Timber.e(e, "Cannot read myvisit stream into a JsonNode");
        }
        // Reached only when the stream cannot be read as a tree: the error is logged and the
        // caller gets null instead of a timestamp, while a MapperException raised during the merge
        // still propagates.
        return null;
    }

    /**
     * Validates the root, merges each lns entry, then records and returns lastUpdate; an exception
     * from any entry stops the loop and leaves the stored timestamp unchanged.
     */
    public Long parse(final JsonNode rootNode) throws MapperException {

        if (rootNode == null) {
            throw new MapperException("Root node is null");
        }

        if (!rootNode.hasNonNull("lastUpdate")) {
            throw new MapperException(String.format("lastUpdate key not in %s, aborting...", rootNode.toString()));
        }

        // longValue() yields 0 when lastUpdate is present but not a number.
        final long lastUpdateNew = rootNode.get("lastUpdate").longValue();

        // A response without "lns", or with it null, still advances the stored timestamp.
        if (rootNode.hasNonNull("lns")) {

            final JsonNode lnsNodes = rootNode.get("lns");

            // Entries are merged in array order; entries already processed stay written to the
            // database if a later one throws.
            for (final JsonNode lnsNode : CollectionsUtils.asIterable(lnsNodes.elements())) {
                parseLnsNode(lnsNode);
            }
        }

        // save last update timestamp
        Application.getInstance().setLastMyVisitUpdateTimestamp(mEventId, lastUpdateNew);

        return lastUpdateNew;
    }

    /**
     * Merges one lns entry: finds or creates its MvLns row, applies newer checked and bookmarked
     * values, then merges its notes.
     */
    private void parseLnsNode(final JsonNode lnsNode) throws MapperException {

        if (!lnsNode.hasNonNull("id")) {
            throw new MapperException("No lns entity ID in MyVisit Response, aborting");
        }

        // textValue() gives null when the id is not a JSON string.
        final String lnsEntId = lnsNode.get("id").textValue();

        // Several rows may share the entity ID; only the first one returned is used.
        List<MvLns> resList = mDaoSession.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq(lnsEntId)).list();
        MvLns lnsVisit = null;
        if (!CollectionsUtils.isEmpty(resList) && (resList.size() >= 1)) {
            lnsVisit = resList.get(0);
        }

        if (lnsVisit == null) {
            // we create the first state : no access to book mark/visit/notation
            lnsVisit = new MvLns();
            // Attaches the session so the later update() calls on this entity have a DAO to go
            // through.
            lnsVisit.__setDaoSession(mDaoSession);
            lnsVisit.setEntId(lnsEntId);
            // Inserted at once, so a row for this entity exists even if nothing else in the entry
            // changes.
            mDaoSession.getMvLnsDao().insert(lnsVisit);
        }

        // Collects both flag changes into a single update() call.
        boolean mustSave = false;

        if (lnsNode.hasNonNull("checked")) {
            final JsonNode checkedNode = lnsNode.get("checked");

            // Both val and timestamp must be present; a checked object missing either is ignored.
            if (checkedNode.hasNonNull("val") && checkedNode.hasNonNull("timestamp")) {
                final long newTimestampCheck = checkedNode.get("timestamp").longValue();
                // Strictly newer wins: with a stored timestamp of 100, an incoming 100 is ignored
                // and an incoming 101 replaces the value.
                if (newTimestampCheck > NumberUtils.zeroIfNull(lnsVisit.getTimestampChecked())) {
                    lnsVisit.setChecked(checkedNode.get("val").booleanValue());
                    lnsVisit.setTimestampChecked(newTimestampCheck);
                    mustSave = true;
                }
            }
        }

        if (lnsNode.hasNonNull("bookmarked")) {
            final JsonNode bookmarkedNode = lnsNode.get("bookmarked");

            // Same rule as checked, applied to the favorite flag with its own timestamp.
            if (bookmarkedNode.hasNonNull("val") && bookmarkedNode.hasNonNull("timestamp")) {
                final long newTimestampFavorite = bookmarkedNode.get("timestamp").longValue();
                if (newTimestampFavorite > NumberUtils.zeroIfNull(lnsVisit.getTimestampFavorite())) {
                    lnsVisit.setFavorite(bookmarkedNode.get("val").booleanValue());
                    lnsVisit.setTimestampFavorite(newTimestampFavorite);
                    mustSave = true;
                }
            }
        }

        // Written only when a flag actually changed; a newly created row was already inserted
        // above.
        if (mustSave) {
            lnsVisit.update();
        }

        // Notes are merged after the flags are saved, and a rating change calls update() on the
        // same entity separately.
        if (lnsNode.hasNonNull("notes")) {
            final JsonNode notesNode = lnsNode.get("notes");
            parseNotes(notesNode, lnsVisit);
        }
    }

    /**
     * Dispatches each optional note group to its parser in the fixed order rating, written,
     * annotations, photos, audios, videos; absent or null groups are skipped.
     */
    private void parseNotes(final JsonNode notesNode, final MvLns lnsVisit) throws MapperException {

        if (notesNode.hasNonNull("rating")) {
            parseRating(notesNode.get("rating"), lnsVisit);
        }

        if (notesNode.hasNonNull("written")) {
            parseWrittenNotes(notesNode.get("written"), lnsVisit);
        }

        if (notesNode.hasNonNull("annotations")) {
            parseAnnotationNotes(notesNode.get("annotations"), lnsVisit);
        }

        if (notesNode.hasNonNull("photos")) {
            parsePhotoNotes(notesNode.get("photos"), lnsVisit);
        }

        if (notesNode.hasNonNull("audios")) {
            parseAudioNotes(notesNode.get("audios"), lnsVisit);
        }

        if (notesNode.hasNonNull("videos")) {
            parseVideoNotes(notesNode.get("videos"), lnsVisit);
        }
    }

    /**
     * This and the next four loops walk the elements of one note group; an exception from any
     * element stops the rest of that group and of the whole response.
     */
    private void parseAnnotationNotes(final JsonNode annotationNode, final MvLns lnsVisit) throws MapperException {
        for (final JsonNode annotationChildNode : CollectionsUtils.asIterable(annotationNode.elements())) {
            parseAnnotationNote(annotationChildNode, lnsVisit);
        }
    }

    private void parseWrittenNotes(final JsonNode writtenNode, final MvLns lnsVisit) throws MapperException {
        for (final JsonNode writtenChildNode : CollectionsUtils.asIterable(writtenNode.elements())) {
            parseWrittenNote(writtenChildNode, lnsVisit);
        }
    }

    private void parsePhotoNotes(final JsonNode photoNode, final MvLns lnsVisit) throws MapperException {
        for (final JsonNode photoChildNode : CollectionsUtils.asIterable(photoNode.elements())) {
            parsePhotoNote(photoChildNode, lnsVisit);
        }
    }

    private void parseAudioNotes(final JsonNode audioNode, final MvLns lnsVisit) throws MapperException {
        for (final JsonNode audioChildNode : CollectionsUtils.asIterable(audioNode.elements())) {
            parseAudioNote(audioChildNode, lnsVisit);
        }
    }

    private void parseVideoNotes(final JsonNode videoNode, final MvLns lnsVisit) throws MapperException {
        for (final JsonNode videoChildNode : CollectionsUtils.asIterable(videoNode.elements())) {
            parseVideoNote(videoChildNode, lnsVisit);
        }
    }

    /**
     * Deletes or upserts one annotation keyed by its note ID; an id and a timestamp are required
     * even for a deletion.
     */
    private void parseAnnotationNote(final JsonNode annotationChildNode, final MvLns lnsVisit) throws MapperException {

        final long newTimestamp = getTimestampOrThrow(annotationChildNode);
        final String noteId = getIdOrThrow(annotationChildNode);

        // Deletions are applied by key regardless of timestamp, and an ID that is not stored
        // affects no row.
        if (isDeleted(annotationChildNode)) {
            mDaoSession.getMvLnsAnnotationNoteDao().deleteByKey(noteId);
        } else {
            MvLnsAnnotationNote annotationNote = mDaoSession.getMvLnsAnnotationNoteDao().load(noteId);
            // A new note is linked to the visit being merged; an existing note keeps its stored
            // link.
            if (annotationNote == null) {
                annotationNote = new MvLnsAnnotationNote();
                annotationNote.setId(noteId);
                annotationNote.setVisit(lnsVisit);
            }

            // Same strictly-newer rule as the visit flags; when "text" is absent the stored text
            // is kept.
            if (newTimestamp > NumberUtils.zeroIfNull(annotationNote.getTimestamp())) {
                annotationNote.setTimestamp(newTimestamp);

                if (annotationChildNode.hasNonNull("text")) {
                    annotationNote.setText(annotationChildNode.get("text").textValue());
                }

                // a Stabilo annotation won't have note field filled
                if (annotationChildNode.hasNonNull("note")) {
                    annotationNote.setNote(annotationChildNode.get("note").textValue());
                    annotationNote.setStabilo(false);
                } else {
                    annotationNote.setStabilo(true);
                }

                // insertOrReplace covers both the newly created note and the loaded one.
                mDaoSession.getMvLnsAnnotationNoteDao().insertOrReplace(annotationNote);
            }
        }
    }

    /**
     * Same delete-or-upsert flow as annotations, for written text notes.
     */
    private void parseWrittenNote(final JsonNode writtenChildNode, final MvLns lnsVisit) throws MapperException {

        final long newTimestamp = getTimestampOrThrow(writtenChildNode);
        final String noteId = getIdOrThrow(writtenChildNode);

        if (isDeleted(writtenChildNode)) {
            mDaoSession.getMvLnsWrittenNoteDao().deleteByKey(noteId);
        } else {
            MvLnsWrittenNote writtenNote = mDaoSession.getMvLnsWrittenNoteDao().load(noteId);
            if (writtenNote == null) {
                writtenNote = new MvLnsWrittenNote();
                writtenNote.setId(noteId);
                writtenNote.setVisit(lnsVisit);
            }

            if (newTimestamp > NumberUtils.zeroIfNull(writtenNote.getTimestamp())) {

                // This check always holds here because getTimestampOrThrow already required the
                // field, so the stored timestamp equals newTimestamp.
                if (writtenChildNode.hasNonNull("timestamp")) {
                    writtenNote.setTimestamp(writtenChildNode.get("timestamp").longValue());
                }

                if (writtenChildNode.hasNonNull("text")) {
                    writtenNote.setWrittenNote(writtenChildNode.get("text").textValue());
                }

                mDaoSession.getMvLnsWrittenNoteDao().insertOrReplace(writtenNote);
            }
        }
    }

    /**
     * Same flow for photo notes; the optional "azure" object names the blob to fetch.
     */
    private void parsePhotoNote(final JsonNode photoChildNode, final MvLns lnsVisit) throws MapperException {

        final long newTimestamp = getTimestampOrThrow(photoChildNode);
        final String noteId = getIdOrThrow(photoChildNode);

        if (isDeleted(photoChildNode)) {
            mDaoSession.getMvLnsPhotoNoteDao().deleteByKey(noteId);
        } else {
            MvLnsPhotoNote photoNote = mDaoSession.getMvLnsPhotoNoteDao().load(noteId);
            if (photoNote == null) {
                photoNote = new MvLnsPhotoNote();
                photoNote.setId(noteId);
                photoNote.setVisit(lnsVisit);
            }

            if (newTimestamp > NumberUtils.zeroIfNull(photoNote.getTimestamp())) {
                if (photoChildNode.hasNonNull("timestamp")) {
                    photoNote.setTimestamp(photoChildNode.get("timestamp").longValue());
                }
                // get() returns null when "azure" is absent, which setAzureBlob accepts, leaving
                // the blob unchanged.
                setAzureBlob(photoChildNode.get("azure"), photoNote);
                mDaoSession.getMvLnsPhotoNoteDao().insertOrReplace(photoNote);
            }
        }
    }

    /**
     * Same flow for video notes, with the blob taken from "azure".
     */
    private void parseVideoNote(final JsonNode videoChildNode, final MvLns lnsVisit) throws MapperException {

        final long newTimestamp = getTimestampOrThrow(videoChildNode);
        final String noteId = getIdOrThrow(videoChildNode);

        if (isDeleted(videoChildNode)) {
            mDaoSession.getMvLnsVideoNoteDao().deleteByKey(noteId);
        } else {
            MvLnsVideoNote videoNote = mDaoSession.getMvLnsVideoNoteDao().load(noteId);
            if (videoNote == null) {
                videoNote = new MvLnsVideoNote();
                videoNote.setId(noteId);
                videoNote.setVisit(lnsVisit);
            }

            if (newTimestamp > NumberUtils.zeroIfNull(videoNote.getTimestamp())) {
                if (videoChildNode.hasNonNull("timestamp")) {
                    videoNote.setTimestamp(videoChildNode.get("timestamp").longValue());
                }
                setAzureBlob(videoChildNode.get("azure"), videoNote);
                mDaoSession.getMvLnsVideoNoteDao().insertOrReplace(videoNote);
            }
        }
    }

    /**
     * Same flow for audio notes, with the blob taken from "azure".
     */
    private void parseAudioNote(final JsonNode audioChildNode, final MvLns lnsVisit) throws MapperException {

        final long newTimestamp = getTimestampOrThrow(audioChildNode);
        final String noteId = getIdOrThrow(audioChildNode);

        if (isDeleted(audioChildNode)) {
            mDaoSession.getMvLnsAudioNoteDao().deleteByKey(noteId);
        } else {
            MvLnsAudioNote audioNote = mDaoSession.getMvLnsAudioNoteDao().load(noteId);
            if (audioNote == null) {
                audioNote = new MvLnsAudioNote();
                audioNote.setId(noteId);
                audioNote.setVisit(lnsVisit);
            }

            if (newTimestamp > NumberUtils.zeroIfNull(audioNote.getTimestamp())) {
                if (audioChildNode.hasNonNull("timestamp")) {
                    audioNote.setTimestamp(audioChildNode.get("timestamp").longValue());
                }
                setAzureBlob(audioChildNode.get("azure"), audioNote);
                mDaoSession.getMvLnsAudioNoteDao().insertOrReplace(audioNote);
            }
        }
    }

    /**
     * Updates the visit's rating, which has its own timestamp, using the same strictly-newer rule.
     */
    private void parseRating(final JsonNode ratingNode, final MvLns lnsVisit) throws MapperException {

        final long newTimestamp = getTimestampOrThrow(ratingNode);

        if (newTimestamp > NumberUtils.zeroIfNull(lnsVisit.getTimestampNote5())) {
            // The timestamp advances even for a deletion, so an older rating arriving later cannot
            // restore a deleted one.
            lnsVisit.setTimestampNote5(newTimestamp);

            if (isDeleted(ratingNode)) {
                lnsVisit.setNote5(null);
            } else {
                // A non-deleted rating without val also clears the stored rating; intValue()
                // yields 0 for a non-numeric val.
                if (ratingNode.hasNonNull("val")) {
                    final int val = ratingNode.get("val").intValue();
                    lnsVisit.setNote5(val);
                } else {
                    lnsVisit.setNote5(null);
                }
            }

            // Persists at once, separately from the flag update in parseLnsNode.
            lnsVisit.update();
        }
    }

    /**
     * Stores the blob name and queues a download of the file for this event, note ID and note
     * type; nothing happens when azure or blobName is absent.
     */
    private void setAzureBlob(final JsonNode azureNode, final MvLnsFileNote annotationNote) {
        if (azureNode != null) {
            final JsonNode blobName = azureNode.get("blobName");
            if (blobName != null) {
                annotationNote.setAzureBlob(blobName.asText());
                // Runs only after a newer note version was accepted, so each accepted version
                // queues its own download task.
                TasksManager.getInstance().add(DownloadNoteFileTask.buildTask(mEventId, annotationNote.getAzureBlob(), annotationNote.getId(), annotationNote.getNoteType()), true);
            }
        }
    }

    /**
     * textValue() returns null for an id that is present but not a string.
     */
    private static String getIdOrThrow(final JsonNode node) throws MapperException {
        if (!node.hasNonNull("id")) {
            throw new MapperException(String.format("No ID in the node %s", node.toString()));
        }
        return node.get("id").textValue();
    }

    /**
     * longValue() returns 0 for a timestamp that is present but not numeric.
     */
    private static long getTimestampOrThrow(final JsonNode node) throws MapperException {
        if (!node.hasNonNull("timestamp")) {
            throw new MapperException(String.format("No Timestamp in the node %s", node.toString()));
        }
        return node.get("timestamp").longValue();
    }

    /**
     * asBoolean() also accepts the string "true"; a missing or null flag means not deleted.
     */
    private static boolean isDeleted(final JsonNode node) {
        return node.hasNonNull("isDeleted") && node.get("isDeleted").asBoolean();
    }
}
