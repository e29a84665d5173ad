/*
 * Holds the SDK-wide constant strings, limits and enums that tie request types, creative formats,
 * user events, full-screen screens and host-app resource keys to numeric ids and string values.
 * The RequestParams enum pairs each request kind with a URL suffix, a flag for whether it is
 * posted, the JSON key for its body and a response class, built from the protected path and key
 * strings declared above it. NtAppComponent and ResourceType together describe which host-app
 * resources ResourceParser reads and the preference keys it stores them under. The only non-final
 * static field is config.
 */
package com.nt.sdk.tyroo.utils;

import com.nt.sdk.tyroo.entity.PlaAdWallResponse;

/**
 * This Class is Responsible to Handle the Constants Variable Used in the Whole
 * SDk
 *
 */

public class Constants {

    public static final String PLACEMENTONE = "placementOne";
    public static final String PLACEMENTTWO = "placementTwo";
    public static final String PLACEMENTTHREE = "placementThree";
    public static final String PLACEMENTFOUR = "placementFour";

    public static final int PAGE_SIZE = 10;

    public static final String INCENT = "Click to earn ₹ %rupee% free talk time";
    /**
     * Must match the placeholder token written inside INCENT, so the two strings have to stay
     * identical.
     */
    public static final String RUPEE = "%rupee%";

    public static final String ONLINEIMG =
            "http://cdn.adservice.example/sdk/";//Images

    public static final String APP_LANGUAGE = "IN";
    public static final String AD_HEADING = "CHECKOUT THESE OFFERS";

    /**
     * Name of the SharedPreferences file that ResourceParser reads and writes in private mode.
     */
    public static final String NT_SHARED_PREFERENCES = "ntPreferences";

    /**
     * String for the Debug Tag
     */
    public static final String TAG = "NTSDK";

    public final static int SEND_REPEAT_AD_MAX_VALUE = 20;

    /**
     * Used For Aplication Context Resorce Parsng
     */
    public static final String RESOURCE_ID = "id";
    /**
     * These values follow Android's resource type names; ResourceType keeps its own copies of
     * drawable, string, bool, layout, color and raw, so changing one set does not change the
     * other.
     */
    public static final String RESOURCE_DRAWABLE = "drawable";
    public static final String RESOURCE_STRING = "string";
    public static final String RESOURCE_BOOL = "bool";
    public static final String RESOURCE_ANIM = "anim";
    public static final String RESOURCE_LAYOUT = "layout";
    public static final String RESOURCE_COLOR = "color";
    public static final String RESOURCE_RAW = "raw";

    /**
     * Deployment environment choices; the config field holds the current one.
     */
    public static enum Config {
        PRODUCTION, DEVELOPMENT, PREPRODUCTION;
    }

    /**
     * Public and non-final, so any code can switch the environment at runtime; it starts as
     * PRODUCTION.
     */
    public static Config config = Config.PRODUCTION;

    // base url of the production
    protected static final String BASE_URL = new String("http://api.adservice.example");
    protected static final String STAGING_BASE_URL = new String(
            "http://staging.adservice.example");
    protected static final String PREPRODUCTION_BASE_URL = new String(
            "http://preprod.adservice.example");

    //API_VERSION

    public static final String API_VERSION = "3";

    // tag used in logs
    protected static final String DEBUG_TAG = "NT:-";

    // urls of the apis

    protected static final String SDK_VERSION = API_VERSION;
    /**
     * Path suffixes appended to a base URL; RequestParams stores them as urlPostFix.
     */
    protected static final String URL_APPEND_API = "/www/api/v3/API.php";
    protected static final String URL_PLA_POST_STRING = "/product/retrieveall/";
    protected static final String URL_DATA_POST_STRING = "/mobile/";

    // request parameters key string
    protected static final String REQUEST_PARAM_KEY_IS_MOBILE_APP = "&ismobileapp=";
    /**
     * Each key starts with an ampersand so it can be concatenated after an existing query string.
     */
    protected static final String REQUEST_PARAM_KEY_CURRENT_APP = "&app_id=";
    protected static final String REQUEST_PARAM_KEY_ADWALL_ID = "&ad_group_id=";
    protected static final String REQUEST_PARAM_KEY_TRACK_BACK_ID = "&track_back_id=";
    protected static final String REQUEST_PARAM_KEY_CURRENT_SCREEN = "&screen_name=";
    protected static final String REQUEST_PARAM_KEY_GA_ID = "&gaId=";

    // json object sending url append

    protected static final String URL_APPEND_LOG = "/log_device_details_mobile.php";

    // json string keys
    protected static final String API_JSON_KEY = "requestParams";
    /**
     * JSON key names that RequestParams exposes through getPostKeyString.
     */
    protected static final String DEVICE_DATA_JSON_KEY = "mobileDeviceData";
    protected static final String CACHE_UPDATE_JSON_KEY = "cacheUpdateAds";
    protected static final String DELIVERY_JSON_KEY = "mobileDeliveryData";
    protected static final String DATA_SENDER_REQUEST_JSON_KEY = "requestData";

