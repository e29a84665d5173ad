/*
 * Holds a product offer's text fields, all strings that start empty, and renders fourteen of them
 * through toString as one flat JSON object of quoted string values. Setters store what they are
 * given without checks. Getters exist for only some fields, and packageName, actiontype and
 * deepLinkApp have getters but are not written by toString.
 */
package com.nt.sdk.tyroo.entity;

/**
 * Attributes of a product offer. toString writes every key the parser requires, since
 * ProductDetailActivity parses PlaAdWall's text back.
 */
public class AdwallProductAttribute {
    /**
     * Empty by default rather than null, so toString writes "" and not "null" for a field that was
     * never set.
     */
    private String name = new String();
    private String actualprice = new String();
    private String specialprice = new String();
    private String discountpercent = new String();
    private String currency = new String();
    private String brand = new String();
    private String title = new String();
    private String description = new String();
    private String cod = new String();
    private String productbrand = new String();
    private String gender = new String();
    private String offers = new String();
    private String emi = new String();
    private String deliverytime = new String();
    private String actiontype = new String();
    private String packageName = new String();
    /**
     * Unlike the other fields it starts as null, so getDeepLinkApp returns null unless a value is
     * assigned.
     */
    private String deepLinkApp;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActualprice() {
        return this.actualprice;
    }

    public void setActualprice(String actualprice) {
        this.actualprice = actualprice;
    }

    public String getSpecialprice() {
        return this.specialprice;
    }

    public void setSpecialprice(String specialprice) {
        this.specialprice = specialprice;
    }

    public String getDiscountpercent() {
        return this.discountpercent;
    }

    public void setDiscountpercent(String discountpercent) {
        this.discountpercent = discountpercent;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setProductbrand(String productbrand) {
        this.productbrand = productbrand;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOffers(String offers) {
        this.offers = offers;
    }

    public void setEmi(String emi) {
        this.emi = emi;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getActiontype() {
        return this.actiontype;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getDeepLinkApp() {
        return this.deepLinkApp;
    }

    @Override
    public String toString() {
        // Keys are the field names in lower case except productBrand and deliveryTime, which are
        // camel case, so a reader must ask for those spellings. A product with only the name
        // "Ball" set gives {"name":"Ball","actualprice":"", … ,"deliveryTime":""}.
        return "{\"name\":\"" + this.name + "\",\"actualprice\":\"" + this.actualprice + "\",\"specialprice\":\"" + this.specialprice + "\",\"discountpercent\":\"" + this.discountpercent + "\",\"currency\":\"" + this.currency + "\",\"brand\":\"" + this.brand + "\",\"title\":\"" + this.title + "\",\"description\":\"" + this.description + "\",\"cod\":\"" + this.cod + "\",\"productBrand\":\"" + this.productbrand + "\",\"gender\":\"" + this.gender + "\",\"offers\":\"" + this.offers + "\",\"emi\":\"" + this.emi + "\",\"deliveryTime\":\"" + this.deliverytime + "\"}";
    }
}
