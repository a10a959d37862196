package com.taltavik.newgameproject.shop;

import com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig.FirebaseRemoteConfigImpl;

/**
 * Ids and amounts the shop code and its callers share: the item ids of the gadgets, the playable
 * characters, the free premium currency offers and the rewards given on return from an ad.
 */
public class StoreConstants {

    /**
     * Called once by Game.initManagers: the reward amounts come from remote config where it has a
     * value for them (an empty value keeps the default).
     */
    public static void init() {
        FreePremiumCurrency.amount = remoteInt("freePremiumCurrencyAmount", FreePremiumCurrency.amount);
        RewardsOnAdReturn.currencyAmount = remoteInt("adRewardCurrencyAmount", RewardsOnAdReturn.currencyAmount);
        RewardsOnAdReturn.staminaAmount = remoteInt("adRewardStaminaAmount", RewardsOnAdReturn.staminaAmount);
    }

    public static int remoteInt(String key, int defaultValue) {
        String value = FirebaseRemoteConfigImpl.getString(key);
        return value.equals("") ? defaultValue : Integer.parseInt(value);
    }

    public static class Gadgets {
        public static final String SHIELD = "shield";
        public static final String ammoRefill = "ammoRefill";
        public static final String energyDrinks = "energyDrinks";

        /**
         * The two gadget slots of an armory ("priceMultipliers" keys of
         * armoriesInDifferentModes.json).
         */
        public static final String FIRST_GADGET = SHIELD;
        public static final String SECOND_GADGET = ammoRefill;

        /**
         * The gadgets the pause screen sells: the primary one (its "InGame" item, for premium
         * currency) and the secondary one (for regular currency).
         */
        public static final String primaryGadget = FIRST_GADGET;
        public static final String secondaryGadget = SECOND_GADGET;
    }

    /**
     * Characters with a skin of their own (folder Images/GameObjects/Player/Skin/&lt;name&gt;).
     */
    public static class Character {
        public static final String[] names = {"marine", "ninja", "android", "hitman", "spy"};

        public static boolean isValid(String name) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Offers that give premium currency once; each id is stored as "done" after it is used.
     */
    public static class FreePremiumCurrency {
        public static final String firstOfferId = "freeGold1";
        public static final String secondOfferId = "freeGold2";
        public static final String thirdOfferId = "freeGold3";
        public static int amount = 5;
    }

    /**
     * Rewarded-ad keys: an ad shown with one of these keys grants the matching reward when it
     * completes (PlayerProfile.onRewardReceived matches them by substring).
     */
    public static class RewardsOnAdReturn {
        public static final String currencyRewardId = "adRewardCurrency";
        public static final String staminaRewardId = "adRewardStamina";
        public static int currencyAmount = 2;
        public static int staminaAmount = 5;
    }
}
