package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 3.x graph request: answered by the stand-in on the UI thread,
 * through the request's callback. "me" answers the stand-in user, a POST answers a generated id,
 * any other GET an empty list.
 */
public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	private static int lastId;
	private final Session session;
	private final String graphPath;
	private final HttpMethod method;
	private final Callback callback;
	private GraphUserCallback userCallback;

	/**
	 * The parameters Bundle is ignored here, so nothing a caller puts in it reaches the answer;
	 * the SDK sends these parameters with the graph request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.method = method;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, null);
		request.userCallback = callback;
		return request;
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		newMeRequest(session, callback).executeAsync();
	}

	/**
	 * Each request is posted separately here and nothing is returned, unlike the SDK, which sends
	 * the requests together as one batch call and returns its RequestAsyncTask.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				answer();
			}
		});
	}

	void answer() {
		JSONObject json = new JSONObject();
		FacebookRequestError error = null;
		GraphUser user = null;
		try {
			if (session == null || !session.isOpened()) {
				error = new FacebookRequestError("no open session");
				json = null;
			} else if (userCallback != null) {
				user = new GraphUser(Session.standInUserId, Session.standInUserName);
				json.put("id", user.getId()).put("name", user.getName());
			} else if (method == HttpMethod.POST) {
				json.put("id", Session.standInUserId + "_" + (++lastId));
			} else {
				json.put("data", new JSONArray());
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Response response = new Response(json, error);
		if (userCallback != null) {
			userCallback.onCompleted(user, response);
		} else if (callback != null) {
			callback.onCompleted(response);
		}
	}

	@Override
	public String toString() {
		return "{Request: " + method + " " + graphPath + "}";
	}
}
