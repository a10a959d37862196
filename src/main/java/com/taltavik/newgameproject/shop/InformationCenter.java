package com.taltavik.newgameproject.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerRankInfo;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Storage;

/**
 * The item catalogue, read from jsonFiles/items.json: for every item id its type, display name,
 * prices, power, ammo, maximum quantity, contents and attributes. It also keeps the player's state
 * of each item: bought (saved), equipped, the quantity held in the current level and the price
 * multiplier of the current game mode.
 */
public class InformationCenter {

    // Item types ("type" in the catalogue). GunSlotAndEquip treats every type other than a
    // primary gun or a pistol as melee.
    public static final int PRIMARY_GUN = 1;
    public static final int MELEE = 2;
    public static final int GADGET = 3;
    public static final int DRONE = 4;
    public static final int PACK = 5;
    public static final int UPGRADE = 6;
    public static final int PISTOL = 7;
    public static final int CRATE = 8;
    public static final int SKILL = 9;

    public static final String ITEMS_FILE = "jsonFiles/items.json";

    public static class Item {
        public String id;
        public String displayName;
        public int type;
        /**
         * Price in premium currency, regular currency and USD (PlayerWallet's currency types 0, 1
         * and 2); -1 where the item is not sold for that currency.
         */
        public float[] prices = {-1, -1, -1};
        public float priceMultiplier = 1;
        public float power;
        public float ammo;
        /**
         * Above 0 for items the player holds a number of (gadgets, drones); each grant adds one.
         */
        public int maxQuantity;
        public int quantity;
        public boolean ownedAtStart;
        public boolean purchased;
        public boolean equipped;
        public int unlockRank;
        /**
         * Reward type (or item id) and count, given on every grant.
         */
        public DictionaryKeyValue<String, String> contents = new DictionaryKeyValue<>();
        public String[] attributes = new String[0];
        public String[] details = new String[0];
        /**
         * The SidePacksManager event that offers this item on the menu, or null.
         */
        public String sidePackEvent;
    }

    public static DictionaryKeyValue<String, Item> items;
    /**
     * Item ids in catalogue order.
     */
    public static ArrayList<String> itemIds;

    public static void init() {
        items = new DictionaryKeyValue<>();
        itemIds = new ArrayList<>();
    }

    /**
     * Reads the catalogue, restores which items were bought, and registers the rank unlocks of
     * jsonFiles/ranks.json (PlayerRankInfo must be loaded).
     */
    public static void loadItems() {
        JsonValue root = new JsonReader().parse(Gdx.files.internal(ITEMS_FILE));
        for (JsonValue entry = root.child; entry != null; entry = entry.next) {
            Item item = new Item();
            item.id = entry.name;
            item.displayName = entry.getString("name");
            item.type = entry.getInt("type");
            JsonValue prices = entry.get("price");
            if (prices != null) {
                item.prices = prices.asFloatArray();
            }
            item.power = entry.getFloat("power", 0);
            item.ammo = entry.getFloat("ammo", 0);
            item.maxQuantity = entry.getInt("max", 0);
            item.ownedAtStart = entry.getBoolean("owned", false);
            item.unlockRank = entry.getInt("unlockRank", 0);
            item.sidePackEvent = entry.getString("sidePack", null);
            JsonValue contents = entry.get("contents");
            if (contents != null) {
                for (JsonValue content = contents.child; content != null; content = content.next) {
                    item.contents.put(content.name, content.asString());
                }
            }
            if (entry.has("attributes")) {
                item.attributes = entry.get("attributes").asStringArray();
            }
            if (entry.has("details")) {
                item.details = entry.get("details").asStringArray();
            }
            item.purchased = item.ownedAtStart || Storage.get("item_" + item.id, "").equals("purchased");
            items.put(item.id, item);
            itemIds.add(item.id);
        }
        PlayerRankInfo.applyRankUnlocks();
    }

    /**
     * Forgets what the last game mode set: price multipliers back to 1, level quantities to 0.
     * The catalogue and the bought items stay.
     */
    public static void clearStatic() {
        if (items == null) return;
        for (int i = 0; i < itemIds.size(); i++) {
            Item item = items.get(itemIds.get(i));
            item.priceMultiplier = 1;
            item.quantity = 0;
        }
    }

    public static Item getItem(String id) {
        return items.get(id);
    }

    public static boolean hasItem(String id) {
        return items != null && items.containsKey(id);
    }

    public static String getDisplayName(String id) {
        return items.get(id).displayName;
    }

    public static int getGunType(String id) {
        return items.get(id).type;
    }

    public static float getItemPower(String id) {
        return items.get(id).power;
    }

    /**
     * The ammunition left in the gun built for the item, else the catalogue's.
     */
    public static float getAmmo(String id) {
        Gun gun = GunAndMeleeItems.guns.get(id);
        return gun != null && gun.ammo >= 0 ? gun.ammo : items.get(id).ammo;
    }

