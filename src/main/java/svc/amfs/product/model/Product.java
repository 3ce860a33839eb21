/*
 * Carries the product name shown on the website, filled by ProductLocalServiceUtil from
 * amfs_Product.
 */
package svc.amfs.product.model;

public class Product {

	private String productNameAtWebsite;

	public String getProductNameAtWebsite() {
		return productNameAtWebsite;
	}

	public void setProductNameAtWebsite(String productNameAtWebsite) {
		this.productNameAtWebsite = productNameAtWebsite;
	}

}
