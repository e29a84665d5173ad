/*
 * Connects the game to Facebook through the Facebook SDK session API and reports the player to the
 * game server. loginsocial opens or reuses the active session; once it is open, the status
 * callback fetches the current user, stores their id, name and token in the static fbuser, sends
 * them to the server on a background thread, then opens a friend-request dialog or a feed-post
 * dialog depending on fbinner. The dialog and posting methods use localactivity and pDialog, which
 * loginsocial sets, so it must run first. Server payloads share one JSON envelope: device, auth
 * (user, game), request_type, action_type and extra_param.
 */
package com.torletor.leaderboard2.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoiFaceBookSocialConnector extends MoiSocialConnector{
	
	public Activity activity;
	public static int iItemCount=0;
	 Bundle sessionb;
	 public static final List<String> PERMISSIONS = Arrays.asList("publish_stream, publish_actions");
		  
	 
	 /**
	  * Both are overwritten by the status callback on every session state change; sessionobj is
	  * also set from the active session in loginsocial.
	  */
	 public SessionState sestate = null;
	 public Session sessionobj = null;
	 public ProgressDialog pDialog;
	 /**
	  * Picks the flow after login: false opens the friend-request dialog, true opens the feed
	  * dialog and makes simpleposting use score or level texts. Only loginsocial sets it.
	  */
	 public boolean fbinner=false;
	 /**
	  * The last user fetched by the status callback; simpleposting uses its name in messages and
	  * falls back to first-person text while it is null.
	  */
	 public GraphUser fuser=null;
	 public MoiNetworkUtils nUtilobj;
	 /**
	  * Static, so it is shared by every connector instance and keeps its values across logins; it
	  * is created on the first successful user fetch. submituserDetails, getSocialUsers and
	  * inviteFriends read its id and token, and while it is still null their exceptions are caught
	  * and their requests are dropped.
	  */
	 public static MoiUserItem fbuser;
	 public Activity localactivity;
	 public SharedPreferences fbprefs; 
	 /**
	  * Runs on each session state change but acts only once the session is open; any exception in
	  * that step is printed and otherwise ignored.
	  */
	 public Session.StatusCallback callback = new Session.StatusCallback() {
         @Override
         public void call(Session session, SessionState state, Exception exception) {
        	 sestate = state;
        	 sessionobj =session;
             try
             {
             if( session.isOpened() )
            {
            	 session.getAccessToken();
            	 // Fetches /me asynchronously; the rest of the login flow continues only when a
            	 // non-null user comes back.
            	 Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                     public void onCompleted(GraphUser user, Response response) {
                    	 if(user!=null)
                    	 {
                    		 fuser=user;
                    		 
                    		 if(fbuser==null){
                    			 fbuser=new MoiUserItem();
                    		 }
                    		
                    		 fbuser.fbuser_Id=user.getId();
                    		 fbuser.fbuser_Name=user.getName();
                    		 // sessionobj was set to this same session at the top of the callback,
                    		 // so the stored token belongs to the session that just opened.
                    		 fbuser.fbuser_accesstoken=sessionobj.getAccessToken();
                    		 
                    		 // Starts the server submission on its own thread before the dialog
                    		 // opens, so the dialog is not delayed by the network call.
                    		 submituserDetails();
                    		 
                    		 if(!fbinner)
                    		 {
                    			 sendRequestDialog();  
                    		 }
                     		else{
                     			facebookFeedDialog(user);
                    		}
                    	 }
                     }
                 });
            	 
             }
             }catch(Exception e){e.printStackTrace();}
         }
         };
         
        /**
         * Asks for consent before posting the score. pDialog is prepared here but shown only after
         * Ok; the callback in simpleposting dismisses it. The "Cancel" button goes back from the
         * activity, and "Ok" starts the post. pDialog must already exist, so loginsocial has to
         * run first.
         */
        public void showconfirmDLG(){
        	
    		pDialog.setMessage("please wait...");
    		pDialog.setIndeterminate(false);
    		pDialog.setCancelable(true);
        	
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(localactivity);
 
    		// set title
    		alertDialogBuilder.setTitle("Facebook");
 
    		// set dialog message
    		alertDialogBuilder
    			.setMessage(MoiGameConfig.curr_gameNameDisp+" would like to post score to your friends on your behalf")
    			.setCancelable(false)
    			.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,int id) {
    					// if this button is clicked, close
    					// current activity
    					dialog.cancel();
    					localactivity.onBackPressed();
    				}
    			  })
    			.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,int id) {
    					simpleposting(sessionobj);
    					pDialog.show();
    				}
    			});
 
    			
    			// create alert dialog
    			AlertDialog alertDialog = alertDialogBuilder.create();
 
    			// show it
    			alertDialog.show();
        	
        }
 
        /**
         * Returns true whenever the system reports an active network.
         */
        public boolean isNetworkAvailableNow(Context context) {
	        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return (activeNetworkInfo != null);
	    }

	/**
	 * With no network it backs out of the activity and stops. Otherwise it records the flow flag
	 * and host activity, then either opens the session (the status callback carries on from there)
	 * or, if a session is already open, submits details and refetches the user through getUser.
	 * The final dismiss runs in both branches, so the progress dialog closes when this method
	 * returns.
	 */
	@Override
	public void loginsocial(Activity activity,boolean isinner) 
	{

		try{
      
        	
        	if(!isNetworkAvailableNow(activity)){
        		activity.onBackPressed();
        		return;
        	}
        		
        	
        	fbinner=isinner;
        	
        	pDialog = new ProgressDialog(activity);
      	    pDialog.setMessage("logging...");
      		pDialog.setIndeterminate(false);
      		pDialog.setCancelable(true);
      		pDialog.show();

      		localactivity=activity;
      		
        	sessionobj = Session.getActiveSession();
        	
        	// nUtilobj is set here because submituserDetails, which the callback calls later,
        	// sends through it.
        	nUtilobj=MoiNetworkUtils.getInstance(activity, null);
        	
        	if (sessionobj == null || sessionobj.isOpened() ==false) 
        	{
        		// Passing true allows the login UI to appear; the outcome arrives through
        		// callback.
        		Session.openActiveSession(activity, true, callback);
        	 
                  pDialog.setMessage("logging...");
           		 pDialog.setIndeterminate(false);
           		 pDialog.setCancelable(true);
           		 pDialog.show();
        	}
        	else
        	{
        			 submituserDetails();
        			 getUser();
        			  // accepted or active session exists
        			pDialog.dismiss();
        	}
        	
        	pDialog.dismiss();
        	
		}
		 catch (Exception e)
		   
	        {
	      	  e.printStackTrace();
	        }
		
	}
	/**
	 * Fills the feed dialog's parameters. In the inner flow every branch sets the same caption
	 * (display name), name (moi_fbhead) and description. In the outer flow the description falls
	 * back to "Enjoy this new game" when moi_fbDesc is empty, and the name includes the user's
	 * name when one is known. Link and picture come from the MoiNetworkUtils singleton.
	 */
	private void facebookFeedDialog(GraphUser fuser) {
	    Bundle params = new Bundle();

	    if(fbinner){
	    		if(MoiGameConfig.Moi_hasLevels){
	    			params.putString("caption",MoiGameConfig.curr_gameNameDisp);
	    			if(fuser!=null){
	    				
	    				params.putString("name",  MoiGameConfig.moi_fbhead);
	    	    	  }
	    			else{
	    				
	    				params.putString("name",MoiGameConfig.moi_fbhead);
	    				
	    			}
	    	}
	    	      	  else{
	    			params.putString("caption",MoiGameConfig.curr_gameNameDisp);
		    			if(fuser!=null){
		  
		    				params.putString("name", MoiGameConfig.moi_fbhead);
		    				
		    			}
		    			else{
		    				params.putString("name",  MoiGameConfig.moi_fbhead);
		    			}
	    			
	    	      	  }
	    	  
	    	 		params.putString("description",MoiGameConfig.moi_fbDesc);
	       
	    }
	    else{
	    	

	    	// Calls equals on moi_fbDesc, so that field must not be null; its default is an empty
	    	// string.
	    	if(!MoiGameConfig.moi_fbDesc.equals("")){
    	    
	    	   params.putString("description",MoiGameConfig.moi_fbDesc);
	    	}
	    	else{
	    		params.putString("description","Enjoy this new game");	
	    	}
	    	
	    	
	    	if(fuser!=null){
	    		
	    		 params.putString("name", fuser.getName()+" had a great time playing this game, check this out ");
	    	}
	    	else{
	    		
	    		params.putString("name"," Check this new game. ");
	    	}
	    	  
	    	 
	    	 params.putString("caption",MoiGameConfig.curr_gameNameDisp);  
	    }
	    

	     params.putString("link",MoiNetworkUtils.getInstance().fbgameurl);
	     params.putString("display","page");
	     params.putString("picture",MoiNetworkUtils.getInstance().fbImgurl);

	     // Uses the SDK's active session rather than sessionobj.
	     WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(localactivity,Session.getActiveSession(),params))
	         .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	             @Override
	             public void onComplete(Bundle values, FacebookException error) {
	                 if (error == null)
	                 {
	                     // post_id is present only when the user actually published; if they skip,
	                     // the dismiss listener still goes back.
	                     final String postId = values.getString("post_id");
	                     
	                     if (postId != null) 
	                     {
	                    	 Toast.makeText(localactivity,"Posted Successfully",Toast.LENGTH_SHORT).show();
	                    	 
	                         // Closes the screen after a confirmed post, once: the dismiss
	                         // listener below goes back too, unless the screen is closing already.
	                         if (!localactivity.isFinishing()) localactivity.onBackPressed();
	                     }
	                 }
	             }

	           

	         }).build();
	     feedDialog.show();
	     
	     // Set after show(), so every dismissal goes back, including a cancel (the screen only
	     // hosts the dialog).
	     feedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	         @Override
	         public void onDismiss(DialogInterface dialog) 
	         {
	           if (!localactivity.isFinishing()) localactivity.onBackPressed();
	         }
	     });
	 }
    	    
