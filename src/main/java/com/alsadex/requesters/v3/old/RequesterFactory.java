/*
 * Maps a TYPE value to a new requester: Event gives EventRequester, LIST_EVENTS gives
 * EventsListRequester.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.requesters.exceptions.RequesterException;

public class RequesterFactory {
	
	public enum TYPE {
		Event,
		LIST_EVENTS
	}
	
	public AbstractRequester factory(TYPE TypeData) throws RequesterException {
		AbstractRequester result = null; 
		// Any other value, including null, falls through to the exception.
		if (TypeData == TYPE.Event)
			result = new EventRequester();
		else if (TypeData == TYPE.LIST_EVENTS)
			result = new EventsListRequester();
		else
			throw new RequesterException("Requester inconnu");
		return result;
	}
}
