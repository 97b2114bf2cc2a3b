package com.alsadex.models;

/**
 * One typed value of a vCard lead (an address, phone or mail with its type, e.g. "work").
 */
public class SyncLeadsTypeData {

    /** Separates the type from the value in the string form. */
    private static final String TYPE_DATA_SEPARATOR = String.valueOf((char) 30);

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Reads the "type, separator, value" form written by toString. */
    public static SyncLeadsTypeData fromString(String entry) {
        SyncLeadsTypeData typeData = new SyncLeadsTypeData();
        int index = entry.indexOf(TYPE_DATA_SEPARATOR);
        if (index < 0) {
            typeData.setData(entry);
        } else {
            typeData.setType(entry.substring(0, index));
            typeData.setData(entry.substring(index + 1));
        }
        return typeData;
    }

    /** The type, the separator, then the value (the value alone when no type is set): the form the leads screens split back apart. */
    @Override
    public String toString() {
        if (type == null) {
            return String.valueOf(data);
        }
        return type + TYPE_DATA_SEPARATOR + data;
    }
}
