/*
 * A concrete login settings entity; its constructors pass their arguments, including forgotPwdDesc
 * last, to AuthLoginBase unchanged.
 */
package com.alsadex.models;

public class AuthLogin extends AuthLoginBase {

    public AuthLogin() {
    }

    public AuthLogin(Long id) {
        super(id);
    }

    public AuthLogin(Long id, String forgotPwdLabel, String forgotPwdType, String forgotPwdUrl, Boolean photo, Boolean photoRequired, String photoSubmit, Boolean profil, String forgotPwdDesc) {
        super(id, forgotPwdLabel, forgotPwdType, forgotPwdUrl, photo, photoRequired, photoSubmit, profil, forgotPwdDesc);
    }

}
