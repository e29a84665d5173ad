/*
 * Rebuilds a CreativeTypeParams request object from its JSON form. It copies the device, app and
 * request fields, then turns each entry of the ads array into an Advertise. Missing string fields
 * become empty strings, because optString already returns an empty string for absent keys.
 * Everything runs in one try block, so a missing ads array or a malformed entry stops parsing. In
 * that case the ads list stays unset and the partly filled object is returned.
 */
package com.nt.sdk.tyroo.parser;

import com.nt.sdk.tyroo.entity.Advertise;
import com.nt.sdk.tyroo.entity.CreativeTypeParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeParamParser {
	public CreativeTypeParams getResponse(String response)
	{
		CreativeTypeParams parmas=new CreativeTypeParams();

		try
		{
			JSONObject reader = new JSONObject(response);


			parmas.setApiVersion(reader.optString("apiVersion")!=null?reader.optString("apiVersion"):"");

			parmas.setDeviceLanguage(reader.optString("deviceLanguage")!=null?reader.optString("deviceLanguage"):"");

			parmas.setDeviceX(reader.optString("deviceX")!=null?reader.optString("deviceX"):"");
			
			parmas.setDeviceY(reader.optString("deviceY")!=null?reader.optString("deviceY"):"");

			parmas.setDirectImageUrl(reader.optString("directImageUrl")!=null?reader.optString("directImageUrl"):"");
			
			parmas.setgAId(reader.optString("gaid")!=null?reader.optString("gaid"):"");
			
			// The hash code is taken as sent, so it may differ from the fixed value that
			// CreativeData writes before posting.
			parmas.setHashCode(reader.optString("hashCode")!=null?reader.optString("hashCode"):"");
			
			parmas.setIsMobile(reader.optString("isMobile")!=null?reader.optString("isMobile"):"");
			
			parmas.setLanguage(reader.optString("language")!=null?reader.optString("language"):"");
			
			parmas.setPackageName(reader.optString("packageName")!=null?reader.optString("packageName"):"");
			
			parmas.setRequestSource(reader.optString("requestSource")!=null?reader.optString("requestSource"):"");
			
			
			
			
			
			// getJSONArray throws when ads is missing or is not an array, so the list below is
			// never attached in that case.
			JSONArray jsonArray = reader.getJSONArray("ads");
			List<Advertise> list = new ArrayList<Advertise>();
			
			if(jsonArray!=null)
			{
				for(int i =0;i<jsonArray.length();i++)
				{
					Advertise ads = new Advertise();

					ads.setAdViewId(jsonArray.getJSONObject(i).optString("adViewId")!=null?jsonArray.getJSONObject(i).optString("adViewId"):"");
					ads.setIsAdWall(jsonArray.getJSONObject(i).optString("isAdWall")!=null?jsonArray.getJSONObject(i).optString("isAdWall"):"");
					// optBoolean gives false when sendRepeat is missing; the strings true and
					// false are also accepted.
					ads.setSendRepeat(jsonArray.getJSONObject(i).optBoolean("sendRepeat"));
					ads.setSize(jsonArray.getJSONObject(i).optString("size")!=null?jsonArray.getJSONObject(i).optString("size"):"");
					ads.setStartIndex(jsonArray.getJSONObject(i).optString("startIndex")!=null?jsonArray.getJSONObject(i).optString("startIndex"):"");
					
					
					list.add(ads);

				}
			}
				// Reached only if every entry parsed; an exception in any entry skips this line.
				parmas.setAds(list);

}catch(Exception e)
{
	e.printStackTrace();
}
// The object is returned even after a failure, so callers get a non-null but possibly partial
// result.
return parmas;
		}
		
		 

}
