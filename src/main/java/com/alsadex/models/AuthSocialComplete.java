/*
 * Concrete subclass whose constructors forward the string id and activation flag unchanged to
 * AuthSocialCompleteBase.
 */
package com.alsadex.models;

public class AuthSocialComplete extends AuthSocialCompleteBase {

    public AuthSocialComplete() {
    }

    public AuthSocialComplete(String id) {
        super(id);
    }

    public AuthSocialComplete(String id, Boolean isActivated) {
        super(id, isActivated);
    }

}
