package com.alsadex.common.busevents.lns;

/**
 * Object posted to the bus when the lns are marked as modified.
 */
public class OnLnsEntityModifiedEvent {}
