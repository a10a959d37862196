package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.player.drone.ChaserDrone;
import com.taltavik.newgameproject.player.drone.HeavyDrone;
import com.taltavik.newgameproject.player.drone.MachineGunDrone;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.shop.GunAndMeleeItems;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Storage;

/**
 * The gadgets the player owns (adrenaline, air strikes and the three drones), kept in Storage
 * under "inventory_" plus the item name, and the loadout a player takes into a level: its guns
 * and its melee weapon.
 */
public class PlayerInventory {
    public static final String ADRENALINE = "adrenaline";
    public static final String AIRSTRIKE = "airstrike";
    public static final String CHASER_DRONE = "chaserDrone";
    public static final String HEAVY_DRONE = "heavyDrone";
    public static final String MACHINE_GUN_DRONE = "machineGunDrone";
    public static final String[] ITEMS = {ADRENALINE, AIRSTRIKE, CHASER_DRONE, HEAVY_DRONE, MACHINE_GUN_DRONE};

    public static DictionaryKeyValue<String, Integer> itemCounts = new DictionaryKeyValue<String, Integer>();
    /** Gadgets taken into the current level; null takes none. */
    public static String[] equippedGadgets;
    /** Melee weapon of each player, by playerId. */
    public static DictionaryKeyValue<Integer, String> meleeNames = new DictionaryKeyValue<Integer, String>();

    /**
     * Reads every item count from Storage; a missing count is 0.
     */
    public static void load() {
        for (int i = 0; i < ITEMS.length; i++) {
            itemCounts.put(ITEMS[i], Integer.parseInt(Storage.load(storageKey(ITEMS[i]), "0")));
        }
    }

    public static String storageKey(String item) {
        return "inventory_" + item;
    }

    public static void save(String item) {
        Storage.save(storageKey(item), "" + getItemCount(item, null));
    }

    /**
     * Start of a level: no player has a melee weapon yet.
     */
    public static void init() {
        meleeNames.clear();
        if (itemCounts.size() == 0) {
            load();
        }
    }

    public static void reset() {
        itemCounts.clear();
        meleeNames.clear();
        equippedGadgets = null;
    }

    public static void setEquippedGadgets(String[] gadgets) {
        equippedGadgets = gadgets;
    }

    /**
     * The count of item; for a player, only while the item is one of the equipped gadgets.
     */
    public static int getItemCount(String item, Player player) {
        if (player != null && !isEquipped(item)) {
            return 0;
        }
        Integer count = itemCounts.get(item);
        return count == null ? 0 : count;
    }

    public static boolean isEquipped(String item) {
        if (equippedGadgets == null) {
            return false;
        }
        for (int i = 0; i < equippedGadgets.length; i++) {
            if (item.equals(equippedGadgets[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds count of item (negative uses them up, never below 0), saving when asked.
     */
    public static void addItem(String item, int count, boolean save) {
        int total = getItemCount(item, null) + count;
        itemCounts.put(item, total < 0 ? 0 : total);
        if (save) {
            save(item);
        }
    }

    public static void addAdrenaline(int count, boolean save, Player player) {
        addItem(ADRENALINE, count, save);
    }

    public static void addAirstrike(int count, boolean save, Player player) {
        addItem(AIRSTRIKE, count, save);
    }

    public static void addChaserDrone(int count, boolean save, Player player) {
        addItem(CHASER_DRONE, count, save);
    }

    public static void addHeavyDrone(int count, boolean save, Player player) {
        addItem(HEAVY_DRONE, count, save);
    }

    public static void addMachineGunDrone(int count, boolean save, Player player) {
        addItem(MACHINE_GUN_DRONE, count, save);
    }

    /**
     * Gives player the loadout: the equipped primary and pistol guns, the melee weapon, and one
     * drone of each kind it owns (the counts stay).
     */
    public static void applyToPlayer(Player player) {
        addGuns(player, GunSlotAndEquip.primaryGuns);
        addGuns(player, GunSlotAndEquip.pistolGuns);
        if (player.guns.size() > 0) {
            player.setGun(player.guns.get(0));
        }
        updateMeleeWeapon(player);
        if (getItemCount(CHASER_DRONE, null) > 0) {
            ChaserDrone.spawn(player);
        }
        if (getItemCount(HEAVY_DRONE, null) > 0) {
            HeavyDrone.spawn(player);
        }
        if (getItemCount(MACHINE_GUN_DRONE, null) > 0) {
            MachineGunDrone.spawn(player);
        }
    }

    public static void addGuns(Player player, ArrayList<Gun> guns) {
        if (guns == null) {
            return;
        }
        for (int i = 0; i < guns.size(); i++) {
            // The slot's gun as it is built now: the guns are built again after a level is left.
            Gun gun = guns.get(i) == null ? null : GunAndMeleeItems.getGun(guns.get(i).name);
            if (gun != null && !player.guns.contains(gun)) {
                player.guns.add(gun);
            }
        }
    }

    /**
     * Leaving the level: the player drops its loadout and the counts are saved.
     */
    public static void restore(Player player) {
        player.guns.clear();
        player.setGun(null);
        meleeNames.remove(player.playerId);
        for (int i = 0; i < ITEMS.length; i++) {
            save(ITEMS[i]);
        }
    }

    /**
     * The melee weapon chosen in the loadout becomes the player's.
     */
    public static void updateMeleeWeapon(Player player) {
        if (player != null && GunSlotAndEquip.meleeGuns != null && GunSlotAndEquip.meleeGuns.size() > 0) {
            setMeleeName(player, GunSlotAndEquip.meleeGuns.get(0));
        }
    }

    public static void setMeleeName(Player player, String weaponName) {
        meleeNames.put(player.playerId, weaponName);
    }

    /**
     * The melee weapon of player, else the loadout's.
     */
    public static String getMeleeName(Player player) {
        String name = player == null ? null : meleeNames.get(player.playerId);
        if (name == null && GunSlotAndEquip.meleeGuns != null && GunSlotAndEquip.meleeGuns.size() > 0) {
            name = GunSlotAndEquip.meleeGuns.get(0);
        }
        return name;
    }
}
