package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * Stand-in for the ad wall's ad service (com.nt.sdk) and its image hosts. The ad request
 * (GET /www/api/v3/API.php?requestParams=<JSON>) answers the offers of stubs/data/adwall_offers.json,
 * as many as the request's ads[0].size; the tracking hits (/track/...) answer empty and are kept by
 * the server; every .png answers a small PNG.
 */
final class AdServiceRoutes implements StandInServer.Route {

	static final String[] HOSTS = {"api.adservice.example", "cdn.adwall.example", "cdn.adsdk.example",
			"images.example/sdk"};

	@Override
	public StandInServer.Reply answer(StandInServer.Hit hit) throws IOException {
		if (hit.path.endsWith(".png")) {
			return StandInServer.png(hit.path);
		}
		if (hit.path.startsWith("/track/")) {
			return StandInServer.Reply.text("");
		}
		if (hit.path.equals("/www/api/v3/API.php") && hit.query != null) {
			try {
				return StandInServer.Reply.json(offers(hit.query));
			} catch (JSONException e) {
				return new StandInServer.Reply(400, "text/plain", e.toString().getBytes("UTF-8"));
			}
		}
		return null;
	}

	private static String offers(String query) throws IOException, JSONException {
		JSONObject request = null;
		for (String pair : query.split("&")) {
			if (pair.startsWith("requestParams=")) {
				request = new JSONObject(URLDecoder.decode(pair.substring(14), "UTF-8"));
			}
		}
		if (request == null) {
			throw new JSONException("no requestParams");
		}
		int size = request.getJSONArray("ads").getJSONObject(0).getInt("size");
		JSONObject reply = new JSONObject(StandInServer.data("adwall_offers.json"));
		JSONArray all = reply.getJSONArray("updatelist");
		JSONArray some = new JSONArray();
		for (int i = 0; i < Math.min(size, all.length()); i++) {
			some.put(all.get(i));
		}
		reply.put("updatelist", some);
		return reply.toString();
	}
}
