/*
 * A concrete design profile entity whose constructors only pass their arguments on to
 * AuthDesignProfileBase.
 */
package com.alsadex.models;

public class AuthDesignProfile extends AuthDesignProfileBase {

    public AuthDesignProfile() {
    }

    public AuthDesignProfile(Long id) {
        super(id);
    }

    /**
     * The argument order must match the base constructor exactly; all but the first and last
     * parameters are Strings, so two swapped values still compile and land in the wrong fields.
     */
    public AuthDesignProfile(Long id, String backgroundContent, String backgroundHeader, String buttonContent, String buttonForm, String buttonHeader, String buttonMyVisit, String iconButtonContent, String iconLockedButtonHeader, String inputForm, String lockedButtonHeader, String myVisitBackground, String placeholderInputForm, String textButtonContent, String textButtonForm, String textButtonHeader, String textButtonMyVisit, String textContent, String textHeader, String textInputForm, String textMyVisit, String textSection, String textUnselectedTab, Long eventId) {
        super(id, backgroundContent, backgroundHeader, buttonContent, buttonForm, buttonHeader, buttonMyVisit, iconButtonContent, iconLockedButtonHeader, inputForm, lockedButtonHeader, myVisitBackground, placeholderInputForm, textButtonContent, textButtonForm, textButtonHeader, textButtonMyVisit, textContent, textHeader, textInputForm, textMyVisit, textSection, textUnselectedTab, eventId);
    }

}
