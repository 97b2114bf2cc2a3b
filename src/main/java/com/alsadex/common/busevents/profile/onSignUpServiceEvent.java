/*
 * Has no fields or methods, so only its type tells instances apart.
 */
package com.alsadex.common.busevents.profile;

public class onSignUpServiceEvent {
}
