// Stand-in for the store's billing service (not rebuilt here). It answers unpaid: nothing is owned
// unless a test's own call records a purchase.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {

    private static final Set<String> owned = new HashSet<String>();

    private BillingService() {
    }

    public static synchronized boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public static synchronized void consume(String productId) {
        owned.remove(productId);
    }

    /**
     * For tests only: records a purchase of the product.
     */
    public static synchronized void purchaseForTest(String productId) {
        owned.add(productId);
    }
}
