/*
 * Bridges calls from the game's native side to the PokktManager video and coin SDK on Android. It
 * also sends SDK callbacks back as named string events through TellalinNativeExtension.NotifyCPP.
 * A host first calls setActivity and may call setParams, then instance(), whose constructor posts
 * initValues to the UI thread to create the SDK object and install the download and coin
 * listeners. Many public methods then post a runnable to the UI thread that builds a Handler and
 * sends one message with arg1 set to 1, and the SDK call runs when that message is handled.
 * Activity, params, handler and SDK object are static fields shared by every call, and debug
 * toasts appear only while Logger.getShouldLog() is true.
 */
package com.tellalin.cocos2dx;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.app.pokktsdk.CoinResponseListener;
import com.app.pokktsdk.DownloadCompleteListener;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.VideoClosedListener;
import com.app.pokktsdk.VideoCompletedListener;
import com.app.pokktsdk.VideoDisplayedListener;
import com.app.pokktsdk.VideoGratifiedListener;
import com.app.pokktsdk.VideoSkippedListener;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton wrapper whose instance carries only the event name strings; all other state is static
 * and shared by every caller.
 */
public class TellalinManagerHandler {

	/**
	 * Created by the first instance() call and never reset in this class.
	 */
	private static TellalinManagerHandler _instance=null;
	/**
	 * Stays null until initValues has run on the UI thread, and no SDK call in this class checks
	 * it for null, so every such call depends on initialization having finished.
	 */
	private static PokktManager _tellalinManager = null;
	/**
	 * Must be set before the first instance() call, because the constructor reaches it through
	 * startTheValues. It is also the context for every toast and for every SDK call that takes an
	 * activity.
	 */
	private static Activity _activity = null;
	/**
	 * Each posted call overwrites this with a new Handler bound to the current thread's looper.
	 * Each call sends its message through the handler it has just created, so replacing the field
	 * does not redirect a message sent earlier.
	 */
	private static Handler _handler = null;
	/**
	 * Only initValues reads this, so setParams has an effect only if it runs before the posted
	 * initialization does.
	 */
	private static Map<String, Object> _params = null;


	/**
	 * Used by every posting method and every toast; returns null if setActivity was never called.
	 */
	protected static Activity getActivity() {
		return _activity;
	}

	public static void setActivity(Activity activity) {
		TellalinManagerHandler._activity = activity;
	}


	/**
	 * Exceptions thrown while posting, such as one from a null activity, are logged and swallowed.
	 * The instance then still exists but the SDK object stays null. When the constructor runs on
	 * the UI thread, runOnUiThread executes initValues at once, so exceptions from initValues are
	 * caught here too.
	 */
	private TellalinManagerHandler(){
		try{
			startTheValues();
		}
		catch(Exception e){
			Logger.printStackTrace("Exception occurred locating getActivity(): ", e);
		}
	}

	/**
	 * Creates the instance lazily without locking. The first call triggers initialization, and
	 * later calls return the same object even if that initialization failed.
	 */
	public static TellalinManagerHandler instance(){
		if(_instance==null){
			_instance=new TellalinManagerHandler(); 
		}
		return _instance;
	}

	/**
	 * Parses five comma-separated values in a fixed order: security key, application id, user id,
	 * integration type as an int, and the auto-cache flag. Example: "k,app1,u9,2,true" gives
	 * integration_type 2 and auto_cache_video true, while "TRUE" or " true" give false because the
	 * check is exact and the parts are not trimmed. Extra values are ignored.
	 */
	public static void setParams(String params) {
		// Cleared first so that blank, null or failing input ends with no params instead of
		// keeping an earlier map.
		_params = null;
		try
		{
			if(params != null && !"".equalsIgnoreCase(params.trim()))
			{

				// Fewer than five parts makes a later index throw, and a non-numeric fourth part
				// makes parseInt throw. Both are caught below and leave _params null.
				String[] values = params.split(",");

				Map<String, Object> paramMap = new HashMap<String, Object>( );
				paramMap.put("security_key", values[0] );
				paramMap.put("application_id", values[1] );
				paramMap.put("U_ID", values[2] );
				paramMap.put("integration_type", Integer.parseInt(values[3]) );
				paramMap.put("auto_cache_video", "true".equals(values[4]) );

				// Assigned only after every entry has parsed, so a partly filled map is never
				// published.
				_params = paramMap;
			}
		}
		catch(Exception e)
		{
			Logger.printStackTrace("Exception occured in setParams ", e);
		}
	}

