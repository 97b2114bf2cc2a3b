package com.alsadex.models;

public class LeadsQualifierQualifiers extends LeadsQualifierQualifiersBase {

    public LeadsQualifierQualifiers() {
    }

    public LeadsQualifierQualifiers(Long id) {
        super(id);
    }

    public LeadsQualifierQualifiers(Long id, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate, String unik, String value, String _id, Long idLeadsQualifier) {
        super(id, account_id, isCustom, isEditable, lastUpdate, unik, value, _id, idLeadsQualifier);
    }

}