/**
 * Refetches the current user for a session that is already open and opens the same dialog the
 * status callback would. It does not update fuser or fbuser, and it does nothing when there is no
 * open session.
 */
public void getUser() 
{
    Session session = Session.getActiveSession();

    if (session == null || session.isOpened() ==false) 
    {
        
    }
    else
    {
    	Request request = Request.newMeRequest(session,new Request.GraphUserCallback() 
    	{
            @Override
            public void onCompleted(GraphUser user, Response response) 
            {
                // Drops the response if the active session was replaced while the request was in
                // flight, comparing by reference.
                if(session==Session.getActiveSession())
                {
                    if (user != null)
                    {
                    	if(!fbinner)
                      		 {
                       			sendRequestDialog(); 
                      		 }
                       		else
                       		{
                       			facebookFeedDialog(user);
                       		}
                    	
                    }
                }
             }

            
        });

        // Sends the single request as an asynchronous batch.
        Request.executeBatchAsync(request);
    }
}

/**
 * Fetches the user's invitable friends and only logs the raw JSON of the response.
 */
public void sendRequestDialog_test() {

	 
    Request myRequest = (Request) new Request(Session.getActiveSession(), "/me/invitable_friends", null, HttpMethod.GET, new Request.Callback()
	 {

         public void onCompleted(Response response) 
         {
        	 Log.e("FB", response.getGraphObject().getInnerJSONObject().toString());
         }     
      });
  
     myRequest.executeAsync();
 } 
