/*
 * Builds one PlaAdWall ad entry from its JSON object. Image attributes are read first and are
 * required. Then offertype, matched regardless of case, picks either app attributes or product
 * attributes, and any other value reads neither. Placement, targeting, view-type and refresh
 * fields are copied last. Every step sits in one try block, so the first exception stops parsing
 * and the object keeps only the fields set up to that point.
 */
package com.nt.sdk.tyroo.parser;

import android.util.Log;

import com.nt.sdk.tyroo.entity.AdwallAppAttributes;
import com.nt.sdk.tyroo.entity.AdwallProductAttribute;
import com.nt.sdk.tyroo.entity.ImageAttribute;
import com.nt.sdk.tyroo.entity.PlaAdWall;

import org.json.JSONObject;

public class PlaAdWallParser {
	public  PlaAdWall getResponse(String adWallJson)
	{
		PlaAdWall plaAdWall = new PlaAdWall();

		try
		{
			JSONObject reader = new JSONObject(adWallJson);

			// Logs the offer type at error level on every parse.
			Log.e("iknoffertype:", ""+(reader.optString("offertype")!=null?reader.optString("offertype").toString():""));
			// optString returns an empty string for a missing offertype, so an entry without one
			// matches neither branch below.
			plaAdWall.setOffertype((reader.optString("offertype")!=null?reader.optString("offertype").toString():""));

			// optJSONObject returns null when imageattributes is missing or not an object. The get
			// calls below then throw, so nothing after this point is set, not even the placement
			// or target URLs.
			JSONObject	json_object_imgattr=reader.optJSONObject("imageattributes");

			ImageAttribute imageattributes = new ImageAttribute();

			// get throws when a key is missing, so "type" and "imageurl" are required; an absent
			// tracking or image URL is left empty.
			imageattributes.setType(json_object_imgattr.get("type").toString());
			imageattributes.setImageurl(json_object_imgattr.get("imageurl").toString());

			// opt returns null only for a missing key, so an explicit JSON null is stored as the
			// text null.
			imageattributes.setImpressionTrackingUrl(json_object_imgattr.opt("impressiontracking")!=null?json_object_imgattr.opt("impressiontracking").toString():"" );
			imageattributes.setDirectImageUrl(json_object_imgattr.opt("directimageurl")!=null?json_object_imgattr.opt("directimageurl").toString():"" );

			plaAdWall.setImageAttributes(imageattributes);

			// optString never returns null, so only the comparison decides; for example, APP or
			// App also selects this branch.
			if(reader.optString("offertype")!=null&&
					reader.optString("offertype").equalsIgnoreCase("app"))
			{
				AdwallAppAttributes adwallappattributes = new AdwallAppAttributes();

				// If adwallappattributes is missing, this is null and the first opt call below
				// throws, so no app attributes are attached.
				JSONObject	json_object_adwallappattributes=reader.optJSONObject("adwallappattributes");
				// opt gives null for a missing key, so an absent attribute takes its fallback.
				Log.e("title",""+(json_object_adwallappattributes.opt("title")!=null?json_object_adwallappattributes.opt("title").toString() : ""));

				adwallappattributes.setTitle(json_object_adwallappattributes.opt("title")!=null?json_object_adwallappattributes.opt("title").toString() : "");


				// A rating that is not a number makes parseFloat throw, abandoning the remaining
				// fields; a missing rating gives 1.5.
				adwallappattributes.setRating(json_object_adwallappattributes.opt("rating")!=null? Float.parseFloat(json_object_adwallappattributes.opt("rating").toString()) : 1.5f);

				adwallappattributes.setSubTitle(json_object_adwallappattributes.opt("subtitle")!=null?json_object_adwallappattributes.opt("subtitle").toString() : "");

				adwallappattributes.setActionType(json_object_adwallappattributes.opt("actiontype")!=null?json_object_adwallappattributes.opt("actiontype").toString() : "");

				// Attached only after all four app fields have been read without an exception.
				plaAdWall.setAdwallAppAttributes(adwallappattributes);

			}else if(reader.optString("offertype")!=null&&
					reader.optString("offertype").equalsIgnoreCase("product")){
				AdwallProductAttribute adwallproductattributes = new AdwallProductAttribute();

				// A product offer without this object gives null and the first opt call throws; a
				// missing attribute inside it is left empty.
				JSONObject	json_object_adwallproductattributes = reader.optJSONObject("adwallproductattributes");

				// Logs the product name at error level before it is stored.
				Log.e("name",""+(json_object_adwallproductattributes.opt("name")!=null?json_object_adwallproductattributes.opt("name").toString() : ""));
				adwallproductattributes.setName(json_object_adwallproductattributes.opt("name")!=null?json_object_adwallproductattributes.opt("name").toString() : "");


				// Prices and the discount are kept as text; a numeric 499 is stored as the string
				// 499.
				adwallproductattributes.setActualprice(json_object_adwallproductattributes.opt("actualprice")!=null?json_object_adwallproductattributes.opt("actualprice").toString() : "");

				adwallproductattributes.setSpecialprice(json_object_adwallproductattributes.opt("specialprice")!=null? json_object_adwallproductattributes.opt("specialprice").toString() : "");

				adwallproductattributes.setDiscountpercent(json_object_adwallproductattributes.opt("discountpercent")!=null?json_object_adwallproductattributes.opt("discountpercent").toString() : "");

				adwallproductattributes.setCurrency(json_object_adwallproductattributes.opt("currency")!=null?json_object_adwallproductattributes.opt("currency").toString() : "");

				adwallproductattributes.setBrand(json_object_adwallproductattributes.opt("brand")!=null?json_object_adwallproductattributes.opt("brand").toString() : "");

				adwallproductattributes.setTitle(json_object_adwallproductattributes.opt("title")!=null?json_object_adwallproductattributes.opt("title").toString() : "");
				
				adwallproductattributes.setDescription(json_object_adwallproductattributes.opt("description")!=null?json_object_adwallproductattributes.opt("description").toString() : "");
				
				adwallproductattributes.setCod(json_object_adwallproductattributes.opt("cod")!=null?json_object_adwallproductattributes.opt("cod").toString() : "");
				
				// productBrand and deliveryTime use camel-case keys, unlike the lowercase keys
				// around them, so the JSON must use that exact spelling.
				adwallproductattributes.setProductbrand(json_object_adwallproductattributes.opt("productBrand")!=null?json_object_adwallproductattributes.opt("productBrand").toString() : "");
				
				adwallproductattributes.setGender(json_object_adwallproductattributes.opt("gender")!=null?json_object_adwallproductattributes.opt("gender").toString() : "");
				
				adwallproductattributes.setOffers(json_object_adwallproductattributes.opt("offers")!=null?json_object_adwallproductattributes.opt("offers").toString() : "");
				
				adwallproductattributes.setEmi(json_object_adwallproductattributes.opt("emi")!=null?json_object_adwallproductattributes.opt("emi").toString() : "");
				
				adwallproductattributes.setDeliverytime(json_object_adwallproductattributes.opt("deliveryTime")!=null?json_object_adwallproductattributes.opt("deliveryTime").toString() : "");
			
				// Attached only after every product field has been read without an exception.
				plaAdWall.setAdWallProductAttribute(adwallproductattributes);

			}


			// From here on, fields are read only if the image and offer sections parsed without
			// throwing.
			plaAdWall.setPlacementid((reader.optString("placementid")!=null?reader.optString("placementid").toString():""));

			plaAdWall.setAdwallid((reader.optString("adwallid")!=null?reader.optString("adwallid").toString():""));

			plaAdWall.setIsWebView((reader.optString("isWebView")!=null?reader.optString("isWebView").toString():""));

			plaAdWall.setHtmlCode((reader.optString("htmlCode")!=null?reader.optString("htmlCode").toString():""));

			plaAdWall.setBannerId((reader.optString("bannerid")!=null?reader.optString("bannerid").toString():""));

			// optInt gives 0 when refreshtime is missing or not numeric; a numeric string such as
			// "30" is turned into 30.
			plaAdWall.setRefreshtime((reader.optInt("refreshtime")));

			plaAdWall.setTargeturl((reader.optString("targeturl")!=null?reader.optString("targeturl").toString() : ""));
			
			plaAdWall.setTargetUrlSDKappInst((reader.optString("targetUrlSDKappInst")!=null?reader.optString("targetUrlSDKappInst").toString() : ""));
			
			plaAdWall.setTargetUrlSDKappNotInst((reader.optString("targetUrlSDKappNotInst")!=null?reader.optString("targetUrlSDKappNotInst").toString() : ""));
			
			plaAdWall.setIsCardView((reader.optString("isCardView")!=null?reader.optString("isCardView").toString() : ""));
			
			plaAdWall.setClickTagForCardView((reader.optString("clickTagForCardView")!=null?reader.optString("clickTagForCardView").toString() : ""));

			// userShare skips the ternary used elsewhere, but optString still gives an empty
			// string when the key is missing.
			plaAdWall.setUserShare(reader.optString("userShare"));
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// The entry is returned even after a failure, so CreativeDataParser always adds a non-null
		// but possibly partial item.
		return plaAdWall;

	}

}
