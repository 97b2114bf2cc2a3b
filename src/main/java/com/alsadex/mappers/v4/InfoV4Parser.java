/*
 * Stores an event's info document in the local database, replacing what was stored before, section
 * by section. parse reads the whole JSON into a tree and maps the root to an InfoEvent, which is
 * saved first. Each optional top-level section (topbar, splashs, authentication, tabsbar, gdpr) is
 * then handed to its own helper. Most helpers follow one pattern: clear the table, map the node,
 * then insert. Where an item points at a Redirect, the Redirect is inserted first and its id is
 * copied onto the item before the item is inserted. A section that is absent or JSON null leaves
 * its stored rows as they are.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.AuthSocialComplete;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.GDPR;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Redirect;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.models.Splash;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.Iterator;

import timber.log.Timber;
import lombok.SneakyThrows;

/**
 * The mapper, DAO session, event id and update flag used below are not declared here; they are
 * inherited from V4Parser, which receives them through this constructor.
 */
public class InfoV4Parser extends V4Parser {
    public InfoV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public InfoEvent parse(JsonParser parser) throws MapperException {
        Timber.d("Parsing Info...");
        try {
            JsonNode node = mObjectMapper.readTree(parser);
            InfoEvent infoEvent = mObjectMapper.treeToValue(node, InfoEvent.class);

            if (infoEvent != null) {
                // A missing isEventV6 value counts as false, so the per-event flag is always set
                // whenever an InfoEvent is stored.
                Application.getInstance().setIsEventV6(mEventId, BooleanUtils.falseIfNull(infoEvent.getIsEventV6()));
                // Clearing the table before the insert keeps at most one InfoEvent row stored.
                mDaoSession.getInfoEventDao().deleteAll();
                mDaoSession.getInfoEventDao().insert(infoEvent);
            }

            // hasNonNull is false for both a missing key and an explicit JSON null, so either case
            // skips the section and keeps its stored data.
            if (node.hasNonNull("topbar")) {
                JsonNode topbarNode = node.get("topbar");
                parseTopBar(topbarNode);
            }

            if (node.hasNonNull("splashs")) {
                JsonNode splashsNode = node.get("splashs");
                parseSplashs(splashsNode);
            }

            if (node.hasNonNull("authentication")) {
                JsonNode authenticationNode = node.get("authentication");
                parseAuthentication(authenticationNode);
            }

            if (node.hasNonNull("tabsbar")) {
                JsonNode tabsbarNode = node.get("tabsbar");
                parseBottomNavigation(tabsbarNode);
            }

            if (node.hasNonNull("gdpr")) {
                JsonNode gdprNode = node.get("gdpr");
                parseGDPR(gdprNode);
            }

            return infoEvent;

        } catch (IOException e) {
            throw new MapperException("Error while trying to parse InfoEvent object", e);
        }
    }

    @SneakyThrows
    private void parseTopBar(JsonNode topbarNode) {
        mDaoSession.getTopBarDao().deleteAll();
        TopBar topBar = mObjectMapper.treeToValue(topbarNode, TopBar.class);
        if (topBar != null) {
            mDaoSession.getTopBarDao().insertInTx(topBar);

            if (topbarNode.hasNonNull("list")) {
                mDaoSession.getTopBarItemDao().deleteAll();
                // "list" must be a JSON array. Any other node type makes the cast throw.
                Iterator<JsonNode> topbarItems = ((ArrayNode) topbarNode.get("list")).elements();
                while (topbarItems.hasNext()) {
                    JsonNode tbiNode = topbarItems.next();
                    TopBarItem topBarItem = mObjectMapper.treeToValue(tbiNode, TopBarItem.class);
                    if (topBarItem != null) {
                        // The item takes the id of the TopBar that was just inserted, which links
                        // it to the stored bar.
                        topBarItem.setIdTopBar(topBar.getId());

                        if (tbiNode.hasNonNull("r")) {
                            // Redirects linked to this item's id are removed before its new
                            // redirect is stored. Without this, a re-import would leave a stale
                            // redirect row for each item.
                            mDaoSession
                                    .getRedirectDao()
                                    .queryBuilder()
                                    .where(RedirectDao.Properties.IdTopBarItem.eq(topBarItem.getId()))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();

                            Redirect rTopBarItem = mObjectMapper.treeToValue(tbiNode.get("r"), Redirect.class);
                            if (rTopBarItem != null) {
                                mDaoSession.getRedirectDao().insertInTx(rTopBarItem);
                                // The redirect is inserted before the item so that its id can be
                                // recorded on the item.
                                topBarItem.setIdRedirect(rTopBarItem.getId());
                            }
                        }

                        // The item is inserted last, after both idTopBar and idRedirect are set.
                        mDaoSession.getTopBarItemDao().insertInTx(topBarItem);
                    }
                }
            }
        }
    }

