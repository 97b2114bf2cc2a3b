/*
 * Reads the current event's QR code settings from that event's DAO session and exposes the type,
 * landing-page flag, prefix and separator through static helpers that each query again. Instance
 * methods load the field rows of one code and order them for display.
 */
package com.alsadex.models;

import com.alsadex.dao.LeadsQRCodeFieldsDao;
import java.util.Collections;
import java.util.Comparator;

import com.alsadex.Application;

import java.util.List;

public class LeadsQRCode extends LeadsQRCodeBase {

    public LeadsQRCode() {
    }

    public LeadsQRCode(Long id) {
        super(id);
    }

    public LeadsQRCode(Long id, String type, String content, String encode, Integer fieldsCount, String format, Boolean hasLandingPage, String prefix, String separator, String validity, String idModule, Long idQRCodeEncrypt) {
        super(id, type, content, encode, fieldsCount, format, hasLandingPage, prefix, separator, validity, idModule, idQRCodeEncrypt);
    }

    /** The QR code settings of the current event's leads module, or null when there are none. */
    public static LeadsQRCode getLeadsQRCode() {
        // The query has no filter or ordering, so the result is the last row the database returns
        // from the whole table; an empty table yields null.
        List<LeadsQRCode> codes = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLeadsQRCodeDao().queryBuilder().build().list();
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** The plain vCard type when the event has no leads QR code settings. */
    public static String getQRCodeType() {
        LeadsQRCode code = getLeadsQRCode();
        // Only a missing row gives "vcard"; a row with a null type still returns null.
        return code == null ? "vcard" : code.getType();
    }

    public static Boolean getQRCodeHasLandingPage() {
        LeadsQRCode code = getLeadsQRCode();
        // Null, not false, when no row exists.
        return code == null ? null : code.getHasLandingPage();
    }

    public static String getQRCodePrefix() {
        LeadsQRCode code = getLeadsQRCode();
        return code == null ? null : code.getPrefix();
    }

    public static String getQrCodeSeparator() {
        LeadsQRCode code = getLeadsQRCode();
        return code == null ? null : code.getSeparator();
    }


    /** The fields of this QR code. */
    public List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        return Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLeadsQRCodeFieldsDao()
                .queryBuilder().where(LeadsQRCodeFieldsDao.Properties.IdLeadsQRCode.eq(getId())).list();
    }

    /** Sorts the fields by their display order, fields without one last. */
    public void sortByOrderDisplay(List<LeadsQRCodeFields> fields) {
        // Sorts the passed list in place and stably, so fields with equal orders keep their input
        // order.
        Collections.sort(fields, new Comparator<LeadsQRCodeFields>() {
            @Override
            public int compare(LeadsQRCodeFields a, LeadsQRCodeFields b) {
                // With orders 2, null and 1 the result is 1, 2, null; a null and an explicit
                // Integer.MAX_VALUE compare as equal.
                int left = a.getOrderDisplay() == null ? Integer.MAX_VALUE : a.getOrderDisplay();
                int right = b.getOrderDisplay() == null ? Integer.MAX_VALUE : b.getOrderDisplay();
                return left < right ? -1 : (left == right ? 0 : 1);
            }
        });
    }
}
