/*
 * Reads the menu object field by field and rebuilds three stored sets from it: home buttons, top
 * buttons and the single menu template. Each recognised field is bound with Jackson and
 * post-processed where needed. It then replaces every row of its table with a delete-all followed
 * by an insert. Button colours arrive as hex strings without a leading hash and become packed
 * colour ints; a string that fails to parse leaves that button with a null filter and parsing
 * carries on. Other fields are skipped, and nothing is returned.
 */
package com.alsadex.mappers.v4.modules;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.MenuTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MenuV4Parser extends V4Parser {

    public MenuV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing Menu...");
        try {
            // The loop ends on the END_OBJECT that closes the menu. Nested arrays and objects are
            // consumed whole by readValueAs or skipChildren, so their own closing tokens never
            // reach this check.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();
                if (mCurrentName == null) {
                    continue;
                }
                if ("buttons".equals(mCurrentName)) {
                    jp.nextToken();
                    List<HomeButton> buttonList = jp.readValueAs(new TypeReference<ArrayList<HomeButton>>() {
                    });

                    for (HomeButton item : buttonList) {
                        if (!TextUtils.isEmpty(item.getColorFilterString())) {
                            try {
                                // For example, "FF0000" becomes "#FF0000", which parseColor turns
                                // into opaque red 0xFFFF0000. An empty or missing string leaves
                                // whatever filter was bound.
                                item.setColorFilter(Color.parseColor("#" + item.getColorFilterString()));
                            } catch (IllegalArgumentException e) {
                                Timber.e(e, "Error while parsing #%s into a color", item.getColorFilterString());
                                item.setColorFilter(null);
                            }
                        }
                    }

                    // Delete-then-insert makes the JSON list the complete set of home buttons, and
                    // insertInTx writes them in one transaction.
                    mDaoSession.getHomeButtonDao().deleteAll();
                    mDaoSession.getHomeButtonDao().insertInTx(buttonList);
                } else if ("topButtons".equals(mCurrentName)) {
                    jp.nextToken();

                    List<HomeTopButton> buttonList = jp.readValueAs(new TypeReference<ArrayList<HomeTopButton>>() {
                    });
                    // Holds the last colour that parsed successfully in the loop below. The
                    // profile button therefore takes the colour of the last top button with a
                    // valid string, or 0 if none had one.
                    int colorFilter = 0;

                    for (HomeTopButton homeTopButton : buttonList) {
                        if (!TextUtils.isEmpty(homeTopButton.getColorFilterString())) {
                            try {
                                colorFilter = Color.parseColor("#" + homeTopButton.getColorFilterString());
                                homeTopButton.setColorFilter(colorFilter);
                            } catch (IllegalArgumentException e) {
                                Timber.e(e, "Error while parsing #%s into a color", homeTopButton.getColorFilterString());
                                homeTopButton.setColorFilter(null);
                            }
                        }
                    }
                    //Add handmade topButton for profile
                    HomeTopButton profileButton = new HomeTopButton();
                    // The profile entry does not come from the JSON; it is appended after the
                    // parsed buttons so it is stored with them.
                    profileButton.setModule("profile");
                    try {
                        profileButton.setColorFilter(colorFilter);
                        buttonList.add(profileButton);
                    } catch (Exception e) {
                        profileButton.setColorFilter(null);
                        Timber.e("Error while adding Profile TopButton", colorFilter);
                    }
                    mDaoSession.getHomeTopButtonDao().deleteAll();
                    mDaoSession.getHomeTopButtonDao().insertInTx(buttonList);
                } else if ("template".equals(mCurrentName)) {
                    jp.nextToken();

                    MenuTemplate template = jp.readValueAs(MenuTemplate.class);
                    mDaoSession.getMenuTemplateDao().deleteAll();
                    mDaoSession.getMenuTemplateDao().insert(template);
                } else {
                    // For an unknown field this runs twice: first on the field name, where it does
                    // nothing, then on the value in the next pass, where it skips a whole nested
                    // object or array.
                    jp.skipChildren();
                }
            }

        } catch (IOException e) {
            throw new MapperException(e);
        }
        Timber.d("Menu parsed!");
        return null;
    }
}
