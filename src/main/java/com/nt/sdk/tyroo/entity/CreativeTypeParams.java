/*
 * Gathers the parameters of a creative-type request and turns them into a JSON string in toString.
 * Each field has a non-null default: empty strings, "0" for the device dimensions and "True" for
 * isMobile, so an unset field still appears in the output. CreativeTypeContoller stores the
 * advertising id in gAId once the id lookup returns, then passes this object to
 * CreativeTypeAsycTask. The ads list holds Advertise entries, and each one's own toString supplies
 * an array element.
 */
package com.nt.sdk.tyroo.entity;

import java.util.ArrayList;
import java.util.List;

public class CreativeTypeParams {
    private String apiVersion = new String();
    private String requestSource = new String();
    private String deviceX = "0";
    private String deviceY = "0";
    private String packageName = new String();
    private String language = new String();
    private String deviceLanguage = new String();
    private String hashCode = new String();
    /**
     * getAds returns this same mutable list, so entries can be added through the getter without
     * calling setAds.
     */
    private List<Advertise> ads = new ArrayList();
    private String isMobile = "True";
    /**
     * toString writes this field under the key "gaid", not the field name.
     */
    private String gAId = new String();
    private String directImageUrl = new String();

    public String getDirectImageUrl() {
        return this.directImageUrl;
    }

    public void setDirectImageUrl(String directImageUrl) {
        this.directImageUrl = directImageUrl;
    }

    public String getgAId() {
        return this.gAId;
    }

    /**
     * Called from the CreativeTypeContoller callback with the id string the lookup delivered.
     */
    public void setgAId(String gAId) {
        this.gAId = gAId;
    }

    public String getApiVersion() {
        return this.apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getRequestSource() {
        return this.requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public String getDeviceX() {
        return this.deviceX;
    }

    public void setDeviceX(String deviceX) {
        this.deviceX = deviceX;
    }

    public String getDeviceY() {
        return this.deviceY;
    }

    public void setDeviceY(String deviceY) {
        this.deviceY = deviceY;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDeviceLanguage() {
        return this.deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public String getHashCode() {
        return this.hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public List<Advertise> getAds() {
        return this.ads;
    }

    /**
     * Replaces the list object itself. Passing null makes toString throw a NullPointerException
     * when it calls ads.toString().
     */
    public void setAds(List<Advertise> ads) {
        this.ads = ads;
    }

    public String getIsMobile() {
        return this.isMobile;
    }

    public void setIsMobile(String isMobile) {
        this.isMobile = isMobile;
    }

    @Override
    public String toString() {
        // List.toString joins the elements as "[a, b]", so two ads give "[{...}, {...}]", which is
        // still a valid JSON array, and an empty list gives "[]". The keys come out in
        // alphabetical order, and ads is the only value not wrapped in quotes.
        String finalString = "{\"ads\":" + this.ads.toString() + ",\"apiVersion\":\"" + this.apiVersion + "\",\"deviceLanguage\":\"" + this.deviceLanguage + "\",\"deviceX\":\"" + this.deviceX + "\",\"deviceY\":\"" + this.deviceY + "\",\"directImageUrl\":\"" + this.directImageUrl + "\",\"gaid\":\"" + this.gAId + "\",\"hashCode\":\"" + this.hashCode + "\",\"isMobile\":\"" + this.isMobile + "\",\"packageName\":\"" + this.packageName + "\",\"requestSource\":\"" + this.requestSource + "\"}";
        return finalString;
    }
}
