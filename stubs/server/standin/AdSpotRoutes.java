package standin;

import java.io.IOException;
import java.nio.file.NoSuchFileException;

/**
 * Stand-in for the ads' ad service (under 127.0.0.80/vmax): /vmax/ad?adspot=NAME answers the
 * spot's ad from stubs/data/vmax_NAME.json (an MRAID ad's markup and ad data, or a native ad's
 * content); /vmax/track/... answers the trackers and clicks the ads send (the server keeps the hits).
 */
final class AdSpotRoutes implements StandInServer.Route {

	@Override
	public StandInServer.Reply answer(StandInServer.Hit hit) throws IOException {
		if (hit.path.equals("/vmax/ad") && hit.query != null && hit.query.matches("adspot=[a-z_]+")) {
			try {
				return StandInServer.Reply.json(StandInServer.data("vmax_" + hit.query.substring(7) + ".json"));
			} catch (NoSuchFileException noSuchSpot) {
				return null;
			}
		}
		return hit.path.startsWith("/vmax/track/") ? StandInServer.Reply.text("") : null;
	}
}