    /**
     * Tabs are built field by field rather than through the mapper. Each tab and each of its
     * children becomes its own BottomNavigationItem row in one flat table, told apart by isChild.
     * Any exception not handled deeper stops processing and is logged at debug level, never
     * thrown. Rows deleted before the failure stay deleted.
     */
    private void parseBottomNavigation(JsonNode bottomNavigationNode) {
        try{
            mDaoSession.getBottomNavigationDao().deleteAll();
            BottomNavigation bottomNavigation = mObjectMapper.treeToValue(bottomNavigationNode, BottomNavigation.class);
            if (bottomNavigation != null) {
                mDaoSession.getBottomNavigationDao().insert(bottomNavigation);

                if (bottomNavigationNode.hasNonNull("tabs")) {
                    mDaoSession.getBottomNavigationItemDao().deleteAll();
                    Iterator<JsonNode> bni = ((ArrayNode) bottomNavigationNode.get("tabs")).elements();
                    while (bni.hasNext()) {
                        JsonNode bniNode = bni.next();

                        BottomNavigationItem bottomNavItem = new BottomNavigationItem();
                        if (bniNode.hasNonNull("id")) {
                        }
                        if (bniNode.hasNonNull("name")) {
                            bottomNavItem.setName(bniNode.get("name").asText());
                        }
                        if (bniNode.hasNonNull("displayName")) {
                            // asInt(0) parses numeric text and gives 0 when the value cannot be
                            // read as a number. For example, "3" becomes 3 and "abc" becomes 0.
                            bottomNavItem.setDisplayName(bniNode.get("displayName").asInt(0));
                        }
                        if (bniNode.hasNonNull("displayName2")) {
                            bottomNavItem.setDisplayName2(bniNode.get("displayName2").asInt(0));
                        }
                        if (bniNode.hasNonNull("icon")) {
                            bottomNavItem.setIcon(bniNode.get("icon").asText());
                        }
                        if (bniNode.hasNonNull("txtColor")) {
                            bottomNavItem.setTextColor(bniNode.get("txtColor").asText());
                        }
                        if (bniNode.hasNonNull("bgColor")) {
                            bottomNavItem.setBackgroundColor(bniNode.get("bgColor").asText());
                        }
                        if (bniNode.hasNonNull("bdrColor")) {
                            bottomNavItem.setBorderColor(bniNode.get("bdrColor").asText());
                        }
                        if (bniNode.hasNonNull("bdrThcknss")) {
                            bottomNavItem.setBorderThickness(bniNode.get("bdrThcknss").asText());
                        }
                        if (bniNode.hasNonNull("iconSelect")) {
                            bottomNavItem.setIconSelect(bniNode.get("iconSelect").asText());
                        }
                        if (bniNode.hasNonNull("bgSelcol")) {
                            bottomNavItem.setBackgroundSelectColor(bniNode.get("bgSelcol").asText());
                        }
                        if (bniNode.hasNonNull("txtSelcol")) {
                            bottomNavItem.setTextSelectColor(bniNode.get("txtSelcol").asText());
                        }
                        if (bniNode.hasNonNull("bdrSelCol")) {
                            bottomNavItem.setBorderSelectColor(bniNode.get("bdrSelCol").asText());
                        }
                        if (bniNode.hasNonNull("isLock")) {
                            // asBoolean(false) treats any value that cannot be read as a boolean
                            // as false.
                            bottomNavItem.setIsLocked(bniNode.get("isLock").asBoolean(false));
                        }
                        bottomNavItem.setIsChild(false);

                        if (bniNode.hasNonNull("r")) {
                            mDaoSession
                                    .getRedirectDao()
                                    .queryBuilder()
                                    .where(RedirectDao.Properties.IdBottomNavigationItem.eq(bottomNavItem.getId()))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();

                            Redirect rBottomNavItem = mObjectMapper.treeToValue(bniNode.get("r"), Redirect.class);
                            if (rBottomNavItem != null) {
                                mDaoSession.getRedirectDao().insertInTx(rBottomNavItem);
                                bottomNavItem.setIdRedirect(rBottomNavItem.getId());
                            }
                        }
                        if (bniNode.hasNonNull("children")) {
                            Iterator<JsonNode> child = ((ArrayNode) bniNode.get("children")).elements();

                            while (child.hasNext()) {
                                JsonNode childNode = child.next();
                                BottomNavigationItem bottomNavChildItem = new BottomNavigationItem();
                                if (childNode.hasNonNull("id")) {
                                }
                                if (childNode.hasNonNull("name")) {
                                    bottomNavChildItem.setName(childNode.get("name").asText());
                                }
                                if (childNode.hasNonNull("displayName")) {
                                    bottomNavChildItem.setDisplayName(childNode.get("displayName").asInt(0));
                                }
                                if (childNode.hasNonNull("displayName2")) {
                                    bottomNavChildItem.setDisplayName2(childNode.get("displayName2").asInt(0));
                                }
                                if (childNode.hasNonNull("icon")) {
                                    bottomNavChildItem.setIcon(childNode.get("icon").asText());
                                }
                                if (childNode.hasNonNull("txtColor")) {
                                    bottomNavChildItem.setTextColor(childNode.get("txtColor").asText());
                                }
                                if (childNode.hasNonNull("bgColor")) {
                                    bottomNavChildItem.setBackgroundColor(childNode.get("bgColor").asText());
                                }
                                if (childNode.hasNonNull("bdrColor")) {
                                    bottomNavChildItem.setBorderColor(childNode.get("bdrColor").asText());
                                }
                                if (childNode.hasNonNull("bdrThcknss")) {
                                    bottomNavChildItem.setBorderThickness(childNode.get("bdrThcknss").asText());
                                }
                                if (childNode.hasNonNull("iconSelect")) {
                                    bottomNavChildItem.setIconSelect(childNode.get("iconSelect").asText());
                                }
                                if (childNode.hasNonNull("bgSelcol")) {
                                    bottomNavChildItem.setBackgroundSelectColor(childNode.get("bgSelcol").asText());
                                }
                                if (childNode.hasNonNull("txtSelcol")) {
                                    bottomNavChildItem.setTextSelectColor(childNode.get("txtSelcol").asText());
                                }
                                if (childNode.hasNonNull("bdrSelCol")) {
                                    bottomNavChildItem.setBorderSelectColor(childNode.get("bdrSelCol").asText());
                                }
                                if (childNode.hasNonNull("isLock")) {
                                    bottomNavChildItem.setIsLocked(childNode.get("isLock").asBoolean(false));
                                }
                                if (childNode.hasNonNull("r")) {
                                    Redirect rBottomNavChildItem = mObjectMapper.treeToValue(childNode.get("r"), Redirect.class);
                                    if (rBottomNavChildItem != null) {
                                        mDaoSession.getRedirectDao().insertInTx(rBottomNavChildItem);
                                        bottomNavChildItem.setIdRedirect(rBottomNavChildItem.getId());
                                    }
                                }
                                bottomNavChildItem.setIsChild(true);
                                bottomNavChildItem.setHasChildren(false);

                                // This is set inside the loop, so a tab whose "children" array is
                                // empty never gets hasChildren set.
                                bottomNavItem.setHasChildren(true);


                                // Each child is inserted in its own try block, so one failing
                                // insert skips only that child and the rest of the loop continues.
                                try{
                                    mDaoSession.getBottomNavigationItemDao().insertInTx(bottomNavChildItem);
                                }catch (Exception e){

                                }
                            }
                        }
                        // The parent is inserted after its children, by which point hasChildren
                        // already reflects them.
                        try{
                            mDaoSession.getBottomNavigationItemDao().insertInTx(bottomNavItem);
                        }catch (Exception e){}
                    }
                }
            }
        }catch (Exception e){
            Timber.d("hgezhgzeo");
        }
        mDaoSession.getBottomNavigationItemDao().loadAll();
        Timber.d("Hello biche");
    }

