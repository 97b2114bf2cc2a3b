/*
 * Concrete item entity that hands every column to BottomNavigationItemBase and adds a child lookup
 * that turns any error into an empty list.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BottomNavigationItemDao;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomNavigationItem extends BottomNavigationItemBase{

	public BottomNavigationItem() {
	}

	public BottomNavigationItem(Long id) {
		super(id);
	}

	public BottomNavigationItem(Long id, String name, Integer displayName, String name2, Integer displayName2, String icon,
			Boolean isLocked, String textColor, String backgroundColor, String borderColor, String borderThickness, String iconSelect,
			String backgroundSelectColor, String textSelectColor, String borderSelectColor, Boolean isChild, Boolean hasChildren,
			Long idRedirect, Long idBottomNavigation) {
		// Nineteen positional arguments, several neighbours sharing a type, so a swapped pair
		// still compiles.
		super(id,name,displayName,name2,displayName2,icon,isLocked,textColor,backgroundColor,borderColor,borderThickness,iconSelect,backgroundSelectColor,textSelectColor,borderSelectColor,isChild,hasChildren,idRedirect,idBottomNavigation);
	}
	
	public List<BottomNavigationItem> getChildren() {
		List<BottomNavigationItem> children = null;
		
		try {
			// Returns every stored item whose IsChild column is true; the query filters on nothing
			// else. A null daoSession raises NullPointerException here, and the catch then returns
			// an empty list.
			children = daoSession.getBottomNavigationItemDao().queryBuilder().where(BottomNavigationItemDao.Properties.IsChild.eq(true)).list();
		} catch (Exception e) {
			children = new ArrayList<BottomNavigationItem>();
		}
		
		return children;
	}

}