/**
 * Opens the app-request dialog; the message is game_invite_message and curr_game_url joined by a
 * space, and data carries the game name. Any error, including a user cancel, or a missing request
 * id shows "Request cancelled" and finishes the activity. A sent request reopens the dialog, so
 * invites repeat until the user cancels.
 */
public void sendRequestDialog() 
{
	
			 
	    Bundle params = new Bundle();
	    params.putString("title", "Send a Request");
	    params.putString("message", MoiGameConfig.game_invite_message+" "+MoiGameConfig.curr_game_url);
	    params.putString("data", MoiGameConfig.curr_gameName);
	    

	    WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(localactivity,Session.getActiveSession(), params);
	   
	    builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

	        @Override
	        public void onComplete(Bundle values,FacebookException error) 
	        {
	            if(error!=null)
	            {
	                if (error instanceof FacebookOperationCanceledException) 
	                {
	                    Toast.makeText(localactivity,"Request cancelled", Toast.LENGTH_SHORT).show();
	                    localactivity.finish();
	                }
	                else 
	                {
	                    Toast.makeText(localactivity,"Request cancelled", Toast.LENGTH_SHORT).show();
	                    localactivity.finish();
	                }
	            }
	            else 
	            {
	                // The "request" key carries the id of the sent request and is absent when
	                // nothing was sent.
	                final String requestId = values.getString("request");
	                if (requestId != null) 
	                {
	                    Toast.makeText(localactivity,"Request sent successfully", Toast.LENGTH_SHORT).show();
	                    sendRequestDialog();
	                }
	                else 
	                {
	                    Toast.makeText(localactivity,"Request cancelled", Toast.LENGTH_SHORT).show();
	                    localactivity.finish();
	                }
	            }   
	        } 
	    });
	    WebDialog requestDialog = builder.build();
	    requestDialog.show();
	    
	  
}