	/**
	 * These strings are passed to NotifyCPP as its first argument, and the receiver tells events
	 * apart by them, so renaming one changes the event it sees.
	 */
	private String VideoClosedEvent = "videoClosed";
	private String VideoDisplayedEvent = "videoDisplayed";
	private String VideoSkippedEvent = "videoSkipped";
	private String VideoCompletedEvent = "videoCompleted";
	private String VideoGratifiedEvent = "videoGratified";
	private String ShowIntent = "showIntent";
	private String DownloadCompletedEvent = "downloadCompleted";
	private String DownloadFailedEvent = "downloadFailed";
	private String CoinResponseEvent = "coinResponse";
	private String CoinResponseWithTransIdEvent = "coinResponseWithTrId";
	private String CoinResponseFailedEvent = "coinResponseFailed";
	private String CampaignAvailabilityEvent = "campaignAvailability";
	private String OfferwallClosedEvent = "offerwallClosedEvent";


	/**
	 * Initialization is posted to the UI thread rather than run inline. _tellalinManager is therefore
	 * still null when instance() returns, until that runnable has executed.
	 */
	public void startTheValues(){
		getActivity().runOnUiThread(new Runnable() {


			public void run() {
				initValues();
			}
		});
	}

	/**
	 * Runs on the UI thread. The download and coin listeners are installed once here, while the
	 * five video listeners are installed again on each successful play request.
	 */
	void initValues() {
		Logger.d("Calling Init Values");

		Logger.d("Using Build Version "+Build.VERSION.SDK_INT);
		// With no params it uses the one-argument getInstance; otherwise it passes the parsed map.
		if(_params==null)
		_tellalinManager = PokktManager.getInstance(getActivity());
		else
			_tellalinManager = PokktManager.getInstance(getActivity(),_params);
		
		setDownloadCompleteListener();

		setCoinResponseListener();
	}


