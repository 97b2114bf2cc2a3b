/*
 * Concrete GDPRBase type with no added state; the base's DAO helpers cast themselves to it.
 */
package com.alsadex.models;

import java.util.List;

public class GDPR extends GDPRBase {

	public GDPR() {
	}

	public GDPR(Long id) {
		super(id);
	}

	public GDPR(Long id, Long idEvent, String title, List<String> content, String checkBoxTxt, String consentBtn, String refuseBtn, Integer version) {
		super(id, idEvent, title, content, checkBoxTxt, consentBtn, refuseBtn, version);
	}

}
