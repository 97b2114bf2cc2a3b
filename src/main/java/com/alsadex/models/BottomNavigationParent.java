/*
 * Concrete link entity joining two BottomNavigation ids; its fields, getters and DAO calls come
 * from BottomNavigationParentBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomNavigationParent extends BottomNavigationParentBase {

	public BottomNavigationParent() {
	}

	public BottomNavigationParent(Long idParent, Long idChild) {
		super(idParent, idChild);
	}

}
