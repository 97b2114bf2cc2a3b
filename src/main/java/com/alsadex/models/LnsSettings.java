/*
 * Concrete settings entity whose constructors do nothing but delegate to LnsSettingsBase. The base
 * class holds every field, the lazily loaded module relation and the DAO-backed delete, update and
 * refresh calls.
 */
package com.alsadex.models;

public class LnsSettings extends LnsSettingsBase {

    public LnsSettings() {
    }

    public LnsSettings(Long id) {
        super(id);
    }

    /**
     * Arguments are passed to the base constructor in exactly its parameter order, so a new column
     * has to be inserted at the same position in both signatures.
     */
    public LnsSettings(Long id, String idModule, Boolean socialBarActivated, String socialBarParams, Boolean displayCategoriesCounter, Boolean highlightOnTop, String defaultCat, String filterOperator, String filterName, Integer aloneVersion, Integer version, String filters, Boolean lightStatus, Boolean textWithMore, Boolean hasColorPlan, String colorPlanLabel, Boolean displayGroupsOnTopOfListLns, String catBgPlaceholder, String headerPlaceholder, String iconPlaceholder, Boolean showFiltersAtFirstLaunch, Boolean headerList, Boolean headerListShowAll, Boolean headerListRandom, String headerListTitle, Boolean footerList, Boolean footerListShowAll, Boolean footerListRandom, String footerListTitle) {
        super(id, idModule, socialBarActivated, socialBarParams, displayCategoriesCounter, highlightOnTop, defaultCat, filterOperator, filterName, aloneVersion, version, filters, lightStatus, textWithMore, hasColorPlan, colorPlanLabel, displayGroupsOnTopOfListLns, catBgPlaceholder, headerPlaceholder, iconPlaceholder, showFiltersAtFirstLaunch, headerList, headerListShowAll, headerListRandom, headerListTitle, footerList, footerListShowAll, footerListRandom, footerListTitle);
    }

}
