/*
 * Concrete entry of a qualifier's value list; both constructors forward to
 * LeadsQualifierQualifiersBase, which keys entries by a String _id.
 */
package com.alsadex.models;

public class LeadsQualifierQualifiers extends LeadsQualifierQualifiersBase {

    public LeadsQualifierQualifiers() {
    }

    public LeadsQualifierQualifiers(String _id) {
        super(_id);
    }

    public LeadsQualifierQualifiers(String _id, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate, String unik, String value, Long idLeadsQualifier) {
        super(_id, account_id, isCustom, isEditable, lastUpdate, unik, value, idLeadsQualifier);
    }

}
