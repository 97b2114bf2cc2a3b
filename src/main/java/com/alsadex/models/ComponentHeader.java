/*
 * Concrete footer-style header entity whose constructors only forward to ComponentHeaderBase. That
 * base class holds all the fields, the JSON mapping and the DAO behaviour.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentHeader extends ComponentHeaderBase {

    public ComponentHeader() {
    }

    public ComponentHeader(Long id) {
        super(id);
    }

    public ComponentHeader(Long id, Long idComponent, String txt, String txtCol, String bgCol, Integer position, Long idRedirect) {
        super(id, idComponent, txt, txtCol, bgCol, position, idRedirect);
    }

}