    /**
     * This Enum is Responsbile to Handle different Type of Requests attached
     * with Parms key String and Url postFix String
     *
     * @param Id
     * @param urlPostFix
     */
    public enum RequestParams {
        /**
         * PLA_AD_REQUEST is built with the four-argument constructor, so it is the only constant
         * that is not posted, and its getPostKeyString returns null. Every constant names
         * PlaAdWallResponse as its model class, and AD_REQUEST and CAHCE_UPDATE_REQUEST share the
         * same URL suffix.
         */
        AD_REQUEST(1, URL_APPEND_API, true, API_JSON_KEY, PlaAdWallResponse.class), PLA_AD_REQUEST(
                2, URL_PLA_POST_STRING, false, PlaAdWallResponse.class), DEVICE_DATA_REQUEST(2,
                URL_APPEND_LOG, true, DEVICE_DATA_JSON_KEY, PlaAdWallResponse.class), CAHCE_UPDATE_REQUEST(
                4, URL_APPEND_API, true, CACHE_UPDATE_JSON_KEY, PlaAdWallResponse.class), DATA_SENDER_REQUEST(
                5, URL_DATA_POST_STRING, true, DATA_SENDER_REQUEST_JSON_KEY,
                PlaAdWallResponse.class),;

        /**
         * Each field is set once by a constructor and then read only through the getters below.
         */
        private int id;
        private String urlPostFix;
        private boolean isPost;
        private String postKeyString;
        private Class modelClass;

        private RequestParams(int Id, String postFix, boolean ispost, String postKeyString,
                              Class modelCalss) {
            this.id = Id;
            this.urlPostFix = postFix;
            this.isPost = ispost;
            this.postKeyString = postKeyString;
            this.modelClass = modelCalss;
        }

        /**
         * Leaves postKeyString unset, so it stays null for constants built this way.
         */
        private RequestParams(int Id, String postFix, boolean ispost, Class modelCalss) {
            this.id = Id;
            this.urlPostFix = postFix;
            this.isPost = ispost;
            this.modelClass = modelCalss;
        }

        /**
         * Get the Request Model Id of the Particular Request Type
         *
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * Get the Url Append string to Append with the whole String
         *
         * @return the urlPostFix
         */
        public String getUrlPostFix() {
            return urlPostFix;
        }

        /**
         * Get the Boolean Depending on Post are Not
         *
         * @return the isPost
         */
        public boolean isPost() {
            return isPost;
        }

        /**
         * Get the Post String Associated with The Paraticular method
         *
         * @return the postKeyString
         */
        public String getPostKeyString() {
            return postKeyString;
        }

        /**
         * Get the MOdel class fpr the Particular Request
         *
         * @return the modelClass
         */
        public Class getModelClass() {
            return modelClass;
        }
    }

    /**
     * This Enum is Responsible to Handle Different Ad Types with all Profile
     * and Type String
     *
     * @param id
     * @param name
     */
    public enum CreativeType {
        /**
         * getRequestTypeById maps ids back to constants with hardcoded comparisons, so a new
         * constant needs a matching branch there as well as an id here.
         */
        BANNER(1, "banner"), INTERSTITIAL(2, "interstitial"), EXPANDABLE(3, "expandable"), DIALOG(
                4, "dialog"), INTERSTITIAL_LISTVIEW(5, "interstitial_listview"), INTERSTITIAL_GRIDVIEW(
                6, "interstitial_gridView"), NEWSFEED_CAROUSEL(7, "newsfeed_carousel"), BLOCK_CAROUSEL(
                8, "block_carousel"), DIALOG_LISTVIEW(9, "dialog_listview"), DIALOG_GRIDVIEW(10,
                "dialog_gridview"), NEWSFEED_LISTVIEW(11, "newsfeed_listview"), BLOCK_LISTVIEW(12,
                "block_listview"), CUSTOM_VIEW(13, "custom_view");

        private int id;
        private String name;
        private String smartKeyString;
        private RequestParams requestParams;


        private CreativeType(int id, String name) {
            this.id = id;
            this.name = name;
            this.requestParams = requestParams;
        }

        /**
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @return the requestParams
         */
        public RequestParams getRequestParams() {
            return requestParams;
        }


        /**
         * Tests the ids 1 through 13 in a chained conditional; for example 7 gives
         * NEWSFEED_CAROUSEL, while 0, 14 or any other value gives null, so callers must handle
         * null.
         */
        public static CreativeType getRequestTypeById(int id) {
            return id == 1 ? BANNER : id == 2 ? INTERSTITIAL : id == 3 ? EXPANDABLE : id == 4 ? DIALOG : id == 5 ? INTERSTITIAL_LISTVIEW : id == 6 ? INTERSTITIAL_GRIDVIEW : id == 7 ? NEWSFEED_CAROUSEL : id == 8 ? BLOCK_CAROUSEL : id == 9 ? DIALOG_LISTVIEW : id == 10 ? DIALOG_GRIDVIEW : id == 11 ? NEWSFEED_LISTVIEW : id == 12 ? BLOCK_LISTVIEW : id == 13 ? CUSTOM_VIEW : null;
        }

    }

