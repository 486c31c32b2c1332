/*
 * Sits in the billing library's package so it can reach BillingCache. The test suites call own
 * before tapping cards, after which isPurchased reports the product as bought.
 */
package com.anjlab.android.iab.v3;

import android.content.Context;

/**
 * Test helper: records a product as owned in the billing library's own purchase cache, which
 * BillingProcessor.isPurchased reads. Only tests call it; with no store every product is unpaid.
 */
public class OwnedProducts {

    public static void own(Context context, String productId) {
        // The stored purchase record is a JSON object holding only productId.
        new BillingCache(context, ".products.cache.v2_6").put(productId, "{\"productId\":\"" + productId + "\"}", "");
    }
}
