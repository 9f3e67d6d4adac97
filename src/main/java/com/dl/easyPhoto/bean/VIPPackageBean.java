/*
 * Describes one purchasable VIP package as Gson maps it from JSON: identifiers, title, description
 * and two price sets. Each field is bound to the snake_case key in its annotation, so renaming a
 * Java field keeps the mapping while changing an annotation breaks it. The price fields are
 * primitive doubles, so a missing key reads as 0.0 rather than null, and callers cannot tell an
 * absent price from a zero one.
 */
package com.dl.easyPhoto.bean;

import com.google.gson.annotations.SerializedName;

public class VIPPackageBean {

    @SerializedName("product_id")
    private String productId;
    /**
     * Kept apart from productId because the JSON sends both identifiers under separate keys.
     */
    @SerializedName("iap_product_id")
    private String iapProductId;
    @SerializedName("product_title")
    private String productTitle;
    @SerializedName("product_description")
    private String productDescription;
    /**
     * Prices are doubles, so sums or comparisons may show binary rounding; format them before
     * display.
     */
    @SerializedName("promo_price")
    private double promoPrice;
    @SerializedName("sales_price")
    private double salesPrice;

    /**
     * These three fields mirror the prices above under appstore-prefixed keys, adding a package
     * name.
     */
    @SerializedName("appstore_package_name")
    private String appstorePackageName;
    @SerializedName("appstore_promo_price")
    private double appstorePromoPrice;
    @SerializedName("appstore_sales_price")
    private double appstoreSalesPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIapProductId() {
        return iapProductId;
    }

    public void setIapProductId(String iapProductId) {
        this.iapProductId = iapProductId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public double getAppstorePromoPrice() {
        return appstorePromoPrice;
    }

    public void setAppstorePromoPrice(double appstorePromoPrice) {
        this.appstorePromoPrice = appstorePromoPrice;
    }

    public double getAppstoreSalesPrice() {
        return appstoreSalesPrice;
    }

    public void setAppstoreSalesPrice(double appstoreSalesPrice) {
        this.appstoreSalesPrice = appstoreSalesPrice;
    }

    public String getAppstorePackageName() {
        return appstorePackageName;
    }

    public void setAppstorePackageName(String appstorePackageName) {
        this.appstorePackageName = appstorePackageName;
    }
}
