/*
 * Builds JSON request bodies for a game leaderboard server, posts them on background threads,
 * parses the replies into shared lists and static config, and then reports to the screen that
 * registered a listener. Every sender wraps a "body" object holding request_type, action_type,
 * device, auth and extra_param, and passes it to getJsonResponse, which picks a parse branch from
 * those two type strings. Parsed data lands in instance lists that the Get* accessors either
 * filter or return directly. The static senders go through the singleton mThis, so getInstance
 * must have run first, and vSetListner must register a screen's listener before that screen's
 * replies arrive.
 */
package com.torletor.leaderboard2.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.carlospinan.utils.UtilActivity;
import com.google.android.gcm.GCMRegistrar;
import com.torletor.leaderboard2.ui.GCMIntentService;
import com.torletor.leaderboard2.ui.MoiHomeAct;
import com.torletor.leaderboard2.ui.MoiLeaderAccountAct;
import com.torletor.leaderboard2.ui.MoiLeaderBoard;
import com.torletor.leaderboard2.ui.MoiLeaderBoardInner;
import com.torletor.leaderboard2.ui.MoiLeaderBoardLevel;
import com.torletor.leaderboard2.ui.MoiLeaderFriendsAct;
import com.torletor.leaderboard2.ui.MoiLeaderLevelInner;
import com.torletor.leaderboard2.ui.MoiPlayerRankAct;
import com.torletor.leaderboard2.ui.MoiSearchPlayersAct;
import com.torletor.leaderboard2.ui.MoiSocialAct;
import com.torletor.leaderboard2.ui.MoiTournamentDetailAct;
import com.torletor.leaderboard2.ui.MoiTournamentsAct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. Its lists are written by worker threads and
 * read by UI code without any locking, so a reader can see a list while it is being cleared and
 * refilled.
 */
public class MoiNetworkUtils {
	
	/**
	 * The three 5 * 1000 values are milliseconds, applied only by setTimeouts; getJsonResponse
	 * sets its own 10 second timeouts instead.
	 */
	private static final int SOCKET_TIMEOUT = 5 * 1000;
	private static final int CONNECTION_TIMEOUT = 5 * 1000;
    private static final long MCC_TIMEOUT = 5 * 1000;
    

    /**
     * Current screen, replaced by the constructor and by every vSetListner call. getJsonResponse
     * tests its runtime type to decide which listener receives failure callbacks.
     */
    public static Activity activity;
    public static MoiMemCache mcache = null;
    public static MoiFileCache fcache;
    /**
     * Created on the first getInstance call of either overload and never replaced afterwards.
     */
    private static MoiNetworkUtils mThis = null;
    /**
     * Overwritten with each parsed (non fire-and-forget) reply, so it holds the latest response
     * from whichever request finished last.
     */
    public static JSONObject responsejObj;
    ExecutorService executorService;
    
    /**
     * Filled by the private constructor from Build.MANUFACTURER and Build.MODEL, for example
     * "maker" and "m1" give "maker m1".
     */
    static String GLO_APP_PLATFORM = "";
    private static String GLO_MCC = "";
    private static String GLO_MNC = "";
    public static String GLO_SIM = "";
    public static String GLO_PHNO="";
    
    /**
     * GCMsent is set when a register_test reply with a non-location action returns; LOCsent is set
     * when the register_test location reply returns.
     */
    public static Boolean GCMsent = false;
    public static Boolean LOCsent = false;
  //Data fetched flags
    public static Boolean fetched_ldb_daily_data = false;
    public static Boolean fetched_ldb_week_data  = false;
    public static Boolean fetched_ldb_mon_data   = false;
    public static Boolean fetched_ldb_friend_data= false;
    /**
     * True only while the non-level "leaderbd" branch is rebuilding leaderbd_localalist; the catch
     * block resets it if parsing throws part way through.
     */
    public static Boolean is_Loading_leader_data = false;
    
    /**
     * Static cache for getInstalledApps, shared by all callers and rebuilt in place on refresh.
     */
    private static ArrayList<MoipackageInfo> InstalledPackagesAl = new ArrayList<MoipackageInfo>();
    /**
     * Last score passed to sendGameScore, stored even when the send is skipped.
     */
    public static long score=0;
    
    /**
     * Shared scratch list reused by the tournament, search and score branches: each clears it and
     * refills it, so it holds only the last such reply, which GetDisplayItems and GetWinnersdata
     * then filter by userType.
     */
    public ArrayList<MoiUserItem> localalist = new ArrayList<MoiUserItem>();
    public ArrayList<MoiListRows> options_list = new ArrayList<MoiListRows>();
    /**
     * Set by getLocalUser or by the initialization reply, which replaces it with a new
     * MoiUserItem; sendMoicoinstatus and the Facebook branch read it.
     */
    private MoiListRows local_user;
    /**
     * Holds the body of the most recent getJsonResponse call.
     */
    private JSONObject localjsonobj;
    public String social_media_name;
    
    /**
     * One listener slot per screen type, filled by vSetListner. Each reply branch calls a fixed
     * slot, so a screen that never registered leaves its slot null.
     */
    private MoiSDKListener.OnDoActionListener listnerhomeActLaunch = null;
    private MoiSDKListener.OnDoActionListener listnerActLInner    = null;
    private MoiSDKListener.OnDoActionListener listnerActtour = null;
    private MoiSDKListener.OnDoActionListener userdetailsAct = null;
    private MoiSDKListener.OnDoActionListener tourdetail = null;
    private MoiSDKListener.OnDoActionListener listnerchallengeAct = null;
    private MoiSDKListener.OnDoActionListener listnerupdateAct = null;
    private MoiSDKListener.OnDoActionListener listnerSearchAct = null;
    private MoiSDKListener.OnDoActionListener listnerAccntact  = null;
    private MoiSDKListener.OnDoActionListener listnerLeaderBoardAct  = null;
    private MoiSDKListener.OnDoActionListener listnerSocialAct  = null;
    
  //Leader Board Items
    public ArrayList<MoiUserItem> leaderbd_localalist = new ArrayList<MoiUserItem>();
    /**
     * Rows for level-based games, tagged with the level name or "friends" in userType and filtered
     * by GetLDBLevelsItems.
     */
    public ArrayList<MoiUserItem> leaderbd_levelslist = new ArrayList<MoiUserItem>();
    
    /**
     * Type names from the last non-level leaderboard reply; each name is also the key of that
     * type's row array.
     */
    public JSONArray leaderboard_types =null;
    public long leaderboard_session_timeout = 900*1000;
    
    /**
     * Tournaments from the initialization reply. GetWinnersdata("winners") returns this list
     * itself.
     */
    private ArrayList<MoiListRows> winners_list = new ArrayList<MoiListRows>();
    public ArrayList<MoiListRows> message_list = new ArrayList<MoiListRows>();
    
    /**
     * Coin packages from the moitribecoins "fields" reply, returned directly by getIapList.
     */
    private  ArrayList<MoiListRows> local_coinlist = new ArrayList<MoiListRows>();
    
    /**
     * Set by sendupdatetoserver when the "name" field is updated. The updateUser reply branches
     * read it to decide whether to close or reopen the change-name dialog, and clear it once they
     * do.
     */
    private boolean nameupdated = false;
    public Bitmap profPic = null;
    
    /**
     * Image and game URL of the current game, taken from the initialization games list entry whose
     * app_key matches MoiGameConfig.curr_gameId.
     */
    public  String fbImgurl = "";
	public String fbgameurl = "";
    
	
	/**
	 * getAddress builds the place text here. It is a field, so when the locality is null the value
	 * left by an earlier call is kept.
	 */
	String sLocation = "";
	String localReqType = "";
	String localActionType = "";
	
    //GET a UTILHANDLER singleton
    public MoiNetworkUtils() {
	}
	/**
	 * Only getInstance(Activity, listener) reaches this constructor. It creates the file and
	 * memory caches bound to mAct; the public no-argument constructor skips all of this.
	 */
	private MoiNetworkUtils(Activity mAct,MoiSDKListener.OnDoActionListener lsn) {
		executorService=Executors.newFixedThreadPool(5);
		activity = mAct;
	    fcache   = new MoiFileCache(activity);
	    mcache   = new MoiMemCache();       
		
	  //build  GLO_APP_PLATFORM
	    GLO_APP_PLATFORM = Build.MANUFACTURER + " " + Build.MODEL;
	}
	
	/**
	 * Lazily creates an empty row so callers never get null before initialization. The
	 * initialization reply later replaces it, so a reference kept from here will not see the
	 * server data.
	 */
	public MoiListRows getLocalUser(){
		if(local_user == null)
			local_user = new MoiListRows();
		return local_user;
	}
	/**
	 * Records vActivity as the current screen and stores mListner in the slot of the first type in
	 * the chain that matches. A screen of any other type only changes activity, so callbacks meant
	 * for it go nowhere.
	 */
	public void vSetListner(MoiSDKListener.OnDoActionListener mListner,Activity vActivity){
		
		activity = vActivity;
	    
		if(vActivity instanceof MoiHomeAct){
			listnerhomeActLaunch = mListner;
		}else if(vActivity instanceof MoiLeaderBoardInner){
			listnerActLInner = mListner;
		}else if(vActivity instanceof MoiTournamentsAct){
			listnerActtour = mListner;
		}else if(vActivity instanceof MoiLeaderFriendsAct){
			userdetailsAct = mListner;
		}else if(vActivity instanceof MoiTournamentDetailAct){
			tourdetail = mListner;
		}else if(vActivity instanceof MoiPlayerRankAct){
			listnerchallengeAct = mListner;
		}else if(vActivity instanceof UtilActivity){
			listnerupdateAct  = mListner;
		}else if(vActivity instanceof MoiSearchPlayersAct){
			listnerSearchAct = mListner;
		}else if(vActivity instanceof MoiSocialAct){
			listnerSocialAct = mListner;
		}else if(vActivity instanceof MoiLeaderAccountAct){
			listnerAccntact = mListner;
		}else if(vActivity instanceof MoiLeaderBoard){
			listnerLeaderBoardAct = mListner;
		}
		
		
	}
	/**
	 * Returns the existing instance whenever one exists. If the no-argument getInstance ran first,
	 * this returns that bare instance and the Activity, caches and platform string are never set.
	 */
	public static MoiNetworkUtils getInstance(Activity mAct,MoiSDKListener.OnDoActionListener lsn) {
		if(mThis == null){
			mThis = new MoiNetworkUtils(mAct,lsn);
		}
		return mThis;
	}
	/**
	 * Creates a bare instance without activity or caches when none exists yet; otherwise returns
	 * the one already built.
	 */
	public   static MoiNetworkUtils getInstance() {
		if(mThis == null){
			mThis = new MoiNetworkUtils();
		}
		return mThis;
	}
	
