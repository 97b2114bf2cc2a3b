/*
 * Bus message whose only field is a list, which stays null until something assigns it directly.
 */
package com.alsadex.common.busevents.eventslist;

import com.alsadex.models.ExternalEvent;

import java.util.List;

public class NewEventsListEvent {

    public List<ExternalEvent> list;
}
