/*
 * Payment contract: start, then query and confirm by item id, with a HuaweiAccountApi as callback.
 */
package com.jalnoren.plugin.api;

public interface PaymentController {

    void startPayment();

    void queryPayment(String itemId);

    void confirmPayment(String itemId, String data, String category);

    void setPaymentCallback(HuaweiAccountApi callback);
}
