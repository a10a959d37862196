package com.taltavik.platform;

import java.util.HashSet;
import java.util.Set;

/**
 * In-app purchases. The owned products are what the store reports; this build has no store
 * connection, so every query answers unpaid.
 */
public class IAPManager {

    public static final String REMOVE_ADS = "remove_ads";

    static final Set<String> ownedProducts = new HashSet<>();

    public static void init() {
        refreshPurchases();
    }

    /**
     * Asks the store again for the owned products. Without a store none are owned.
     */
    public static void refreshPurchases() {
        ownedProducts.clear();
    }

    /**
     * Asks the store to sell the product; true only when the store reports it paid. Without a
     * store nothing is paid, so the answer is false.
     */
    public static boolean purchase(String productId) {
        refreshPurchases();
        return ownedProducts.contains(productId);
    }

    public static boolean hasRemovedAds() {
        return ownedProducts.contains(REMOVE_ADS);
    }
}
