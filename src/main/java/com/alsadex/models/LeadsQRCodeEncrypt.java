/*
 * Concrete encryption record for a QR code; every constructor only forwards its arguments to
 * LeadsQRCodeEncryptBase, which holds all state.
 */
package com.alsadex.models;

public class LeadsQRCodeEncrypt extends LeadsQRCodeEncryptBase {

    public LeadsQRCodeEncrypt() {
    }

    public LeadsQRCodeEncrypt(Long id) {
        super(id);
    }

    public LeadsQRCodeEncrypt(Long id, String name, Long idLeadsQRCode, Long idQRCodeEncryptArguments) {
        super(id, name, idLeadsQRCode, idQRCodeEncryptArguments);
    }

}
