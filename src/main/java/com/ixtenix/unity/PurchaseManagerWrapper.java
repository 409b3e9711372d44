package com.ixtenix.unity;

import com.android.vending.billing.BillingService;

/**
 * The game's purchases through the store's billing service.
 */
public class PurchaseManagerWrapper {

    /**
     * The game's one non-consumable product.
     */
    public static final String NON_CONSUMABLE_ID = "unlock";

    public static boolean isPurchased() {
        return BillingService.isPurchased(NON_CONSUMABLE_ID);
    }

    /**
     * For testing: consumes the non-consumable product, so that it can be bought again.
     */
    public void consumeDebug() {
        BillingService.consume(NON_CONSUMABLE_ID);
    }
}
