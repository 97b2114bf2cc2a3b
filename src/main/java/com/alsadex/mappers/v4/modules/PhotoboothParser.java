/*
 * Binds a photobooth module into a Photobooth, flattens its tabPicture array into one string of
 * picture URLs, and stores it. Update runs post an event and use insertOrReplace; other runs use
 * plain insert. parse reads the value as a tree, hands a non-null tree to parsePhotobooth, and
 * returns null rather than the built object.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.Photobooth;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import lombok.SneakyThrows;

public class PhotoboothParser extends V4Parser {
    /**
     * Key under which the module dispatch table registers this parser.
     */
    public static final String KEY = PhotoboothModuleProvider.menuId();

    public PhotoboothParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Photobooth parse(JsonParser jp) throws MapperException {
        try {
            JsonNode node = jp.readValueAsTree();
            if (node != null) {
                parsePhotobooth(node);
            }
            return null;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    @SneakyThrows
    private Photobooth parsePhotobooth(JsonNode node) {
        final Photobooth photobooth = mObjectMapper.treeToValue(node, Photobooth.class);

        if (mUpdate)
            EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, photobooth.getName(), false));

        if (node.hasNonNull("tabPicture")) {
            photobooth.setPictures(parsePictures(node.get("tabPicture")));
        }
        if (mUpdate)
            mDaoSession.getPhotoboothDao().insertOrReplace(photobooth);
        else
            mDaoSession.getPhotoboothDao().insert(photobooth);
        return photobooth;
    }

    // Joins the picture URLs with the record separator character
    private String parsePictures(JsonNode tabPictureNode) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (JsonNode item : CollectionsUtils.asIterable(tabPictureNode.elements())) {
            if (item.hasNonNull("url")) {
                if (!first) {
                    builder.append('\u001e');
                } else {
                    first = false;
                }
                builder.append(item.get("url").asText());
            }
        }
        return builder.toString();
    }
}
