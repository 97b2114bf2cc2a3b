/*
 * A concrete login connector entity; its constructors pass their arguments to
 * AuthLoginConnectorsBase unchanged.
 */
package com.alsadex.models;

public class AuthLoginConnectors extends AuthLoginConnectorsBase {

    public AuthLoginConnectors() {
    }

    public AuthLoginConnectors(Long id) {
        super(id);
    }

    public AuthLoginConnectors(Long id, String tp, String prio) {
        super(id, tp, prio);
    }

}
