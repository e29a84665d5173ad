package com.torletor.leaderboard2.core;

/**
 * Codes passed as the first argument of OnDoActionListener.onAction. Receivers compare them with
 * ==, so every value must stay distinct.
 */
public class MoiSDKListener {
	
	
	// Status messages
	public static final int STATUS_USERDATA_RECIEVED = 100; // User data received
	public static final int STATUS_ONLINE_FETCH_SUCCESSFUL = 101; // Online fetch successful
	public static final int STATUS_ONLINE_FETCH_FAILED = 102; // Online fetch failed
	public static final int STATUS_ONLINE_FETCH_MORE_SUCCESSFUL = 103; // Online fetch more successful
	public static final int STATUS_ONLINE_FETCH_MORE_FAILED = 104; // Online fetch more failed
	public static final int STATUS_RESPONSE_OF_UPDATE = 105; // Response of an update
	
	//Initialize tabs
	public static final int INIT_TABS = 106;
	/**
	 * These continue the same numbering, 106 to 114, without gaps.
	 */
	public static final int SHOW_IAP_PAGE = 107;
	public static final int SHOW_IAP_ERROR = 108;
	public static final int TXN_ID_RECVD = 109;
	public static final int TXN_ID_ERROR = 110;
	public static final int MOICOINS_SUCCESS = 111;
	public static final int MOICOINS_ERROR = 112;
	public static final int SHOW_CHANGENAME_DLG = 113;
	public static final int EXIT_CHANGENAME_DLG = 114;
	
	
	/**
	 * Implement this interface to receive callback when the Online fetch gives you callback 
	 */
	public interface OnDoActionListener {

		/**
		 * Implement this interface to receive callback when the Online fetch process gives you callback 
		 */
		
		public void onAction(final int aDioStatus, final Object aData);
	}
}