/**
 * Asks for PERMISSIONS as publish permissions on sessionobj, tagged with request code 10. It does
 * nothing until a session has been seen.
 */
private void askPermissions() 
{
	if(sessionobj!=null)
	{
		Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(localactivity,PERMISSIONS).setRequestCode(10);
		sessionobj.requestNewPublishPermissions(newPermissionsRequest);
	}
}

public void simpleposting(Session sess)
{
	
	
		
		Bundle params = new Bundle();
	     params.putString("name",MoiGameConfig.curr_gameNameDisp);
	     if(fbinner){
	    		if(MoiGameConfig.Moi_hasLevels){
	    			
	    			if(fuser!=null){
	    				
	    				params.putString("message", fuser.getName()+" had successfully completed  "+MoiGameConfig.lb_game_level);
	    	    	  }
	    			else{
	    				
	    				params.putString("message","I have successfully completed  "+MoiGameConfig.lb_game_level);
	    				
	    			}
	    	}
	    	      	  else{
	    			
		    			if(fuser!=null){
		  
		    				params.putString("message", fuser.getName()+"has scored  "+MoiGameConfig.userScore+"what about you..?");
		    				
		    			}
		    			else{
		    				
		    				params.putString("message","I have scored  "+MoiGameConfig.userScore+"what about you..?");
		    			}
	    			
	    	      	  }
	    	  
	    	 		params.putString("description",MoiGameConfig.moi_fbDesc);
	       
	    }
	    else{
	    	

	    	if(!MoiGameConfig.moi_fbDesc.equals("")){
     	    
	    	   params.putString("description",MoiGameConfig.moi_fbDesc);
	    	}
	    	else{
	    		params.putString("description","Enjoy this new game");	
	    	}
	    	
	    	
	    	if(fuser!=null){
	    		
	    		 params.putString("message", fuser.getName()+" had a great time playing this game, check this out ");
	    	}
	    	else{
	    		
	    		params.putString("message"," Check this new game. ");
	    	}
	    	  
	    	 
	    }
	    

	     params.putString("link",MoiNetworkUtils.getInstance().fbgameurl);
	     params.putString("display","page");
	     params.putString("picture",MoiNetworkUtils.getInstance().fbImgurl);
	     

		    Request.Callback callback= new Request.Callback() 
			 {
		        public void onCompleted(Response response) 
		        {
		        	
		        	System.out.println("facebook post response : "+response); 
		            FacebookRequestError error = response.getError();
		            // A Graph API error shows the failure toast and returns before the success
		            // path.
		            if (error != null) 
		          {
		                showToast("post failed please try posting later");
		                pDialog.dismiss();
		                localactivity.onBackPressed();
		                return;
		            }
		        	try{
		        	
		        		showToast("score posted sucessfully");
			        	    pDialog.dismiss();
			        		localactivity.onBackPressed();
			        	
		        		
		        	}
		        	catch(Exception e){
		        		pDialog.dismiss();
		        		showToast("post failed please try posting later");
		        		localactivity.onBackPressed();
		        	}
		        }  
		    };

		    Request request = new Request(sess, "me/feed", params, HttpMethod.POST,callback);

		    RequestAsyncTask task = new RequestAsyncTask(request);
		    task.execute();  
	     
	
}

/**
 * Returns true when every element of subset is found in superset, so an empty subset always gives
 * true.
 */
private boolean isSubsetOf(Collection<String> subset,Collection<String> superset) 
{
    for (String string : subset) 
    {
        if (!superset.contains(string)) 
        {
            return false;
        }
    }
    return true;
}

private void showToast(String message)
{
    Toast.makeText(localactivity, message, Toast.LENGTH_SHORT).show();
}

/**
 * Builds a "friends" request from fbuser's id and token and the local server token, nested under
 * "body". Any exception, including one from a null fbuser, is ignored.
 */
