package com.ixtenix.talkingfriends.exceptions;

/**
 * Thrown by an ad provider that has no id to load with; the mediation skips that provider.
 */
public class MissingAdProviderIdException extends RuntimeException {

	public MissingAdProviderIdException(String message) {
		super(message);
	}

	public MissingAdProviderIdException(Object provider) {
		super("Missing id for " + provider.getClass().getSimpleName());
	}
}
