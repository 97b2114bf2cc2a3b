/*
 * Concrete parameter record for a QR code encryption with no behavior of its own; each constructor
 * passes its arguments straight to LeadsQRCodeEncryptArgumentsBase.
 */
package com.alsadex.models;

public class LeadsQRCodeEncryptArguments extends LeadsQRCodeEncryptArgumentsBase {

    public LeadsQRCodeEncryptArguments() {
    }

    public LeadsQRCodeEncryptArguments(Long id) {
        super(id);
    }

    public LeadsQRCodeEncryptArguments(Long id, String password, Integer shift, Long idLeadsQRCodeEncrypt) {
        super(id, password, shift, idLeadsQRCodeEncrypt);
    }

}
