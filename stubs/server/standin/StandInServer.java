package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the outside services the app calls (the shop, the image hosts, the ad services and
 * the leaderboard's game server). One server on 127.0.0.80:80;
 * stubs/hosts maps every .example host the code names to it. It answers by Host header and path
 * from the data files in stubs/data/, and keeps every request it receives so that a test can look.
 */
public final class StandInServer {

	public static final String ADDRESS = "127.0.0.80";

	/** One request as received. */
	public static final class Hit {
		public final String host, method, path, query, body;

		Hit(String host, String method, String path, String query, String body) {
			this.host = host;
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + host + path + (query == null ? "" : "?" + query);
		}
	}

	/** An answer: status, content type and body. */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply json(String text) {
			return new Reply(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply text(String text) {
			return new Reply(200, "text/html", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Answers the requests of one host; null means 404. */
	public interface Route {
		Reply answer(Hit hit) throws IOException;
	}

	private static HttpServer server;
	private static final HttpHandler HANDLER = StandInServer::handle;
	private static final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private static final List<Hit> hits = Collections.synchronizedList(new ArrayList<Hit>());

	private StandInServer() {
	}

	/**
	 * Starts the server once for this JVM, with every part's routes. Each Robolectric sandbox
	 * loads its own copy of this class: the one that calls last takes the server over, so a
	 * test sees its own routes and hits.
	 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			route("www.shop.example", new ShopRoutes());
			route("127.0.0.80/leaderboard", new LeaderboardServer());
			for (String host : AdServiceRoutes.HOSTS) route(host, new AdServiceRoutes());
			route("127.0.0.80/vmax", new AdSpotRoutes());
			Route images = new Route() {
				@Override
				public Reply answer(Hit hit) {
					return png(hit.path);
				}
			};
			route("www.images.example", images);
			route(ADDRESS, images);
			server = (HttpServer) System.getProperties().get("standin.server");
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 50);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stand-in server");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				System.getProperties().put("standin.server", server);
				// once per JVM: as on Android, URL.getContent() hands an image as its stream (the
				// JVM's desktop module would make an AWT image source of it)
				URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new ContentHandler() {
					@Override
					public Object getContent(URLConnection connection) throws IOException {
						return connection.getInputStream();
					}
				} : null);
			}
		}
		if (System.getProperties().get("standin.owner") != HANDLER) {
			try {
				server.removeContext("/");
			} catch (IllegalArgumentException noContextYet) {
				// the first owner
			}
			server.createContext("/", HANDLER);
			System.getProperties().put("standin.owner", HANDLER);
		}
	}

	/**
	 * Sets the route of a host ("www.shop.example"), or of the paths under a first segment on a
	 * host ("127.0.0.80/leaderboard"); answers the one it had.
	 */
	public static synchronized Route route(String host, Route route) {
		return routes.put(host, route);
	}

	/** Every request received so far, oldest first. */
	public static List<Hit> hits() {
		synchronized (hits) {
			return new ArrayList<Hit>(hits);
		}
	}

	/** The requests received so far whose path holds the given text. */
	public static List<Hit> hits(String pathPart) {
		List<Hit> found = new ArrayList<Hit>();
		for (Hit hit : hits()) {
			if (hit.path.contains(pathPart)) {
				found.add(hit);
			}
		}
		return found;
	}

	public static void clearHits() {
		hits.clear();
	}

	/** A data file of stubs/data/. */
	public static String data(String name) throws IOException {
		return new String(Files.readAllBytes(new File("stubs/data", name).toPath()),
				StandardCharsets.UTF_8);
	}

	/** A small solid PNG whose colour follows the path, for every image the offers name. */
	public static Reply png(String path) {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? ADDRESS : host.replaceFirst(":\\d+$", "");
		byte[] body = readAll(exchange.getRequestBody());
		Hit hit = new Hit(host, exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
				exchange.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8));
		hits.add(hit);
		Reply reply = null;
		Route route;
		synchronized (StandInServer.class) {
			// "host/first-segment" first, so parts can share a host by path
			String[] segments = hit.path.split("/");
			route = segments.length > 1 ? routes.get(host + "/" + segments[1]) : null;
			if (route == null) {
				route = routes.get(host);
			}
		}
		try {
			reply = route == null ? null : route.answer(hit);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		if (reply == null) {
			reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
