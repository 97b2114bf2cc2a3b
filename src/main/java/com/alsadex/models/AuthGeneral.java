/*
 * A concrete auth general entity; its constructors pass their arguments to AuthGeneralBase without
 * change.
 */
package com.alsadex.models;

public class AuthGeneral extends AuthGeneralBase {

    public AuthGeneral() {
    }

    public AuthGeneral(Long id) {
        super(id);
    }

    public AuthGeneral(Long id, Boolean activated, Boolean connected, Boolean guest, Boolean myVisitAuth, Boolean signup) {
        super(id, activated, connected, guest, myVisitAuth, signup);
    }

}
