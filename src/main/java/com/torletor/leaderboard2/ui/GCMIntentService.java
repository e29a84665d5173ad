/*
 * Receives Google Cloud Messaging pushes and turns each into a system notification. onMessage
 * reads the opt-in flag and a cached header icon from the "initialuser" preferences. It parses the
 * "message" extra as JSON, picks an Intent from the url and url2_path fields, and posts a
 * notification that opens it, with a big picture when url2_image is set. The registration and
 * error callbacks add nothing beyond a log line and the base behavior. getBitmapFromURL is a
 * standalone image download helper.
 */
package com.torletor.leaderboard2.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.nazara.mightyrajucricket.LoadingScreen;
import com.nazara.mightyrajucricket.R;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiNetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	// Get intent_gcm message
	public static String sGcmMessage = null;

	/**
	 * Handed to the base class constructor as the sender id the service registers for.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * In this class only onMessage writes it, setting it false for each message handled while
	 * notifications are enabled.
	 */
	public static boolean directLaunch = true;
	/**
	 * Reassigned from the preference file on every incoming message.
	 */
	public static SharedPreferences prefs;
	MoiNetworkUtils nUtilobj  = MoiNetworkUtils.getInstance();
	
	public GCMIntentService() {
		super(SENDER_ID);
	}

	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {

		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		Log.e("GCM", "onRegistered");

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

	}

	@Override
	protected void onMessage(Context context, Intent intent_gcm) {
		try {
			String gcm_status = "";
			// The same preference file that MoiLeaderBoard.readPlayer reads the saved player from.
			prefs = getSharedPreferences("initialuser", MODE_PRIVATE);
	    	// A missing key leaves gcm_status empty, and the check below treats empty like
	    	// "Enabled", so notifications are on unless the stored value says otherwise.
	    	if(prefs.contains("moi_gcm"))
			{
		    	gcm_status = prefs.getString("moi_gcm","Enabled");
			}

			// While the shared config still holds 0, the icon cached under "gcmicon" is restored
			// into it, so the header image is available even if the game has not set it in this
			// process.
			if(MoiGameConfig.game_Header_img==0)
				if (prefs.contains("gcmicon")) {
					MoiGameConfig.game_Header_img = prefs.getInt("gcmicon", 0);
					}
			int iIcon = MoiGameConfig.game_Header_img;
			if (gcm_status.equalsIgnoreCase("Enabled")||gcm_status.equalsIgnoreCase("")) {
				// Get intent_gcm message 
				sGcmMessage  = intent_gcm.getExtras().getString("message");
				JSONObject jObj = new JSONObject(sGcmMessage);

				System.out.println("gcmm :" +jObj);

				NotificationManager mgr = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				directLaunch=false;
				if (sGcmMessage != null) {
					// The fields sit in a nested "message" object, e.g.
					// {"message":{"msg":"Play","url":"app%3Ax.y"}}; a missing "message" object
					// throws and the message is dropped.
					String jsonString = jObj.getJSONObject("message").optString("msg","");
					String jsonTitle = jObj.getJSONObject("message").optString("text","Message");
					// optString gives "" for an absent key, so the decoded value is "" rather than
					// null; percent escapes become characters and '+' becomes a space, so
					// "app%3Ax.y" decodes to "app:x.y".
					String sURL = URLDecoder.decode(jObj.getJSONObject("message").optString("url"), "UTF-8");
					String sURL2 = URLDecoder.decode(jObj.getJSONObject("message").optString("url2_path"), "UTF-8");
					String url2_image = jObj.getJSONObject("message").optString("url2_image","");
					Intent inLauncher = null;
					// Both a message text and a url are required; without them nothing is shown,
					// even when url2_path is set.
					if (jsonString.length() > 0 && sURL.length() > 0 ) 
					{
						// A non-empty url2_path decides the target alone, and url is then only
						// needed for the check above.
						if(sURL2 != null && sURL2.length() > 0 ) 
						{ 
							// "claim:abc" opens the in-app web view with url extra "abc";
							// NO_HISTORY keeps it off the back stack, and NEW_TASK is required to
							// start an activity from a service.
							if(sURL2.startsWith("claim:"))
							{
								sURL2 = sURL2.substring("claim:".length());
								inLauncher = new Intent(this, MoiWebViewActivity.class);
								inLauncher.putExtra("url", sURL2);
								inLauncher.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY| Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							else
							{
							// Any other url2_path is left to whichever app handles ACTION_VIEW for
							// that URI.
							inLauncher = new Intent(Intent.ACTION_VIEW);
							inLauncher.setData(Uri.parse(sURL2));
							} 
						} 
						else
						{  
							// substring(4) drops the four-character "app:" prefix, so "app:x.y"
							// launches package "x.y", and the pkg and class fields then pick the
							// exact component to open.
							if(sURL.startsWith("app:"))
							{
								sURL = sURL.substring(4);
								String pkgString = jObj.getJSONObject("message").optString("pkg","");
								String clsString = jObj.getJSONObject("message").optString("class","");

								System.out.println("values : "+sURL+"  "+pkgString+"  "+clsString);
								inLauncher = this.getPackageManager()
										.getLaunchIntentForPackage(sURL);
								if (inLauncher != null) { // null when that package is not installed
									inLauncher.putExtra("gcm_call", true);
									inLauncher.setClassName(pkgString, clsString);
								}

							}
							else if (sURL.startsWith("http:")||sURL.startsWith("https:")||sURL.startsWith("geo:")||sURL.startsWith("google.streetview:")||sURL.startsWith("market:")) {
								// Web, map, street view and store URLs all open the game's loading
								// screen with a "notification" extra instead of the URL; any other
								// scheme leaves inLauncher null.
								inLauncher = new Intent(this,	LoadingScreen.class);
										inLauncher.putExtra("notification", "true");
										inLauncher.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY| Intent.FLAG_ACTIVITY_NEW_TASK);
							} 

						} 
						// A null intent, from an unlisted scheme or an uninstalled package, means
						// no notification.
						if (inLauncher != null) 
						{
							// With request code 0 and FLAG_UPDATE_CURRENT, a pending intent
							// matching an existing one for the same target keeps its slot and gets
							// the new extras.
							PendingIntent contentIntent = PendingIntent.getActivity(this, 0,inLauncher, PendingIntent.FLAG_UPDATE_CURRENT);
							Uri soundUri = RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							// Posted under id 0, so each new message replaces the notification
							// shown before it.
							Notification note;
							// The picture is downloaded right here, before posting, on the
							// service's worker thread.
							if(url2_image != null && url2_image.length() > 0)
							{
								NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
								notiStyle.setBigContentTitle(jObj.getJSONObject("message").optString("text","Message"));
								notiStyle.setSummaryText(jObj.getJSONObject("message").optString("msg","Message"));
								Bitmap remote_picture = null;
					            try
					            {
					  
					            	// A failed download is only logged and leaves remote_picture
					            	// null, as does undecodable data; the notification is still
					            	// posted.
					            	InputStream picture_in = (InputStream)new URL(url2_image).getContent();
					            	remote_picture = BitmapFactory.decodeStream(picture_in);
					            	picture_in.close();
					 
					            } catch (IOException e)
								{
					            	e.printStackTrace();      
					            }

								notiStyle.bigPicture(remote_picture);
								// setLights(0xFF, 4000, 100) asks for ARGB 0x000000FF, on for 4000
								// ms and off for 100 ms; the sound plays on the system stream.
								note = new NotificationCompat.Builder(this)
									.setAutoCancel(true)
									.setContentTitle(jObj.getJSONObject("message").optString("text","Message"))
									.setContentText(jObj.getJSONObject("message").optString("msg","Message"))
									.setSmallIcon(R.drawable.ic_stat_notification)
									.setStyle(notiStyle)
									.setContentIntent(contentIntent)
									.setLights(0xFF, 4000, 100)
									.setSound(soundUri, AudioManager.STREAM_SYSTEM)
									.setTicker(jObj.getJSONObject("message").optString("text","Message")).build();
							}
							else
							{
								// Without an image, BigTextStyle shows the full msg text when the
								// notification is expanded.
								NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
								notiStyle.setBigContentTitle(jObj.getJSONObject("message").optString("text","Message"));
								notiStyle.bigText(jObj.getJSONObject("message").optString("msg","Message"));
								note = new NotificationCompat.Builder(context)
									.setAutoCancel(true)
									.setContentTitle(jObj.getJSONObject("message").optString("text","Message"))
									.setContentText(jObj.getJSONObject("message").optString("msg","Message"))
									.setSmallIcon(R.drawable.ic_stat_notification)
									.setStyle(notiStyle)
									.setContentIntent(contentIntent)
									.setLights(0xFF, 4000, 100)
									.setSound(soundUri, AudioManager.STREAM_SYSTEM)
									.setTicker(jObj.getJSONObject("message").optString("text","Message")).build();
							}
							
							// Notify manager
							mgr.notify(0,note);

						}
					}
				}
			}
		}
	        catch (Exception e) {
	        // Any failure, such as a malformed payload or decoding error, is logged and the
	        // message dropped.
	        e.printStackTrace();
		}    
		
	}
	

