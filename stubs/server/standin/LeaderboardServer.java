package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the leaderboard's game server (a game's server is not rebuilt): answers the POSTs
 * of com.torletor.leaderboard2 at http://127.0.0.80/leaderboard/api, {"body":{"request_type",
 * "action_type","auth":{"user","game"},...}}, from players, friends, games, scores, tournaments,
 * messages and coin packs kept in memory, seeded from stubs/data/leaderboard.json. It keeps what
 * it receives in public fields a test can read; a test that wants fresh state routes a new one:
 * {@code StandInServer.route(LeaderboardServer.ROUTE, server = new LeaderboardServer())}.
 * Uploaded pictures are served back at http://127.0.0.80/leaderboard/image/<friendskey>.jpg.
 */
public final class LeaderboardServer implements StandInServer.Route {

	public static final String ROUTE = "127.0.0.80/leaderboard";
	private static final String BASE = "http://127.0.0.80/leaderboard/";
	private static final long DAY = 24L * 3600 * 1000;

	/** A player: the sign-in gives the token and friendskey; the inbox goes out at the next sign-in. */
	public static final class Player {
		public String name, token, key, image = "NA", location = "NA", regid, siteId, imageBase64;
		public int coins;
		public final List<String> friends = new ArrayList<String>(), games = new ArrayList<String>(),
				joined = new ArrayList<String>();
		public final List<JSONObject> inbox = new ArrayList<JSONObject>();
	}

	/** One score as submitted (updateScore), or seeded. */
	public static final class Score {
		public final String key, level;
		public final long score, time;

		Score(String key, String level, long score, long time) {
			this.key = key;
			this.level = level;
			this.score = score;
			this.time = time;
		}
	}

	public final List<Player> players = new ArrayList<Player>();
	public final List<Score> scores = new ArrayList<Score>();
	public final List<String> feedback = new ArrayList<String>();
	/** Every request body by "request_type/action_type", oldest first (challenge statuses, payments...). */
	public final Map<String, List<JSONObject>> received = new LinkedHashMap<String, List<JSONObject>>();
	/** The messages each new player finds in the inbox (a test may clear them). */
	public final List<JSONObject> welcome = new ArrayList<JSONObject>();
	private final JSONObject data;
	private final List<JSONObject> games = new ArrayList<JSONObject>();
	private final Map<String, String[]> invites = new HashMap<String, String[]>();
	private int counter;

