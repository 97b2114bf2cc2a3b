package com.alsadex.entities;

/**
 * A located point, with its role in a route.
 */
public abstract class AbstractGeoloc extends AbstractPojo {

    /**
     * Null until setType is called, so a point may have no role yet.
     */
    protected Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
