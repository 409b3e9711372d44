package com.ixtenix.talkingfriends.exceptions;

/**
 * Thrown by a 13+ ad provider while the age gate does not allow it; the mediation skips it.
 */
public class AgeGateNotPassedException extends RuntimeException {

	public AgeGateNotPassedException(Object provider) {
		super("Age gate not passed for " + provider.getClass().getSimpleName());
	}
}
