/*
 * Full-screen shop screen. onCreate calls getShopList, which shows a progress dialog and queues a
 * Volley request for a JSON array of products. The response builds ShopItem entries into shopList
 * and hands that list to an HAdapter on the horizontal list, and tapping an item opens its product
 * URL. getRequestQueue and getImageLoader create the queue and image loader lazily and share them
 * with the adapter. onDestroy cancels every queued request and stops the queue.
 */
package com.shop.chhotabheemshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.nazara.mightyrajucricket.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMainActivity extends Activity {

	private HorizontalListView hListView;
	private ArrayList<ShopItem> shopList;

	private static String TAG = "ShopMainActivity";
	private ProgressDialog pDialog;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shop_activity_main);

		shopList = new ArrayList<ShopItem>();

		hListView = (HorizontalListView) findViewById(R.id.hlistview);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes shopList, the same list the adapter was built from.
				ShopItem si = shopList.get(position);
				String strProductUrl = si.getProductUrl();
				// A malformed or null URL, or no app able to view it, lands in the catch and only
				// shows a toast.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(strProductUrl));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ShopMainActivity.this,
							"OOPS! Something went wrong. Please try again later!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		getShopList();

		Button closeBtn = (Button) findViewById(R.id.shop_main_close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Method to get shop list
	private void getShopList() {
		// Tag used to cancel the request
		String tag_json_obj = "json_obj_shop_list";

		String url = "http://www.shop.example/mobile/third_party_app/product_list.php";
		Log.v(TAG, url);

		// The dialog is shown before queuing so it covers the whole load; both listeners dismiss
		// it.
		showProgressDialog();

		JsonArrayRequest jsonRequest = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {

						for (int i = 0; i < response.length(); i++) {
							// A missing key throws JSONException, which skips only that entry;
							// later entries are still read and the adapter is still set.
							try {
								JSONObject jsonObject = response.getJSONObject(i);
								String productId = jsonObject.getString("product_id");
								String productName = jsonObject.getString("product_name");
								String productPrice = jsonObject.getString("product_price");
								String productImageUrl = jsonObject.getString("product_image");
								String productUrl = jsonObject.getString("product_url");
								ShopItem shopItem = new ShopItem();
								shopItem.setProductId(productId);
								shopItem.setProductName(productName);
								shopItem.setProductPrice(productPrice);
								// The image value is appended directly to the catalog base path,
								// with no separator added.
								shopItem.setProductImageUrl("http://www.images.example/media/catalog/product"
										+ productImageUrl);
								shopItem.setProductUrl(productUrl);

								shopList.add(shopItem);
							} catch (JSONException e) {
								e.printStackTrace();
								dismissProgressDialog();
							}
						}
						// attach the loaded list to the adapter
						hListView.setAdapter(new HAdapter(ShopMainActivity.this,
								shopList));
						dismissProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On any Volley error no adapter is set, so the list stays empty after the
						// toast.
						dismissProgressDialog();
						Toast.makeText(
								ShopMainActivity.this,
								"Network Connectivity problem. Check you internet connection and try again.",
								Toast.LENGTH_SHORT).show();
					}
				});

		// Adding request to request queue
		addToRequestQueue(jsonRequest, tag_json_obj);
	}

	private void showProgressDialog() {
		// One dialog is reused across calls; onPause drops it, so a later call builds a fresh one.
		// It is not cancelable, so Back cannot close it.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Loading. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}

	private void dismissProgressDialog() {
		// Skipped while finishing and after onPause has cleared the dialog, so a late response
		// touches no dialog.
		if (!isFinishing() && pDialog != null) {
			pDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (pDialog != null) {
			pDialog.dismiss();
		}

		// Clearing the field makes later dismissProgressDialog calls do nothing.
		pDialog = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The queue's requests and dispatcher threads end with the screen that started them.
		if (mRequestQueue != null) {
			// A filter that returns true matches every request, whatever tag addToRequestQueue
			// gave it.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			mRequestQueue.stop();
		}
	}

	/**
	 * Caches one row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class HViewHolder {
		NetworkImageView itemImgView;
		Button titleBtn;
		Button priceBtn;
	}

	private class HAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<ShopItem> mArrayShopList;
		/**
		 * Initialised when the adapter is built, which also creates the activity's request queue
		 * if it does not exist yet.
		 */
		ImageLoader imageLoader = getImageLoader();

		public HAdapter(Context context, ArrayList<ShopItem> arrayShopList) {
			this.inflater = LayoutInflater.from(context);
			mArrayShopList = arrayShopList;
		}

		@Override
		public int getCount() {
			return mArrayShopList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shop_inflate_view,
						parent, false);

				holder = new HViewHolder();
				holder.titleBtn = (Button) convertView
						.findViewById(R.id.shop_title_btn);
				holder.priceBtn = (Button) convertView
						.findViewById(R.id.shop_item_price_btn);
				holder.itemImgView = (NetworkImageView) convertView
						.findViewById(R.id.shop_imageview);
				convertView.setTag(holder);
			} else {
				holder = (HViewHolder) convertView.getTag();
				// A recycled row first has its image binding cleared so the previous item's
				// picture is not left on it.
				holder.itemImgView.setImageUrl(null, imageLoader);
			}

			if (imageLoader == null) {
				imageLoader = getImageLoader();
			}

			ShopItem si = mArrayShopList.get(position);
			holder.titleBtn.setText(si.getProductName());

			String strPrice = si.getProductPrice();
			try {
				// drop an all-zero fractional part
				if (strPrice.contains(".")) {
					// Worked cases: "499.00" gives s1 "499", s2 "00" and l 0, so "499"; "499.50"
					// gives l 50 and stays "499.50". Text such as "499." or "1.2.3" fails
					// parseLong, and a null price throws too; the catch keeps the value as read.
					String s1 = strPrice.substring(0, strPrice.indexOf("."));
					String s2 = strPrice.substring(strPrice.indexOf(".") + 1,
							strPrice.length());
					long l = Long.parseLong(s2);
					if (l != 0) {
						strPrice = s1 + "." + s2;
					} else {
						strPrice = s1;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			holder.priceBtn.setText("RS. " + strPrice);

			if (holder.itemImgView != null) {
				String url = si.getProductImageUrl();
				// Requests the bitmap at no more than 180 by 100 pixels, showing image_placeholder
				// while it loads and the system alert icon on failure; setImageUrl then binds the
				// same URL to the NetworkImageView.
				imageLoader.get(url, ImageLoader.getImageListener(
						holder.itemImgView, R.drawable.image_placeholder,
						android.R.drawable.ic_dialog_alert), 180, 100);
				holder.itemImgView.setImageUrl(url, imageLoader);
			}
			return convertView;
		}
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built from the application context; created once and reused until onDestroy stops
			// it.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		// Called first so mRequestQueue is set before the loader is built on it.
		getRequestQueue();
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this.mRequestQueue,
					new LruBitmapCache());
		}
		return this.mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}
}
