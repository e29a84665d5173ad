/*
 * Plain holder of one product's id, name, price, image URL and product URL, all strings with a
 * getter and a setter each and no checks, so any field stays null until it is set.
 */
package com.shop.chhotabheemshop;

/**
 * One product of the shop's list.
 */
public class ShopItem {

	private String productId;
	private String productName;
	private String productPrice;
	private String productImageUrl;
	private String productUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
}
