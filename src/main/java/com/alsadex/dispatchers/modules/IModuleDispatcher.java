/*
 * Contract for dispatchers that take an untyped target and report whether they handled it.
 */
package com.alsadex.dispatchers.modules;

public interface IModuleDispatcher<A> {
    boolean tryDispatch(Object target);
}
