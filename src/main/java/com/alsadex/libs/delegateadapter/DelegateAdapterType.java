package com.alsadex.libs.delegateadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a DelegateAdapter: the item type strings it renders and the ViewType (layout and holder)
 * of its rows. Read at runtime by DelegateAdapterDispatcher.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdapterType {

    /**
     * One adapter may render several item types. Runtime retention lets the dispatcher read this
     * by reflection.
     */
    String[] type();

    ViewType viewType();
}
