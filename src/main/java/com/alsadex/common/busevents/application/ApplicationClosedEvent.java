package com.alsadex.common.busevents.application;

/**
 * Object posted to the bus when the application is closed.
 */
public class ApplicationClosedEvent {}
