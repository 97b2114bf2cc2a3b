package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Concrete footer entity; constructors pass straight to ComponentFooterBase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentFooter extends ComponentFooterBase {

    public ComponentFooter() {
    }

    public ComponentFooter(Long id) {
        super(id);
    }

    /**
     * Argument order differs from ComponentBase, with idComponent second; several String
     * parameters would swap silently if misordered.
     */
    public ComponentFooter(Long id, Long idComponent, String txt, String txtCol, String bgCol, Integer position, Long idRedirect) {
        super(id, idComponent, txt, txtCol, bgCol, position, idRedirect);
    }

}