	public LeaderboardServer() throws IOException {
		try {
			data = new JSONObject(StandInServer.data("leaderboard.json"));
			for (JSONObject p : list(data.getJSONArray("players"))) {
				Player player = new Player();
				player.name = p.getString("name");
				player.key = p.getString("friendskey");
				player.token = p.getString("token");
				player.image = p.getString("image");
				player.location = p.getString("location");
				player.coins = p.getInt("coins");
				player.friends.addAll(strings(p.getJSONArray("friends")));
				player.games.addAll(strings(p.getJSONArray("games")));
				players.add(player);
			}
			long now = System.currentTimeMillis();
			for (JSONObject s : list(data.getJSONArray("scores"))) {
				scores.add(new Score(s.getString("player"), s.getString("level"), s.getLong("score"),
						now - s.getLong("days") * DAY - 1000));
			}
			games.addAll(list(data.getJSONArray("games")));
			welcome.addAll(list(data.getJSONArray("welcome")));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The player with this token or friendskey, or null. */
	public synchronized Player player(String tokenOrKey) {
		for (Player p : players) {
			if (p.token.equals(tokenOrKey) || p.key.equals(tokenOrKey)) {
				return p;
			}
		}
		return null;
	}

	/** The bodies received for "request_type/action_type". */
	public synchronized List<JSONObject> received(String typeAndAction) {
		List<JSONObject> bodies = received.get(typeAndAction);
		if (bodies == null) {
			received.put(typeAndAction, bodies = new ArrayList<JSONObject>());
		}
		return bodies;
	}

	@Override
	public synchronized StandInServer.Reply answer(StandInServer.Hit hit) throws IOException {
		if (hit.method.equals("GET")) {
			Player p = player(hit.path.replaceAll(".*/|\\.jpg$", ""));
			return p == null || p.imageBase64 == null ? null
					: new StandInServer.Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(p.imageBase64));
		}
		try {
			JSONObject body = new JSONObject(hit.body).getJSONObject("body");
			String type = body.getString("request_type"), action = body.getString("action_type");
			received(type + "/" + action).add(body);
			JSONObject user = body.getJSONObject("auth").getJSONObject("user");
			JSONObject game = body.getJSONObject("auth").optJSONObject("game");
			game = game == null ? new JSONObject() : game;
			if (type.equals("bulkinitialization") || type.equals("levelinitialize")) {
				return signIn(type, user, game);
			}
			Player me = player(user.optString("usertoken"));
			if (me == null && (type.equals("leaderbd") || type.equals("tournament") && !action.startsWith("join"))) {
				me = new Player(); // boards and tournaments are public: a guest with no friends
				me.key = "";
			} else if (me == null) {
				return reply("error", type, new JSONObject().put("message", "Unknown player"));
			}
			return request(type, action, body, user, game, me);
		} catch (JSONException e) {
			return StandInServer.Reply.json("{\"body\":{\"response\":\"error\",\"response_type\":\"NA\"}}");
		}
	}

	private StandInServer.Reply request(String type, String action, JSONObject body, JSONObject user,
			JSONObject game, Player me) throws JSONException, IOException {
		JSONObject out = new JSONObject();
		String responseType = type;
		if (type.equals("updateUser") && action.equals("NA")) {
			String name = user.optString("name").trim();
			if (!name.isEmpty() && !name.equals(me.name)) {
				for (Player p : players) {
					if (p != me && p.name.equalsIgnoreCase(name)) {
						return reply("error", "updateuser", out.put("message", "User Name Already Exists"));
					}
				}
				me.name = name;
			}
			String image = user.optString("image", "NA");
			if (!image.equals("NA") && !image.isEmpty()) {
				me.imageBase64 = image;
				me.image = BASE + "image/" + me.key + ".jpg";
			}
			out.put("user", new JSONObject().put("name", me.name).put("image", enc(me.image)));
			responseType = "updateuser";
		} else if (type.equals("updateUser")) {
			if (action.equals("updateScore")) {
				scores.add(new Score(me.key, game.optString("lblevel"), game.getLong("score"),
						System.currentTimeMillis()));
			}
			List<Score> ranking = ranking(0, null, null);
			int mine = -1, near = body.optInt("nearbycount", 5);
			for (int i = 0; i < ranking.size(); i++) {
				mine = ranking.get(i).key.equals(me.key) ? i : mine;
			}
			JSONArray rows = new JSONArray();
			for (int i = Math.max(0, mine - near); i < ranking.size() && i <= Math.max(mine, 0) + near; i++) {
				Player p = player(ranking.get(i).key);
				rows.put(new JSONObject().put("name", p.name).put("rank", "" + (i + 1))
						.put("friendskey", p == me ? "" : p.key).put("image", enc(p.image))
						.put("score", "" + ranking.get(i).score));
			}
			out.put("data", rows);
			responseType = "updateuser";
		} else if (type.equals("Facebook")) {
			me.siteId = user.getString("site_id");
			me.image = "http://127.0.0.80/img/facebook/" + me.siteId + ".png";
			out.put("image", enc(me.image));
		} else if (type.equals("leaderbd")) {
			if (action.equals("levels")) {
				String level = game.getString("lblevel");
				out.put("leaderboard", new JSONObject().put(level, boardRows(me, ranking(0, level, null)))
						.put("friends", boardRows(me, ranking(0, level, circle(me)))));
			} else {
				out.put("leaderboard", boards(me));
			}
		} else if (type.equals("tournament")) {
			String tourid = user.optString("tourid");
			if (action.equals("list")) {
				JSONArray rows = new JSONArray();
				for (JSONObject t : list(data.getJSONArray("tournaments"))) {
					String id = t.getString("tourid");
					rows.put(copy(t, "tourid", "tourname", "tourLongDesc", "tourmonthly", "tourweekly", "tourdaily")
							.put("tourstatus", me.joined.contains(id) ? "joined" : t.getString("tourstatus"))
							.put("touricon", enc(t.getString("touricon"))));
				}
				out.put("data", rows);
			} else if (action.equals("winners")) {
				out.put("data", winners(tourid));
			} else if (action.startsWith("join") && "active".equals(tournament(tourid).optString("tourstatus"))) {
				if (!me.joined.contains(tourid)) {
					me.joined.add(tourid);
				}
				action = "joined";
			} else {
				return reply("error", action, out.put("message", "No such tournament"));
			}
			responseType = action;
		} else if (type.equals("myfriends")) {
			Player friend = player(user.getString("friendskey"));
			if (friend == null) {
				return reply("error", type, out.put("message", "Unknown player"));
			}
			if (action.equals("addfriend") && friend != me && !me.friends.contains(friend.key)) {
				me.friends.add(friend.key);
			}
			JSONArray gameRows = new JSONArray();
			for (String key : friend.games) {
				JSONObject g = game(key);
				gameRows.put(new JSONObject().put("app_name", g.getString("app_name"))
						.put("image", enc(g.getString("image"))).put("game_url", enc(g.getString("game_url"))));
			}
			out.put("data", playerRows(players(friend.friends), null)).put("games", gameRows);
		} else if (type.equals("search")) {
			String text = user.optString("searchitem").trim().toLowerCase();
			List<Player> found = new ArrayList<Player>();
			for (Player p : players) {
				if (p != me && !text.isEmpty() && p.name.toLowerCase().contains(text)) {
					found.add(p);
				}
			}
			out.put("data", playerRows(found, null));
		} else if (type.equals("challengelist")) {
			out.put("data", playerRows(players(strings(user.getJSONArray("friendstoken"))), null));
		} else if (type.equals("feedback")) {
			feedback.add(user.getString("feedback"));
		} else if (type.startsWith("challenge") && action.equals("challenge")) {
			Player friend = player(user.getString("friendskey"));
			if (friend != null) {
				friend.inbox.add(message("c", me.name + " challenges you: beat " + user.optString("score"),
						user.optString("score"), me.name, "challenge", "NA", "NA"));
			}
		} else if (type.equals("invitation") && action.equals("invite")) {
			Player friend = player(user.getString("friendskey"));
			if (friend != null) {
				JSONObject msg = message("i", me.name + " invites you to play "
						+ game(game.optString("app_key")).optString("app_name", "this game"), "0", me.name,
						"invitation", "NA", data.getJSONObject("current_game").getString("game_url"));
				invites.put(msg.getString("chid"), new String[] {me.key, friend.key});
				friend.inbox.add(msg.put("claimprizeid", msg.getString("chid")));
			}
		} else if (type.equals("invitation")) {
			String[] invite = invites.get(user.optString("inviteid"));
			if (invite != null) {
				befriend(player(invite[0]), player(invite[1]));
				befriend(player(invite[1]), player(invite[0]));
			}
		} else if (type.equals("register_test")) {
			if (action.equals("location")) {
				me.location = user.getString("location");
			} else {
				me.regid = user.getString("regid");
			}
		} else if (type.equals("moitribecoins")) {
			if (action.equals("fields")) {
				out.put("data", data.getJSONArray("coinpacks"));
			} else if (action.equals("purchase")) {
				out.put("data", copy(coinPack(user.getString("iapid")), "iapid", "pdid", "coins")
						.put("txnid", "TXN" + (++counter)));
			} else if (action.equals("payment_status")) {
				boolean paid = user.getString("txnstatus").equals("pay_success");
				int coins = paid ? coinPack(user.getString("iapid")).getInt("coins") : 0;
				me.coins += coins;
				out.put("purchasedcoins", "" + coins).put("txnmsg",
						paid ? coins + " coins added" : "Payment not completed");
			} else if (action.equals("consumed")) {
				me.coins = Math.max(0, me.coins - user.optInt("deduct"));
			}
			responseType = action;
		} else if (!(type.startsWith("challenge") && action.equals("request"))) {
			return reply("error", type, out.put("message", "Unknown request"));
		}
		return reply("success", responseType, out);
	}

	/** bulkinitialization / levelinitialize: a known token signs in again, anything else is a new player. */
	private StandInServer.Reply signIn(String type, JSONObject user, JSONObject game) throws JSONException, IOException {
		String appKey = game.optString("app_key");
		if (!appKey.isEmpty() && game(appKey).length() == 0) {
			games.add(new JSONObject().put("app_key", appKey).put("app_name", game.optString("app_name"))
					.put("image", "http://127.0.0.80/img/games/" + appKey + ".png")
					.put("game_url", data.getJSONObject("current_game").getString("game_url")));
		}
		Player me = player(user.optString("usertoken"));
		if (me == null) {
			me = new Player();
			me.name = user.optString("name");
			me.token = "tok-" + Long.toHexString(System.nanoTime()) + (++counter);
			me.key = "fk-" + counter;
			if (!appKey.isEmpty()) {
				me.games.add(appKey);
			}
			for (JSONObject w : welcome) {
				JSONObject msg = new JSONObject(w.toString());
				msg.put("chid", "m" + (++counter)).put("chdate", today()).put("url", enc(w.getString("url")));
				if (w.getString("messagetype").equals("invitation")) {
					invites.put(msg.getString("chid"), new String[] {(String) msg.remove("from"), me.key});
					msg.put("claimprizeid", msg.getString("chid"));
				}
				me.inbox.add(msg);
			}
			players.add(me);
		}
		JSONObject current = data.getJSONObject("current_game");
		JSONArray gameRows = new JSONArray(), links = new JSONArray();
		for (String key : me.games) {
			JSONObject g = game(key);
			gameRows.put(copy(g, "app_name", "app_key").put("image", enc(g.getString("image")))
					.put("game_url", enc(g.getString("game_url"))));
		}
		for (JSONObject link : list(data.getJSONArray("sociallinks"))) {
			links.put(copy(link, "socialnetwork").put("image", enc(link.getString("image"))));
		}
		Score best = null;
		for (Score s : ranking(0, null, null)) {
			best = s.key.equals(me.key) ? s : best;
		}
		JSONObject out = new JSONObject()
				.put("user", new JSONObject().put("user_token", me.token).put("friendskey", me.key)
						.put("name", me.name).put("score", "" + (best == null ? 0 : best.score))
						.put("image", enc(me.image)).put("moicoins", "" + me.coins)
						.put("deductcoins", data.getString("deductcoins")))
				.put("tournaments", data.getJSONArray("tournaments").length() > 0 ? "true" : "false")
				.put("current_game", copy(current, "invitemsg", "terms", "moregames")
						.put("game_url", enc(current.getString("game_url"))))
				.put("friendslist", playerRows(players(me.friends), appKey))
				.put("games", gameRows).put("sociallink", links)
				.put("leaderboard", boards(me)).put("winners", winners(""))
				.put("messages", new JSONArray(me.inbox));
		me.inbox.clear();
		return reply("success", type, out);
	}

	/** Each player's best score since a time, in a level (null: all), among some keys (null: all); best first. */
	private List<Score> ranking(long since, String level, Collection<String> only) {
		Map<String, Score> best = new LinkedHashMap<String, Score>();
		for (Score s : scores) {
			Score b = best.get(s.key);
			if (s.time >= since && (level == null || level.equals(s.level)) && (only == null || only.contains(s.key))
					&& (b == null || s.score > b.score)) {
				best.put(s.key, s);
			}
		}
		List<Score> ranking = new ArrayList<Score>(best.values());
		ranking.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
		return ranking;
	}

	/** leaderboard{leaderboardtype:[types], <type>:[rows]}: the data file's boards, "friends" = me and my friends. */
	private JSONObject boards(Player me) throws JSONException, IOException {
		JSONObject boards = new JSONObject();
		JSONArray types = new JSONArray();
		for (JSONObject board : list(data.getJSONArray("boards"))) {
			String type = board.getString("type");
			long days = board.getLong("days");
			types.put(type);
			boards.put(type, boardRows(me, ranking(days == 0 ? 0 : System.currentTimeMillis() - days * DAY, null,
					type.equals("friends") ? circle(me) : null)));
		}
		return boards.put("leaderboardtype", types);
	}

	private JSONArray boardRows(Player me, List<Score> ranking) throws JSONException, IOException {
		JSONArray rows = new JSONArray();
		for (Score s : ranking) {
			Player p = player(s.key);
			rows.put(new JSONObject().put("relation", me.friends.contains(p.key) ? "Friend" : "NA")
					.put("name", p.name).put("score", "" + s.score).put("friendskey", p.key)
					.put("image", enc(p.image)).put("location", p.location));
		}
		return rows;
	}

	/** Rows {name, friendskey, image, location}, with invite "invite" for those not playing appKey (when given). */
	private JSONArray playerRows(List<Player> list, String appKey) throws JSONException, IOException {
		JSONArray rows = new JSONArray();
		for (Player p : list) {
			JSONObject row = new JSONObject().put("name", p.name).put("friendskey", p.key)
					.put("image", enc(p.image)).put("location", p.location);
			rows.put(appKey == null ? row : row.put("invite", p.games.contains(appKey) ? "NA" : "invite"));
		}
		return rows;
	}

	private JSONArray winners(String tourid) throws JSONException, IOException {
		JSONArray rows = new JSONArray();
		for (JSONObject t : list(data.getJSONArray("tournaments"))) {
			if (!tourid.isEmpty() && !tourid.equals(t.getString("tourid"))) {
				continue;
			}
			JSONObject row = copy(t, "tourname", "tourid", "tourmonthly", "tourweekly", "tourdaily", "tourLongDesc")
					.put("touricon", enc(t.getString("touricon")));
			JSONArray list = new JSONArray();
			for (JSONObject w : list(t.getJSONArray("winners"))) {
				Player p = player(w.getString("player"));
				list.put(new JSONObject().put("name", p.name).put("tourscore", w.getString("tourscore"))
						.put("image", enc(p.image)).put("friendskey", p.key)
						.put("wtype", enc(w.getString("wtype"))).put("location", p.location));
			}
			for (int i = 0; i < 5; i++) {
				row.put("image" + (i + 1), i < list.length() ? list.getJSONObject(i).getString("image") : "NI");
			}
			rows.put(row.put("list", list));
		}
		return rows;
	}

	private JSONObject message(String prefix, String text, String score, String from, String messageType,
			String claimPrizeId, String url) throws JSONException, IOException {
		return new JSONObject().put("chid", prefix + (++counter)).put("chmsg", text).put("score", score)
				.put("chname", from).put("chdate", today()).put("messagetype", messageType)
				.put("claimprizeid", claimPrizeId).put("wintype", "NA").put("winprize", "NA").put("url", enc(url));
	}

	private List<String> circle(Player me) {
		List<String> keys = new ArrayList<String>(me.friends);
		keys.add(me.key);
		return keys;
	}

	private static void befriend(Player a, Player b) {
		if (a != null && b != null && a != b && !a.friends.contains(b.key)) {
			a.friends.add(b.key);
		}
	}

	private List<Player> players(List<String> keys) {
		List<Player> found = new ArrayList<Player>();
		for (String key : keys) {
			Player p = player(key);
			if (p != null) {
				found.add(p);
			}
		}
		return found;
	}

	private JSONObject game(String appKey) {
		for (JSONObject g : games) {
			if (g.optString("app_key").equals(appKey)) {
				return g;
			}
		}
		return new JSONObject();
	}

	private JSONObject tournament(String tourid) throws JSONException {
		for (JSONObject t : list(data.getJSONArray("tournaments"))) {
			if (t.getString("tourid").equals(tourid)) {
				return t;
			}
		}
		return new JSONObject();
	}

	private JSONObject coinPack(String iapid) throws JSONException {
		for (JSONObject pack : list(data.getJSONArray("coinpacks"))) {
			if (pack.getString("iapid").equals(iapid)) {
				return pack;
			}
		}
		throw new JSONException("No coin pack " + iapid);
	}

	private static JSONObject copy(JSONObject from, String... names) throws JSONException {
		JSONObject to = new JSONObject();
		for (String name : names) {
			to.put(name, from.get(name));
		}
		return to;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	private static String enc(String url) throws IOException {
		return URLEncoder.encode(url, "UTF-8");
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static StandInServer.Reply reply(String response, String type, JSONObject body) throws JSONException {
		body.put("response", response).put("response_type", type);
		return StandInServer.Reply.json(new JSONObject().put("body", body).toString());
	}
}
