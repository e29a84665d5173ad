/*
 * Describes one ad-wall banner entry: identifiers, target URLs, display flags, HTML and a product
 * id, plus three nested attribute objects for image, product and app data. Every field starts
 * non-null, with empty strings, zero ints and new nested objects, so toString can call the nested
 * objects' toString without a null check. PlaAdWallResponse keeps a list of these entries.
 * toString writes only some of the fields, and userShare, fire and the two SDK target URLs are
 * left out.
 */
package com.nt.sdk.tyroo.entity;

public class PlaAdWall {
    private String placementid = new String();
    private String adwallid = new String();
    /**
     * The three nested objects are created when the entry is built, so their getters return a
     * usable object until a setter stores something else.
     */
    private ImageAttribute imageAttributes = new ImageAttribute();
    private AdwallProductAttribute adWallProductAttribute = new AdwallProductAttribute();
    private AdwallAppAttributes adwallAppAttributes = new AdwallAppAttributes();
    private String bannerId = new String();
    private String offertype = new String();
    /**
     * Stored as an int but written by toString as a quoted string, for example 30 becomes "30".
     */
    private int refreshtime = 0;
    private String targeturl = new String();
    private String clickTagForCardView = new String();
    /**
     * isCardView and isWebView are strings, not booleans, so each holds whatever text was set and
     * toString writes it as given.
     */
    private String isCardView = new String();
    private String userShare = new String();
    private String isWebView = new String();
    private String htmlCode = new String();
    /**
     * These two URLs and fire are reachable only through their getters and setters, because
     * toString does not write them.
     */
    private String targetUrlSDKappInst = new String();
    private String targetUrlSDKappNotInst = new String();
    private String productId = new String();
    /**
     * Starts at 0 and is changed only through setFire.
     */
    private int fire = 0;

    public int getFire() {
        return this.fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public String getTargetUrlSDKappInst() {
        return this.targetUrlSDKappInst;
    }

    public void setTargetUrlSDKappInst(String targetUrlSDKappInst) {
        this.targetUrlSDKappInst = targetUrlSDKappInst;
    }

    public String getTargetUrlSDKappNotInst() {
        return this.targetUrlSDKappNotInst;
    }

    public void setTargetUrlSDKappNotInst(String targetUrlSDKappNotInst) {
        this.targetUrlSDKappNotInst = targetUrlSDKappNotInst;
    }

    public String getPlacementid() {
        return this.placementid;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }

    public String getAdwallid() {
        return this.adwallid;
    }

    public void setAdwallid(String adwallid) {
        this.adwallid = adwallid;
    }

    public ImageAttribute getImageAttributes() {
        return this.imageAttributes;
    }

    /**
     * A null passed to this setter or either of the two below makes toString throw a
     * NullPointerException, since it calls toString on all three nested objects.
     */
    public void setImageAttributes(ImageAttribute imageAttributes) {
        this.imageAttributes = imageAttributes;
    }

    public AdwallProductAttribute getAdWallProductAttribute() {
        return this.adWallProductAttribute;
    }

    public void setAdWallProductAttribute(AdwallProductAttribute adWallProductAttribute) {
        this.adWallProductAttribute = adWallProductAttribute;
    }

    public AdwallAppAttributes getAdwallAppAttributes() {
        return this.adwallAppAttributes;
    }

    public void setAdwallAppAttributes(AdwallAppAttributes adwallAppAttributes) {
        this.adwallAppAttributes = adwallAppAttributes;
    }

    public String getBannerId() {
        return this.bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getOffertype() {
        return this.offertype;
    }

    public void setOffertype(String offertype) {
        this.offertype = offertype;
    }

    public int getRefreshtime() {
        return this.refreshtime;
    }

    public void setRefreshtime(int refreshtime) {
        this.refreshtime = refreshtime;
    }

    public String getTargeturl() {
        return this.targeturl;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }

    public String getClickTagForCardView() {
        return this.clickTagForCardView;
    }

    public void setClickTagForCardView(String clickTagForCardView) {
        this.clickTagForCardView = clickTagForCardView;
    }

    public String getIsCardView() {
        return this.isCardView;
    }

    public void setIsCardView(String isCardView) {
        this.isCardView = isCardView;
    }

    public String getUserShare() {
        return this.userShare;
    }

    public void setUserShare(String userShare) {
        this.userShare = userShare;
    }

    public String getIsWebView() {
        return this.isWebView;
    }

    public void setIsWebView(String isWebView) {
        this.isWebView = isWebView;
    }

    public String getHtmlCode() {
        return this.htmlCode;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    @Override
    public String toString() {
        // The three nested objects are inserted as unquoted JSON objects and every scalar is
        // quoted. Most keys are lowercase, but isWebView, htmlCode, isCardView and
        // clickTagForCardView keep their camel-case names.
        String s = "{\"imageattributes\":" + this.imageAttributes.toString() + ",\"adwallappattributes\":" + this.adwallAppAttributes.toString() + ",\"adwallproductattributes\":" + this.adWallProductAttribute.toString() + ",\"placementid\":\"" + this.placementid + "\",\"adwallid\":\"" + this.adwallid + "\",\"isWebView\":\"" + this.isWebView + "\",\"htmlCode\":\"" + this.htmlCode + "\",\"bannerid\":\"" + this.bannerId + "\",\"offertype\":\"" + this.offertype + "\",\"refreshtime\":\"" + this.refreshtime + "\",\"targeturl\":\"" + this.targeturl + "\",\"isCardView\":\"" + this.isCardView + "\",\"productid\":\"" + this.productId + "\",\"clickTagForCardView\":\"" + this.clickTagForCardView + "\"}";
        return s;
    }
}
