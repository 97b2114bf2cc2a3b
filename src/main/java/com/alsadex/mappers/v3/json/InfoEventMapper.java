/*
 * Builds an InfoEvent from a JSON tree field by field and stores it. Along the way it saves or
 * clears two per-event preference strings. Any failure while mapping is wrapped in a
 * JsonMapperException.
 */
package com.alsadex.mappers.v3.json;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.InfoEvent;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import lombok.SneakyThrows;

public class InfoEventMapper extends AbstractJsonPartsMapper {

    public InfoEventMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean isUpdate, long inputSize) {
        super(mapper, evtId, session, isUpdate, inputSize, null);
    }


    public AbstractPojo map(final JsonNode jn) throws JsonMapperException {
        InfoEvent ie = new InfoEvent();
        // Without a "timezone" field this formatter uses the device's default zone, not UTC.
        SimpleDateFormat formatterUTC0 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();

        try {
            if (jn.has("id")) {
                ie.setId(jn.get("id").longValue());
            }
            if (jn.has("lang")) {
                ie.setLang(jn.get("lang").textValue());
            }
            if (jn.has("type")) {
                ie.setType(jn.get("type").textValue());
            }
            if (jn.has("icon")) {
                ie.setIcon(jn.get("icon").textValue());
            }
            if (jn.has("splash")) {
                ie.setSplash(jn.get("splash").textValue());
            }
            if (jn.has("spimg")) {
                ie.setSpimg(jn.get("spimg").textValue());
            }
            if (jn.has("sptime")) {
                ie.setSptime(jn.get("sptime").intValue());
            }
            if (jn.has("splink")) {
                ie.setSplink(jn.get("splink").textValue());
            }
            if (jn.has("spreload")) {
                ie.setSpreload(jn.get("spreload").booleanValue());
            }

            // This must run before "start" and "end" are parsed so that both dates are read in the
            // event's own zone.
            if (jn.has("timezone")) {
                ie.setTimezone(jn.get("timezone").textValue());
                formatterUTC0.setTimeZone(TimeZone.getTimeZone(ie.getTimezone()));
            }

            if (jn.has("name")) {
                ie.setName(jn.get("name").textValue());
            }
            if (jn.has("start")) {
                // A start or end text that does not match yyyy-MM-ddTHH:mm:ss throws
                // ParseException, which the catch below wraps.
                ie.setStart(formatterUTC0.parse(jn.get("start").textValue()));
            }
            if (jn.has("end")) {
                ie.setEnd(formatterUTC0.parse(jn.get("end").textValue()));
            }
            if (jn.has("password")) {
                ie.setPassword(jn.get("password").textValue());
            }
            if (jn.has("distitle")) {
                ie.setDistitle(jn.get("distitle").textValue());
            }
            if (jn.has("discontent")) {
                ie.setDiscontent(jn.get("discontent").textValue());
            }
            if (jn.has("venue")) {
                ie.setVenue(jn.get("venue").textValue());
            }
            if (jn.has("address")) {
                ie.setAddress(jn.get("address").textValue());
            }
            if (jn.has("country")) {
                ie.setCountry(jn.get("country").textValue());
            }
            if (jn.has("city")) {
                ie.setCity(jn.get("city").textValue());
            }
            if (jn.has("lat")) {
                // The double value is narrowed to a float, so coordinates keep about seven
                // significant digits.
                ie.setLat(new Float(jn.get("lat").doubleValue()));
            }
            if (jn.has("lgt")) {
                ie.setLgt(new Float(jn.get("lgt").doubleValue()));
            }

            if (jn.has("flags")) {
                ie.setFlags(jn.get("flags").intValue());
            }

            // Keys carry the event id, e.g. "xtsd_42" for event 42. A missing field removes the
            // stored value instead of leaving the old one.
            if (jn.has("xtsd")) {
                editor.putString("xtsd_" + mEvtId, jn.get("xtsd").textValue());
            } else {
                editor.remove("xtsd_" + mEvtId);
            }

            if (jn.has("xtsite")) {
                editor.putString("xtsite_" + mEvtId, jn.get("xtsite").textValue());
            } else {
                editor.remove("xtsite_" + mEvtId);
            }

            // Reached only when every field mapped; if an exception is thrown earlier, the staged
            // preference edits are never applied.
            editor.apply();

            return ie;
        } catch (Exception e) {

            throw new JsonMapperException("Exception", e);
        }
    }


    @SneakyThrows
    public InfoEvent persistAndReturn(JsonParser jp) throws JsonMapperException {

        // The whole section is read into a tree first, then mapped; the row is insert-or-replaced
        // whatever the update flag says.
        InfoEvent ie = (InfoEvent) map(mMapper.readTree(jp));
        if (ie != null) {
            mSession.getInfoEventDao().insertOrReplaceInTx(ie);
        }
        return ie;

    }
}