	/**
	 * Runs sendLocation on a new thread, because getAddress makes blocking location and Geocoder
	 * calls. Any exception is silently dropped.
	 */
	public void sendLoc() {       
        Thread sendHttpReq = new Thread(new Runnable() {
            public void run() {
                try { 
                	sendLocation();
                } catch (Exception e) {  
                	
                }            
            }
        });        
        
        sendHttpReq.start();
        
    }
	
	 /**
	  * Returns the locality and country of the first Geocoder match for the last network-provider
	  * fix, or "" when there is no fix, no match or any exception. Example: "Pune" and "India"
	  * give "Pune, India"; "Pune" with a null country gives "Pune, ", whose comma is removed,
	  * leaving "Pune ".
	  */
	 public  String getAddress() {
		    String s = "";
		    try{
		    LocationManager location= (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		
		    // A null last known location makes the next call throw, which the catch turns into an
		    // empty result.
		    Location location1 = location.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		    Geocoder gcd = new Geocoder(activity, Locale.getDefault());
		    List<Address> addresses = gcd.getFromLocation(location1.getLatitude(), location1.getLongitude(), 100); 
		
		    

		    if (addresses.size() > 0) { 
	    	 Address loc;
	    	 loc = addresses.get(0);
		         if(loc.getLocality()!=null)
		    		sLocation = loc.getLocality()+ ", ";
		         if(loc.getCountryName()!=null)
	    		sLocation += loc.getCountryName();
	    	else if (sLocation.contains(",")){
	    		sLocation = sLocation.replace(",", "");
	    		}
	    	 s = sLocation;
		    } else {
		    	s = "";
		    }
	    }catch (Exception e) {
	    	
		}
	    return s;
	}
	 
	 /**
	  * Returns true whenever ConnectivityManager reports any active network object, without
	  * checking its connected state.
	  */
	 public static boolean isNetworkAvailableNow(Context context)  {
		   
		    ConnectivityManager cm = (ConnectivityManager)   
		       context.getSystemService(Context.CONNECTIVITY_SERVICE);   
		    NetworkInfo ni = cm.getActiveNetworkInfo();   
		    if(ni == null)  
		 return false;   

		    return true;   
		  }  
	 
	 
	
	/**
	 * Applies the 5000 ms connect, socket-read and connection-manager wait limits to the given
	 * parameters.
	 */
	private static void setTimeouts(HttpParams params) {
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				MoiNetworkUtils.CONNECTION_TIMEOUT);
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				MoiNetworkUtils.SOCKET_TIMEOUT);
		params.setLongParameter(ConnManagerPNames.TIMEOUT, MCC_TIMEOUT);
	}
	
/**
 * Sends one request body. With no network it reports STATUS_ONLINE_FETCH_FAILED right away on the
 * caller's thread; otherwise it posts on a new thread and handles the reply there. Callbacks from
 * that thread are not moved to the UI thread; only the MoiLeaderBoardLevel calls use
 * runOnUiThread.
 */
