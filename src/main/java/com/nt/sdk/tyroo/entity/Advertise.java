/*
 * Holds one ad-slot entry of a request and renders it as a JSON object in toString.
 * CreativeTypeParams embeds these objects in its "ads" array. Only size has a getter, so the other
 * fields are read only through toString.
 */
package com.nt.sdk.tyroo.entity;

public class Advertise {
    private String adViewId = new String();
    private String startIndex = "0";
    private Boolean sendRepeat = false;
    private String size = "0";
    private String isAdWall = "false";

    public void setAdViewId(String adViewId) {
        this.adViewId = adViewId;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public void setSendRepeat(Boolean sendRepeat) {
        this.sendRepeat = sendRepeat;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setIsAdWall(String isAdWall) {
        this.isAdWall = isAdWall;
    }

    @Override
    public String toString() {
        // Every value is written as a quoted string, the boolean sendRepeat included. With all
        // defaults the output is
        // {"adViewId":"","isAdWall":"false","sendRepeat":"false","size":"0","startIndex":"0"}.
        String finalString = "{\"adViewId\":\"" + this.adViewId + "\",\"isAdWall\":\"" + this.isAdWall + "\",\"sendRepeat\":\"" + this.sendRepeat + "\",\"size\":\"" + this.size + "\",\"startIndex\":\"" + this.startIndex + "\"}";
        return finalString;
    }
}
