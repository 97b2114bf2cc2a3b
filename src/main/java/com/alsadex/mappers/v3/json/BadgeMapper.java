/*
 * Reads one badge object from the parser, tags it with the event id and makes it the only row in
 * the badge table.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Badge;

import lombok.SneakyThrows;

public class BadgeMapper extends AbstractJsonPartsMapper {

    private BadgeDao dao;

    public BadgeMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean isUpdate, long inputSize) {
        super(mapper, evtId, session, isUpdate, inputSize, null);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {
        dao = mSession.getBadgeDao();

        Badge badge = mMapper.readValue(jp, Badge.class);
        badge.setEvt_id(mEvtId);

        // Deletes every badge row for all events, not just this one, before the new badge is
        // written.
        dao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        if (mUpdate) {
            dao.insertOrReplaceInTx(badge);
        } else {
            dao.insertInTx(badge);
        }
    }
}
