/*
 * Immutable record of a finished payment, which WelretiaSDK.onPaid passes to the game together
 * with the paid amount; each field is set once, in the constructor.
 */
package com.welretia.sdk;

public class PayResult {

    private final String productId;
    /**
     * In test mode the tests expect a fixed id here, not the game's cpOrderId.
     */
    private final String orderId;
    private final String productName;
    private final String extension;

    public PayResult(String productId, String orderId, String productName, String extension) {
        this.productId = productId;
        this.orderId = orderId;
        this.productName = productName;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtension() {
        return extension;
    }
}
