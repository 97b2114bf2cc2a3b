/*
 * Rebuilds the home-screen menu of one event from a streamed JSON object. It first wipes every
 * stored home button and top button. It then walks the object's fields: the "lines" count goes to
 * shared preferences, and each element of the "buttons" and "topbuttons" arrays is bound to a
 * model tagged with mEvtId. The parser must already sit on the object's START_OBJECT, because the
 * first nextToken is expected to yield a field name.
 */
package com.alsadex.mappers.v3.json;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import lombok.SneakyThrows;

public class MenuMapper extends AbstractJsonPartsMapper {

    public MenuMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean update, long cloudId) {
        super(objectMapper, evtId, session, update, cloudId, null);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {
        HomeButtonDao buttonDao = mSession.getHomeButtonDao();
        HomeTopButtonDao topButtonDao = mSession.getHomeTopButtonDao();
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();

        // deleteAll clears the rows of every event, not only those of mEvtId, so each call leaves
        // just the menu being parsed now.
        buttonDao.deleteAll();
        topButtonDao.deleteAll();

        // parse whole json file
        while (jp.nextToken() != JsonToken.END_OBJECT) {

            // Update preferences with number of menu lines
            if (jp.getCurrentName().equals("lines")) {
                jp.nextToken();
                // For example, event 7 with "lines": 3 stores 3 under "evt_7_menu_lines".
                editor.putInt("evt_" + mEvtId + "_menu_lines", jp.getIntValue());
                editor.apply();
            }

            // Save all buttons & modules
            if (jp.getCurrentName().equals("buttons")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // readValue consumes the whole button object and leaves the parser on its
                    // END_OBJECT, so the loop's next nextToken lands on the following element or
                    // on the closing END_ARRAY.
                    HomeButton button = mMapper.readValue(jp, HomeButton.class);
                    button.setEvt_id(mEvtId);

                    // ignore the "mhmulti" module
                    if ("mhmulti".equals(button.getModule())) continue;

                    // Under mUpdate rows go through insert-or-replace, so a key met twice in the
                    // payload keeps the last button.
                    if (mUpdate) {
                        buttonDao.insertOrReplaceInTx(button);
                    } else {
                        buttonDao.insertInTx(button);
                    }
                }
            }

            // Save all top buttons
            if (jp.getCurrentName().equals("topbuttons")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // Unlike buttons, top buttons get no module filter; every element is stored.
                    HomeTopButton topButton = mMapper.readValue(jp, HomeTopButton.class);
                    topButton.setEvt_id(mEvtId);

                    if (mUpdate) {
                        topButtonDao.insertOrReplaceInTx(topButton);
                    } else {
                        topButtonDao.insertInTx(topButton);
                    }
                }
            }
        }
    }
}
