/*
 * A plain login settings record, bound from JSON with unknown keys ignored. It holds password
 * reset strings, photo options and a profile flag. It has no DAO session or relations. Its
 * accessors store and return values without conversion or checks, and onBeforeSave is an empty
 * hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthLoginBase {
    protected Long id;
    protected String forgotPwdLabel;
    protected String forgotPwdType;
    protected String forgotPwdUrl;
    /**
     * photo, photoRequired and profil are boxed Booleans; a null one unboxed in a condition throws
     * NullPointerException, and each can be null independently of the others.
     */
    protected Boolean photo;
    /**
     * Nothing here ties this flag to photo, so photoRequired true with photo false or null can be
     * stored as is.
     */
    protected Boolean photoRequired;
    /**
     * A String, unlike the two photo flags beside it.
     */
    protected String photoSubmit;
    protected Boolean profil;
    /**
     * Declared last, after profil, rather than beside the other forgotPwd fields.
     */
    protected String forgotPwdDesc;

    public AuthLoginBase() {
    }

    public AuthLoginBase(Long id) {
        this.id = id;
    }

    /**
     * forgotPwdDesc is the last parameter, so a call written by grouping the forgotPwd values
     * together would put them in the wrong fields.
     */
    public AuthLoginBase(Long id, String forgotPwdLabel, String forgotPwdType, String forgotPwdUrl, Boolean photo, Boolean photoRequired, String photoSubmit, Boolean profil, String forgotPwdDesc) {
        this.id = id;
        this.forgotPwdLabel = forgotPwdLabel;
        this.forgotPwdType = forgotPwdType;
        this.forgotPwdUrl = forgotPwdUrl;
        this.photo = photo;
        this.photoRequired = photoRequired;
        this.photoSubmit = photoSubmit;
        this.profil = profil;
        this.forgotPwdDesc = forgotPwdDesc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getForgotPwdLabel() {
        return forgotPwdLabel;
    }

    public void setForgotPwdLabel(String forgotPwdLabel) {
        this.forgotPwdLabel = forgotPwdLabel;
    }

    public String getForgotPwdType() {
        return forgotPwdType;
    }

    public void setForgotPwdType(String forgotPwdType) {
        this.forgotPwdType = forgotPwdType;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public void setForgotPwdUrl(String forgotPwdUrl) {
        this.forgotPwdUrl = forgotPwdUrl;
    }

    public Boolean getPhoto() {
        return photo;
    }

    public void setPhoto(Boolean photo) {
        this.photo = photo;
    }

    public Boolean getPhotoRequired() {
        return photoRequired;
    }

    public void setPhotoRequired(Boolean photoRequired) {
        this.photoRequired = photoRequired;
    }

    public String getPhotoSubmit() {
        return photoSubmit;
    }

    public void setPhotoSubmit(String photoSubmit) {
        this.photoSubmit = photoSubmit;
    }

    public Boolean getProfil() {
        return profil;
    }

    public void setProfil(Boolean profil) {
        this.profil = profil;
    }

    public String getForgotPwdDesc() {
        return forgotPwdDesc;
    }

    public void setForgotPwdDesc(String forgotPwdDesc) {
        this.forgotPwdDesc = forgotPwdDesc;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
