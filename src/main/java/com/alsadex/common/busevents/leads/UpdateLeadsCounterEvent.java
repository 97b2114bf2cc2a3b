/*
 * Callback interface whose single method asks an implementer to refresh a leads counter.
 */
package com.alsadex.common.busevents.leads;

public interface UpdateLeadsCounterEvent {

    void onUpdateLeadsCounter();
}
