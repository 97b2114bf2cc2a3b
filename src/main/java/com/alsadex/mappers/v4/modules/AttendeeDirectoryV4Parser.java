/*
 * Builds one attendee directory module from a streamed JSON object and stores it through the DAO
 * session. parse walks the object's fields one token at a time, copying known keys onto the module
 * and skipping the rest. The nested "settings" value is read as a tree by parseSettings, which
 * saves its own row and records that row's id on the module. In update mode a
 * NotifyUpdateModuleEvent is posted on the EventBus and rows are written with insertOrReplace;
 * otherwise plain insert is used.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AttendeeDirectorySettings;

import java.io.IOException;

import timber.log.Timber;

public class AttendeeDirectoryV4Parser extends V4Parser<Object> {


    public AttendeeDirectoryV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        Timber.d("Parsing AttendeeDirectory...");
        if (mUpdate) {
        }
        final AttendeeDirectoryModule attendeeDirectoryModule = new AttendeeDirectoryModule();
        // The module counts as available unless the JSON carries an "isAvailable" key that says
        // otherwise.
        attendeeDirectoryModule.setIsAvailable(true);
        try {
            // Assumes the parser sits at the start of this module's object. Nested values are
            // consumed by skipChildren or readValueAsTree, so the first END_OBJECT reached here is
            // the module's own closing brace.
            while (parser.nextValue() != JsonToken.END_OBJECT) {
                mCurrentName = parser.getCurrentName();
                if (mCurrentName != null) {
                    if ("id".equals(mCurrentName)) {
                        attendeeDirectoryModule.setId(parser.getValueAsString());
                    } else if ("tp".equals(mCurrentName)) {
                        attendeeDirectoryModule.setType(parser.getValueAsString());
                    } else if ("name".equals(mCurrentName)) {
                        attendeeDirectoryModule.setName(parser.getValueAsString());
                        if (mUpdate) {
                            // The type check only works if "tp" came before "name" in the JSON. If
                            // "name" comes first, getType() is still null and no event is posted
                            // here.
                            if (!TextUtils.isEmpty(attendeeDirectoryModule.getName()) && (attendeeDirectoryModule.getType() != null && !attendeeDirectoryModule.getType().equals("social-feed"))) {
                                EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, parser.getValueAsString(), false));
                            }
                        }
                    } else if ("isAvailable".equals(mCurrentName)) {
                        attendeeDirectoryModule.setIsAvailable(parser.getValueAsBoolean());
                    } else if ("webapp".equals(mCurrentName)) {
                        attendeeDirectoryModule.setWebapp(parser.getValueAsString());
                    } else if ("settings".equals(mCurrentName)) {
                        // Settings take the module id at the moment they are read. If "settings"
                        // appears before "id", the settings row is saved with a null module id.
                        parseSettings(parser, attendeeDirectoryModule);
                    } else {
                        // Skips an unknown nested object or array whole, so its inner END_OBJECT
                        // cannot end the loop early.
                        parser.skipChildren();
                    }
                }
            }
            if (mUpdate) {
                EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, attendeeDirectoryModule.getName(), false));
            }
            if (mUpdate) {
                // insertOrReplace lets a re-sent module overwrite the stored row with the same
                // key. A first load uses plain insert.
                mDaoSession.getAttendeeDirectoryModuleDao().insertOrReplace(attendeeDirectoryModule);
            } else {
                mDaoSession.getAttendeeDirectoryModuleDao().insert(attendeeDirectoryModule);
            }
        } catch (IOException e) {
            throw new MapperException("Impossible to parse AttendeeDirectory module", e);
        }
        // Results go only to the database; callers always receive null.
        return null;
    }

    private void parseSettings(JsonParser parser, AttendeeDirectoryModule attendeeDirectoryModule) {
        Timber.d("Parsing AttendeeDirectory Settings...");
        AttendeeDirectorySettings attendeeDirectorySettings = new AttendeeDirectorySettings();

        try {
            attendeeDirectorySettings.setIdModule(attendeeDirectoryModule.getId());
            // Reading the whole settings value as a tree leaves the parser at its end, so the
            // outer loop resumes at the next module field.
            final JsonNode tree = parser.readValueAsTree();

            if (tree.hasNonNull("callback")) {
                attendeeDirectorySettings.setCallback(tree.get("callback").asText());
            }

            if (mUpdate) {
                mDaoSession.getAttendeeDirectorySettingsDao().insertOrReplace(attendeeDirectorySettings);
            } else {
                mDaoSession.getAttendeeDirectorySettingsDao().insert(attendeeDirectorySettings);
            }

            // The id is read after the insert so the module points at the settings row just
            // stored.
            attendeeDirectoryModule.setIdSettings(attendeeDirectorySettings.getId());

        } catch (Exception e) {
            // Any failure here is only logged. The module then keeps no settings id, and parsing
            // of the remaining fields continues.
            Timber.e("Cannot parse Attendee Directory Settings", e);
        }
    }

}