/**
 * Uses a new client per call with a 10000 ms connect timeout and a 100000 ms read timeout, and
 * returns the decoded bitmap or null on any protocol, state or I/O error or undecodable data.
 */
public static Bitmap getBitmapFromURL(String link) {
	    DefaultHttpClient client = new DefaultHttpClient();
	    final HttpParams httpParameters = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);              
	    HttpConnectionParams.setSoTimeout(httpParameters, 100000);
	    client.setParams(httpParameters);
	    HttpGet request = new HttpGet(link);
	    try {
	        HttpResponse response = client.execute(request);
	        HttpEntity entity = response.getEntity();
	        return BitmapFactory.decodeStream(entity.getContent());
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        // Runs after decodeStream has read the whole entity, so closing the connection does
	        // not affect the returned bitmap.
	        client.getConnectionManager().shutdown();
	    }
	    return null;
	}


private void setBigPictureStyleNotification()
{

	String claimURL = "http://prizes.example/api/prizedetails.php?&claimid=246&userid=240945&appid=20";
	Bitmap remote_picture = null;
    NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
    notiStyle.setBigContentTitle("Big Picture Expanded");
    notiStyle.setSummaryText("Nice big picture.");
    try
    {
  
        remote_picture = BitmapFactory.decodeStream((InputStream)new URL("http://images.example/sample.png").getContent());
 
    } catch (IOException e)
    {
        e.printStackTrace();
         
    }
    notiStyle.bigPicture(remote_picture);

    Intent resultIntent = new Intent(this,MoiWebViewActivity.class);
    resultIntent.putExtra("url", claimURL);
    resultIntent.setData(Uri.parse(claimURL));
    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

    PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

    Notification notf = new NotificationCompat.Builder(this)
        .setAutoCancel(true)
        .setContentIntent(resultPendingIntent)
        .setContentTitle("Big Picture Normal")
        .setContentText("This is an example of a Big Picture Style.")
        .setStyle(notiStyle)
        .build();

    NotificationManager notificationManager = 
            (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

    notificationManager.notify(0,notf);

}

}
