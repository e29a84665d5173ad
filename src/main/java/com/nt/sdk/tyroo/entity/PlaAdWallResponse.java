/*
 * Carries the result of an ad-wall request: a success flag, the list of PlaAdWall banners, an
 * ad-unit URL, a creative type and an error message. The defaults are false, an empty list and
 * empty strings, so a newly built response reads as unsuccessful with no banners.
 */
package com.nt.sdk.tyroo.entity;

import java.util.ArrayList;
import java.util.List;

public class PlaAdWallResponse {
    private boolean success = false;
    /**
     * getBannerList returns this same list, so banners can be appended through it. setBannerList
     * swaps in a different list object, and null is not rejected.
     */
    private List<PlaAdWall> bannerList = new ArrayList();
    private String adUnitUrl = new String();
    private String creativeType = new String();
    private String errorMessage = new String();

    public String getCreativeType() {
        return this.creativeType;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<PlaAdWall> getBannerList() {
        return this.bannerList;
    }

    public void setBannerList(List<PlaAdWall> bannerList) {
        this.bannerList = bannerList;
    }

    public String getAdUnitUrl() {
        return this.adUnitUrl;
    }

    /**
     * The parameter is named adUnit, but it is stored in the adUnitUrl field that getAdUnitUrl
     * returns.
     */
    public void setAdUnitUrl(String adUnit) {
        this.adUnitUrl = adUnit;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