@Override
public void getSocialUsers() {
	
	try{
		
		 JSONObject gamedetails=new  JSONObject();
		
			 gamedetails.put("app_key",MoiGameConfig.curr_gameId);
			 gamedetails.put("dev_id",MoiGameConfig.developerid);
			
			 
			 JSONObject userdata=new  JSONObject();
			 userdata.put("site_id",fbuser.fbuser_Id);
			 userdata.put("accesstoken",fbuser.fbuser_accesstoken);
			 userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			
			
			 JSONObject authdata=new  JSONObject();
			 authdata.put("user", userdata);
			 authdata.put("game",gamedetails);

			 JSONObject devicedetails=new  JSONObject();
			
			 
		    JSONObject jo = new JSONObject();
		    jo.put("request_type","Facebook");
		    jo.put("action_type","friends");
		    jo.put("device", devicedetails);
		    jo.put("auth", authdata);
		    jo.put("extra_param",MoiNetworkUtils.getExtraParams());
		    
		    new JSONObject().put("body", jo);
        
	}
	catch (Exception e)
    
    {
    }
	
	
	
}

/**
 * Opens the request dialog first, then puts each row's fbuser_Id into a JSON array in list order
 * as invite_list of an "invites" request. An empty list gives an empty array. Exceptions stop the
 * build silently, but the dialog is already open.
 */
@Override
public void inviteFriends(ArrayList<MoiListRows> templist) {
	
	
	
	
	try{

		sendRequestDialog();
		
		JSONArray arr=new JSONArray();
		
		for(int i=0;i<templist.size();i++){
			
			arr.put(i,templist.get(i).fbuser_Id);
		}
		
			 JSONObject gamedetails=new  JSONObject();
			
			 gamedetails.put("app_key",MoiGameConfig.curr_gameId);
			 gamedetails.put("dev_id",MoiGameConfig.developerid);
			
			 
			 JSONObject userdata=new  JSONObject();
			 userdata.put("site_id",fbuser.fbuser_Id);
			 userdata.put("accesstoken",fbuser.fbuser_accesstoken);
			 userdata.put("usertoken",MoiUserItem.localserver_usertoken);
			 userdata.put("invite_list",arr);
			
			 JSONObject authdata=new  JSONObject();
			 authdata.put("user", userdata);
			 authdata.put("game",gamedetails);

			 JSONObject devicedetails=new  JSONObject();
			
			 
		     JSONObject jo = new JSONObject();
		     jo.put("request_type","Facebook");
		     jo.put("action_type","invites");
		     jo.put("device", devicedetails);
		     jo.put("auth", authdata);
		     jo.put("extra_param",MoiNetworkUtils.getExtraParams());
		    
		     new JSONObject().put("body", jo);
	        	 
		}
	    catch (Exception e)
	    {
	    }
       
        
	
	
}
  
/**
 * Sends the score, game ids and the user's Facebook id and token to the game server with
 * action_type "NA". It runs on a new thread so the network call stays off the caller's thread. The
 * response is not used, and any failure, such as a null fbuser or nUtilobj, is swallowed.
 */
public void submituserDetails(){
	
	
	new Thread(new Runnable() 
    {
        public void run() 
        {
	
    	try{
					 JSONObject gamedetails=new  JSONObject();
					
					
					 // The score is read when the thread runs, not when this method is called.
					 gamedetails.put("score",MoiGameConfig.userScore);
					 gamedetails.put("app_key",MoiGameConfig.curr_gameId);
					 gamedetails.put("dev_id",MoiGameConfig.developerid);
					
					 
					 JSONObject userdata=new  JSONObject();
					 
					 userdata.put("site_id",fbuser.fbuser_Id);
					 userdata.put("accesstoken", fbuser.fbuser_accesstoken);
					
					 userdata.put("usertoken",MoiUserItem.localserver_usertoken);
					 
					
					 JSONObject authdata=new  JSONObject();
					 authdata.put("user", userdata);
					 authdata.put("game",gamedetails);

					 JSONObject devicedetails=new  JSONObject();
					
					 
				     JSONObject jo = new JSONObject();
				     jo.put("request_type","Facebook");
				     jo.put("action_type","NA");
				     jo.put("device", devicedetails);
				     jo.put("auth", authdata);
				     jo.put("extra_param",MoiNetworkUtils.getExtraParams());
				    
				     JSONObject finaljson=new  JSONObject();
				     finaljson.put("body", jo);
				     nUtilobj.getJsonResponse(finaljson);
		            }
		            catch (Exception e){
		    	
		            }
        }
    }).start();
}


	

}
