/*
 * Purchase bracketed by begin and end, submitting orders as item, product and payload strings.
 */
package com.jalnoren.plugin.api;

public interface PurchaseFlow {

    void beginPurchase();

    void endPurchase();

    void setCallback(HuaweiPayApi callback);

    void submitOrder(String itemId, String productId, String payload);
}
