/*
 * Stores the personal agenda's settings and its event groups from streamed JSON. persist looks for
 * "params" in a root object and hands it to persistParams. persistParams builds a single agenda
 * row with id 1, writes its form fields through persistForm and, when "raz" is true, clears the
 * stored events and groups. persistEvents reads a separate response whose "result" array
 * parseEventResult turns into groups and their events, or it throws on an "error" field. The DAO
 * fields are filled lazily by these entry points, so persistParams relies on persist having run
 * first, and parseEventResult relies on persistEvents.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.io.IOException;
import lombok.SneakyThrows;

public class MyAgendaMapper extends AbstractJsonPartsMapper {
    /**
     * Set in persist; persistParams and persistForm use them without fetching them again.
     */
    private MyAgendaDao myAgendaDao;
    private MyAgendaFormDao myAgendaFormDao;
    /**
     * Set by persistEvents, or by persistParams only when raz is true.
     */
    private MyAgendaEventDao myAgendaEventDao;
    private MyAgendaGroupDao myAgendaGroupDao;

    public MyAgendaMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean update, long cloudId, TimeZone timeZone) {
        super(objectMapper, evtId, session, update, cloudId, timeZone);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {

        myAgendaDao = mSession.getMyAgendaDao();
        myAgendaFormDao = mSession.getMyAgendaFormDao();

        // parse file
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("params")) {
                // Moves onto the START_OBJECT of "params", so the loop in persistParams starts at
                // its first field.
                jp.nextToken();

                persistParams(jp);
            }
        }
    }

    @SneakyThrows
    public void persistParams(JsonParser jp) {

        MyAgenda myAgenda = new MyAgenda();
        // With a fixed id of 1 and the deleteAll below, at most one agenda row exists, and forms
        // can point at it before the row is inserted.
        myAgenda.setId(1l);

        // parse params node
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("driver")) {
                jp.nextToken();
                myAgenda.setDriver(jp.getText());
            } else if (jp.getCurrentName().equals("help")) {
                jp.nextToken();
                myAgenda.setHelp(jp.getText());
            } else if (jp.getCurrentName().equals("raz")) {
                // nextBooleanValue advances itself and returns null when the value is not a JSON
                // boolean; a null raz is treated as false below.
                myAgenda.setRaz(jp.nextBooleanValue());
            } else if (jp.getCurrentName().equals("form")) {
                jp.nextToken();
                // Forms are written here, while params are still being read, so they are stored
                // before the agenda row below is deleted and reinserted.
                persistForm(myAgenda, jp);
            }
        }

        // remove previous values
        myAgendaDao.deleteAll();

        if (mUpdate) {
            myAgendaDao.insertOrReplace(myAgenda);
        } else {
            myAgendaDao.insert(myAgenda);
        }

        // delete dates and events if necessary
        if (myAgenda.getRaz() != null && myAgenda.getRaz()) {
            // These DAOs are fetched only when needed and are kept in the fields for later use.
            myAgendaEventDao = mSession.getMyAgendaEventDao();
            myAgendaGroupDao = mSession.getMyAgendaGroupDao();

            myAgendaEventDao.deleteAll();
            myAgendaGroupDao.deleteAll();
        }
    }

    @SneakyThrows
    private void persistForm(MyAgenda myAgenda, JsonParser jp) {

        // Every form row is removed before the array is read, so a "form" array replaces the
        // previous set entirely; an empty array leaves none.
        myAgendaFormDao.deleteAll();

        // parse form node
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            MyAgendaForm form = new MyAgendaForm();
            // Always 1, the id fixed in persistParams.
            form.setMyagendaId(myAgenda.getId());

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentName().equals("type")) {
                    jp.nextToken();
                    form.setType(jp.getText());
                } else if (jp.getCurrentName().equals("name")) {
                    jp.nextToken();
                    form.setName(jp.getText());
                } else if (jp.getCurrentName().equals("fieldId")) {
                    jp.nextToken();
                    form.setFieldId(jp.getText());
                } else if (jp.getCurrentName().equals("secure")) {
                    // As with raz, a non-boolean value stores null.
                    form.setSecure(jp.nextBooleanValue());
                }
            }

            if (mUpdate) {
                myAgendaFormDao.insertOrReplace(form);
            } else {
                myAgendaFormDao.insert(form);
            }
        }
    }

    @SneakyThrows
    private void parseEventResult(JsonParser jp) throws ParseException {

        // Both tables are cleared, so a "result" array replaces all stored groups and events.
        myAgendaGroupDao.deleteAll();
        myAgendaEventDao.deleteAll();

        // Moves from the "result" field name onto its START_ARRAY.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            MyAgendaGroup group = new MyAgendaGroup();

            // own SimpleDateFormat so that the time zone can be set
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // if a Timezone is provided to the Mapper, use it
            // otherwise default to the current application time zone
            fmt.setTimeZone((mTimeZone != null) ? mTimeZone : Application.getInstance().getCurrentTimeZone());

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentName().equals("name")) {
                    jp.nextToken();
                    group.setName(jp.getText());

                } else if (jp.getCurrentName().equals("id")) {
                    // nextLongValue(-1) advances and yields -1 when the value is not an integer.
                    group.setId(jp.nextLongValue(-1));

                } else if (jp.getCurrentName().equals("events")) {
                    jp.nextToken();
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        JsonNode node = mMapper.readTree(jp);
                        MyAgendaEvent agendaEvent = mMapper.treeToValue(node, MyAgendaEvent.class);

                        // The group id is read at this point, so "id" has to come before "events"
                        // in the group object; otherwise the events get whatever id the group
                        // still holds.
                        agendaEvent.setNameId(group.getId());

                        // parse date with parameterized SimpleDateFormat
                        if (node.has("startDate")) {
                            // The parameterized formatter replaces whatever date treeToValue put
                            // there. Text not matching the pattern throws ParseException, which
                            // ends the whole parse with earlier rows already written.
                            agendaEvent.setStartDate(fmt.parse(node.get("startDate").textValue()));
                        }

                        if (node.has("endDate")) {
                            agendaEvent.setEndDate(fmt.parse(node.get("endDate").textValue()));
                        }

                        if (agendaEvent != null) {
                            if (mUpdate) {
                                myAgendaEventDao.insertOrReplace(agendaEvent);
                            } else {
                                myAgendaEventDao.insert(agendaEvent);
                            }
                        }
                    }
                }
            }

            // A group is saved only after its whole object, events included, has been read.
            if (mUpdate) {
                myAgendaGroupDao.insertOrReplace(group);
            } else {
                myAgendaGroupDao.insert(group);
            }
        }
    }

    public void persistEvents(JsonParser jp) throws GoomeoException, ParseException, IOException {

        myAgendaEventDao = mSession.getMyAgendaEventDao();
        myAgendaGroupDao = mSession.getMyAgendaGroupDao();

        // Unlike persist, this starts before the root: the first nextToken consumes the root
        // START_OBJECT.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("result")) {
                parseEventResult(jp);

            } else if (jp.getCurrentName().equals("error")) {
                jp.nextToken();

                // Any rows written from a "result" met earlier in the same response stay stored
                // when this throws.
                throw new GoomeoException(null, jp.getText(), null, 1);
            }
        }
    }
}
