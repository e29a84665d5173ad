/*
 * Turns the ad server's JSON reply into a PlaAdWallResponse. A false or missing success flag leads
 * to reading the message from a nested error object. Otherwise the creative type, the ad unit URL
 * and each element of updatelist are copied in, with PlaAdWallParser parsing the elements one by
 * one. Any failure is printed and the partly filled response is returned, so the result is never
 * null.
 */
package com.nt.sdk.tyroo.parser;

import android.util.Log;

import com.nt.sdk.tyroo.entity.PlaAdWall;
import com.nt.sdk.tyroo.entity.PlaAdWallResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeDataParser {
	public  PlaAdWallResponse getResponse(String response)
	{
		PlaAdWallResponse bannerResponse=new PlaAdWallResponse();


		try
		{
			JSONObject reader = new JSONObject(response);


			

			// The ternary reduces to the flag itself; a missing success key gives false.
			bannerResponse.setSuccess(reader.optBoolean("success")==true?reader.optBoolean("success"):false);

				if(reader.optBoolean("success")==false)
				{
					// Both lookups throw if the nested error objects are absent, and the error
					// message then stays unset.
					JSONObject jsonObjectError = reader.getJSONObject("error");
					JSONObject jsonObject = jsonObjectError.getJSONObject("error");
					bannerResponse.setErrorMessage(jsonObject.optString("message"));

				}else{

					bannerResponse.setCreativeType(reader.optString("creativeType")!=null?reader.optString("creativeType").toString():"");

					bannerResponse.setAdUnitUrl(reader.optString("aduniturl")!=null?reader.optString("aduniturl").toString():"");

					List<PlaAdWall> bannerList = new ArrayList<PlaAdWall>();
					// getJSONArray throws when updatelist is missing, which leaves the banner list
					// unset.
					JSONArray jsonArray = reader.getJSONArray("updatelist");
					if(jsonArray!=null)
					{
						for(int i =0;i<jsonArray.length();i++)
						{
							Log.e("POsition:="+i,"Size="+jsonArray.length());
							PlaAdWallParser bannerParser = new PlaAdWallParser();
							bannerList.add(bannerParser.getResponse(jsonArray.getJSONObject(i).toString()));

						}

						// Set only after every element parsed; a failure in any element leaves the
						// list unset.
						bannerResponse.setBannerList(bannerList);


					}
				}



		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return bannerResponse;
	}
}
