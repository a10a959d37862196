package com.taltavik.platform;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IAPManagerTest {

    @Test
    public void withoutAStoreNothingIsPaid() {
        IAPManager.init();
        assertFalse(IAPManager.purchase(IAPManager.REMOVE_ADS));
        assertFalse(IAPManager.hasRemovedAds());
    }
}
