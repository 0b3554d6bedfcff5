// Stand-in for the Google Play Billing library (a billing service these machines lack): only what the
// project calls. See BillingClient for how it answers.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public final class Purchase {
    private final String sku;
    private final String packageName;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;
    /**
     * acknowledgePurchase sets this on the caller's own object. A real Purchase is parsed from
     * JSON and never changes afterwards.
     */
    boolean acknowledged;

    Purchase(String sku, String packageName, String purchaseToken, AccountIdentifiers accountIdentifiers) {
        this.sku = sku;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = accountIdentifiers;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        return "Purchase{" + sku + " " + purchaseToken + "}";
    }
}
