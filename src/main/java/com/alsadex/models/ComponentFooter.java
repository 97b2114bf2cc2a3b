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
     * Argument order differs from ComponentBase, with idContainer second; several String
     * parameters would swap silently if misordered.
     */
    public ComponentFooter(Long id, Long idContainer, String margin, String width, String border, Integer type, Long idRedirect) {
        super(id, idContainer, margin, width, border, type, idRedirect);
    }

}
