/*
 * Extends the stored entity columns with access to its visit record (MvLns) and with the
 * Searchable methods. getSingleVisit looks up the visit by entity id, and createVisitIfNeeded
 * inserts one when none exists. addPhoto and addVideo build on that to store a note linked to the
 * visit. getTitle, getDates and getDescriptions expose the name, the formatted dates and both
 * descriptions.
 */
package com.alsadex.models;

import com.alsadex.Application;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.Searchable;
import com.alsadex.modules.lns.LnsUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * List-and-sheet entity. The visit (MvLns) that holds the user's favorite flag and notes is found
 * by the entity id, and created on first need.
 */
public class LnsEntity extends LnsEntityBase implements Searchable {

    public LnsEntity() {
    }

    public LnsEntity(String id) {
        super(id);
    }

    public LnsEntity(String id, String name, String name2, Boolean principal, String badge, String description, String description2, String icon, Date startDate, Date endDate, Boolean highlighted, String headerImage, Integer likeCount, Integer CheckInCount, Integer lightStatus, List<String> markers, String redirect, Boolean isInFooter, Boolean isInHeader, String footerImg, String footerTitle, String footerTitle2, Long idSheetLnsDesign, Long idFooterRedirect, String idModule, String structure_id, Boolean ismyprofile, String unik, String login, String footer, String footer2, String footer3, String status, String availability, String lastActivity, Long idProfileSettings) {
        super(id, name, name2, principal, badge, description, description2, icon, startDate, endDate, highlighted, headerImage, likeCount, CheckInCount, lightStatus, markers, redirect, isInFooter, isInHeader, footerImg, footerTitle, footerTitle2, idSheetLnsDesign, idFooterRedirect, idModule, structure_id, ismyprofile, unik, login, footer, footer2, footer3, status, availability, lastActivity, idProfileSettings);
    }

    /** The visit of this entity, or null when none was stored yet. */
    public MvLns getSingleVisit() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // limit(1) returns at most one row; if several visits share this entity id, whichever the
        // query yields first is used.
        List<MvLns> visits = daoSession.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq(id)).limit(1).list();
        return visits.isEmpty() ? null : visits.get(0);
    }

    /** Returns the visit of this entity, inserting an empty one first if there is none. */
    public MvLns createVisitIfNeeded() {
        // getSingleVisit throws DaoException when detached, so the daoSession uses below are only
        // reached with a session present.
        MvLns visit = getSingleVisit();
        if (visit == null) {
            visit = new MvLns();
            visit.setEntId(id);
            // The new visit carries only the entity id before it is inserted.
            daoSession.getMvLnsDao().insert(visit);
        }
        return visit;
    }

    public void addPhoto(String uri) {
        MvLns visit = createVisitIfNeeded();
        // Each note gets a fresh id from LnsUtils.generateUniqueId, points at the visit through
        // visit.getId(), and is stamped with the current time in epoch milliseconds.
        MvLnsPhotoNote note = new MvLnsPhotoNote(LnsUtils.generateUniqueId(), visit.getId(), uri, System.currentTimeMillis(), false, null);
        daoSession.getMvLnsPhotoNoteDao().insert(note);
        // The reset runs only after the insert has returned; if the insert throws, the visit is
        // left untouched.
        visit.resetPhotos();
    }

    public void addVideo(String uri) {
        MvLns visit = createVisitIfNeeded();
        // Same steps as addPhoto, storing a video note through the video note DAO.
        MvLnsVideoNote note = new MvLnsVideoNote(LnsUtils.generateUniqueId(), visit.getId(), uri, System.currentTimeMillis(), false, null, null);
        daoSession.getMvLnsVideoNoteDao().insert(note);
        visit.resetVideos();
    }

    @Override
    public String getTitle() {
        return name;
    }

    /** Start and end date, or null when the entity has no start date. */
    @Override
    public String getDates() {
        if (startDate == null) {
            return null;
        }
        // A new format is made on each call because DateFormat instances are not thread-safe. It
        // uses the short date and time style of the default locale, shown in the application's
        // current time zone.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        format.setTimeZone(Application.getInstance().getCurrentTimeZone());
        // For example, a start date alone gives one formatted value, and with an end date the two
        // are joined by " - ".
        return endDate == null ? format.format(startDate) : format.format(startDate) + " - " + format.format(endDate);
    }

    @Override
    public String[] getDescriptions() {
        // Always two elements in this order; either may be null.
        return new String[] { description, description2 };
    }

}
