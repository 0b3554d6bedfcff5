// Stand-in for the Google Play Billing library (a billing service these machines lack): only what the
// project calls. It connects at once and is ready. It knows only the products that a test's (or the
// console's) own registerProduct call adds, and answers an empty list for others. launchBillingFlow
// answers unpaid (USER_CANCELED) unless a test's own payNextFlow call came first; then the purchases
// listener gets a Purchase of the flow's sku with the flow's obfuscated ids and a new token. Acknowledge
// and consume change the purchase's state; queryPurchasesAsync lists the purchases not consumed yet.
// Answers come on the main thread, as the real library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextFlowPaid;

    /** The store sells sku at price in currency. Not part of the real library: for tests and the console. */
    public static synchronized void registerProduct(String sku, String price, String currency) {
        products.put(sku, new SkuDetails(sku, price, currency));
    }

    /** The user pays the next billing flow. Not part of the real library: for tests only. */
    public static synchronized void payNextFlow() {
        nextFlowPaid = true;
    }

    /** Empties the store and the account. Not part of the real library: for tests. */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
        nextFlowPaid = false;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Nothing is checked here, and the context is ignored. The real builder throws
         * IllegalArgumentException when there is no context or listener, or when
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response " + code);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Here the connection never fails and onBillingServiceDisconnected is never called. The real
     * client can report either.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The feature name is ignored, so once connected every feature counts as supported. The real
     * client answers per feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(owned);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /**
     * The sku type in params is ignored and every registered sku matches, whereas the real library
     * queries by type.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                if (products.containsKey(sku)) {
                    found.add(products.get(sku));
                }
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (nextFlowPaid) {
                nextFlowPaid = false;
                purchase = new Purchase(params.skuDetails.getSku(), activity.getPackageName(), UUID.randomUUID().toString(),
                        new AccountIdentifiers(params.obfuscatedAccountId, params.obfuscatedProfileId));
                owned.add(purchase);
            }
        }
        List<Purchase> purchases = purchase == null ? null : new ArrayList<>(List.of(purchase));
        int code = purchase == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        main.post(() -> listener.onPurchasesUpdated(result(code), purchases));
        return result(BillingResponseCode.OK);
    }

    private static synchronized Purchase find(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        int code = purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(code)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        synchronized (BillingClient.class) {
            owned.remove(purchase);
        }
        int code = purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
        main.post(() -> responseListener.onConsumeResponse(result(code), params.purchaseToken));
    }
}
