/*
 * Unchecked exception that carries an optional title and a numeric type beside its message, with
 * one full constructor doing the work.
 */
package com.alsadex.exceptions;

public class GoomeoException extends RuntimeException{

    private String mTitle;
    private String mMessage;
    private int mType;

    public GoomeoException() {
        super();
    }

    public GoomeoException(String pTitle, String pMessage, Throwable pThrowable) {
        this(pTitle, pMessage, pThrowable, 0);
    }

    /**
     * The other constructors that take arguments delegate here, filling in a null title or cause
     * and type 0.
     */
    public GoomeoException(String pTitle, String pMessage, Throwable pThrowable, int pType) {
        super(pMessage, pThrowable);
        mTitle = pTitle;
        mMessage = pMessage;
        mType = pType;
    }

    public GoomeoException(String pTitle, String pMessage) {
        this(pTitle, pMessage, null);
    }

    public GoomeoException(String pMessage) {
        this(null, pMessage, null);
    }

    public GoomeoException(String pMessage, Throwable pThrowable) {
        this(null, pMessage, pThrowable);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the stored field, so the no-argument form reports null.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public int getType() {
        return mType;
    }
}
