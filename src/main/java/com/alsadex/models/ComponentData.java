/*
 * Concrete ComponentData entity that adds no state and only forwards its constructors to
 * ComponentDataBase, which holds the columns, relations and DAO calls.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentData extends ComponentDataBase {

    public ComponentData(){}

    public ComponentData(Long id) {
        super(id);
    }

    /**
     * Arguments pass to the base in the same order, so callers must keep that order, since several
     * same-typed parameters would swap silently.
     */
    public ComponentData(Long id, Integer time, Integer transition, String resource, Boolean repeat, Integer repeatHeight, Integer type, String text, Integer size, String textCol, String moduleId, Boolean orderAsc, Integer orderTp, Integer displayDate, Long idComponent, Long idAgendaDesign, Long idRedirect) {
        super(id, time, transition, resource, repeat, repeatHeight, type, text, size, textCol, moduleId, orderAsc, orderTp, displayDate, idComponent, idAgendaDesign, idRedirect);
    }

}
