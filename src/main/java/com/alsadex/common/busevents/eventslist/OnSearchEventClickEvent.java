package com.alsadex.common.busevents.eventslist;

/**
 * Object posted to the bus when the search event menu is clicked.
 */
public class OnSearchEventClickEvent {}