public void getJsonResponse(final JSONObject jsonparam) {	
				
		//check for valid network connection;
		boolean isInternetNotAvailable = !isNetworkAvailableNow(activity);
		
		// Only the listed screen types get the offline callback. For any other screen, a game with
		// levels shows the level screen's error, and otherwise nothing is reported.
		if(isInternetNotAvailable){
			if (activity instanceof MoiHomeAct) {
				listnerhomeActLaunch.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_FAILED, null);
			} else if (activity instanceof MoiLeaderBoardInner) {
				listnerActLInner.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_FAILED, null);
			} else if (activity instanceof MoiTournamentsAct) {
				listnerActtour.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_FAILED, null);
			} else if (activity instanceof MoiLeaderFriendsAct) {
				userdetailsAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_FAILED, null);
			} else if (activity instanceof MoiPlayerRankAct){
				listnerchallengeAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_FAILED, null);
			}else if (activity instanceof UtilActivity){
				listnerupdateAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_FAILED, null);
			}
			else if(MoiGameConfig.Moi_hasLevels){
				MoiLeaderBoardLevel.levelesact.runOnUiThread(new Runnable() {			
					@Override
					public void run() {
						MoiLeaderBoardLevel.levelesact.showError();
					}
				});
				
			}
			return;				
		}else{
			// Kept in the field as the latest request body; the worker thread below works from its
			// own copy.
			localjsonobj = jsonparam;
			Thread sendHttpReq = new Thread(new Runnable() { 
				public void run() {
					// This request's own body and types: the fields of the same names belong to whichever
					// request started last, and another may start before this one is answered.
					final JSONObject localjsonobj = jsonparam;
					// Declared outside the try so the catch can still route failures by type; if
					// the body lacks these keys they stay "" and the failure path sees empty
					// types.
					String localReqType = "", localActionType = "";
					// Create a new HttpClient and Post Header
					try {			
						// A missing body, request_type or action_type throws here, before any
						// network call, and goes straight to the catch.
						localReqType  = localjsonobj.getJSONObject("body").getString("request_type");
						localActionType = localjsonobj.getJSONObject("body").getString("action_type");
						URL url = new URL(MoiGameConfig.GLO_Moi_BaseUrl);
						HttpClient httpClient = new DefaultHttpClient();
						HttpParams httpParameters = httpClient.getParams();
						// Set the timeout in milliseconds until a connection is
						// established.
						// The default value is zero, that means the timeout is not
						// used.
						int timeoutConnection = 10 * 1000;
						// 10 * 1000 ms until the connection is made and 10 * 1000 ms between
						// received data, both set on the client's parameters and also attached to
						// the post.
						HttpConnectionParams.setConnectionTimeout(httpParameters,
								timeoutConnection);
						// Set the default socket timeout (SO_TIMEOUT)
						// in milliseconds which is the timeout for waiting for data.
						int timeoutSocket = 10 * 1000;
						HttpConnectionParams.setSoTimeout(httpParameters,
								timeoutSocket);
						// The body is the JSON text in UTF-8. Because gzip is advertised, the
						// reply may come compressed, which the generic branch checks for below.
						HttpPost httpPost = new HttpPost(url.toURI());
						httpPost.setEntity(new ByteArrayEntity(localjsonobj.toString()
								.getBytes("UTF8")));
						httpPost.setHeader("Content-Type", "application/json");
						httpPost.setHeader("Accept-Language", "en-US");
						httpPost.addHeader("Accept-Encoding", "gzip");
						httpPost.setParams(httpParameters);
						((DefaultHttpClient)httpClient).setParams(httpParameters);

						// Execute HTTP Post Request
						if(localReqType.equals("register_test")){
							// register_test is checked before any action type, so a register_test
							// request whose action is "location" ends here and not in the
							// "location" branch further down. The reply body is not read.
							Log.e("GCM", "httpPost=" + httpPost.toString());
							httpClient.execute(httpPost).getEntity();
							
							// Chains the two registration steps: a GCM id post (action NA) sets
							// GCMsent and then starts sendLoc, whose own register_test post with
							// action "location" comes back here and sets LOCsent.
							if(localActionType.equalsIgnoreCase("location")){
								LOCsent = true;
							}							
							else{
								GCMsent = true;
								sendLoc();
							}
							
							
						} 
						else if(localActionType.equals("challenge")){
							
							// Challenge, status request, location, invitation and coin-consumed
							// posts are sent without reading the reply, so they give no listener
							// callback on success. An exception from execute still reaches the
							// catch.
							httpClient.execute(httpPost);
							
						}
						else if(localActionType.equals("request")){
							
							httpClient.execute(httpPost);
							
						}
						else if(localActionType.equals("location")){
							
							httpClient.execute(httpPost);
							
						}
						else if(localReqType.equals("invitation")){
							
							httpClient.execute(httpPost);
							
						}
						else if(localActionType.equals("consumed")){
							
							httpClient.execute(httpPost);
							
						}
						else{
							// Every request type not handled above is parsed here, including
							// initialization, leaderboard, tournament, friends, score, search,
							// coins, feedback and challengelist.
							HttpEntity httpEntity = httpClient.execute(httpPost).getEntity();
							if(httpEntity !=null){
								Header contentEncoding = httpEntity.getContentEncoding();
								// A Content-Encoding header containing "gzip" makes the entity
								// pass through GzipEntityWrapper before EntityUtils reads it as
								// text.
								if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
									httpEntity = new GzipEntityWrapper(httpEntity);
								}
							}
							 String json = EntityUtils.toString(httpEntity);
							JSONObject jObj = new JSONObject(json);
						responsejObj = new JSONObject();
						responsejObj = jObj;
						
						
						// A successful "joined" reply notifies the tournament detail listener,
						// then continues into the success handling below like any other reply.
						if (jObj.getJSONObject("body").getString("response").equals("success") && jObj.getJSONObject("body").getString("response_type").equals("joined")) {
							tourdetail.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL, null);
						}
						
						// Only replies whose body.response is exactly "success" are parsed into
						// data; any other value goes to the error handling further down.
						if (jObj.getJSONObject("body").getString("response").equals("success")) {
							
							// Initialization for both game kinds: sendinitialtoserver sends
							// levelinitialize for level games and bulkinitialization otherwise.
							// The reply rebuilds the local user, friends, games, social links,
							// stored credentials, winners and messages before the home listener is
							// called.
							if(localReqType.equals("bulkinitialization") || localReqType.equals("levelinitialize")){
								
								Log.d("LotteryMainActivity", "bulkinitialization");
								
								// Replaces the shared local_user, so rows taken earlier from
								// getLocalUser no longer point at the current user. The user token
								// is stored statically because every later request reads
								// MoiUserItem.localserver_usertoken.
								local_user = new MoiUserItem();
								MoiUserItem.localserver_usertoken = jObj.getJSONObject("body").getJSONObject("user").getString("user_token");
								local_user.server_frndskey = jObj.getJSONObject("body").getJSONObject("user").getString("friendskey");
								local_user.ldb_user_Name = jObj.getJSONObject("body").getJSONObject("user").getString("name");
								local_user.ldb_current_game_score = jObj.getJSONObject("body").getJSONObject("user").getString("score");
								local_user.ldb_user_imgUrl = URLDecoder.decode(jObj.getJSONObject("body").getJSONObject("user").getString("image"),"UTF-8");
								local_user.tournament_available = jObj.getJSONObject("body").optString("tournaments", "false");
							    MoiGameConfig.tournament_available = local_user.tournament_available;
								MoiGameConfig.curr_game_url = URLDecoder.decode(jObj.getJSONObject("body").getJSONObject("current_game").getString("game_url"),"UTF-8");
								MoiGameConfig.game_invite_message =jObj.getJSONObject("body").getJSONObject("current_game").getString("invitemsg");
								MoiGameConfig.termscondText =jObj.getJSONObject("body").getJSONObject("current_game").optString("terms");
								
								// The more-games link is taken from the server only while it is
								// still empty, and only when the value contains "http"; otherwise
								// the existing link stays.
								if(MoiGameConfig.more_games_url.equalsIgnoreCase("")){
								String urlM = jObj.getJSONObject("body").getJSONObject("current_game").optString("moregames","http://moregames.example/");
									if(urlM.contains("http")||urlM.contains("https")){
										MoiGameConfig.more_games_url = urlM; 
									}
								}
								
								// Both coin values default when absent: moicoins to "0",
								// deductcoins to "20", which is then parsed into an int. A
								// non-numeric deductcoins throws and sends the whole reply to the
								// catch.
								MoiGameConfig.moi_coins = jObj.getJSONObject("body").getJSONObject("user").optString("moicoins", "0");
								local_user.moi_coins_deduce = Integer.parseInt(jObj.getJSONObject("body").getJSONObject("user").optString("deductcoins","20"));
								
								// Branding is replaced only when the key is present and not JSON
								// null; otherwise the earlier MoiGameConfig value is kept.
								if(jObj.getJSONObject("body").has("branding_details")&&!jObj.getJSONObject("body").isNull("branding_details")){
									JSONObject branding_details = jObj.getJSONObject("body").getJSONObject("branding_details");
									if(branding_details!=null){
										MoiGameConfig.json_branding_details = branding_details;
									}
								}
								
								// friendslist is required: if it is absent, getJSONArray throws
								// and the reply fails. Entries are appended to the new user, and
								// friend_count is updated only when the array has items.
								JSONArray jsonfrndsarr = jObj.getJSONObject("body").getJSONArray("friendslist");
								if(jsonfrndsarr.length() != 0){									
									for (int i = 0; i < jsonfrndsarr.length(); i++) {
										JSONObject jsonobj = jsonfrndsarr.getJSONObject(i);
										
										MoiUserItem lst1 = new MoiUserItem();
										lst1.ldb_user_Name           = jsonobj.getString("name");
										lst1.userType                = "myfriends";
										lst1.server_frndskey         = jsonobj.getString("friendskey");
										lst1.ldb_user_location 		= jsonobj.optString("location", "NA");
										lst1.ldb_invite_friend      = jsonobj.optString("invite", "NA");
										lst1.ldb_user_imgUrl         = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");	
										local_user.friends_list.add(lst1);
									}
									local_user.friend_count = local_user.friends_list.size();
								}
								
								JSONArray jsonsgamesarr = jObj.getJSONObject("body").getJSONArray("games");
								if(jsonsgamesarr.length()!=0){
									for(int i=0;i<jsonsgamesarr.length(); i++){
										JSONObject jsonobj = jsonsgamesarr.getJSONObject(i);
										
										MoiListRows lst1 = new MoiGameRowItem();
										lst1.ldb_game_name           = jsonobj.getString("app_name");
										lst1.ldb_game_img_url        = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
										lst1.ldb_game_url			 = URLDecoder.decode(jsonobj.getString("game_url"), "UTF-8");
										
										// The case-insensitive app_key match picks this game's own
										// entry, whose image and URL are kept for sharing.
										if(jsonobj.getString("app_key").equalsIgnoreCase(MoiGameConfig.curr_gameId)){
											fbImgurl = lst1.ldb_game_img_url;
											fbgameurl = lst1.ldb_game_url;
										}
										
										local_user.games_list.add(lst1);
										
										
									}
									local_user.game_count = local_user.games_list.size();
								}
								
								
								// options_list is cleared before refilling, so an empty sociallink
								// array leaves no options. Each row is type 1 with an empty
								// description.
								JSONArray jsonOptionsarr = jObj.getJSONObject("body").getJSONArray("sociallink");
								options_list.clear();
								if(jsonOptionsarr.length() != 0){
									for(int i =0; i < jsonOptionsarr.length(); i++){
										JSONObject jsonobj = jsonOptionsarr.getJSONObject(i);
										MoiListRows lst1 = new MoiOptionsItem();
										lst1.list_row_type           = 1;
										lst1.list_row_Name           = jsonobj.getString("socialnetwork");
										lst1.list_row_Description    = "";
										lst1.list_row_imgUrl         = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
										options_list.add(lst1);
									}
								}
								// Saves the token, friends key and name to MoiHomeAct.prefs with
								// commit, which writes synchronously on this worker thread.
								SharedPreferences.Editor editor = MoiHomeAct.prefs.edit();
								editor.putString("usertoken", MoiUserItem.localserver_usertoken);
								editor.putString("friendskey", local_user.server_frndskey);
								editor.putString("username", local_user.ldb_user_Name);
								editor.commit();
								
								
								// Level games skip this; their rows come from the "leaderbd" reply
								// instead. Example: leaderboardtype ["t1","t2"] reads the arrays
								// body.leaderboard.t1 and t2, and tags each row with userType "t1"
								// or "t2" for GetLDBItems.
								if(!MoiGameConfig.Moi_hasLevels){
									leaderbd_localalist.clear();
										leaderboard_types = jObj.getJSONObject("body").getJSONObject("leaderboard").getJSONArray("leaderboardtype");
									for(int i=0; i < leaderboard_types.length(); i++){
										JSONArray json_ldbmon = jObj.getJSONObject("body").getJSONObject("leaderboard").getJSONArray(leaderboard_types.getString(i));
										localalist.clear();
								    	if(json_ldbmon.length() != 0){
								    		for(int j = 0; j < json_ldbmon.length(); j++){
								    			JSONObject jsonobj = json_ldbmon.getJSONObject(j);					
								    			MoiUserItem lst1 = new MoiUserItem();
												lst1.userType            = leaderboard_types.getString(i);
								    			lst1.leader_board_data   = "yes";
								    			lst1.ldb_user_rel        = jsonobj.getString("relation");
								    			lst1.ldb_user_Name       = jsonobj.getString("name");
								    			lst1.ldb_user_gamescore  = jsonobj.getString("score");
												lst1.server_frndskey 	 = jsonobj.getString("friendskey");
												lst1.ldb_user_location 		= jsonobj.optString("location", "NA");
												lst1.ldb_user_imgUrl         = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
								    			localalist.add(lst1);
								    		}
								    		leaderbd_localalist.addAll(localalist);
								    		localalist.clear();
								    	}
								    }	
								}
								
								
							
							// winners is required even here. Each tournament's name and prize
							// strings are also copied into MoiGameConfig, so after the loop those
							// statics hold the last tournament's values.
							JSONArray jsonarr = jObj.getJSONObject("body").getJSONArray("winners");
							winners_list.clear();
							if(jsonarr.length() != 0){
								for(int i = 0; i < jsonarr.length(); i ++){
									JSONObject jsonobj = jsonarr.getJSONObject(i);
									MoiUserItem lst1 = new MoiUserItem();
									lst1.userType  = "winners";
									lst1.tour_name = jsonobj.getString("tourname");
									lst1.win_tour_tourId = jsonobj.getString("tourid");
									lst1.tour_mon_prizes = jsonobj.getString("tourmonthly");
									lst1.tour_week_prizes = jsonobj.getString("tourweekly");
									lst1.tour_daily_prizes = jsonobj.getString("tourdaily");
									
									MoiGameConfig.tour_name        = lst1.tour_name;
									MoiGameConfig.tour_mon_prizes  = lst1.tour_mon_prizes;
									MoiGameConfig.tour_week_prizes = lst1.tour_week_prizes;
									MoiGameConfig.tour_daily_prizes = lst1.tour_daily_prizes;
									
									lst1.win_tour_img1 = URLDecoder.decode(jsonobj.getString("image1"), "UTF-8");
									lst1.win_tour_img2 = URLDecoder.decode(jsonobj.getString("image2"), "UTF-8");
									lst1.win_tour_img3 = URLDecoder.decode(jsonobj.getString("image3"), "UTF-8");
									lst1.win_tour_img4 = URLDecoder.decode(jsonobj.getString("image4"), "UTF-8");
									lst1.win_tour_img5 = URLDecoder.decode(jsonobj.getString("image5"), "UTF-8");
									lst1.tour_desc = jsonobj.getString("tourLongDesc");
									lst1.tour_icon = URLDecoder.decode(jsonobj.getString("touricon"), "UTF-8");
									// A tournament is added to winners_list only when its player
									// list has entries, so winner_list_size counts tournaments
									// with winners, not all tournaments received.
									JSONArray userslist = jsonobj.getJSONArray("list");
									lst1.friends_list.clear();
									if(userslist.length() != 0){
										for(int j =0; j<userslist.length(); j++){
											JSONObject jsonobj1 = userslist.getJSONObject(j);
											MoiUserItem lst2 = new MoiUserItem();
											lst2.userType        = "viewplayers";
											lst2.ldb_user_Name   = jsonobj1.getString("name");
											lst2.ldb_user_gamescore = jsonobj1.getString("tourscore");
											lst2.ldb_user_location = jsonobj1.optString("location", "NA");
											lst2.ldb_user_imgUrl = URLDecoder.decode(jsonobj1.getString("image"), "UTF-8");
											lst2.server_frndskey = jsonobj1.getString("friendskey");
											lst2.ldb_winner_tag_url = URLDecoder.decode(jsonobj1.getString("wtype"), "UTF-8");
											lst1.friends_list.add(lst2);
										}
										winners_list.add(lst1);
									}
								}
								local_user.winner_list_size = winners_list.size();
							}
							
							// Messages are optional. When present the list is rebuilt, and every
							// entry must carry all ten keys; one missing key throws and fails the
							// whole reply.
							if (jObj.getJSONObject("body").has("messages")) {
								JSONArray jsonmessages = jObj.getJSONObject("body").getJSONArray("messages");
								
								message_list.clear();
								if(jsonmessages.length() != 0){
									for(int i = 0; i < jsonmessages.length(); i ++){
										JSONObject jsonobj = jsonmessages.getJSONObject(i);										
										MoiListRows msg = new MoiMessageItem();
										msg.challenge_id = jsonobj.getString("chid");
										msg.moi_message  = jsonobj.getString("chmsg");
										msg.moi_chlg_score = jsonobj.getString("score");
										msg.moi_challenger_name = jsonobj.getString("chname");
										msg.moi_challenge_date  = jsonobj.getString("chdate");
										msg.moi_message_type  = jsonobj.getString("messagetype");	
										msg.moi_claimprizeid = jsonobj.getString("claimprizeid");
										msg.moi_wintype = jsonobj.getString("wintype");
										msg.moi_winprize = jsonobj.getString("winprize");
										msg.moi_claim_url =  URLDecoder.decode(jsonobj.getString("url"), "UTF-8");
										message_list.add(msg);
									}
								}
							}
							
							
								// The home listener is called regardless of the current screen, so
								// it must be registered before initialization replies arrive; a
								// MoiSocialAct on screen is also told.
								listnerhomeActLaunch.onAction(MoiSDKListener.STATUS_USERDATA_RECIEVED, local_user);
								if (activity instanceof MoiSocialAct) listnerSocialAct.onAction(MoiSDKListener.STATUS_USERDATA_RECIEVED, local_user);
						
							}
							
							
							//******** For updateUser Success Name/image Update start here *************//
							if(localReqType.equals("updateUser") && localActionType.equals("NA") && nameupdated){
									// Matches a name update started by sendupdatetoserver; the
									// flag is cleared before the dialog-closing callback so a
									// later updateUser reply does not repeat it.
									nameupdated = false;
									if (activity instanceof MoiLeaderAccountAct){
										listnerAccntact.onAction(MoiSDKListener.EXIT_CHANGENAME_DLG, null);
									}else{
										listnerhomeActLaunch.onAction(MoiSDKListener.EXIT_CHANGENAME_DLG, null);
									}
							}							
							//******** For updatUser Success Name/image Update end here*************//
							
							
							
							
							if(localReqType.equals("initialize")){									
								// This local item hides the field of the same name, so this branch
								// leaves the shared local_user and winners untouched and gives the
								// new item only to the home listener. Here terms is required,
								// unlike the optString used in the initialization branch above.
								MoiUserItem local_user = new MoiUserItem();
								MoiUserItem.localserver_usertoken = jObj.getJSONObject("body").getJSONObject("user").getString("user_token");
								local_user.server_frndskey = jObj.getJSONObject("body").getJSONObject("user").getString("friendskey");
								local_user.ldb_user_Name = jObj.getJSONObject("body").getJSONObject("user").getString("name");
								local_user.ldb_current_game_score = jObj.getJSONObject("body").getJSONObject("user").getString("score");
								local_user.ldb_user_imgUrl = URLDecoder.decode(jObj.getJSONObject("body").getJSONObject("user").getString("image"),"UTF-8");
								MoiGameConfig.curr_game_url = URLDecoder.decode(jObj.getJSONObject("body").getJSONObject("current_game").getString("game_url"),"UTF-8");
								MoiGameConfig.game_invite_message =jObj.getJSONObject("body").getJSONObject("current_game").getString("invitemsg");
								MoiGameConfig.termscondText =jObj.getJSONObject("body").getJSONObject("current_game").getString("terms");
								// The default is the current link, so an absent moregames key
								// keeps the existing value.
								String urlM = jObj.getJSONObject("body").getJSONObject("current_game").optString("moregames",MoiGameConfig.more_games_url);
								
									if(urlM.contains("http")||urlM.contains("https")){
										MoiGameConfig.more_games_url = urlM; 
									}
				
								
								JSONArray jsonfrndsarr = jObj.getJSONObject("body").getJSONArray("friendslist");
								if(jsonfrndsarr.length() != 0){									
									for (int i = 0; i < jsonfrndsarr.length(); i++) {
										JSONObject jsonobj = jsonfrndsarr.getJSONObject(i);
										MoiUserItem lst1             = new MoiUserItem();
										lst1.ldb_user_Name           = jsonobj.getString("name");
										lst1.userType = "myfriends";
										lst1.server_frndskey         = jsonobj.getString("friendskey");
										lst1.ldb_user_imgUrl         = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");	
										local_user.friends_list.add(lst1);
									}
								}
								
								JSONArray jsonsgamesarr = jObj.getJSONObject("body").getJSONArray("games");
								if(jsonsgamesarr.length()!=0){
									for(int i=0;i<jsonsgamesarr.length(); i++){
										JSONObject jsonobj = jsonsgamesarr.getJSONObject(i);
										MoiListRows lst1 = new MoiGameRowItem();
										lst1.ldb_game_name           = jsonobj.getString("app_name");
										lst1.ldb_game_img_url        = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
										lst1.ldb_game_url			 = URLDecoder.decode(jsonobj.getString("game_url"), "UTF-8");
										local_user.games_list.add(lst1);
									}
								}
								
								JSONArray jsonOptionsarr = jObj.getJSONObject("body").getJSONArray("sociallink");
								options_list.clear();
								if(jsonOptionsarr.length() != 0){
									for(int i =0; i < jsonOptionsarr.length(); i++){
										JSONObject jsonobj = jsonOptionsarr.getJSONObject(i);
										MoiListRows lst1 = new MoiOptionsItem();
										lst1.list_row_type           = 1;
										lst1.list_row_Name           = jsonobj.getString("socialnetwork");
										lst1.list_row_Description    = "";
										lst1.list_row_imgUrl         = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
										options_list.add(lst1);
									}
								}
								
								SharedPreferences.Editor editor = MoiHomeAct.prefs.edit();
								editor.putString("usertoken", MoiUserItem.localserver_usertoken);
								editor.putString("friendskey", local_user.server_frndskey);
								editor.putString("username", local_user.ldb_user_Name);
								editor.commit();
								
								listnerhomeActLaunch.onAction(MoiSDKListener.STATUS_USERDATA_RECIEVED, local_user);
								
							}								
							else if(localReqType.equals("Facebook")){									
								// Puts the returned image URL on the shared local user and loads
								// it into the home screen picture; any failure here is swallowed
								// and does not reach the outer failure callbacks.
								try{
									 
									MoiImageLoader imageLoader = MoiImageLoader.getInstance(activity);
									local_user.ldb_user_imgUrl = URLDecoder.decode(jObj.getJSONObject("body").getString("image"),"UTF-8");
									imageLoader.DisplayImage(local_user.ldb_user_imgUrl, MoiHomeAct.user_pro_pic);
									
								}catch(Exception e){
									 
								}
								
							}
							
							
							
							else if(localReqType.equals("leaderbd")){
								// The level name comes from this request's own auth.game.lblevel.
								// Example: lblevel "level-1" makes level_types ["level-1",
								// "friends"], reads both arrays from body.leaderboard, tags rows
								// with those names, and then adds the tabs on the level screen's
								// UI thread.
								if(MoiGameConfig.Moi_hasLevels){
									
									leaderbd_levelslist.clear();
									
									// Both arrays must exist, and empty ones are not skipped here,
									// unlike in the non-level branch.
									String name = localjsonobj.getJSONObject("body").getJSONObject("auth").getJSONObject("game").getString("lblevel");
										
									localalist.clear();
									MoiLeaderLevelInner.level_types = new String[2];	
									MoiLeaderLevelInner.level_types[0] = name;
									MoiLeaderLevelInner.level_types[1] = "friends";
									for(int j =0; j < MoiLeaderLevelInner.level_types.length; j++){
										JSONArray ar1 = jObj.getJSONObject("body").getJSONObject("leaderboard").getJSONArray(MoiLeaderLevelInner.level_types[j]);
										for(int i = 0; i < ar1.length(); i++){
											JSONObject jsonobj = ar1.getJSONObject(i);					
											MoiUserItem lst1 = new MoiUserItem();
											lst1.userType            = MoiLeaderLevelInner.level_types[j];
											lst1.leader_board_data   = "yes";
											lst1.ldb_user_rel        = jsonobj.getString("relation");
											lst1.ldb_user_Name       = jsonobj.getString("name");
											lst1.ldb_user_gamescore  = jsonobj.getString("score");
											lst1.server_frndskey 	 = jsonobj.getString("friendskey");
											lst1.ldb_user_location 		= jsonobj.optString("location", "NA");
											lst1.ldb_user_imgUrl         = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
											localalist.add(lst1);
										}
										leaderbd_levelslist.addAll(localalist);
										localalist.clear();
										
									}
									MoiLeaderBoardLevel.levelesact.runOnUiThread(new Runnable() {			
										@Override
										public void run() {
											MoiLeaderBoardLevel.levelesact.addTabs();
										}
									});
								
								}else{
								    	// Marks a rebuild in progress while leaderbd_localalist is
								    	// cleared and refilled by type, then calls the leaderboard
								    	// listener with the shared local_user.
								    	is_Loading_leader_data = true;
								    	leaderbd_localalist.clear();
								    		leaderboard_types = jObj.getJSONObject("body").getJSONObject("leaderboard").getJSONArray("leaderboardtype");
								    	for(int i=0; i < leaderboard_types.length(); i++){
								    		JSONArray json_ldbmon = jObj.getJSONObject("body").getJSONObject("leaderboard").getJSONArray(leaderboard_types.getString(i));
								    		localalist.clear();
								    	if(json_ldbmon.length() != 0){
								    		for(int j = 0; j < json_ldbmon.length(); j++){
								    			JSONObject jsonobj      = json_ldbmon.getJSONObject(j);					
								    			MoiUserItem lst1 = new MoiUserItem();
												lst1.leader_board_data   = "yes";
								    			lst1.userType            = leaderboard_types.getString(i);
								    			lst1.ldb_user_rel        = jsonobj.getString("relation");
								    			lst1.ldb_user_Name       = jsonobj.getString("name");
								    			lst1.ldb_user_gamescore  = jsonobj.getString("score");
												lst1.server_frndskey 	 = jsonobj.getString("friendskey");
												lst1.ldb_user_imgUrl         = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
								    			localalist.add(lst1);
								    		}
								    		leaderbd_localalist.addAll(localalist);
								    		localalist.clear();
								    	}
								    }
								    	is_Loading_leader_data = false;
								    	listnerLeaderBoardAct.onAction(MoiSDKListener.STATUS_USERDATA_RECIEVED, local_user);
							    }
											
							}
							
							
							else if(localReqType.equals("tournament")) {
								// The branch follows the response_type in the reply, not the
								// action_type that was sent. Rows go into localalist with userType
								// copied from response_type exactly as sent, even though it was
								// matched ignoring case.
								if(jObj.getJSONObject("body").getString("response_type").equalsIgnoreCase("list")){

									JSONArray jsonarr = jObj.getJSONObject("body").getJSONArray("data");
									localalist.clear();
									if(jsonarr.length() != 0){
										for(int i = 0; i < jsonarr.length(); i ++){
											JSONObject jsonobj = jsonarr.getJSONObject(i);
											MoiUserItem lst1 = new MoiUserItem();
											lst1.userType = jObj.getJSONObject("body").getString("response_type");
											lst1.tourId = jsonobj.getString("tourid");
											lst1.tour_name = jsonobj.getString("tourname");
											lst1.tour_status =  jsonobj.getString("tourstatus");
											lst1.tour_desc = jsonobj.getString("tourLongDesc");
											lst1.tour_mon_prizes =  jsonobj.getString("tourmonthly");
											lst1.tour_week_prizes = jsonobj.getString("tourweekly");
											lst1.tour_daily_prizes = jsonobj.getString("tourdaily");
 											lst1.tour_icon = URLDecoder.decode(jsonobj.getString("touricon"), "UTF-8");
											localalist.add(lst1);
										}
										// Success means the data array had entries; an empty array
										// reports FETCH_MORE_FAILED to the tournaments listener.
										listnerActtour.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL, null);
									} else {
										listnerActtour.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									}
									
								} else if (jObj.getJSONObject("body").getString("response_type").equalsIgnoreCase("winners")) {
									// Same layout as the initialization winners, but stored in
									// localalist. GetWinnersdata("winners") returns winners_list,
									// so these rows are found only by a different list_type or
									// through GetDisplayItems.
									JSONArray jsonarr = jObj.getJSONObject("body").getJSONArray("data");
									localalist.clear();
									if(jsonarr.length() != 0){
										for(int i = 0; i < jsonarr.length(); i ++){
											JSONObject jsonobj = jsonarr.getJSONObject(i);
											MoiUserItem lst1 = new MoiUserItem();
											lst1.userType  = jObj.getJSONObject("body").getString("response_type");
											lst1.tour_name = jsonobj.getString("tourname");
											lst1.win_tour_tourId = jsonobj.getString("tourid");
											lst1.tour_mon_prizes = jsonobj.getString("tourmonthly");
											lst1.tour_week_prizes = jsonobj.getString("tourweekly");
											lst1.tour_daily_prizes = jsonobj.getString("tourdaily");
											lst1.win_tour_img1 = URLDecoder.decode(jsonobj.getString("image1"), "UTF-8");
											lst1.win_tour_img2 = URLDecoder.decode(jsonobj.getString("image2"), "UTF-8");
											lst1.win_tour_img3 = URLDecoder.decode(jsonobj.getString("image3"), "UTF-8");
											lst1.win_tour_img4 = URLDecoder.decode(jsonobj.getString("image4"), "UTF-8");
											lst1.win_tour_img5 = URLDecoder.decode(jsonobj.getString("image5"), "UTF-8");
											lst1.tour_desc = jsonobj.getString("tourLongDesc");
											lst1.tour_icon = URLDecoder.decode(jsonobj.getString("touricon"), "UTF-8");
											JSONArray userslist = jsonobj.getJSONArray("list");
											lst1.friends_list.clear();
											if(userslist.length() != 0){
												for(int j =0; j<userslist.length(); j++){
													JSONObject jsonobj1          = userslist.getJSONObject(j);
													MoiUserItem lst2             = new MoiUserItem();
													lst2.userType        = "viewplayers";
													lst2.ldb_user_Name   = jsonobj1.getString("name");
													lst2.ldb_user_gamescore = jsonobj1.getString("tourscore");
													lst2.ldb_user_imgUrl = URLDecoder.decode(jsonobj1.getString("image"), "UTF-8");
													lst2.server_frndskey = jsonobj1.getString("friendskey");
													lst2.ldb_winner_tag_url = URLDecoder.decode(jsonobj1.getString("wtype"), "UTF-8");
													lst1.friends_list.add(lst2);
												}
												// As above, only tournaments with at least one
												// player row are kept, yet success is reported
												// whenever the data array itself is not empty.
												localalist.add(lst1);
											}
										}
										listnerActtour.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL, null);
									} else {
										listnerActtour.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									}
									
								}
								
								
								
								
							}
							
							
							
							else if(localReqType.equals("myfriends")){
							    	// Both friend-list requests (myfriends and addfriend) land
							    	// here. localalist is emptied and not refilled; results travel
							    	// only in the new item passed to the listener, which gets
							    	// FETCH_MORE_FAILED when both arrays are empty.
							    	localalist.clear();
							    	JSONArray jsonfrndsarr = jObj.getJSONObject("body").getJSONArray("data");
							    	JSONArray jsongamesarr = jObj.getJSONObject("body").getJSONArray("games");
							    	MoiListRows local_user = new MoiUserItem();
							    	if(jsonfrndsarr.length() != 0){
							    		local_user.friends_list.clear();
							    		
										for (int i = 0; i < jsonfrndsarr.length(); i++) {
								    			JSONObject jsonobj = jsonfrndsarr.getJSONObject(i);	
								    			
												MoiUserItem lst1 = new MoiUserItem();
												lst1.ldb_user_Name = jsonobj.getString("name");
											    	lst1.userType = jObj.getJSONObject("body").getString("response_type");
												lst1.server_frndskey = jsonobj.getString("friendskey");
												lst1.ldb_user_location = jsonobj.optString("location", "NA");
												lst1.ldb_user_imgUrl = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");	
												local_user.friends_list.add(lst1);
								    		}							    		
							    	}
							    	if(jsongamesarr.length() != 0){
							    		local_user.games_list.clear();
							    		
							    		for(int i=0;i<jsongamesarr.length(); i++){
												JSONObject jsonobj = jsongamesarr.getJSONObject(i);
												MoiListRows lst1 = new MoiGameRowItem();
												lst1.ldb_game_name        = jsonobj.getString("app_name");
												lst1.ldb_game_img_url     = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
												lst1.ldb_game_url		  = URLDecoder.decode(jsonobj.getString("game_url"), "UTF-8");
												local_user.games_list.add(lst1);
										}
							    	}
							    	// The null checks let these replies arrive after the friends
							    	// screen has left without its slot ever being filled.
							    	if (jsonfrndsarr.length() != 0 || jsongamesarr.length() != 0) {
							    		if (userdetailsAct != null) userdetailsAct.onAction(MoiSDKListener.STATUS_USERDATA_RECIEVED, local_user);	
							    	} else {
							    		
							    		if (userdetailsAct != null) userdetailsAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
							    	}							    							    	
								
							}
							
							
							else if(localActionType.equals("updateScore")) {
								 // Reply to sendGameScore: rows with rank replace localalist. A
								 // non-empty reply then starts a nearby-count request using the
								 // score from this request's own body, before the challenge
								 // listener is told.
								 localalist.clear();
							    	JSONArray jsonchallngearr = jObj.getJSONObject("body").getJSONArray("data"); 
							    	Log.d("LotteryMainActivity", "updateScore :"+ jObj);
							    	MoiListRows local_user = new MoiUserItem();							    	
							    	if(jsonchallngearr.length() != 0){
							    		local_user.friends_list.clear();
							    		
										for (int i = 0; i < jsonchallngearr.length(); i++) {
												JSONObject jsonobj = jsonchallngearr.getJSONObject(i);	
											    	
												MoiUserItem lst1 = new MoiUserItem();
												lst1.ldb_user_Name = jsonobj.getString("name");
												lst1.ldb_user_rank = jsonobj.getString("rank");
											    	lst1.userType = jObj.getJSONObject("body").getString("response_type");
												lst1.server_frndskey = jsonobj.getString("friendskey");
												lst1.ldb_user_imgUrl = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");	
												lst1.ldb_user_gamescore = jsonobj.getString("score");
												localalist.add(lst1);
								    		}			
										
										// Chains the second score step: its updateScoreNearByCount
										// reply is handled by the branch below and reported to
										// listnerupdateAct.
										sendGameScore2(localjsonobj.getJSONObject("body").getJSONObject("auth").getJSONObject("game").getLong("score"));
							    		
											if (listnerchallengeAct != null) listnerchallengeAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL, null);
							    	} else {
							    		
							    		if (listnerchallengeAct != null) listnerchallengeAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
							    	}
							    					
							}
							
							else if(localActionType.equals("updateScoreNearByCount")) {
								 // Reply to sendGameScore2: refills localalist with ranked rows
								 // and notifies the update listener only when it is registered.
								 localalist.clear();
							    	JSONArray jsonchallngearr = jObj.getJSONObject("body").getJSONArray("data"); 
							    	MoiListRows local_user = new MoiUserItem();							    	
							    	if(jsonchallngearr.length() != 0){
							    		local_user.friends_list.clear();
							    		
										for (int i = 0; i < jsonchallngearr.length(); i++) {
												JSONObject jsonobj = jsonchallngearr.getJSONObject(i);	
											    	
												MoiUserItem lst1 = new MoiUserItem();
												lst1.ldb_user_Name = jsonobj.getString("name");
												lst1.ldb_user_rank = jsonobj.getString("rank");
											    lst1.userType = jObj.getJSONObject("body").getString("response_type");
												lst1.server_frndskey = jsonobj.getString("friendskey");
												lst1.ldb_user_imgUrl = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");	
												lst1.ldb_user_gamescore = jsonobj.getString("score");
												localalist.add(lst1);
								    		}																
							    		
										if (listnerupdateAct != null) listnerupdateAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL, null);
							    	} else {
							    		
							    		if (listnerupdateAct != null) listnerupdateAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
							    	}
							    					
							}
							
							else if (localReqType.equals("search")) {
								
								// Search results replace localalist with userType set from
								// response_type; an empty result reports FETCH_MORE_FAILED to the
								// search listener.
								localalist.clear();
						    	JSONArray jsonchallngearr = jObj.getJSONObject("body").getJSONArray("data");   
						    	MoiListRows local_user = new MoiUserItem();							    	
						    	if(jsonchallngearr.length() != 0){
						    		local_user.friends_list.clear();
						    		
									for (int i = 0; i < jsonchallngearr.length(); i++) {
							    			JSONObject jsonobj = jsonchallngearr.getJSONObject(i);	
							    			
											MoiUserItem lst1 = new MoiUserItem();
											lst1.ldb_user_Name = jsonobj.getString("name");
										    lst1.userType = jObj.getJSONObject("body").getString("response_type");
											lst1.server_frndskey = jsonobj.getString("friendskey");
											lst1.ldb_user_location = jsonobj.optString("location", "NA");
											lst1.ldb_user_imgUrl = URLDecoder.decode(jsonobj.getString("image"), "UTF-8");
											localalist.add(lst1);															
							    		}														
									listnerSearchAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL, null);
						    	} else {
						    		listnerSearchAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
						    	}
						    	
							}
							
							else if (localReqType.equals("moitribecoins")) {
								
								// All coin replies report to listnerSearchAct whatever screen is
								// current. "fields" rebuilds local_coinlist and asks that screen
								// to show the purchase page, or reports failure when the list is
								// empty.
								if(localActionType.equals("fields")){
									
									JSONArray jsoncoins = jObj.getJSONObject("body").getJSONArray("data");
									local_coinlist.clear();
									
									if(jsoncoins.length()>0){
										for(int i=0; i<jsoncoins.length(); i++){
											
											JSONObject jsonobj1 = jsoncoins.getJSONObject(i);
											MoiCoinItem lst1 = new MoiCoinItem();
											
											lst1.iap_Id    = jsonobj1.getString("iapid");
											lst1.iap_pdId  = jsonobj1.getString("pdid");
											lst1.iap_coins = jsonobj1.getString("coins");
											lst1.iap_price = jsonobj1.getString("price");
											lst1.iap_text  = jsonobj1.getString("statement");
											
											local_coinlist.add(lst1);
										}
										listnerSearchAct.onAction(MoiSDKListener.SHOW_IAP_PAGE, null);
									}else{
										listnerSearchAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									}
									
								}else if(localActionType.equals("purchase")){
									// A reply without a data object throws JSONException here and
									// is handled by the catch below.
									if (jObj.getJSONObject("body").getJSONObject("data") != null) {
										listnerSearchAct.onAction(MoiSDKListener.TXN_ID_RECVD, null);
									} else {
										listnerSearchAct.onAction(MoiSDKListener.TXN_ID_ERROR, null);
									}
								}else if(localActionType.equals("payment_status")){
									if (jObj.getJSONObject("body") != null) {
										// Adds the purchased coins to the stored string count, for
										// example "40" plus purchasedcoins "10" gives "50". A
										// missing purchasedcoins counts as 0, and a non-numeric
										// value throws.
										MoiGameConfig.moi_coins = ""+(Integer.parseInt(MoiGameConfig.moi_coins)+Integer.parseInt(jObj.getJSONObject("body").optString("purchasedcoins", "0")));
										String msg = jObj.getJSONObject("body").optString("txnmsg", "");
										listnerSearchAct.onAction(MoiSDKListener.MOICOINS_SUCCESS, msg);
									}
								}
								
								
							}
							
						} else {	
							
							
							//=== For updateUser Name/image Update  unSuccessfull  start here ===//
							if(localReqType.equals("updateUser") && jObj.getJSONObject("body").getString("response").equals("error") && nameupdated){
							
									// A failed name update reopens the change-name dialog on the
									// account screen when it is current, otherwise on the home
									// screen.
									nameupdated = false;
									if (activity instanceof MoiLeaderAccountAct){
										listnerAccntact.onAction(MoiSDKListener.SHOW_CHANGENAME_DLG, null);
									}else{
										listnerhomeActLaunch.onAction(MoiSDKListener.SHOW_CHANGENAME_DLG, null);
									}
							}
							
							//=== For updateUser Name/image Update  unSuccessfull  end here ===//
							
							
							if (activity instanceof MoiHomeAct && !localReqType.equalsIgnoreCase("register_test")) {
								// register_test failures are kept silent. The first matching
								// screen gets FETCH_MORE_FAILED, and other screens get only the
								// level error shown below.
								listnerhomeActLaunch.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
							} else if (activity instanceof MoiLeaderBoardInner && !localReqType.equalsIgnoreCase("register_test")) {
								
								listnerActLInner.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
							} else if (activity instanceof MoiTournamentsAct && !localReqType.equalsIgnoreCase("register_test")) {
								
								listnerActtour.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
							} else if (activity instanceof MoiLeaderFriendsAct && !localReqType.equalsIgnoreCase("register_test")) {
								
								userdetailsAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
							}
							else{
								// Shows the level screen's error on its UI thread when a level
								// leaderboard request fails; any exception from that attempt is
								// only printed.
								try {
									if(localReqType.equals("leaderbd") && MoiGameConfig.Moi_hasLevels){
										MoiLeaderBoardLevel.levelesact.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
											MoiLeaderBoardLevel.levelesact.showError();									
												
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								
							}

						}
						}
						
						} catch (Exception e) {
							// Any exception in sending or parsing lands here and clears the
							// loading flag so the leaderboard screen is not left waiting.
							is_Loading_leader_data = false;
								
									// Routes the failure by screen type as in the error reply
									// path, plus search, coin fields, updateScore and nearby-count
									// cases, which are reported only when the request type matches
									// the screen.
									if (activity instanceof MoiHomeAct && !localReqType.equalsIgnoreCase("register_test")) {
										listnerhomeActLaunch.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									} else if (activity instanceof MoiLeaderBoardInner && !localReqType.equalsIgnoreCase("register_test")) {
										
										listnerActLInner.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									} else if (activity instanceof MoiTournamentsAct && !localReqType.equalsIgnoreCase("register_test")) {
										
										listnerActtour.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									} else if (activity instanceof MoiLeaderFriendsAct && !localReqType.equalsIgnoreCase("register_test")) {
										
										userdetailsAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
								     } else if (activity instanceof MoiSearchPlayersAct && (localReqType.equals("search") || localActionType.equals("fields"))) {
										listnerSearchAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									} else if (activity instanceof MoiPlayerRankAct && localActionType.equals("updateScore")) {
										listnerchallengeAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
									} else if (activity instanceof UtilActivity && localActionType.equals("updateScoreNearByCount") && listnerupdateAct != null) {
										listnerupdateAct.onAction(MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED, null);
								     }
									try {
										if(localReqType.equals("leaderbd") && MoiGameConfig.Moi_hasLevels){
											MoiLeaderBoardLevel.levelesact.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
												MoiLeaderBoardLevel.levelesact.showError();									
													
												}
											});
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									e.printStackTrace();
								}

					}
						
						
			});
				sendHttpReq.start();
			
		}
		
	}

