package com.facebook;

/** Stand-in for the Facebook SDK 3.x error type. */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
