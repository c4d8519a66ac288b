/*
 * Routes payment steps to the wallet plugin's payment controller: startPay installs the callback
 * that receives results, payOrder confirms a product, order and price triple, and consumeOrder
 * queries by order id. Every step is a no-op without the plugin. The callback is never kept here,
 * so one passed before the plugin is registered is lost.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.HuaweiAccountApi;
import com.jalnoren.plugin.api.PaymentController;

public class BaiduWalletBridge extends BaseBridge {

    public static void startPay(HuaweiAccountApi callback) {
        PaymentController walletService = getService("BaiduWallet");
        if (walletService != null) {
            walletService.setPaymentCallback(callback);
        }
    }

    public static void payOrder(String productId, String orderId, String price) {
        PaymentController walletService = getService("BaiduWallet");
        if (walletService != null) {
            walletService.confirmPayment(productId, orderId, price);
        }
    }

    public static void release() {
        PaymentController walletService = getService("BaiduWallet");
        if (walletService != null) {
            walletService.startPayment();
        }
    }

    public static void consumeOrder(String orderId) {
        PaymentController walletService = getService("BaiduWallet");
        if (walletService != null) {
            walletService.queryPayment(orderId);
        }
    }
}
