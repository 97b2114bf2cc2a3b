/*
 * Concrete DesignBase whose constructors only pass their arguments up unchanged.
 */
package com.alsadex.models;

public class Design extends DesignBase {

    public Design() {
    }

    public Design(Long id) {
        super(id);
    }

    /**
     * The sixteen arguments must follow DesignBase's order exactly; its thirteen Strings are
     * interchangeable to the compiler, so a misplaced value goes unnoticed.
     */
    public Design(Long id, String cbgColor, String cbgImage, String cevenColor, String chColor, String coddColor, String cselColor, String ctxtColor, String defaultFont, String hbgColor, String headerFont, String htxtColor, String menuFont, String sectionFont, Long mod_id, Integer type) {
        super(id, cbgColor, cbgImage, cevenColor, chColor, coddColor, cselColor, ctxtColor, defaultFont, hbgColor, headerFont, htxtColor, menuFont, sectionFont, mod_id, type);
    }

}
