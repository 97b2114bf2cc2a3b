/*
 * A flat design profile record of twenty-two String values plus a Long id and a Long eventId,
 * bound from JSON or built through its constructors. It holds no DAO session or relations and only
 * stores and returns what it is given. No value is parsed or checked. onBeforeSave is an empty
 * hook that the DAO calls before binding values for an insert or update.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped, so a payload with extra design entries still binds and simply
 * drops them.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthDesignProfileBase {
    /**
     * Nullable Long; the full constructor takes it first and eventId last, the only two non-String
     * parameters.
     */
    protected Long id;
    /**
     * Every value from here through textUnselectedTab is stored as the raw String it arrived as;
     * no format is checked, so null or any text is kept as given.
     */
    protected String backgroundContent;
    protected String backgroundHeader;
    protected String buttonContent;
    protected String buttonForm;
    protected String buttonHeader;
    protected String buttonMyVisit;
    protected String iconButtonContent;
    protected String iconLockedButtonHeader;
    protected String inputForm;
    protected String lockedButtonHeader;
    protected String myVisitBackground;
    protected String placeholderInputForm;
    protected String textButtonContent;
    protected String textButtonForm;
    protected String textButtonHeader;
    protected String textButtonMyVisit;
    protected String textContent;
    protected String textHeader;
    protected String textInputForm;
    protected String textMyVisit;
    protected String textSection;
    protected String textUnselectedTab;
    /**
     * Nullable Long event reference; unboxing a null into a long throws NullPointerException.
     */
    protected Long eventId;

    /**
     * Leaves every field null, to be filled afterwards through the setters.
     */
    public AuthDesignProfileBase() {
    }

    /**
     * Sets only id; every design value stays null until set.
     */
    public AuthDesignProfileBase(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order; a new field must be added here, in the body
     * below and in the AuthDesignProfile constructor, or it stays null when an object is built
     * this way.
     */
    public AuthDesignProfileBase(Long id, String backgroundContent, String backgroundHeader, String buttonContent, String buttonForm, String buttonHeader, String buttonMyVisit, String iconButtonContent, String iconLockedButtonHeader, String inputForm, String lockedButtonHeader, String myVisitBackground, String placeholderInputForm, String textButtonContent, String textButtonForm, String textButtonHeader, String textButtonMyVisit, String textContent, String textHeader, String textInputForm, String textMyVisit, String textSection, String textUnselectedTab, Long eventId) {
        // Assigns each parameter to the field of the same name, with no defaults applied, so a
        // null argument leaves that field null.
        this.id = id;
        this.backgroundContent = backgroundContent;
        this.backgroundHeader = backgroundHeader;
        this.buttonContent = buttonContent;
        this.buttonForm = buttonForm;
        this.buttonHeader = buttonHeader;
        this.buttonMyVisit = buttonMyVisit;
        this.iconButtonContent = iconButtonContent;
        this.iconLockedButtonHeader = iconLockedButtonHeader;
        this.inputForm = inputForm;
        this.lockedButtonHeader = lockedButtonHeader;
        this.myVisitBackground = myVisitBackground;
        this.placeholderInputForm = placeholderInputForm;
        this.textButtonContent = textButtonContent;
        this.textButtonForm = textButtonForm;
        this.textButtonHeader = textButtonHeader;
        this.textButtonMyVisit = textButtonMyVisit;
        this.textContent = textContent;
        this.textHeader = textHeader;
        this.textInputForm = textInputForm;
        this.textMyVisit = textMyVisit;
        this.textSection = textSection;
        this.textUnselectedTab = textUnselectedTab;
        this.eventId = eventId;
    }

    /**
     * The accessors do no conversion or validation; a null read back means the value was never set
     * or was set to null.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored text as it is; any parsing into a display value has to happen in the
     * caller.
     */
    public String getBackgroundContent() {
        return backgroundContent;
    }

    public void setBackgroundContent(String backgroundContent) {
        this.backgroundContent = backgroundContent;
    }

    public String getBackgroundHeader() {
        return backgroundHeader;
    }

    public void setBackgroundHeader(String backgroundHeader) {
        this.backgroundHeader = backgroundHeader;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getButtonForm() {
        return buttonForm;
    }

    public void setButtonForm(String buttonForm) {
        this.buttonForm = buttonForm;
    }

    public String getButtonHeader() {
        return buttonHeader;
    }

    public void setButtonHeader(String buttonHeader) {
        this.buttonHeader = buttonHeader;
    }

    public String getButtonMyVisit() {
        return buttonMyVisit;
    }

    public void setButtonMyVisit(String buttonMyVisit) {
        this.buttonMyVisit = buttonMyVisit;
    }

    public String getIconButtonContent() {
        return iconButtonContent;
    }

    public void setIconButtonContent(String iconButtonContent) {
        this.iconButtonContent = iconButtonContent;
    }

    public String getIconLockedButtonHeader() {
        return iconLockedButtonHeader;
    }

    public void setIconLockedButtonHeader(String iconLockedButtonHeader) {
        this.iconLockedButtonHeader = iconLockedButtonHeader;
    }

    public String getInputForm() {
        return inputForm;
    }

    public void setInputForm(String inputForm) {
        this.inputForm = inputForm;
    }

    public String getLockedButtonHeader() {
        return lockedButtonHeader;
    }

    public void setLockedButtonHeader(String lockedButtonHeader) {
        this.lockedButtonHeader = lockedButtonHeader;
    }

    public String getMyVisitBackground() {
        return myVisitBackground;
    }

    public void setMyVisitBackground(String myVisitBackground) {
        this.myVisitBackground = myVisitBackground;
    }

    public String getPlaceholderInputForm() {
        return placeholderInputForm;
    }

    public void setPlaceholderInputForm(String placeholderInputForm) {
        this.placeholderInputForm = placeholderInputForm;
    }

    public String getTextButtonContent() {
        return textButtonContent;
    }

    public void setTextButtonContent(String textButtonContent) {
        this.textButtonContent = textButtonContent;
    }

    public String getTextButtonForm() {
        return textButtonForm;
    }

    public void setTextButtonForm(String textButtonForm) {
        this.textButtonForm = textButtonForm;
    }

    public String getTextButtonHeader() {
        return textButtonHeader;
    }

    public void setTextButtonHeader(String textButtonHeader) {
        this.textButtonHeader = textButtonHeader;
    }

    public String getTextButtonMyVisit() {
        return textButtonMyVisit;
    }

    public void setTextButtonMyVisit(String textButtonMyVisit) {
        this.textButtonMyVisit = textButtonMyVisit;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextHeader() {
        return textHeader;
    }

    public void setTextHeader(String textHeader) {
        this.textHeader = textHeader;
    }

    public String getTextInputForm() {
        return textInputForm;
    }

    public void setTextInputForm(String textInputForm) {
        this.textInputForm = textInputForm;
    }

    public String getTextMyVisit() {
        return textMyVisit;
    }

    public void setTextMyVisit(String textMyVisit) {
        this.textMyVisit = textMyVisit;
    }

    public String getTextSection() {
        return textSection;
    }

    public void setTextSection(String textSection) {
        this.textSection = textSection;
    }

    public String getTextUnselectedTab() {
        return textUnselectedTab;
    }

    public void setTextUnselectedTab(String textUnselectedTab) {
        this.textUnselectedTab = textUnselectedTab;
    }

    public Long getEventId() {
        return eventId;
    }

    /**
     * Replaces the event reference; passing null clears it.
     */
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
