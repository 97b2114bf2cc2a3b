/*
 * Concrete AgendaDesign entity that adds no state of its own and forwards each constructor to
 * AgendaDesignBase. Jackson skips unknown JSON properties when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgendaDesign extends AgendaDesignBase {

    public AgendaDesign() {
    }


    public AgendaDesign(Long id) {
        super(id);
    }

    /**
     * Arguments pass to the base unchanged and in the same order. No ComponentData object is set,
     * so the first getComponentData call loads it by idComponentData.
     */
    public AgendaDesign(Long id, Long idComponentData, String bgCoreCol, String bgEvenCol, String txtEvenCol, String bgOddCol, String txtOddCol, String txtEvenDate, String txtOddDate, Boolean dispDate, Boolean rDate) {
        super(
                id,
                idComponentData,
                bgCoreCol,
                bgEvenCol,
                txtEvenCol,
                bgOddCol,
                txtOddCol,
                txtEvenDate,
                txtOddDate,
                dispDate,
                rDate
        );
    }
}
