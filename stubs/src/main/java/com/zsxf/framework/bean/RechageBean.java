// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): one product
// of the recharge and membership lists.
package com.zsxf.framework.bean;

public class RechageBean {
    private String productId;
    private String name;
    private double price;
    private double salePrice;
    /** 1 is an automatic renewal, paid with Alipay only. */
    private int signType;
    private String singleAmount;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getSignType() {
        return signType;
    }

    public String getSingleAmount() {
        return singleAmount;
    }
}
