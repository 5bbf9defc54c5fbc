/*
 * Mutable order that the game fills before it calls IPay.pay, with one getter and one setter for
 * each field.
 */
package com.welretia.sdk;

public class PayParams {

    private String productId;
    private String productName;
    /**
     * Price is held as text. In test mode the tests expect price times buyNum to be paid, so "6"
     * with buyNum 3 gives 18.0.
     */
    private String price;
    private int buyNum;
    /**
     * The game's own order id; in the H5 pay link it appears as cpOrderId.
     */
    private String cpOrderId;
    /**
     * Test mode is expected to return this in PayResult unchanged, while browser payments return
     * H5 in its place.
     */
    private String extension;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
