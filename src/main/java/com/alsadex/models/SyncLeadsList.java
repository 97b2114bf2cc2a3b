package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Leads sheets and qualifiers waiting to be synchronized, sent to and read back from the leads
 * server as {"sheets": [...], "qualifiers": [...]}.
 */
public class SyncLeadsList {

    private List<SyncLeads> syncLeadsList = new ArrayList<>();
    private List<SyncLeadsQualifiers> syncLeadsQualifiersList = new ArrayList<>();

    @JsonProperty("sheets")
    public List<SyncLeads> getSyncLeadsList() {
        return syncLeadsList;
    }

    @JsonProperty("qualifiers")
    public List<SyncLeadsQualifiers> getSyncLeadsQualifiersList() {
        return syncLeadsQualifiersList;
    }

    public void addSyncLeads(SyncLeads syncLeads) {
        syncLeadsList.add(syncLeads);
    }

    public void addSyncLeadsQualifiers(SyncLeadsQualifiers syncLeadsQualifiers) {
        syncLeadsQualifiersList.add(syncLeadsQualifiers);
    }
}
