package com.alsadex.libs.delegateadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a DelegateAdapterDispatcher subclass: the DelegateAdapter classes it dispatches to.
 * Read at runtime when the dispatcher is built.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdaptersClasses {

    /**
     * Runtime retention is needed: without it, getAnnotation returns null and the list is not
     * visible.
     */
    Class<? extends DelegateAdapter>[] delegateAdapters();
}
