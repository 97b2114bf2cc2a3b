package com.alsadex.utils;

public class Utils {

    /**
     * A callback given one value, for instance a transaction to complete before it is committed.
     */
    public interface Func<T> {
        /**
         * Returns nothing, so any result has to be made through the value itself.
         */
        void apply(T t);
    }
}
