/*
 * Holds the image data of an ad: a type, five image URLs, an impression-tracking URL, a height, a
 * width and a direct image URL, all strings that start empty. PlaAdWall owns one instance and
 * nests its toString output under the key "imageattributes". The class has no logic beyond its
 * getters, setters and the JSON rendering.
 */
package com.nt.sdk.tyroo.entity;

public class ImageAttribute {
    private String type = new String();
    private String imageurl = new String();
    private String imageurl_2 = new String();
    private String imageurl_3 = new String();
    private String imageurl_4 = new String();
    private String imageurl_5 = new String();
    /**
     * toString writes this field under the key "impressiontracking".
     */
    private String impressionTrackingUrl = new String();
    /**
     * Height and width are kept as text and quoted in toString, so a numeric size comes out as a
     * JSON string such as "320" rather than a number.
     */
    private String height = new String();
    private String width = new String();
    /**
     * toString writes this field under the lowercase key "directimageurl", while
     * CreativeTypeParams uses "directImageUrl" for its field of the same name.
     */
    private String directImageUrl = new String();

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageurl() {
        return this.imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImageurl_2() {
        return this.imageurl_2;
    }

    public void setImageurl_2(String imageurl_2) {
        this.imageurl_2 = imageurl_2;
    }

    public String getImageurl_3() {
        return this.imageurl_3;
    }

    public void setImageurl_3(String imageurl_3) {
        this.imageurl_3 = imageurl_3;
    }

    public String getImageurl_4() {
        return this.imageurl_4;
    }

    public void setImageurl_4(String imageurl_4) {
        this.imageurl_4 = imageurl_4;
    }

    public String getImageurl_5() {
        return this.imageurl_5;
    }

    public void setImageurl_5(String imageurl_5) {
        this.imageurl_5 = imageurl_5;
    }

    public String getImpressionTrackingUrl() {
        return this.impressionTrackingUrl;
    }

    public void setImpressionTrackingUrl(String impressionTrackingUrl) {
        this.impressionTrackingUrl = impressionTrackingUrl;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return this.width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDirectImageUrl() {
        return this.directImageUrl;
    }

    public void setDirectImageUrl(String directImageUrl) {
        this.directImageUrl = directImageUrl;
    }

    @Override
    public String toString() {
        // The key order is type, the five image URLs, height, width, impressiontracking, then
        // directimageurl. When no setter has been called, every value renders as "".
        String attib = "{\"type\":\"" + this.type + "\",\"imageurl\":\"" + this.imageurl + "\",\"imageurl_2\":\"" + this.imageurl_2 + "\",\"imageurl_3\":\"" + this.imageurl_3 + "\",\"imageurl_4\":\"" + this.imageurl_4 + "\",\"imageurl_5\":\"" + this.imageurl_5 + "\",\"height\":\"" + this.height + "\",\"width\":\"" + this.width + "\",\"impressiontracking\":\"" + this.impressionTrackingUrl + "\",\"directimageurl\":\"" + this.directImageUrl + "\"}";
        return attib;
    }
}