    @SneakyThrows
    private void parseSplashs(JsonNode splashsNode) {
        mDaoSession.getSplashDao().deleteAll();
        Splash[] splashs = mObjectMapper.treeToValue(splashsNode, Splash[].class);

        if (!CollectionsUtils.isEmpty(splashs)) {
            for (Splash splash : splashs) {
                splash.setEventId(mEventId);
            }

            mDaoSession.getSplashDao().insertInTx(splashs);
        }
    }

    @SneakyThrows
    private void parseAuthentication(JsonNode authenticationNode) {
        if (mDaoSession.getAuthGeneralDao() != null) {
            mDaoSession.getAuthGeneralDao().deleteAll();
        }

        AuthGeneral authGeneral = mObjectMapper.treeToValue(authenticationNode, AuthGeneral.class);
        if (authGeneral != null) {
            mDaoSession.getAuthGeneralDao().insertInTx(authGeneral);
        }

        if (authenticationNode.hasNonNull("myVisit")) {
            mDaoSession.getAuthMyVisitDao().deleteAll();

            AuthMyVisit authMyVisit = mObjectMapper.treeToValue(authenticationNode.get("myVisit"), AuthMyVisit.class);
            if (authMyVisit != null) {
                mDaoSession.getAuthMyVisitDao().insertInTx(authMyVisit);
            }
        }

        if (authenticationNode.hasNonNull("login")) {
            mDaoSession.getAuthLoginDao().deleteAll();
            JsonNode slogin = authenticationNode.get("login");
            AuthLogin authLogin = mObjectMapper.treeToValue(slogin, AuthLogin.class);



            if (slogin.hasNonNull("forgotPwd")) {
                JsonNode forgotPassword = slogin.get("forgotPwd");

                // "label" is read without a presence check, so a forgotPwd object must carry it.
                // The other three keys are optional.
                authLogin.setForgotPwdLabel(forgotPassword.get("label").asText());
                if (forgotPassword.hasNonNull("type"))
                    authLogin.setForgotPwdType(forgotPassword.get("type").asText());
                if (forgotPassword.hasNonNull("url"))
                    authLogin.setForgotPwdUrl(forgotPassword.get("url").asText());
                if (forgotPassword.hasNonNull("desc"))
                    authLogin.setForgotPwdDesc(forgotPassword.get("desc").asText());
            }

            if (slogin.hasNonNull("connectors")){
                JsonNode connectorsNode = slogin.get("connectors");

                if (connectorsNode != null) {
                    AuthLoginConnectors[] authLoginConnectors = mObjectMapper.treeToValue(connectorsNode, AuthLoginConnectors[].class);
                    // Connectors are cleared only when the new array is non-empty. An empty array
                    // keeps the connectors already stored.
                    if (!CollectionsUtils.isEmpty(authLoginConnectors) && mDaoSession.getAuthLoginConnectorsDao() != null) {
                        mDaoSession.getAuthLoginConnectorsDao().deleteAll();
                        mDaoSession.getAuthLoginConnectorsDao().insertInTx(authLoginConnectors);
                    }
                }
            }

            if (authLogin != null) {
                mDaoSession.getAuthLoginDao().insertInTx(authLogin);
            }
        }

        if (authenticationNode.hasNonNull("notLogged")) {
            mDaoSession.getAuthNotLoggedDao().deleteAll();

            JsonNode notLoggedNode = authenticationNode.get("notLogged");

            AuthNotLogged authNotLogged = mObjectMapper.treeToValue(notLoggedNode, AuthNotLogged.class);
            if (authNotLogged != null) {
                mDaoSession.getAuthNotLoggedDao().insertInTx(authNotLogged);
            }
        }

        if (authenticationNode.hasNonNull("design")) {
            mDaoSession.getAuthDesignProfileDao().deleteAll();

            JsonNode designProfileNode = authenticationNode.get("design");

            AuthDesignProfile authDesignProfile = mObjectMapper.treeToValue(designProfileNode, AuthDesignProfile.class);
            // Both the id and the event id come from the application's current event id, so there
            // is at most one design profile row per event.
            authDesignProfile.setId(Application.getInstance().getEventId());
            authDesignProfile.setEventId(Application.getInstance().getEventId());

            mDaoSession.getAuthDesignProfileDao().insertInTx(authDesignProfile);
        }

        if (authenticationNode.hasNonNull("menu")) {
            mDaoSession.getAuthProfileMenuDao().deleteAll();

            JsonNode menuNode = authenticationNode.get("menu");
            if (menuNode != null) {
                AuthProfileMenu[] authProfileMenus = mObjectMapper.treeToValue(menuNode, AuthProfileMenu[].class);
                if (!CollectionsUtils.isEmpty(authProfileMenus)) {
                    mDaoSession.getAuthProfileMenuDao().insertInTx(authProfileMenus);
                }
            }
        }

        if (authenticationNode.hasNonNull("socialComplete")) {

            mDaoSession.getAuthSocialCompleteDao().deleteAll();

            JsonNode socialCompleteNode = authenticationNode.get("socialComplete");

            AuthSocialComplete authSocialComplete = mObjectMapper.treeToValue(socialCompleteNode, AuthSocialComplete.class);
            authSocialComplete.setId(String.valueOf(mEventId));

            if (socialCompleteNode.hasNonNull("list")) {

                mDaoSession.getSocialCompleteItemDao().deleteAll();

                // The list items are inserted one by one after their table has been cleared.
                SocialCompleteItem[] socialCompleteItems = mObjectMapper.treeToValue(socialCompleteNode.get("list"), SocialCompleteItem[].class);
                if (socialCompleteItems != null && socialCompleteItems.length > 0) {
                    for (SocialCompleteItem sci : socialCompleteItems) {
                        mDaoSession.getSocialCompleteItemDao().insert(sci);
                    }
                }
            }

            mDaoSession.getAuthSocialCompleteDao().insertOrReplace(authSocialComplete);
        }

        if (authenticationNode.hasNonNull("registration")) {

            mDaoSession.getAuthentRegistrationDao().deleteAll();

            JsonNode registrationNode = authenticationNode.get("registration");

            AuthentRegistration authentRegistration = mObjectMapper.treeToValue(registrationNode, AuthentRegistration.class);

            if (registrationNode.hasNonNull("cgu")) {
                JsonNode cguNode = registrationNode.get("cgu");

                // As with forgotPwd, "label" must be present in cgu, while "url" and "text" are
                // optional.
                authentRegistration.setCguLabel(cguNode.get("label").asText());
                if (cguNode.hasNonNull("url"))
                    authentRegistration.setCguUrl(cguNode.get("url").asText());
                if (cguNode.hasNonNull("text"))
                    authentRegistration.setCguText(cguNode.get("text").asText());
            }

            if (authentRegistration != null) {
                mDaoSession.getAuthentRegistrationDao().insertInTx(authentRegistration);
            }

            // A missing "structures" key keeps the stored structures and fields. A present one
            // replaces the structures and all their fields.
            JsonNode fieldsNodes = registrationNode.get("structures");

            if (fieldsNodes != null) {
                mDaoSession.getAuthStructureDao().deleteAll();
                mDaoSession.getAuthFieldDao().deleteAll();

                AuthStructure[] authStructures = mObjectMapper.treeToValue(fieldsNodes, AuthStructure[].class);

                if (!CollectionsUtils.isEmpty(authStructures)) {

                    for (int i = 0; i < authStructures.length; i++) {
                        parseAuthFields(fieldsNodes.get(i).get("fields"));
                    }

                    mDaoSession.getAuthStructureDao().insertInTx(authStructures);
                }
            }
        }
    }

    /**
     * Adds one structure's fields to those already stored. A null node, or one that fails to map,
     * adds nothing.
     */
    private void parseAuthFields(JsonNode authFieldNodes) {
        if (authFieldNodes != null) {
            AuthField[] authFields;

            try {
                 authFields = mObjectMapper.treeToValue(authFieldNodes, AuthField[].class);
            }catch (Exception e){
                return;
            }

            if (!CollectionsUtils.isEmpty(authFields)) {
                mDaoSession.getAuthFieldDao().insertInTx(authFields);
            }
        }
    }

    @SneakyThrows
    private void parseGDPR(JsonNode gdprNode) {
        mDaoSession.getGDPRDao().deleteAll();
        GDPR gdpr = mObjectMapper.treeToValue(gdprNode, GDPR.class);
        if(gdpr != null){
            mDaoSession.getGDPRDao().insertInTx(gdpr);
        }
    }
}