    public static String getAttributeValue(int index, String id) {
        return items.get(id).attributes[index];
    }

    public static String getItemDetail(int index, String id) {
        return items.get(id).details[index];
    }

    /**
     * The price for currency (0 premium, 1 regular, 2 USD) times the game mode's multiplier, or -1
     * when the item is not sold for that currency.
     */
    public static float getPrice(String id, int currency) {
        Item item = items.get(id);
        if (currency < 0 || item.prices.length <= currency || item.prices[currency] < 0) {
            return -1;
        }
        return item.prices[currency] * item.priceMultiplier;
    }

    public static void setPriceMultiplier(String id, float multiplier) {
        items.get(id).priceMultiplier = multiplier;
    }

    public static void setItemQuantity(String id, int quantity) {
        items.get(id).quantity = quantity;
    }

    public static int getMaxQuantity(String id) {
        return items.get(id).maxQuantity;
    }

    public static boolean isAtMaxQuantity(String id) {
        Item item = items.get(id);
        return item.quantity >= item.maxQuantity;
    }

    public static boolean isPurchased(String id) {
        return items.get(id).purchased;
    }

    public static void equipItem(String id) {
        items.get(id).equipped = true;
    }

    public static void unequipItem(String id) {
        items.get(id).equipped = false;
    }

    public static boolean isEquipped(String id) {
        return items.get(id).equipped;
    }

    /**
     * Sets the rank that unlocks each named item.
     */
    public static void registerUnlocks(String[] ids, int rank) {
        for (int i = 0; i < ids.length; i++) {
            items.get(ids[i]).unlockRank = rank;
        }
    }

    /**
     * An item is locked while the player's rank is below the rank that unlocks it.
     */
    public static boolean isItemLocked(String id) {
        return PlayerProfile.rank < items.get(id).unlockRank;
    }

    /**
     * Items sold for real money.
     */
    public static boolean isStoreItem(String id) {
        return hasItem(id) && getPrice(id, 2) >= 0;
    }

    /**
     * Items owned once (guns, upgrades, skills, crates), which a reward of count 1 grants; items
     * held in numbers are given through their reward types instead.
     */
    public static boolean isRewardItem(String id) {
        return hasItem(id) && items.get(id).maxQuantity == 0 && items.get(id).contents.size() == 0;
    }

    /**
     * Gives the player one of the item: its contents (other item ids are granted, other reward
     * types and the item's own id go to PlayerProfile.giveReward), one more of an item held in numbers, a crate, a skill's time,
     * or else the item itself, saved as bought.
     */
    public static void grantItem(String id) {
        Item item = items.get(id);
        Object[] keys = item.contents.getAllKeys();
        for (int i = 0; i < keys.length; i++) {
            String rewardType = (String) keys[i];
            String count = item.contents.get(rewardType);
            if (hasItem(rewardType) && !rewardType.equals(id)) {
                for (int n = 0; n < Integer.parseInt(count); n++) {
                    grantItem(rewardType);
                }
            } else {
                PlayerProfile.giveReward(rewardType, count);
            }
        }
        if (item.maxQuantity > 0) {
            item.quantity++;
        } else if (item.type == CRATE) {
            addCrate(id);
        } else if (item.type == SKILL) {
            SkillsTracker.activate(id, Integer.parseInt(item.attributes[0]));
        } else if (keys.length == 0) {
            item.purchased = true;
            Storage.save("item_" + id, "purchased");
        }
    }

    public static void addCrate(String id) {
        if (id.equals("commonLootCrate")) {
            PlayerProfile.addCommonLootCrates(1);
        } else if (id.equals("rareLootCrate")) {
            PlayerProfile.addRareLootCrates(1);
        } else if (id.equals("legendaryLootCrate")) {
            PlayerProfile.addLegendaryLootCrates(1);
        }
    }

    /**
     * The display name of the weakest item of the type whose power reaches power; with skip 1,
     * the second weakest. Null when there is none.
     */
    public static String getRecommended(int type, float power, int skip) {
        ArrayList<Item> found = new ArrayList<>();
        for (int i = 0; i < itemIds.size(); i++) {
            Item item = items.get(itemIds.get(i));
            if (item.type != type || item.power < power) continue;
            int at = 0;
            while (at < found.size() && found.get(at).power <= item.power) at++;
            found.insert(at, item);
        }
        return found.size() > skip ? found.get(skip).displayName : null;
    }

    public static String getRecommendedPistol(float power) {
        return getRecommended(PISTOL, power, 0);
    }

    public static String getRecommendedRifle1(float power) {
        return getRecommended(PRIMARY_GUN, power, 0);
    }

    public static String getRecommendedRifle2(float power) {
        return getRecommended(PRIMARY_GUN, power, 1);
    }

    public static String getRecommendedMelee(float power) {
        return getRecommended(MELEE, power, 0);
    }
}
