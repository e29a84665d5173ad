package com.facebook;

/** Stand-in for the Facebook SDK 3.x session states. */
public enum SessionState {
	OPENED, CLOSED
}
