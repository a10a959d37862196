package com.taltavik.newgameproject.shop;

/**
 * Told by ShopManagerV2 about an item it registered with addPendingItem: the player could not pay
 * for it, and a later purchase may let the item be bought after all.
 */
public interface PendingItemListener {

    /**
     * A purchase went through while itemId was pending; the listener may try to buy it again.
     */
    void onItemPurchased(String itemId);

    /**
     * The shop showed a rewarded ad at placement while an item was pending.
     */
    void onAdShown(String placement);
}
