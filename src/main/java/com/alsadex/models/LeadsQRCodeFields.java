/*
 * Concrete field row of a QR code with no state of its own; LeadsQRCode loads these by
 * idLeadsQRCode and sorts them by orderDisplay.
 */
package com.alsadex.models;

public class LeadsQRCodeFields extends LeadsQRCodeFieldsBase {

    public LeadsQRCodeFields() {
    }

    public LeadsQRCodeFields(Long id) {
        super(id);
    }

    public LeadsQRCodeFields(Long id, Boolean isDisplayed, Boolean isEditable, Boolean isInQrcode, String label, Integer orderDisplay, String type, Integer index, Boolean isExported, String list_id, Integer orderExport, Long idLeadsQRCode) {
        super(id, isDisplayed, isEditable, isInQrcode, label, orderDisplay, type, index, isExported, list_id, orderExport, idLeadsQRCode);
    }

}
