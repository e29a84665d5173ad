/*
 * Holds an app offer's title, rating, subtitle and action type, and toString writes all four into
 * one flat JSON object with every value quoted as a string. Fields start as empty strings and the
 * rating as 0, so an untouched object prints
 * {"title":"","rating":"0.0","subtitle":"","actiontype":""}.
 */
package com.nt.sdk.tyroo.entity;

/**
 * Attributes of an app offer. toString writes the parser's keys, since PlaAdWall embeds it as a
 * JSON object.
 */
public class AdwallAppAttributes {
    private String title = new String();
    private float rating = 0;
    private String subTitle = new String();
    private String actionType = new String();

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRating() {
        return this.rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "{\"title\":\"" + this.title + "\",\"rating\":\"" + this.rating + "\",\"subtitle\":\"" + this.subTitle + "\",\"actiontype\":\"" + this.actionType + "\"}";
    }
}
