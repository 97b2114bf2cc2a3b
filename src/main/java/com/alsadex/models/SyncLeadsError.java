package com.alsadex.models;

/**
 * "error" object of a leads sheet the server refused.
 */
public class SyncLeadsError {

    private String code;
    private String devMsge;
    private String usrMsge;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDevMsge() {
        return devMsge;
    }

    public void setDevMsge(String devMsge) {
        this.devMsge = devMsge;
    }

    public String getUsrMsge() {
        return usrMsge;
    }

    public void setUsrMsge(String usrMsge) {
        this.usrMsge = usrMsge;
    }
}
