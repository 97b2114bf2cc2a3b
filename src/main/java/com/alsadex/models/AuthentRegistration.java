/*
 * Concrete type whose constructors forward the id and the five text fields unchanged to
 * AuthentRegistrationBase.
 */
package com.alsadex.models;

public class AuthentRegistration extends AuthentRegistrationBase {

    public AuthentRegistration() {
    }

    public AuthentRegistration(Long id) {
        super(id);
    }

    public AuthentRegistration(Long id, String cguLabel, String cguText, String cguUrl, String cnilDeclaration, String submitLabel) {
        super(id, cguLabel, cguText, cguUrl, cnilDeclaration, submitLabel);
    }

}
