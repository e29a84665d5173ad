package com.nt.sdk.tyroo.parser;

import android.util.Log;

import com.nt.sdk.tyroo.entity.AdwallAppAttributes;
import com.nt.sdk.tyroo.entity.AdwallProductAttribute;
import com.nt.sdk.tyroo.entity.ImageAttribute;
import com.nt.sdk.tyroo.entity.PlaAdWall;

import org.json.JSONObject;

public class PlaAdWallParser {
	/**
	 * Parses one ad wall entry; an exception at any step returns the entry with only the fields
	 * set so far.
	 */
	public  PlaAdWall getResponse(String AdWallResponse)
	{
		PlaAdWall plaAdWall = new PlaAdWall();

		try
		{
			// Input is the text of a single element of "updatelist".
			JSONObject reader = new JSONObject(AdWallResponse);

			Log.e("iknoffertype:", ""+(reader.optString("offertype")!=null?reader.optString("offertype").toString():""));
			plaAdWall.setOffertype((reader.optString("offertype")!=null?reader.optString("offertype").toString():""));

			// optJSONObject returns null when the key is absent, so the next calls throw and every
			// field after the offer type is left unset.
			JSONObject	json_object_imgattr=reader.optJSONObject("imageattributes");

			ImageAttribute imageattributes = new ImageAttribute();

			// get throws when a key is missing, so "type" and "imageurl" are required; the null
			// checks below never catch an absent key.
			imageattributes.setType(json_object_imgattr.get("type").toString());
			imageattributes.setImageurl(json_object_imgattr.get("imageurl").toString());

			imageattributes.setImpressionTrackingUrl(json_object_imgattr.get("impressiontracking")!=null?json_object_imgattr.get("impressiontracking").toString():"" );
			imageattributes.setDirectImageUrl(json_object_imgattr.get("directimageurl")!=null?json_object_imgattr.get("directimageurl").toString():"" );

			plaAdWall.setImageAttributes(imageattributes);

			// The offer type picks which attribute block is read; any value other than "app" or
			// "product" reads neither.
			if(reader.optString("offertype")!=null&&
					reader.optString("offertype").equalsIgnoreCase("app"))
			{
				AdwallAppAttributes adwallappattributes = new AdwallAppAttributes();

				JSONObject	json_object_adwallappattributes=reader.optJSONObject("adwallappattributes");
				// getString throws for a missing key and never returns null, so every attribute
				// here is required and the fallbacks are never used.
				Log.e("title",""+(json_object_adwallappattributes.getString("title")!=null?json_object_adwallappattributes.get("title").toString() : ""));

				adwallappattributes.setTitle(json_object_adwallappattributes.getString("title")!=null?json_object_adwallappattributes.get("title").toString() : "");


				// A rating that is not a number makes parseFloat throw, abandoning the remaining
				// fields; the 1.5 fallback is never reached.
				adwallappattributes.setRating(json_object_adwallappattributes.getString("rating")!=null? Float.parseFloat(json_object_adwallappattributes.get("rating").toString()) : 1.5f);

				adwallappattributes.setSubTitle(json_object_adwallappattributes.getString("subtitle")!=null?json_object_adwallappattributes.get("subtitle").toString() : "");

				adwallappattributes.setActionType(json_object_adwallappattributes.getString("actiontype")!=null?json_object_adwallappattributes.get("actiontype").toString() : "");

				plaAdWall.setAdwallAppAttributes(adwallappattributes);

			}else if(reader.optString("offertype")!=null&&
					reader.optString("offertype").equalsIgnoreCase("product")){
				AdwallProductAttribute adwallproductattributes = new AdwallProductAttribute();

				// A product offer without this object gives null and the first getString call
				// throws.
				JSONObject	json_object_adwallproductattributes = reader.optJSONObject("adwallproductattributes");

				Log.e("name",""+(json_object_adwallproductattributes.getString("name")!=null?json_object_adwallproductattributes.get("name").toString() : ""));
				adwallproductattributes.setName(json_object_adwallproductattributes.getString("name")!=null?json_object_adwallproductattributes.get("name").toString() : "");


				adwallproductattributes.setActualprice(json_object_adwallproductattributes.getString("actualprice")!=null?json_object_adwallproductattributes.get("actualprice").toString() : "");

				adwallproductattributes.setSpecialprice(json_object_adwallproductattributes.getString("specialprice")!=null? json_object_adwallproductattributes.get("specialprice").toString() : "");

				adwallproductattributes.setDiscountpercent(json_object_adwallproductattributes.getString("discountpercent")!=null?json_object_adwallproductattributes.get("discountpercent").toString() : "");

				adwallproductattributes.setCurrency(json_object_adwallproductattributes.getString("currency")!=null?json_object_adwallproductattributes.get("currency").toString() : "");

				adwallproductattributes.setBrand(json_object_adwallproductattributes.getString("brand")!=null?json_object_adwallproductattributes.get("brand").toString() : "");

				adwallproductattributes.setTitle(json_object_adwallproductattributes.getString("title")!=null?json_object_adwallproductattributes.get("title").toString() : "");
				
				adwallproductattributes.setDescription(json_object_adwallproductattributes.getString("description")!=null?json_object_adwallproductattributes.get("description").toString() : "");
				
				adwallproductattributes.setCod(json_object_adwallproductattributes.getString("cod")!=null?json_object_adwallproductattributes.get("cod").toString() : "");
				
				adwallproductattributes.setProductbrand(json_object_adwallproductattributes.getString("productBrand")!=null?json_object_adwallproductattributes.get("productBrand").toString() : "");
				
				adwallproductattributes.setGender(json_object_adwallproductattributes.getString("gender")!=null?json_object_adwallproductattributes.get("gender").toString() : "");
				
				adwallproductattributes.setOffers(json_object_adwallproductattributes.getString("offers")!=null?json_object_adwallproductattributes.get("offers").toString() : "");
				
				adwallproductattributes.setEmi(json_object_adwallproductattributes.getString("emi")!=null?json_object_adwallproductattributes.get("emi").toString() : "");
				
				adwallproductattributes.setDeliverytime(json_object_adwallproductattributes.getString("deliveryTime")!=null?json_object_adwallproductattributes.get("deliveryTime").toString() : "");
			
				plaAdWall.setAdWallProductAttribute(adwallproductattributes);

			}


			// These shared fields are read last, so any failure in the attribute blocks above
			// leaves them all unset.
			plaAdWall.setPlacementid((reader.optString("placementid")!=null?reader.optString("placementid").toString():""));

			plaAdWall.setAdwallid((reader.optString("adwallid")!=null?reader.optString("adwallid").toString():""));

			plaAdWall.setIsWebView((reader.optString("isWebView")!=null?reader.optString("isWebView").toString():""));

			plaAdWall.setHtmlCode((reader.optString("htmlCode")!=null?reader.optString("htmlCode").toString():""));

			plaAdWall.setBannerId((reader.optString("bannerid")!=null?reader.optString("bannerid").toString():""));

			// optInt gives 0 when "refreshtime" is missing or not numeric.
			plaAdWall.setRefreshtime((reader.optInt("refreshtime")));

			plaAdWall.setTargeturl((reader.optString("targeturl")!=null?reader.optString("targeturl").toString() : ""));
			
			plaAdWall.setTargetUrlSDKappInst((reader.optString("targetUrlSDKappInst")!=null?reader.optString("targetUrlSDKappInst").toString() : ""));
			
			plaAdWall.setTargetUrlSDKappNotInst((reader.optString("targetUrlSDKappNotInst")!=null?reader.optString("targetUrlSDKappNotInst").toString() : ""));
			
			plaAdWall.setIsCardView((reader.optString("isCardView")!=null?reader.optString("isCardView").toString() : ""));
			
			plaAdWall.setClickTagForCardView((reader.optString("clickTagForCardView")!=null?reader.optString("clickTagForCardView").toString() : ""));

			plaAdWall.setUserShare(reader.optString("userShare"));
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return plaAdWall;

	}

}
