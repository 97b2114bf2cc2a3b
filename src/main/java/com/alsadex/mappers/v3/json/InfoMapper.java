/*
 * Streams the info section token by token into one Info row and replaces the event's partner rows.
 * Both tables are cleared for the event before anything is written. Partners are written as they
 * are parsed, so they reach the database before the Info row.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.models.Info;
import com.alsadex.models.Partner;

import lombok.SneakyThrows;

public class InfoMapper extends AbstractJsonPartsMapper {

    public InfoMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean isUpdate, long inputSize) {
        super(mapper, evtId, session, isUpdate, inputSize, null);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {
        Info info = new Info();
        info.setEvt_id(mEvtId);

        InfoDao infoDao = mSession.getInfoDao();

        // Only this event's Info rows are removed; the insert at the end writes the fresh one.
        infoDao.queryBuilder().where(InfoDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();

        // Expects the parser at the section's opening brace. A recognised field name is followed
        // by one nextToken onto its value. Any other token is stepped over one at a time, so
        // unrecognised fields must hold scalar values, or a nested END_OBJECT would end this loop
        // early.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if ("desc".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setDesc(jp.getText());
            } else if ("descname".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setDescname(jp.getText());
            } else if ("access".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setAccess(jp.getText());
            } else if ("accessname".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setAccessname(jp.getText());
            } else if ("partnersname".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setPartnersname(jp.getText());
            } else if ("partners".equals(jp.getCurrentName())) {
                jp.nextToken();
                // The parser is on the array's opening bracket here; mapPartners leaves it on the
                // matching END_ARRAY.
                mapPartners(jp);
            }
        }
        infoDao.insertOrReplace(info);
    }

    @SneakyThrows
    private void mapPartners(JsonParser jp) {
        PartnerDao dao = mSession.getPartnerDao();

        // All of this event's partners are deleted first, so the array fully replaces them.
        dao.queryBuilder().where(PartnerDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
        Partner partner;

        // Each outer step lands on a partner's START_OBJECT and the inner loop walks its fields up
        // to END_OBJECT.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            partner = new Partner();
            partner.setEvt_id(mEvtId);
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if ("name".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setName(jp.getText());
                } else if ("icon".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setIcon(jp.getText());
                } else if ("desc".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setDesc(jp.getText());
                } else if ("tel".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setTel(jp.getText());
                } else if ("mail".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setMail(jp.getText());
                } else if ("web".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setWeb(jp.getText());
                }
            }
            // Partners are saved one at a time, with no transaction around the loop.
            dao.insertOrReplace(partner);
        }
    }
}