	private void setDownloadCompleteListener() {

		_tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener(){

			public void onDownloadCompletion(float status) {

				// The float status is sent as its String.valueOf text, so 1.0f becomes "1.0".
				TellalinNativeExtension.NotifyCPP(DownloadCompletedEvent, String.valueOf(status));

				if(Logger.getShouldLog())
					Toast.makeText(getActivity(), "downloaded complete", Toast.LENGTH_LONG).show();

			}

			public void onDownloadFailed(String status) {
				// The failure text is not forwarded: the event carries an empty payload and the
				// status appears only in the debug toast.
				TellalinNativeExtension.NotifyCPP(DownloadFailedEvent, "");
				if(Logger.getShouldLog())
					Toast.makeText(getActivity(), "video download error: "+status, Toast.LENGTH_LONG).show();
			}

		});
	}



	private void setCoinResponseListener() {
		_tellalinManager.setCoinResponseListener(new CoinResponseListener(){

			public void earnedCoins(int coinsEarned) {

				// The count is sent as decimal text, so 30 becomes "30".
				TellalinNativeExtension.NotifyCPP(CoinResponseEvent, String.valueOf(coinsEarned));
				if(Logger.getShouldLog())
					Toast.makeText( getActivity(),  "Points earned "+ coinsEarned, Toast.LENGTH_LONG).show();

			}

			public void earnedCoins(int coinsEarned, String transactionId) {

				// Count and id are joined with a comma, so 30 and "tx7" give the payload "30,tx7".
				String value = coinsEarned + ","+transactionId;
				TellalinNativeExtension.NotifyCPP(CoinResponseWithTransIdEvent, value);

				if(Logger.getShouldLog())
					Toast.makeText(getActivity(), "Points earned "+ coinsEarned +" with transaction id "+transactionId, Toast.LENGTH_LONG).show();

			}

			public void requestFailed(String response) {
				// A failure sends the fixed payload "0" and not the response text, which appears
				// only in the toast.
				TellalinNativeExtension.NotifyCPP(CoinResponseFailedEvent, "0");
				if(Logger.getShouldLog())
					Toast.makeText( getActivity(),  "Request not successful :"+response, Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Requests coins through the SDK on the UI thread. limit is parsed only to choose the getCoins
	 * overload, and the original string, not the parsed int, is what gets passed on.
	 */
	public void getFreeCoins(final String limit){
		getActivity().runOnUiThread(new Runnable() {


			// Built when the runnable is constructed, on the caller's thread. Each runnable runs
			// once, so this message is sent only once.
			final Message msg = new Message();


			public void run() {

				// On the UI thread a looper already exists and is running, so prepare and loop are
				// skipped there. They apply only if this runnable runs on a thread without one.
				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						// Every message sent in this class has arg1 set to 1, so this check only
						// filters out any other message that reaches the handler.
						if (msg.arg1==1){


							int l=0;
							// Null, empty, non-numeric text and "0" all leave l at 0, because the
							// NumberFormatException is swallowed. For example, "abc" gives 0 and
							// takes the no-limit overload, "25" leads to getCoins(activity, "25",
							// false), and " 25" fails to parse and also takes the no-limit path.
							if(!(limit == null || limit.length() == 0))
							{
								try
								{
									l = Integer.parseInt(limit);
								}
								catch (NumberFormatException  e)
								{
								}
							}

							if(l==0){
								_tellalinManager.getCoins(getActivity(), false);
							}
							else _tellalinManager.getCoins(getActivity(),limit,false);	

						}

					}
				};
				// Set just before sending so that handleMessage's arg1 check passes.
				msg.arg1=1;
				_handler.sendMessage(msg);
				// On the main thread the loop that is already running delivers the message; a
				// nested loop is entered only on any other thread.
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});
	}

	/**
	 * Plays a campaign with true as playVideoCampaign's first argument. getVideoNonIncent and
	 * getVideoWithIntent follow the same flow but pass false.
	 */
	public void getVideo(final String screenName){
		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){


							// Availability is checked inside the handled message, on the UI
							// thread, just before playing. When nothing is available no SDK play
							// call is made.
							if (_tellalinManager.isVideoAvailable()) {
								_tellalinManager.playVideoCampaign(true,screenName);

								// The five video listeners are set only on this path and only
								// after playVideoCampaign has returned. They replace any listeners
								// set for an earlier play.
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							} else {

								if(Logger.getShouldLog())
									Toast.makeText( getActivity(),  "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
							}

						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});
	}

	/**
	 * Same as getVideo except that it passes false. No event is sent when no video is available.
	 */
	public void getVideoNonIncent(final String screenName){
		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){


							if (_tellalinManager.isVideoAvailable()) {
								_tellalinManager.playVideoCampaign(false,screenName);

								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							} else {

								if(Logger.getShouldLog())
									Toast.makeText( getActivity(),  "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
							}

						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});
	}


	/**
	 * Differs from getVideoNonIncent only in the unavailable branch, where it also sends an event.
	 */
	public void getVideoWithIntent(final String screenName){
		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){


							if (_tellalinManager.isVideoAvailable()) {
								_tellalinManager.playVideoCampaign(false,screenName);

								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							} else {

								// The showIntent event with an empty payload is the only event
								// this class sends when no video is available.
								TellalinNativeExtension.NotifyCPP(ShowIntent, "");

								if(Logger.getShouldLog())
									Toast.makeText( getActivity(),  "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
							}

						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});
	}

	/**
	 * Posts a cacheVideoCampaign call to the UI thread with the activity as context; nothing is
	 * returned to the caller.
	 */
	public void checkVideoCache(){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){

							_tellalinManager.cacheVideoCampaign(getActivity());

						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	/**
	 * The response is logged at error level on every call, but the gratified event is sent only
	 * when getCoinStatus() equals "1", ignoring case. Its payload is the coin count as text.
	 */
	void setVideoGratifiedListener() {
		_tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
			public void onVideoGratified(VideoResponse response) {
				Logger.e("video gratified, response: " + response.toString());

				if("1".equalsIgnoreCase(response.getCoinStatus())){
					
					TellalinNativeExtension.NotifyCPP(VideoGratifiedEvent, String.valueOf(response.getCoins()));

					if(Logger.getShouldLog()){
					// An empty transaction id selects the shorter toast text. This affects only
					// the toast, not the event payload.
					String msg = ("".equalsIgnoreCase(response.getTransactionId())) ? "Points earned "
							+ response.getCoins() : "Points earned "
							+ response.getCoins()
							+ " with transaction id "
							+ response.getTransactionId();
					Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	void setVideoCompletedListener() {
		_tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {
			public void onVideoCompleted() {
				// The payload is fixed message text, not data from the SDK.
				TellalinNativeExtension.NotifyCPP(VideoCompletedEvent, "Video completed!");
				if(Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Completed", Toast.LENGTH_LONG).show();
			}
		});
	}

	void setVideoSkippedListener() {
		_tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
			public void onVideoSkipped() {
				TellalinNativeExtension.NotifyCPP(VideoSkippedEvent, "You skipped the video!");
				if(Logger.getShouldLog())
					Toast.makeText( getActivity(),  "Video Skipped", Toast.LENGTH_LONG).show();
			}
		});
	}

	void setVideoDisplayedListener() {
		_tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
			public void onVideoDisplayed() {
				// The payload is always the text "true".
				TellalinNativeExtension.NotifyCPP(VideoDisplayedEvent, "true");
				if(Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Displayed", Toast.LENGTH_LONG).show();
			}
		});
	}

	void setVideoClosedListener() {
		_tellalinManager.setVideoClosedListener(new VideoClosedListener() {
			public void onVideoClosed(boolean isBackButtonPressed) {

				// The payload distinguishes a back-press close from any other close, while the
				// toast text is the same for both.
				String msg = (isBackButtonPressed) ? "You closed the video with back press!"
						: "Video closed!";
				TellalinNativeExtension.NotifyCPP(VideoClosedEvent, msg);
				if(Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Closed", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Posts getPendingCoins to the UI thread with the activity as context, and the caller returns
	 * before it runs.
	 */
	public void getPendingCoinsFromTellalin(){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){

							_tellalinManager.getPendingCoins(getActivity());

						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});

	}

	/**
	 * Shows the toast whether or not Logger.getShouldLog() is true, unlike the listener toasts.
	 * The toast appears when the handler's message is handled, not when this method returns.
	 */
	public void showToast(final String message){
		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){

							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});

	}

	/**
	 * Runs on the caller's thread, without posting. It needs initialization to have finished,
	 * otherwise _tellalinManager is null.
	 */
	public boolean isVideoAvailableTellalin(){

		return _tellalinManager.isVideoAvailable();

	}


	/**
	 * Forwards the flag to setSkipVideo on the UI thread, and the caller returns before the flag
	 * is applied.
	 */
	public void setSkipVideoOrNot(final boolean shouldSkip){
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setSkipVideo(shouldSkip);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	/**
	 * Forwards the value unchanged with no range check, so any int, including zero or negative
	 * values, reaches the SDK.
	 */
	public void setDefaultSkipTime(final int defaultSkipTime){
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setDefaultSkipTime(defaultSkipTime);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	/**
	 * Logs the age before posting, then forwards it unchanged to setAge when the UI thread handles
	 * the message.
	 */
	public void  setTheAge(final String age){

		Logger.d("SetAge called with age"+age);
		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setAge(age);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

		// Logged right after posting. setAge is called from the handled message, so this line does
		// not mean the value has been applied.
		Logger.d("SetAge finished with age"+age);
	
	}

	/**
	 * The profile setters from here through setThirdPartyUserId share one pattern: the value is
	 * captured as given and forwarded without validation, null included, to the matching SDK
	 * setter once the UI thread handles the message.
	 */
	public void setTheBirthday(final String birthday){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setBirthday(birthday);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	public void setTheContent_type(final String content_type){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setContent_type(content_type);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	public void setTheEducation_Information(final String education_information){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setEducation_Information(education_information);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}


	public void setTheEmployment_Status(final String employment_status){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setEmployment_Status(employment_status);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	public void setTheFacebook_ID(final String facebook_ID){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setFacebook_ID(facebook_ID);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	public void setTheLocation(final String location){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setLocation(location);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	public void setTheMarital_Status(final String marital_status){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setMarital_Status(marital_status);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}
	
	public void setTheName(final String name){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setName(name);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}
	
	public void 	setTheNationality(final String nationality){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setNationality(nationality);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}
	
	public void setSex(final String sex){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setSex(sex);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}
	public void setTheTwitter_Handle(final String twitter_handle){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setTwitter_Handle(twitter_handle);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}
	/**
	 * The array reference is captured and not copied here, so any change the caller makes before
	 * the message is handled is what the SDK receives.
	 */
	public void setThePubs(final String[] pubs){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setPubs(pubs);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}


	/**
	 * Forwards the id unchanged to setThirdPartyUserId on the UI thread, and the caller returns at
	 * once.
	 */
	public void setThirdPartyUserId(final String thirdPartyUserId){

		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){
							_tellalinManager.setThirdPartyUserId(thirdPartyUserId);
						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}




		});

	}

	/**
	 * Asks the SDK on the UI thread whether an offerwall campaign is available. The answer comes
	 * back to the native side as an event, not as a return value.
	 */
	public void checkOfferwallCampaign(){


		getActivity().runOnUiThread(new Runnable() {


			final Message msg = new Message();


			public void run() {

				if (Looper.myLooper() == null)
				{
					Looper.prepare();
				}

				_handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						if (msg.arg1==1){

							// The SDK's boolean goes straight into notifyOfferwallCampaignEvent,
							// on the UI thread, inside the same handled message.
							notifyOfferwallCampaignEvent(_tellalinManager.checkCampaignAvailable(getActivity()));

						}

					}
				};
				msg.arg1=1;
				_handler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}

		});

	}



		/**
		 * Called with the SDK's answer to checkCampaignAvailable. The boolean is sent as the
		 * text "true" or "false".
		 */
		public void notifyOfferwallCampaignEvent (boolean isAvailable) {
			String value = (isAvailable) ? "true" : "false" ;
			TellalinNativeExtension.NotifyCPP(CampaignAvailabilityEvent, value);
		}
	
		
		/**
		 * Sends the offerwall closed event with an empty payload; no state in this class changes.
		 */
		public void notifyOfferwallClosedEvent() {
			TellalinNativeExtension.NotifyCPP(OfferwallClosedEvent, "");
		}



		/**
		 * Static, so it works before instance() or setActivity. It only logs and passes the flag
		 * to PokktManager.setDebug.
		 */
		public static void setDebug(boolean debug)
		{
			Logger.d("set DEBUG method Called");
			PokktManager.setDebug(debug);

		}
		
		
		/**
		 * Writes the message at error level through Logger; nothing is sent to the native side.
		 */
		public static void showLog(String message){
			
			Logger.e(message);
		}
		
		
		/**
		 * Like isVideoAvailableTellalin, it reads the SDK directly and requires initialization to
		 * have completed.
		 */
		public float getVideoVc(){
			
			 return _tellalinManager.getVideoVc();
		}


}
