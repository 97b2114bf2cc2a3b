/*
 * Plain payload that pairs a string ID with an array of keys.
 */
package com.alsadex.modules.lns.details.adapters;

public class OnListEditedEvent {
	public String id;
	public String[] keys;
	
	public OnListEditedEvent(String id, String[] keys) {
		this.id = id;
		this.keys = keys;
	}

}
