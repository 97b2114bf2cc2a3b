/*
 * Concrete subclass of ExternalEventBase that adds no state and declares Authenticable. Its
 * constructors pass straight through, and Jackson is told to skip unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Authenticable;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalEvent extends ExternalEventBase implements Authenticable {

	public ExternalEvent() {
	}

	public ExternalEvent(Long id) {
		super(id);
	}

	/**
	 * Forwards every argument to the base in the same order, so this parameter list must stay
	 * aligned with the base signature.
	 */
	public ExternalEvent(Long id, Long idEvent, String name, String goomeoURL, String code, String imageURL, Date startDate, Date endDate, String time, String address, Boolean isActive, Boolean isRegistrationActive, String registrationEmail, String registrationPhone, String registrationName, String mapMode, List<String> tabs, String pageMode) {
		super(id, idEvent, name, goomeoURL, code, imageURL, startDate, endDate, time, address, isActive, isRegistrationActive, registrationEmail, registrationPhone, registrationName, mapMode, tabs, pageMode);
	}

}
