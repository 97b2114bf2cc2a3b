/*
 * Holds an event's settings, which Jackson reads from JSON and greenDAO stores through
 * InfoEventDao. It links to one AuthGeneral, TopBar, BottomNavigation and GDPR by the id fields
 * idAuthRoot, idTopBar, idBottomNav and idGDPR, and to a list of Splash rows by its own id. The
 * DAO layer attaches a session with __setDaoSession; without one, the relation getters and delete,
 * update and refresh throw DaoException. Each to-one link caches the loaded object together with
 * the key it was loaded for, so changing the id field makes the next get reload. updateNotNull
 * merges another InfoEvent into this one and copies only values the source has set.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Authenticable;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Ignoring unknown properties lets JSON carry keys that have no field here without making
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoEventBase extends AbstractPojo implements Authenticable {

    @JsonProperty("id")
    protected Long id;

    @JsonProperty("lang")
    protected String lang;

    @JsonProperty("type")
    protected String type;

    @JsonProperty("icon")
    protected String icon;

    @JsonProperty("splash")
    protected String splash;

    @JsonProperty("plang")
    protected String plang;

    @JsonProperty("langs")
    protected List<String> langs;

    protected String spimg;

    protected Integer sptime;

    protected String splink;

    protected Boolean spreload;

    @JsonProperty("timezone")
    protected String timezone;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("start")
    protected Date start;

    @JsonProperty("end")
    protected Date end;

    @JsonProperty("password")
    protected String password;

    protected String distitle;

    protected String discontent;

    protected String venue;

    protected String address;

    protected String country;

    protected String city;

    protected Float lat;

    protected Float lgt;

    protected Integer flags;

    @JsonProperty("spsorder")
    protected String splashSponsorOrder;

    @JsonProperty("spsreload")
    protected Boolean splashSponsorReload;

    protected Boolean authRequired;

    protected String authLoginHint;

    protected String authPasswordHint;

    protected Boolean auth_v2;

    protected Long idAuthRoot;

    protected Long idTopBar;

    protected Long idBottomNav;

    @JsonProperty("isEventV6")
    protected Boolean isEventV6;

    protected Long idGDPR;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient InfoEventDao myDao;

    /**
     * Null means the list has not been loaded; getSplashs fills it from the DAO and resetSplashs
     * puts it back to null.
     */
    @JsonIgnore
    protected List<Splash> splashs;

    /**
     * Cached result of getAuthGeneral, valid only while authGeneral__resolvedKey equals
     * idAuthRoot.
     */
    @JsonIgnore
    protected AuthGeneral authGeneral;

    /**
     * The idAuthRoot value that authGeneral was loaded or set for; null means it has never been
     * resolved.
     */
    @JsonIgnore
    protected Long authGeneral__resolvedKey;

    /**
     * Cached result of getTopBar, valid only while topBar__resolvedKey equals idTopBar.
     */
    @JsonIgnore
    protected TopBar topBar;

    @JsonIgnore
    protected Long topBar__resolvedKey;

    /**
     * Cached result of getBottomNavigation, valid only while bottomNavigation__resolvedKey equals
     * idBottomNav.
     */
    @JsonIgnore
    protected BottomNavigation bottomNavigation;

    @JsonIgnore
    protected Long bottomNavigation__resolvedKey;

    /**
     * Cached result of getGDPR, valid only while gDPR__resolvedKey equals idGDPR.
     */
    @JsonIgnore
    protected GDPR gDPR;

    @JsonIgnore
    protected Long gDPR__resolvedKey;

    /**
     * Leaves every field null, so no session is attached and no relation is resolved until the DAO
     * layer or a setter fills them.
     */
    public InfoEventBase() {
    }

    public InfoEventBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order and are stored as given, with the langs list
     * and the two Dates kept by reference. The session, the relation caches and the resolved keys
     * are not set here.
     */
    public InfoEventBase(Long id, String lang, String type, String icon, String splash, String plang, List<String> langs, String spimg, Integer sptime, String splink, Boolean spreload, String timezone, String name, Date start, Date end, String password, String distitle, String discontent, String venue, String address, String country, String city, Float lat, Float lgt, Integer flags, String splashSponsorOrder, Boolean splashSponsorReload, Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean auth_v2, Long idAuthRoot, Long idTopBar, Long idBottomNav, Boolean isEventV6, Long idGDPR) {
        this.id = id;
        this.lang = lang;
        this.type = type;
        this.icon = icon;
        this.splash = splash;
        this.plang = plang;
        this.langs = langs;
        this.spimg = spimg;
        this.sptime = sptime;
        this.splink = splink;
        this.spreload = spreload;
        this.timezone = timezone;
        this.name = name;
        this.start = start;
        this.end = end;
        this.password = password;
        this.distitle = distitle;
        this.discontent = discontent;
        this.venue = venue;
        this.address = address;
        this.country = country;
        this.city = city;
        this.lat = lat;
        this.lgt = lgt;
        this.flags = flags;
        this.splashSponsorOrder = splashSponsorOrder;
        this.splashSponsorReload = splashSponsorReload;
        this.authRequired = authRequired;
        this.authLoginHint = authLoginHint;
        this.authPasswordHint = authPasswordHint;
        this.auth_v2 = auth_v2;
        this.idAuthRoot = idAuthRoot;
        this.idTopBar = idTopBar;
        this.idBottomNav = idBottomNav;
        this.isEventV6 = isEventV6;
        this.idGDPR = idGDPR;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so later delete, update and refresh calls throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getInfoEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getPlang() {
        return plang;
    }

    public void setPlang(String plang) {
        this.plang = plang;
    }

    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getSpimg() {
        return spimg;
    }

    public void setSpimg(String spimg) {
        this.spimg = spimg;
    }

    public Integer getSptime() {
        return sptime;
    }

    public void setSptime(Integer sptime) {
        this.sptime = sptime;
    }

    public String getSplink() {
        return splink;
    }

    public void setSplink(String splink) {
        this.splink = splink;
    }

    public Boolean getSpreload() {
        return spreload;
    }

    public void setSpreload(Boolean spreload) {
        this.spreload = spreload;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDistitle() {
        return distitle;
    }

    public void setDistitle(String distitle) {
        this.distitle = distitle;
    }

    public String getDiscontent() {
        return discontent;
    }

    public void setDiscontent(String discontent) {
        this.discontent = discontent;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLgt() {
        return lgt;
    }

    public void setLgt(Float lgt) {
        this.lgt = lgt;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public String getSplashSponsorOrder() {
        return splashSponsorOrder;
    }

    public void setSplashSponsorOrder(String splashSponsorOrder) {
        this.splashSponsorOrder = splashSponsorOrder;
    }

    public Boolean getSplashSponsorReload() {
        return splashSponsorReload;
    }

    public void setSplashSponsorReload(Boolean splashSponsorReload) {
        this.splashSponsorReload = splashSponsorReload;
    }

    public Boolean getAuthRequired() {
        return this.authRequired;
    }

    @Override
    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }

    @Override
    public String getAuthLoginHint() {
        return this.authLoginHint;
    }

    @Override
    public void setAuthLoginHint(String authLoginHint) {
        this.authLoginHint = authLoginHint;
    }

    @Override
    public String getAuthPasswordHint() {
        return this.authPasswordHint;
    }

    @Override
    public void setAuthPasswordHint(String authPasswordHint) {
        this.authPasswordHint = authPasswordHint;
    }

    public Boolean getAuth_v2() {
        return auth_v2;
    }

    public void setAuth_v2(Boolean auth_v2) {
        this.auth_v2 = auth_v2;
    }

    public Long getIdAuthRoot() {
        return idAuthRoot;
    }

    public void setIdAuthRoot(Long idAuthRoot) {
        this.idAuthRoot = idAuthRoot;
    }

    public Long getIdTopBar() {
        return idTopBar;
    }

    public void setIdTopBar(Long idTopBar) {
        this.idTopBar = idTopBar;
    }

    public Long getIdBottomNav() {
        return idBottomNav;
    }

    public void setIdBottomNav(Long idBottomNav) {
        this.idBottomNav = idBottomNav;
    }

    public Boolean getIsEventV6() {
        return isEventV6;
    }

    public void setIsEventV6(Boolean isEventV6) {
        this.isEventV6 = isEventV6;
    }

    public Long getIdGDPR() {
        return idGDPR;
    }

    public void setIdGDPR(Long idGDPR) {
        this.idGDPR = idGDPR;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Reloads when the relation has never been resolved or when idAuthRoot has changed since
        // the last load. Example: after a load for key 5, setIdAuthRoot(7) leaves the stored key
        // at 5, which differs from 7, so this call loads row 7. While idAuthRoot is null the
        // stored key also stays null, so each call repeats the lookup.
        if (authGeneral__resolvedKey == null || !authGeneral__resolvedKey.equals(idAuthRoot)) {
            // The session is checked only when a reload is needed, so a value already cached can
            // still be read from a detached entity.
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            authGeneral = daoSession.getAuthGeneralDao().load(idAuthRoot);
            authGeneral__resolvedKey = idAuthRoot;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        // A null object clears the foreign key. Otherwise the key becomes the object's id, and
        // setting the resolved key to the same value makes the next getAuthGeneral return this
        // object without a query.
        idAuthRoot = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = idAuthRoot;
    }

    /** To-one relationship, resolved on first access. */
    public TopBar getTopBar() {
        // Same rule as getAuthGeneral: the row is loaded again whenever idTopBar no longer matches
        // the key it was loaded for.
        if (topBar__resolvedKey == null || !topBar__resolvedKey.equals(idTopBar)) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            topBar = daoSession.getTopBarDao().load(idTopBar);
            topBar__resolvedKey = idTopBar;
        }
        return topBar;
    }

    public void setTopBar(TopBar topBar) {
        this.topBar = topBar;
        // The foreign key and the resolved key are set together, so the next getTopBar returns
        // this object and does not query.
        idTopBar = topBar == null ? null : topBar.getId();
        topBar__resolvedKey = idTopBar;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigation getBottomNavigation() {
        // Reloads whenever idBottomNav no longer matches the key the cached object was loaded for.
        if (bottomNavigation__resolvedKey == null || !bottomNavigation__resolvedKey.equals(idBottomNav)) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            bottomNavigation = daoSession.getBottomNavigationDao().load(idBottomNav);
            bottomNavigation__resolvedKey = idBottomNav;
        }
        return bottomNavigation;
    }

    public void setBottomNavigation(BottomNavigation bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
        // Syncing both keys to the object's id keeps getBottomNavigation from querying again.
        idBottomNav = bottomNavigation == null ? null : bottomNavigation.getId();
        bottomNavigation__resolvedKey = idBottomNav;
    }

    /** To-one relationship, resolved on first access. */
    public GDPR getGDPR() {
        // Reloads whenever idGDPR no longer matches the key the cached object was loaded for.
        if (gDPR__resolvedKey == null || !gDPR__resolvedKey.equals(idGDPR)) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            gDPR = daoSession.getGDPRDao().load(idGDPR);
            gDPR__resolvedKey = idGDPR;
        }
        return gDPR;
    }

    public void setGDPR(GDPR gDPR) {
        this.gDPR = gDPR;
        // Syncing both keys to the object's id keeps getGDPR from querying again.
        idGDPR = gDPR == null ? null : gDPR.getId();
        gDPR__resolvedKey = idGDPR;
    }

    /**
     * To-N relationship, resolved on first access (and after reset).
     * Changes to to-N relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Splash> getSplashs() {
        // The list is fetched by this entity's id and kept until resetSplashs runs. Later changes
        // to the Splash rows are not seen until then. The method is synchronized with
        // resetSplashs, so a load and a reset on the same instance do not interleave.
        if (splashs == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            splashs = daoSession.getSplashDao()._queryInfoEvent_Splashs(id);
        }
        return splashs;
    }

    /** Resets a to-N relation, making the next get call to query for a fresh result. */
    public synchronized void resetSplashs() {
        // Only the cache is dropped; the next getSplashs queries again with the current id.
        splashs = null;
    }

    /**
     * Empty here, so calling it has no effect unless a subclass overrides it.
     */
    public void onBeforeSave() {

    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        // The cast requires this object to be an InfoEvent. Any other subclass throws
        // ClassCastException before the DAO is reached.
        myDao.delete((InfoEvent) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        // Writes the current field values through the attached DAO, using the same cast as delete.
        myDao.update((InfoEvent) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        // Reloads the fields from the database into this instance through the attached DAO.
        myDao.refresh((InfoEvent) this);
    }

    /**
     * Copies every field the source has set and keeps the current value wherever the source holds
     * null, so a merge can never clear a field. Example: with this.name "A" and this.city null, a
     * source whose name is null and city is "X" leaves name "A" and sets city to "X". Merging an
     * object into itself does nothing.
     */
    public void updateNotNull(InfoEvent infoEvent) {
        if (this != infoEvent) {
            // The id is merged too, so this entity takes the source's primary key whenever the
            // source has one.
            if (infoEvent.id != null) this.id = infoEvent.id;
            if (infoEvent.lang != null) this.lang = infoEvent.lang;
            if (infoEvent.type != null) this.type = infoEvent.type;
            if (infoEvent.icon != null) this.icon = infoEvent.icon;
            if (infoEvent.splash != null) this.splash = infoEvent.splash;
            if (infoEvent.plang != null) this.plang = infoEvent.plang;
            // The source's list is taken by reference, so both entities share the same langs list
            // afterward.
            if (infoEvent.langs != null) this.langs = infoEvent.langs;
            if (infoEvent.spimg != null) this.spimg = infoEvent.spimg;
            if (infoEvent.sptime != null) this.sptime = infoEvent.sptime;
            if (infoEvent.splink != null) this. splink = infoEvent.splink;
            if (infoEvent.spreload != null) this.spreload = infoEvent.spreload;
            if (infoEvent.timezone != null) this.timezone = infoEvent.timezone;
            if (infoEvent.name != null) this.name = infoEvent.name;
            if (infoEvent.start != null) this.start = infoEvent.start;
            if (infoEvent.end != null) this.end = infoEvent.end;
            if (infoEvent.password != null) this.password = infoEvent.password;
            if (infoEvent.distitle != null) this.distitle = infoEvent.distitle;
            if (infoEvent.discontent != null) this.discontent = infoEvent.discontent;
            if (infoEvent.venue != null) this.venue = infoEvent.venue;
            if (infoEvent.address != null) this.address = infoEvent.address;
            if (infoEvent.country != null) this.country = infoEvent.country;
            if (infoEvent.city != null) this.city = infoEvent.city;
            if (infoEvent.lat != null) this.lat = infoEvent.lat;
            if (infoEvent.lgt != null) this.lgt = infoEvent.lgt;
            if (infoEvent.flags != null) this.flags = infoEvent.flags;
            if (infoEvent.splashSponsorOrder != null) this.splashSponsorOrder = infoEvent.splashSponsorOrder;
            if (infoEvent.splashSponsorReload != null) this.splashSponsorReload = infoEvent.splashSponsorReload;
            if (infoEvent.authRequired != null) this.authRequired = infoEvent.authRequired;
            if (infoEvent.authLoginHint != null) this.authLoginHint = infoEvent.authLoginHint;
            if (infoEvent.authPasswordHint != null) this.authPasswordHint = infoEvent.authPasswordHint;
            if (infoEvent.auth_v2 != null) this.auth_v2 = infoEvent.auth_v2;
            // Copying these foreign keys leaves the old cached objects in place. Their resolved
            // keys no longer match the new ids, so the next relation getter reloads.
            if (infoEvent.idAuthRoot != null) this.idAuthRoot = infoEvent.idAuthRoot;
            if (infoEvent.idTopBar != null) this.idTopBar = infoEvent.idTopBar;
            if (infoEvent.idBottomNav != null) this.idBottomNav = infoEvent.idBottomNav;
            if (infoEvent.isEventV6 != null) this.isEventV6 = infoEvent.isEventV6;
            if (infoEvent.idGDPR != null) this.idGDPR = infoEvent.idGDPR;

            // The source's getters resolve its own relations. A source with no session whose
            // relation has not been resolved yet makes this line throw DaoException. The second
            // call in each pair returns the cached value without a query. Each setter then
            // replaces the foreign key copied above with the related object's id.
            if (infoEvent.getAuthGeneral() != null)
                setAuthGeneral(infoEvent.getAuthGeneral());
            if (infoEvent.getTopBar() != null)
                setTopBar(infoEvent.getTopBar());
            if (infoEvent.getBottomNavigation() != null)
                setBottomNavigation(infoEvent.getBottomNavigation());
            if (infoEvent.getGDPR() != null)
                setGDPR(infoEvent.getGDPR());
            // The source's splash list is shared by reference, and a detached source that has not
            // loaded it throws DaoException here.
            if (infoEvent.getSplashs() != null)
                this.splashs = infoEvent.getSplashs();
        }
    }

}