    /**
     * This Enum is COntains Various Event that user can generate
     *
     * @param id
     * @param eventName
     */
    public enum EventType {
        /**
         * Ids run from 1 to 19. The event name is not always the constant name in lower case:
         * LEVEL_COMPLETED maps to level_achieved and ADD_PAYMENT_INFO maps to added_payment_info,
         * so use getEventName rather than name().
         */
        LOGIN(1, "login"), REGISTRATION(2, "registration"), ADD_TO_CART(3, "add_to_cart"), ADD_TO_WISH_LIST(
                4, "add_to_wish_list"), ADD_PAYMENT_INFO(5, "added_payment_info"), CHECKOUT_INITIATED(
                6, "checkout_initiated"), PURCHASE(7, "purchase"), RESERVATION(8, "reservation"), SPENT_CREDITS(
                9, "spent_credits"), ACHIEVEMENT_UNLOCKED(10, "achievement_unlocked"), LEVEL_COMPLETED(
                11, "level_achieved"), TUTORIAL_COMPLETED(12, "tutorial_completed"), CONTENT_VIEW(
                13, "content_view"),INVITE(14, "invite"), RATED(15, "rated"), SEARCH(16, "search"), SHARE(
                17, "share"),ACCEPT(18, "accept"), REJECT(19, "reject");


        private int id;
        private String eventName;

        private EventType(int id, String eventName) {
            this.id = id;
            this.eventName = eventName;
        }

        /**
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * @return the eventName
         */
        public String getEventName() {
            return eventName;
        }

    }
    
    /**
     * Creates the FullScreenDisplay enum
     */
    public enum FullScreenDisplay {
        AD_WALL_ACTIVITY(1),
        INTERSTITIAL_ACTIVITY(2),
        EXPANDABLE_ACTIVITY(3),
        GRID_VIEW_ACTIVITY(4),;

        /**
         * The id is read only through the static getId, while getTypeById compares literal values
         * instead.
         */
        private int id;

        private FullScreenDisplay(int id) {
            this.id = id;
        }

        /**
         * Static, and it takes the constant as an argument; passing null throws a
         * NullPointerException.
         */
        public static int getId(FullScreenDisplay type) {
            return type.id;
        }
        
        public static FullScreenDisplay getTypeById(int typeId) {
            // Inverse of getId for ids 1 to 4; for example 2 gives INTERSTITIAL_ACTIVITY, and any
            // other id gives null.
            return typeId == 1 ? AD_WALL_ACTIVITY : (typeId == 2 ? INTERSTITIAL_ACTIVITY : (typeId == 3 ? EXPANDABLE_ACTIVITY : (typeId == 4 ? GRID_VIEW_ACTIVITY : null)));
        }
    }
    
     /**
     * ReSource Type for the Application Local Resource Store
     */
    public static enum ResourceType
    {
        /**
         * Each value is an Android resource type name, which ResourceParser passes as the class
         * name when it looks up a resource id.
         */
        STRING("string"),
        DRAWABLE("drawable"),
        LAYOUT("layout"),
        BOOL("bool"),
        COLOR("color"),
        INTEGER("integer"),
        INTEGER_ARRAY("integer-array"),
        ARRAY("array"),
        RAW("raw");

        private String stringValue;

        private ResourceType(String s)
        {
            stringValue = s;
        }

        public String getStringValue()
        {
            return stringValue;
        }

    }

    /**
     * Each constant's name is both the resource name that ResourceParser looks up in the host app
     * and the SharedPreferences key it stores the value under, and the ResourceType decides which
     * getter reads it. RESOURCE_PARSING_DONE is never read from resources; its name is the key of
     * the flag that marks parsing as done.
     */
    public static enum NtAppComponent
    {
        PUBLISHER_HASHCODE("publisherHashcode",ResourceType.STRING),
        MOBILE_APP_ID("mobileAppId", ResourceType.INTEGER),
        NT_DEBUG("ntDebug", ResourceType.BOOL),
        REFRESH_INTERVAL("refreshTime", ResourceType.INTEGER),
        PLA_AD_WALL("pla_adWall", ResourceType.STRING),
        AFF_ID("affid", ResourceType.STRING),
        RESOURCE_PARSING_DONE("parsingComplete", ResourceType.BOOL)
       
         ;

        private String name;
        private ResourceType resourceType;

        private NtAppComponent(String name, ResourceType resourceType)
        {
            this.name = name;
            this.resourceType = resourceType;
        }

        /**
         * @return the name
         */
        public String getName() {
                return name;
        }

        /**
         * @return the resourceType
         */
        public ResourceType getResourceType() {
                return resourceType;
        }

        /**
         * Shortcut for the resource type string, used as the lookup class name; for example,
         * MOBILE_APP_ID gives integer.
         */
        public String getResourceTypeValue() {
            return resourceType.getStringValue();
        }

    }
}
