/*
 * Contract for a note tied to a file URI and an Azure blob name, with an update call.
 */
package com.alsadex.entities;

public interface MvLnsFileNote {
    String getId();
    String getUri();
    String getNoteType();
    String getAzureBlob();

    void setUri(String pUri);
    void setAzureBlob(String pAzureBlob);
    void update();
}
