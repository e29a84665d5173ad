package standin;

import java.io.IOException;

/** Stand-in for the shop service: the product list from stubs/data/shop_products.json. */
final class ShopRoutes implements StandInServer.Route {

	@Override
	public StandInServer.Reply answer(StandInServer.Hit hit) throws IOException {
		if (hit.path.equals("/mobile/third_party_app/product_list.php")) {
			return StandInServer.Reply.json(StandInServer.data("shop_products.json"));
		}
		return null;
	}
}
