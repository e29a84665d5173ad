package com.facebook.model;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK 3.x graph object: the JSON of an answer. */
public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