// Get Installed App Details

	public static ArrayList<MoipackageInfo> getInstalledApps(Context ctx,
			boolean bRefresh) {
		// The cached list is returned unless it is empty or bRefresh is true; a refresh clears the
		// shared list in place, so earlier callers see the new content.
		if ((InstalledPackagesAl.size() > 0) && !bRefresh) {
			return InstalledPackagesAl;
		}
		List<PackageInfo> packs = ctx.getPackageManager()
				.getInstalledPackages(0);

		InstalledPackagesAl.clear();
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// Packages without a versionName are left out of the list.
			if ((p.versionName == null)) {
				continue;
			}
			MoipackageInfo newInfo = new MoipackageInfo();
			newInfo.appname = p.applicationInfo.loadLabel(ctx.getPackageManager())
					.toString();
			newInfo.pname = p.packageName;
			newInfo.versionName = p.versionName;

			newInfo.versionCode = p.versionCode;

			InstalledPackagesAl.add(newInfo);

		}
		return InstalledPackagesAl;
	}
	

	/**
	 * Registers this device for GCM push. A failed device or manifest check is only logged, and
	 * execution still continues to the registration step.
	 */
	public void vRegisterGCM(Context ctxt) {
		Log.e("GCM", "vRegisterGCM");
		try {
			GCMRegistrar.checkDevice(ctxt);
			GCMRegistrar.checkManifest(ctxt);
		} catch (Exception e) {

			try {
				Log.e("GCM", e.toString());
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}

		try {
			// The empty-id branch asks GCM to register with GCMIntentService.SENDER_ID and logs
			// the id read back. The other branch sends the stored id to the server.
			String regId = GCMRegistrar.getRegistrationId(ctxt);
			if (regId == "") {
				GCMRegistrar.register(ctxt, GCMIntentService.SENDER_ID);
				regId = GCMRegistrar.getRegistrationId(ctxt);
				Log.e("GCM", "regId=" + regId.toString());

			} else {
				vRegisterPushtoServer(regId);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sends nothing for an empty id; otherwise starts the register_test request through
	 * gcmRequestparams. Errors are printed, not thrown.
	 */
	public void vRegisterPushtoServer(String regID) throws IOException {
		try {
			if (regID.length() > 0) {
				gcmRequestparams(regID);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Compresses bitmapOrg to JPEG at quality 90 and returns Base64.encodeBytes of those bytes. A
	 * null bitmap throws.
	 */
	public String upLoadImage(String url, Bitmap bitmapOrg) {

		String ba1 = null;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
		byte[] ba = bao.toByteArray();
		ba1 = Base64.encodeBytes(ba);
		return ba1;
	}
	
	/**
	 * Returns a new list of the localalist rows whose userType equals list_type exactly, so
	 * matching is case-sensitive.
	 */
	public  ArrayList<MoiListRows> GetDisplayItems(String list_type) {
        ArrayList<MoiListRows> ret = new ArrayList<MoiListRows>();
        for(int i=0;i<localalist.size();i++) {
               
        		MoiUserItem u = localalist.get(i);
                if(u.userType.equals(list_type))
                        ret.add(u);
        }
        return ret;
	}
	
	/**
	 * Filters the non-level leaderboard rows by one leaderboard type name, for example "t1" from
	 * leaderboardtype ["t1","t2"].
	 */
	public  ArrayList<MoiListRows> GetLDBItems(String list_type) {
        ArrayList<MoiListRows> ret = new ArrayList<MoiListRows>();
        for(int i=0;i<leaderbd_localalist.size();i++) {
               
                MoiUserItem u = leaderbd_localalist.get(i);
                if(u.userType.equals(list_type)){
                        ret.add(u);
                }
        }
        return ret;
	}
	
	/**
	 * Filters level leaderboard rows by the level name or "friends", matching the level_types set
	 * in the level branch.
	 */
	public  ArrayList<MoiListRows> GetLDBLevelsItems(String list_type) {
        ArrayList<MoiListRows> ret = new ArrayList<MoiListRows>();
        for(int i=0;i<leaderbd_levelslist.size();i++) {
               
                MoiUserItem u = leaderbd_levelslist.get(i);
                if(u.userType.equals(list_type)){
                        ret.add(u);
                }
        }
        return ret;
	}
	
	/**
	 * "winners", in any letter case, returns the shared winners_list itself, not a copy. Any other
	 * type returns a new filtered list from localalist.
	 */
	public  ArrayList<MoiListRows> GetWinnersdata(String list_type) {
        ArrayList<MoiListRows> ret = new ArrayList<MoiListRows>();
        if(list_type.equalsIgnoreCase("winners")){
                    
            ret = winners_list;
        }else{
        for(int i=0;i<localalist.size();i++) {
               
                MoiUserItem u = localalist.get(i);
                if(u.userType.equals(list_type))
                        ret.add(u);
                }
        }
        return ret;
	}
		
	
/**
 * Returns the live coin list, which the next "fields" reply clears and refills on a worker thread.
 */
public  ArrayList<MoiListRows> getIapList() {
        
        return local_coinlist;
}
	/**
	 * Returns the live social link list from the last initialization reply.
	 */
	public ArrayList<MoiListRows> GetDisplayoptions(){
		return options_list;
	}
	/**
	 * Returns the live message list, rebuilt only when an initialization reply carries a messages
	 * key.
	 */
	public ArrayList<MoiListRows> GetMessages() {
        
        return message_list;
	}
	
	/**
	 * Any JSON error is swallowed, so the caller always gets an object, possibly without some
	 * keys.
	 */
	public static JSONObject getExtraParams() {
		JSONObject extra_param = new JSONObject();
		try
		{
			extra_param.put("gvc", MoiGameConfig.gvc);
			extra_param.put("jextra", MoiGameConfig.jextra);
		}
		catch(Exception e){}
		return extra_param;
	}
	
	/**
	 * Device fields sent with every request; pno is added only when GLO_PHNO is not null.
	 */
	public static JSONObject getDeviceparams() {
		JSONObject device = new JSONObject();
		try
		{
			device.put("mcc", GLO_MCC);
			device.put("mnc", GLO_MNC);
			if(GLO_PHNO!=null)
				device.put("pno", GLO_PHNO);
			device.put("moi_ver", MoiGameConfig.MOI_LIB_VERSION);
		}
		catch(Exception e){}
		return device;
	}
	
	   /**
	    * Game section of most requests, taking score from MoiGameConfig.userScore.
	    */
	   public static JSONObject getGameDetails() {
		   JSONObject gamedetails = new JSONObject();
		   try
		   {
			   gamedetails.put("app_key", MoiGameConfig.curr_gameId);
			   gamedetails.put("app_name", MoiGameConfig.curr_gameName);
			   gamedetails.put("dev_id", MoiGameConfig.developerid);
			   gamedetails.put("score", MoiGameConfig.userScore);
			   gamedetails.put("lblevel", MoiGameConfig.lb_game_level);
		   }
		   catch(Exception e){}
		   return gamedetails;
	   }
	   /**
	    * Score-bearing variant: sends the given score as a string and also adds the game package,
	    * which the plain variant omits.
	    */
	   public static JSONObject getGameDetails(long scoree) {
		   JSONObject gamedetails = new JSONObject();
		   try
		   {
			   gamedetails.put("app_key", MoiGameConfig.curr_gameId);
			   gamedetails.put("app_name", MoiGameConfig.curr_gameName);
			   gamedetails.put("dev_id", MoiGameConfig.developerid);
			   gamedetails.put("score", ""+scoree);
			   gamedetails.put("pkg", MoiGameConfig.game_package);
			   gamedetails.put("lblevel", MoiGameConfig.lb_game_level);
		   }
		   catch(Exception e){}
		   return gamedetails;
	   }

	
	/**
	 * Sends an updateUser request with action NA; its reply is matched by the updateUser branches
	 * in getJsonResponse. Example image field: "NA" sends "NA"; a local path with a bitmap sends
	 * the Base64 JPEG; an http URL or a null bitmap sends "NA".
	 */
	public void sendupdatetoserver(MoiListRows usr, String par, Bitmap bitmapOrg){
				 
		 try{
			// Must be set before the request starts, because the reply branches read it on the
			// worker thread.
			nameupdated = par.equals("name");
			 
			 JSONObject userdata=new JSONObject();
			 userdata.put("name",usr.ldb_user_Name);
			 userdata.put("email",usr.ldb_emailid);
			 userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			 if(!(usr.ldb_user_imgUrl.equalsIgnoreCase("NA"))) {
				if(!(usr.ldb_user_imgUrl.contains("http")) && bitmapOrg != null)
					userdata.put("image", mThis.upLoadImage(usr.ldb_user_imgUrl, bitmapOrg));
				else
					userdata.put("image", "NA");
			 }else {
				userdata.put("image", "NA");
			 }
			userdata.put("imagetype", "");
			userdata.put("gender", "");
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());			 
			
			JSONObject jo=new JSONObject();			 
			jo.put("request_type", "updateUser");
			jo.put("action_type", "NA");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Starts the initialization request whose reply fills the user, lists and leaderboard; the
	 * request type depends on whether the game has levels.
	 */
	public void sendinitialtoserver(MoiListRows temp_user){
		
		try
		{
		
			
			JSONObject userdata=new JSONObject();
			userdata.put("name",temp_user.ldb_user_Name);
			userdata.put("email","");
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			// lb_game_level is set to "start" or "level-1" only while getGameDetails copies it
			// into the request, and is then reset to "DEFAULT" for later requests.
			if(!MoiGameConfig.Moi_hasLevels){
				MoiGameConfig.lb_game_level = "start";
				authdata.put("game", getGameDetails());
				MoiGameConfig.lb_game_level = "DEFAULT";
				
			}else{
				MoiGameConfig.lb_game_level= "level-1";
				authdata.put("game", getGameDetails());
				MoiGameConfig.lb_game_level = "DEFAULT";
			}
			
			
			
			JSONObject jo=new JSONObject();
			
			jo.put("dummy", "2");
			if(MoiGameConfig.Moi_hasLevels)
				jo.put("request_type", "levelinitialize");
			else
				jo.put("request_type", "bulkinitialization");
			jo.put("action_type", "NA");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			jo.put("messages_req", "no");
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			Log.d("LotteryMainActivity", "finaljson");
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
			e.printStackTrace();
		
		}
		
	}
	/**
	 * Registers the push id with request_type register_test and action NA; its reply sets GCMsent
	 * and starts the location post.
	 */
	public void gcmRequestparams(String regid) {
		Log.e("GCM", "gcmRequestparams=" + regid.toString());
		try
		{
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken", MoiUserItem.localserver_usertoken);
			userdata.put("regid",regid);
			userdata.put("location","");	
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			
			jo.put("request_type","register_test");
			jo.put("action_type", "NA");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			
			finaljson.put("body",jo);
			getJsonResponse(finaljson);
				
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Called from sendLoc's background thread. Nothing is sent when getAddress finds no place;
	 * otherwise the register_test location reply sets LOCsent.
	 */
	public void sendLocation() {
		try
		{
			String loc = getAddress();
			
			
			if(!loc.equalsIgnoreCase("")) {
			
				
				JSONObject userdata=new JSONObject();
				
				userdata.put("usertoken", MoiUserItem.localserver_usertoken);
				userdata.put("location",loc);	
				
				JSONObject authdata=new JSONObject();
				authdata.put("user",userdata);
				authdata.put("game",getGameDetails());
				
				JSONObject jo=new JSONObject();
				
				jo.put("request_type","register_test");
				jo.put("action_type","location");
				jo.put("device",getDeviceparams());
				jo.put("auth",authdata);
				jo.put("extra_param",getExtraParams());
				
				JSONObject finaljson=new JSONObject();
				
				
				finaljson.put("body",jo);
				
				getJsonResponse(finaljson);				
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks for another user's friends and games by friends key; the request carries no game
	 * section. The reply goes to the friends screen listener.
	 */
	public void requstFriendslist(MoiListRows temp_user){
		
		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("friendskey", temp_user.server_frndskey);
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type", "myfriends");
			jo.put("action_type", "myfriends");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
			e.printStackTrace();			
		}

	}
	/**
	 * Uses request_type "myfriends" with action "addfriend", so its reply is parsed by the friends
	 * branch and passed to the friends listener like a list request.
	 */
	public void addLeaderBoardFriend(MoiListRows tmp_user){
		
		try
		{
			
			JSONObject userdata=new JSONObject();
			
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("friendskey",tmp_user.server_frndskey);
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type","myfriends");
			jo.put("action_type","addfriend");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body",jo);
			
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
			e.printStackTrace();			
		}
	}
	/**
	 * act_type is sent as the action, but the reply is parsed by its own response_type, "list" or
	 * "winners".
	 */
	public void getTournaments(String act_type, String tourid) {

		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);			
			userdata.put("tourid",tourid);
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game",getGameDetails());
			JSONObject jo=new JSONObject();
			
			jo.put("request_type", "tournament");
			jo.put("action_type", act_type);
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
			e.printStackTrace();			
		}
	}
	
	/**
	 * Fetches the leaderboard; whether rows come back by type or by level depends on
	 * MoiGameConfig.Moi_hasLevels when the reply is parsed.
	 */
	public void getLeaderboard(String act_type) {

		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game",getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type","leaderbd");
			jo.put("action_type",act_type);
			jo.put("device", getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
			
		}catch(Exception e)
		{
			e.printStackTrace();			
		}
	}
	/**
	 * Records the score and sends an updateScore request unless the stored token equals "nill". A
	 * non-empty reply then leads to sendGameScore2. This needs mThis to exist; otherwise the call
	 * throws and the error is only printed.
	 */
	public static void sendGameScore(long newscore) {
		try {
			 score  = newscore;
			if(!"nill".equals(MoiUserItem.localserver_usertoken)){

				JSONObject userdata = new JSONObject();
				userdata.put("usertoken", MoiUserItem.localserver_usertoken);
				userdata.put("exParam", MoiGameConfig.extraParam);
				JSONObject authdata = new JSONObject();
				authdata.put("user", userdata);
				authdata.put("game", getGameDetails(newscore));
				JSONObject jo = new JSONObject();

				jo.put("request_type", "updateUser");
				jo.put("action_type", "updateScore");
				jo.put("device", getDeviceparams());
				jo.put("auth", authdata);
				jo.put("extra_param", getExtraParams());

				JSONObject finaljson = new JSONObject();

				finaljson.put("body", jo);

				Log.e("LotteryMainActivity", "updateScore finaljson");

				// Static method, so the send goes through the singleton and its registered
				// listeners.
				mThis.getJsonResponse(finaljson);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the score with nearbycount 500 and no token check; called from the updateScore reply
	 * branch with that request's score.
	 */
	public static void sendGameScore2(long newscore) {
		try {
				JSONObject userdata = new JSONObject();
				userdata.put("usertoken", MoiUserItem.localserver_usertoken);
				userdata.put("exParam", MoiGameConfig.extraParam);
				JSONObject authdata = new JSONObject();
				authdata.put("user", userdata);
				authdata.put("game", getGameDetails(newscore));
				JSONObject jo = new JSONObject();

				jo.put("request_type", "updateUser");
				jo.put("action_type", "updateScoreNearByCount");
				jo.put("device", getDeviceparams());
				jo.put("auth", authdata);
				jo.put("nearbycount", 500);
				jo.put("extra_param", getExtraParams());

				JSONObject finaljson = new JSONObject();

				finaljson.put("body", jo);

				mThis.getJsonResponse(finaljson);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * "feedback" matches no parse branch, so a successful reply triggers no callback; a failed one
	 * reaches the screen failure callbacks.
	 */
	public void sendfeedbacktoserver(String feed){
		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("feedback",feed);		
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			
			JSONObject jo=new JSONObject();
			
			
			jo.put("request_type", "feedback");
			jo.put("action_type", "NA");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			
			finaljson.put("body", jo);
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Sends the friends' tokens as one JSON array; "challengelist" has no parse branch, so only
	 * failures are reported.
	 */
	public void sendChallengeList(JSONArray jarr){
		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("friendstoken",jarr);		
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			
			JSONObject jo=new JSONObject();
			
			
			jo.put("request_type", "challengelist");
			jo.put("action_type", "NA");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			
			finaljson.put("body", jo);
			mThis.getJsonResponse(finaljson);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
/**
 * Stores score in MoiGameConfig.userScore first, so the game section from getGameDetails carries
 * the same score as the user section. The "challenge" action is fire-and-forget, and any exception
 * here is dropped silently.
 */
public void sendChallengeToFriend(int ch_tid,String frndskey,int score) {
		
		MoiGameConfig.userScore = score;
		
		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("friendskey",frndskey);
			userdata.put("score",score);
				
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject extra_data = new JSONObject();
			extra_data.put("my_ch_tid",ch_tid);
			
			JSONObject jo=new JSONObject();
			jo.put("request_type", "challenge_new");
			jo.put("action_type", "challenge");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			jo.put("extra_data",extra_data);
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
				
		}
	}
	/**
	 * Challenge reply with the tracking id in extra_data and the current score in the game
	 * section; the "request" action gets no reply parsing.
	 */
	public static void sendChallengeStatusTest(int ch_tid,long currscore) {

		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("challengeid",MoiGameConfig.challenge_ID);
			userdata.put("challengerequest",MoiGameConfig.challenge_Req);
			userdata.put("challenge",MoiGameConfig.challengeStatus);		
				
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails(currscore));
			
			JSONObject extra_data = new JSONObject();
			extra_data.put("my_ch_tid",ch_tid);
			
			JSONObject jo=new JSONObject();
			
			
			
			jo.put("request_type", "challenge_new");
			jo.put("action_type", "request");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			jo.put("extra_data",extra_data);
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			mThis.getJsonResponse(finaljson);

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
/**
 * Challenges one friend with the stored MoiGameConfig.userScore; the reply is not read and
 * exceptions are dropped.
 */
public void sendChallengeToServer(MoiListRows temp_item) {
		
		
		try
		{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("friendskey",temp_item.server_frndskey);
			userdata.put("score",MoiGameConfig.userScore);
				
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			
			
			jo.put("request_type", "challenge");
			jo.put("action_type", "challenge");
			jo.put("device",getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			getJsonResponse(finaljson);
		}catch(Exception e)
		{
				
		}
	}
	
/**
 * The invitation request type is fire-and-forget, so no listener learns the outcome; exceptions
 * are dropped.
 */
public void sendInviteToServer(MoiListRows temp_item ) {
	
	try
	{
		
		JSONObject userdata=new JSONObject();
		userdata.put("usertoken", MoiUserItem.localserver_usertoken);
		userdata.put("friendskey", temp_item.server_frndskey);
			
		JSONObject authdata=new JSONObject();
		authdata.put("user",userdata);
		authdata.put("game",getGameDetails());
		
		
		JSONObject jo=new JSONObject();
		jo.put("request_type", "invitation");
		jo.put("action_type","invite");
		jo.put("device",getDeviceparams());
		jo.put("auth",authdata);
		jo.put("extra_param",getExtraParams());
		
		JSONObject finaljson=new JSONObject();
		
		finaljson.put("body", jo);
		
		
		getJsonResponse(finaljson);
		
	}catch(Exception e)
	{
	}
}


/**
 * Accepts an invitation; the invite id is the claim id carried on the message row.
 */
public void invitationAccepted(MoiListRows temp_item){

	try
	{
		
		JSONObject userdata=new JSONObject();
		userdata.put("usertoken", MoiUserItem.localserver_usertoken);
		userdata.put("friendskey", temp_item.server_frndskey);
		userdata.put("inviteid",temp_item.moi_claimprizeid);


		
		JSONObject authdata=new JSONObject();
		authdata.put("user",userdata);
		authdata.put("game",getGameDetails());
		
		JSONObject jo=new JSONObject();
		jo.put("request_type", "invitation");
		jo.put("action_type","inviteaccept");
		jo.put("device",getDeviceparams());
		jo.put("auth",authdata);
		jo.put("extra_param",getExtraParams());
		
		JSONObject finaljson=new JSONObject();
		
		finaljson.put("body", jo);
		
		getJsonResponse(finaljson);
		
	}catch(Exception e)
	{
	}
}
/**
 * Sends the stored challenge id, request and status with the given score under request_type
 * "challenge"; the reply is not read.
 */
public static void sendChallengeStatus( long currscore) {
	
	
	try
	{
		
		JSONObject userdata=new JSONObject();
		userdata.put("usertoken",MoiUserItem.localserver_usertoken);
		userdata.put("challengeid",MoiGameConfig.challenge_ID);
		userdata.put("challengerequest",MoiGameConfig.challenge_Req);
		userdata.put("challenge",MoiGameConfig.challengeStatus);		
			
		JSONObject authdata=new JSONObject();
		authdata.put("user",userdata);
		authdata.put("game", getGameDetails(currscore));
		
		JSONObject jo=new JSONObject();
		
		
		
		jo.put("request_type", "challenge");
		jo.put("action_type", "request");
		jo.put("device",getDeviceparams());
		jo.put("auth",authdata);
		jo.put("extra_param",getExtraParams());
		
		JSONObject finaljson=new JSONObject();
		
		finaljson.put("body", jo);
		mThis.getJsonResponse(finaljson);

	}catch(Exception e)
	{
		e.printStackTrace();
	}
	
}

	/**
	 * Same fields as sendChallengeStatus but under "challenge_new" and without the extra_data
	 * tracking id that the two-argument variant adds.
	 */
	public static void sendChallengeStatusTest( long currscore) {

	try
	{
		
		JSONObject userdata=new JSONObject();
		userdata.put("usertoken",MoiUserItem.localserver_usertoken);
		userdata.put("challengeid",MoiGameConfig.challenge_ID);
		userdata.put("challengerequest",MoiGameConfig.challenge_Req);
		userdata.put("challenge",MoiGameConfig.challengeStatus);		
			
		JSONObject authdata=new JSONObject();
		authdata.put("user",userdata);
		authdata.put("game", getGameDetails(currscore));
		
		JSONObject jo=new JSONObject();
		
		
		
		jo.put("request_type", "challenge_new");
		jo.put("action_type", "request");
		jo.put("device",getDeviceparams());
		jo.put("auth",authdata);
		jo.put("extra_param",getExtraParams());
		
		JSONObject finaljson=new JSONObject();
		
		finaljson.put("body", jo);
		mThis.getJsonResponse(finaljson);

	}catch(Exception e)
	{
		e.printStackTrace();
	}
	
}
	

	/**
	 * Search results replace localalist and go to the search listener; an empty match reports
	 * FETCH_MORE_FAILED.
	 */
	public void searchPlayers(String tmp) {
		
		
		try
		{
				
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			userdata.put("searchitem",tmp);		
						
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type", "search");
			jo.put("action_type", "NA");
			jo.put("device", getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
			
			JSONObject finaljson=new JSONObject();
			
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
			
		}catch(Exception e)
		{
			e.printStackTrace();
			
		}
	}

	/**
	 * Requests the coin packages; the "fields" reply fills local_coinlist and reports
	 * SHOW_IAP_PAGE.
	 */
	public void requestIapPage(){
		try{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken", MoiUserItem.localserver_usertoken);
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type", "moitribecoins");
			jo.put("action_type", "fields");
			jo.put("device", getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
		
			JSONObject finaljson=new JSONObject();
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
			
		}catch(Exception e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Asks for a transaction for the chosen package; the "purchase" reply reports TXN_ID_RECVD to
	 * the search listener.
	 */
	public void requestpurchaseTxnId(MoiListRows item){
		
		try{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken", MoiUserItem.localserver_usertoken);
			userdata.put("iapid", item.iap_Id);
			userdata.put("pdid", item.iap_pdId);
			userdata.put("moicoins", item.iap_coins);
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type", "moitribecoins");
			jo.put("action_type", "purchase");
			jo.put("device", getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
		
			JSONObject finaljson=new JSONObject();
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
			
		}catch(Exception e) {			
			e.printStackTrace();			
		}
		
	}
	
	/**
	 * Reports the store result for a package; a success reply adds purchasedcoins to
	 * MoiGameConfig.moi_coins and passes txnmsg on.
	 */
	public void sendPurchasestatus(MoiListRows item, String status){
	 
		try{
			
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken", MoiUserItem.localserver_usertoken);
			userdata.put("moicoins", item.iap_coins);
			userdata.put("pdid", item.iap_pdId);
			userdata.put("iapid", item.iap_Id);
			userdata.put("txnstatus",status);

			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type", "moitribecoins");
			jo.put("action_type", "payment_status");
			jo.put("device", getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
		
			JSONObject finaljson=new JSONObject();
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
			
		}catch(Exception e) {			
			e.printStackTrace();			
		}
		
	}
	
	/**
	 * Reports coin use with the deduct amount from the initialization reply; the "consumed" action
	 * is fire-and-forget.
	 */
	public void sendMoicoinstatus(){
	 
		try{
			JSONObject userdata=new JSONObject();
			userdata.put("usertoken", MoiUserItem.localserver_usertoken);
			userdata.put("moicoins", MoiGameConfig.moi_coins);
			// local_user must already exist, from getLocalUser or initialization; when it is null
			// this throws and the catch only prints it.
			userdata.put("deduct", local_user.moi_coins_deduce);
			
			
			JSONObject authdata=new JSONObject();
			authdata.put("user",userdata);
			authdata.put("game", getGameDetails());
			
			JSONObject jo=new JSONObject();
			
			jo.put("request_type", "moitribecoins");
			jo.put("action_type", "consumed");
			jo.put("device", getDeviceparams());
			jo.put("auth",authdata);
			jo.put("extra_param",getExtraParams());
		
			JSONObject finaljson=new JSONObject();
			finaljson.put("body", jo);
			
			getJsonResponse(finaljson);
			
		}catch(Exception e) {			
			e.printStackTrace();			
		}
		
	}
}
