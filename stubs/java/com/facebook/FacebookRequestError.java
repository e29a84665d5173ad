package com.facebook;

/** Stand-in for the Facebook SDK 3.x graph request error. */
public class FacebookRequestError {
	private final String message;

	public FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + message;
	}
}
