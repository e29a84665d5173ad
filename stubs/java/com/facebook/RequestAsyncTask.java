package com.facebook;

/** Stand-in for the Facebook SDK 3.x task that runs graph requests. */
public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public RequestAsyncTask execute() {
		Request.executeBatchAsync(requests);
		return this;
	}
}
