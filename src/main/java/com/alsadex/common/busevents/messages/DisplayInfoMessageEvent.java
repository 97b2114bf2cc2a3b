/*
 * Bus message whose info text stays null until the public field is assigned.
 */
package com.alsadex.common.busevents.messages;

public class DisplayInfoMessageEvent {

    public String message;

}
