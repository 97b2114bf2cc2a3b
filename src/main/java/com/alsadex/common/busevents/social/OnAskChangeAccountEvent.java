/*
 * Has no fields or methods, so only its type tells instances apart.
 */
package com.alsadex.common.busevents.social;

public class OnAskChangeAccountEvent {
}
