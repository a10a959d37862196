/*
 * Keeps the player's loadout in three static lists (primary guns, pistols and one melee name) and
 * keeps InformationCenter in step by equipping each item that enters a slot and unequipping each
 * one that leaves. loadGuns gives the primary and pistol lists one null slot each, and
 * equipGunToSlot replaces that slot. equipGun routes a name to the right list by its gun type.
 * When asked, a change is also written to Storage as a comma-separated list of slots. The getters
 * turn slots into display names, icons and a low-ammo warning.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.menu.GUIData;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.shop.GunAndMeleeItems;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;

public class GunSlotAndEquip {
    /**
     * Slots are fixed positions: an empty slot holds null rather than being removed, so an index
     * keeps meaning the same slot.
     */
    public static ArrayList<Gun> primaryGuns;
    public static ArrayList<Gun> pistolGuns;
    /**
     * Holds melee weapon names, not Gun objects; setMeleeGun keeps a single entry and getMeleeName
     * reads index 0.
     */
    public static ArrayList<String> meleeGuns;

    /**
     * Creates empty lists with no slots at all; loadGuns is what adds the null slots that
     * equipping writes into.
     */
    public static void initLists()
    {
        primaryGuns = new ArrayList<Gun>();
        pistolGuns = new ArrayList<Gun>();
        meleeGuns = new ArrayList<String>();
    }

    public static void onReset()
    {
    }

    /**
     * The index is passed straight through as the slot, and rewriteText decides whether the change
     * is saved.
     */
    public static void equipPrimary(String gunName, int index, boolean rewriteText) {
        equipGunToSlot(gunName, index, primaryGuns, rewriteText);
    }

    // Pistols always go into the first slot and are saved only when rewriteText is set
    public static void equipPistol(String gunName, int index, boolean rewriteText) {
        equipGunToSlot(gunName, 0, pistolGuns, rewriteText);
    }

    /**
     * Does nothing if this gun object is already in the list, so re-equipping the same gun neither
     * moves nor duplicates it. Example: slot 0 holds gun A and gun B is equipped there; A is
     * nulled out and unequipped, B is stored in slot 0 and then marked equipped.
     */
    public static void equipGunToSlot(String gunName, int slotIndex, ArrayList<Gun> gunList, boolean updateIndex) {
        Gun g = GunAndMeleeItems.getGun(gunName);
        if (gunList.contains(g))
            return;

        if(gunList.get(slotIndex) != null)
        {
            Gun loadedGun = gunList.get(slotIndex);
            removeGunAt(gunList, slotIndex);
            discardGun(loadedGun.name);
        }
        removeGunAt(gunList, slotIndex);
        storeGun(slotIndex, gunList, g, updateIndex);

        // Equipping comes after the old occupant was unequipped, so InformationCenter sees the
        // swap in that order.
        applyGunInfo(gunName);
    }

    /**
     * Replaces the slot in place, keeping the list's size, and when updateIndex is set also
     * rewrites that slot in the saved list. Gun type 1 is saved under the primary key; any other
     * type falls back to the pistol key.
     */
    public static void storeGun(int slotIndex, ArrayList<Gun> gunList, Gun gun, boolean updateIndex) {
        String saveCode = "savedPistolGun1";

        if (InformationCenter.getGunType(gun.name) == 1)
            saveCode = "savedPrimaryGunList1";

        removeGunAt(gunList, slotIndex);
        gunList.remove(slotIndex);
        // Removing and then inserting at the same index swaps the slot's content without shifting
        // the later slots.
        gunList.insert(slotIndex, gun);

        if (!updateIndex) return;

        // The stored value holds one comma-separated entry per slot, and only the entry at
        // slotIndex changes; for example, saved "gunA,gunB" with slot 1 and gun "gunC" becomes
        // "gunA,gunC".
        String loadedGuns = Storage.get(saveCode, " , ");
        String[] loadedGunArray = Utility.splitString(loadedGuns, ",");
        loadedGunArray[slotIndex] = gun.name;

        String newString = "";
        // Rejoins with commas and no trailing comma after the last entry, the same format it was
        // split from.
        for (int i = 0; i < loadedGunArray.length; i++) {
            newString += loadedGunArray[i];
            if (i != loadedGunArray.length - 1) newString += ",";
        }
        Storage.save(saveCode, newString);
    }

    /**
     * Nulls the slot instead of removing it, so the slots after it keep their indices.
     */
    public static void removeGunAt(ArrayList<Gun> gunList, int index) {
        gunList.remove(index);
        gunList.insert(index, null);
    }

    public static Gun getPrimaryGun(int index) {
        return getGunAt(primaryGuns, index);
    }

    public static Gun getPistolGun(int index) {
        return getGunAt(pistolGuns, index);
    }

    /**
     * Leaves only this name in the list and marks it equipped. The previous melee is not
     * unequipped here; equipGun does that before calling this.
     */
    public static void setMeleeGun(String gunName, boolean updateIndex) {
        String saveCode = "savedMeleeGunList1";
        meleeGuns.clear();
        meleeGuns.add(gunName);
        applyGunInfo(gunName);
        if (updateIndex) {
            Storage.save(saveCode, gunName);
        }
    }

    /**
     * Reads the single entry that loadGuns or setMeleeGun put there.
     */
    public static String getMeleeName() {
        return meleeGuns.get(0);
    }

    /**
     * An index past the end gives null, the same as an empty slot, so callers treat both alike;
     * for example, with loadGuns' single primary slot, getPrimaryGun(1) returns null.
     */
    public static Gun getGunAt(ArrayList<Gun> gunList, int index) {
        if (gunList.size() <= index)
            return null;
        return gunList.get(index);
    }

    /**
     * Unequips everything in the old lists first. It then starts over with one empty primary slot,
     * one empty pistol slot and the saved melee name, or "knife" if none was saved. Guns are not
     * read back from storage here.
     */
    public static void loadGuns() {
        releaseGunAssets();
        primaryGuns = new ArrayList<Gun>();
        pistolGuns = new ArrayList<Gun>();
        meleeGuns = new ArrayList<String>();

        for (int i = 0; i < 1; i++) {
            primaryGuns.add((Gun) null);
        }

        for (int i = 0; i < 1; i++) {
            pistolGuns.add((Gun) null);
        }

        meleeGuns.add(Storage.get("savedMeleeGunList1", "knife"));
    }

    /**
     * Chooses where the loadout comes from. Level 1001 and area modes reset it through LevelInfo;
     * every other level reads its mode's entry from armoriesInDifferentModes.json.
     */
    public static void loadArmoryForLevel(int levelID) {
        if (levelID == 1001 || LevelInfo.getGameModeById(levelID).isAreaMode) {
            LevelInfo.resetLoadout();
        } else {
            JsonValue armory = new JsonReader().parse(Gdx.files.internal("jsonFiles/armoriesInDifferentModes.json"));
            armory = armory.get(LevelInfo.getGameModeName(levelID));
            // Levels 1004, 1008 and 1009 reset gadgets and keep the current guns; the other
            // file-based levels rebuild the gun lists from the file.
            if (levelID == 1004 || levelID == 1008 || levelID == 1009) {
                LevelInfo.resetGadgets();
            } else {
                JsonValue primaryGun = armory.get("primaryGun");
                JsonValue pistolGun = armory.get("pistolGun");
                GunSlotAndEquip.loadGuns();
                // Gun names are the keys of the JSON children, and they are equipped with saving
                // off, so the mode's armory does not overwrite the player's stored loadout.
                // equipGun picks the list by gun type, so the array a name sits in only sets its
                // index.
                for (int i = 0; i < primaryGun.size; i++) {
                    GunSlotAndEquip.equipGun(primaryGun.get(i).name, i, false);
                }
                for (int i = 0; i < pistolGun.size; i++) {
                    GunSlotAndEquip.equipGun(pistolGun.get(i).name, i, false);
                }
            }
            // Melee, price multipliers and lives are applied for every file-based level, including
            // the three that skipped the guns.
            JsonValue meleeGun = armory.get("melee");
            GunSlotAndEquip.setMeleeGun(meleeGun.get(0).name, false);
            // Before any level has been played (the menu reached from the start) there is no
            // player yet to hand the melee weapon to.
            if (ViewGameplay.playerManager != null)
                PlayerInventory.updateMeleeWeapon(ViewGameplay.playerManager.getPlayer());

            // Each multiplier is stored in the file as a string and parsed here, so "1.5" becomes
            // 1.5f.
            InformationCenter.setPriceMultiplier("airstrike", Float.parseFloat(armory.get("priceMultipliers").getString("airstrike")));
            InformationCenter.setPriceMultiplier("adrenaline", Float.parseFloat(armory.get("priceMultipliers").getString("adrenaline")));
            InformationCenter.setPriceMultiplier(StoreConstants.Gadgets.FIRST_GADGET, Float.parseFloat(armory.get("priceMultipliers").getString(StoreConstants.Gadgets.FIRST_GADGET)));
            InformationCenter.setPriceMultiplier(StoreConstants.Gadgets.SECOND_GADGET, Float.parseFloat(armory.get("priceMultipliers").getString(StoreConstants.Gadgets.SECOND_GADGET)));

            InformationCenter.setPriceMultiplier("machineGunDrone", Float.parseFloat(armory.get("priceMultipliers").getString("machineGunDrone")));
            InformationCenter.setPriceMultiplier("chaserDrone", Float.parseFloat(armory.get("priceMultipliers").getString("chaserDrone")));
            InformationCenter.setPriceMultiplier("heavyDrone", Float.parseFloat(armory.get("priceMultipliers").getString("heavyDrone")));

            // Lives are parsed as an integer and set on the profile, then copied from the profile
            // to the current game mode.
            String defaultLives = armory.getString("defaultLives");
            PlayerProfile.setLives(Integer.parseInt(defaultLives));
            LevelInfo.currentGameMode.lives = PlayerProfile.getLives();
        }
    }

    /**
     * Falls back to the "Primary Gun" label both when the index is out of range and when the slot
     * is empty.
     */
    public static String getPrimaryName(int index) {
        if (primaryGuns.size() <= index)
            return "Primary Gun";
        String s = "Primary Gun";

        Gun gun = getGunAt(primaryGuns, index);

        if (gun != null) {
            s = InformationCenter.getDisplayName(gun.name);
        }
        return s;

    }

    /**
     * Same lookup as getPrimaryName, but a missing or empty pistol slot gives an empty string.
     */
    public static String getPistolName(int index) {
        if (pistolGuns.size() <= index)
            return "";
        String s = "";

        Gun gun = getGunAt(pistolGuns, index);

        if (gun != null) {
            s = InformationCenter.getDisplayName(gun.name);
        }
        return s;

    }

    /**
     * A null result means there is no gun in that slot; getPistolIcon behaves the same way.
     */
    public static Bitmap getPrimaryIcon(int index) {
        if (primaryGuns.size() <= index)
            return null;
        Bitmap bmp = null;

        Gun gun = getGunAt(primaryGuns, index);

        if (gun != null) {
            bmp = GUIData.getGunIcon(gun.name);
        }
        return bmp;

    }

    public static Bitmap getPistolIcon(int index) {
        if (pistolGuns.size() <= index)
            return null;
        Bitmap bmp = null;

        Gun gun = getGunAt(pistolGuns, index);

        if (gun != null) {
            bmp = GUIData.getGunIcon(gun.name);
        }
        return bmp;

    }

    /**
     * Unequips every item currently in the three lists and passes over null slots. The whole step
     * is skipped while primaryGuns has never been created.
     */
    public static void releaseGunAssets() {
        if(primaryGuns == null) return;
        for (int i = 0; i < primaryGuns.size(); i++) {
            if(primaryGuns.get(i) != null) {
                discardGun(primaryGuns.get(i).name);
            }
        }
        for (int i = 0; i < pistolGuns.size(); i++) {
            if(pistolGuns.get(i) != null) {
                discardGun(pistolGuns.get(i).name);
            }
        }
        for (int i = 0; i < meleeGuns.size(); i++) {
            if(meleeGuns.get(i) != null) {
                discardGun(meleeGuns.get(i));
            }
        }
    }

    public static void discardGun(String gunName) {
        InformationCenter.unequipItem(gunName);
    }

    /**
     * Routes by gun type: 1 goes to the primary list, 7 to the pistol list, and any other type is
     * treated as melee.
     */
    public static void equipGun(String gunName, int index, boolean updateIndex) {
        int gunCode = InformationCenter.getGunType(gunName);
        if (gunCode == 1) {
            equipPrimary(gunName, index, updateIndex);
        } else if (gunCode == 7) {
            equipPistol(gunName, index, updateIndex);
        } else {
            // Before the new melee is set, both the player's current melee and the one held in
            // meleeGuns are unequipped; this reads the player from ViewGameplay.playerManager.
            InformationCenter.unequipItem(PlayerInventory.getMeleeName(ViewGameplay.playerManager.getPlayer()));
            if(GunSlotAndEquip.meleeGuns != null && GunSlotAndEquip.meleeGuns.get(0) != null) InformationCenter.unequipItem(GunSlotAndEquip.meleeGuns.get(0));
            setMeleeGun(gunName, updateIndex);
        }
    }

    /**
     * Removing a primary or pistol nulls its slot and unequips it. For melee, only the player's
     * current weapon is unequipped and meleeGuns is left as it is.
     */
    public static void removeGun(String gunName) {
        int gunCode = InformationCenter.getGunType(gunName);
        if (gunCode == 1) {
            removeGunByName(primaryGuns, gunName);
        } else if (gunCode == 7) {
            removeGunByName(pistolGuns, gunName);
        } else {
            String meleeName = PlayerInventory.getMeleeName(ViewGameplay.playerManager.getPlayer());
            InformationCenter.unequipItem(meleeName);
        }
    }

    /**
     * A name that GunAndMeleeItems does not return a gun for is ignored; otherwise the gun's slot
     * is found with indexOf, nulled, and the name unequipped.
     */
    public static void removeGunByName(ArrayList<Gun> gunList, String gunName) {
        Gun gun = GunAndMeleeItems.getGun(gunName);
        if(gun == null) return;
        int index = gunList.indexOf(gun);
        removeGunAt(gunList, index);
        InformationCenter.unequipItem(gunName);
    }

    public static void applyGunInfo(String gunName) {
        InformationCenter.equipItem(gunName);
    }

    /**
     * Compares current ammo with the starting ammo for this gun type. That value comes from the
     * level in mode 1001, from the current area's settings in area modes, and from the game mode
     * itself otherwise.
     */
    public static String getGunAmmoLevel(String gunName) {
        float v = InformationCenter.getAmmo(gunName);
        float startingAmmoForGun = 0;
        if (InformationCenter.getGunType(gunName) == 7) {
            if (1001 == LevelInfo.currentGameMode.id) {
                startingAmmoForGun = LevelInfo.getCurrentLevel().startingPistolAmmo;
            } else if(LevelInfo.currentGameMode.isAreaMode) {
                startingAmmoForGun = AreaInfo.currentArea.ammoSettings.startingPistolAmmo;
            } else {
                startingAmmoForGun = LevelInfo.currentGameMode.startingPistolAmmo;
            }
        } else if (InformationCenter.getGunType(gunName) == 1) {
            if (1001 == LevelInfo.currentGameMode.id) {
                startingAmmoForGun = LevelInfo.getCurrentLevel().startingPrimaryAmmo;
            } else if(LevelInfo.currentGameMode.isAreaMode) {
                startingAmmoForGun = AreaInfo.currentArea.ammoSettings.startingPrimaryAmmo;
            } else {
                startingAmmoForGun = LevelInfo.currentGameMode.startingPrimaryAmmo;
            }
        } else {
            if (1001 == LevelInfo.currentGameMode.id) {
                startingAmmoForGun = LevelInfo.getCurrentLevel().startingMeleeAmmo;
            } else if(LevelInfo.currentGameMode.isAreaMode) {
                startingAmmoForGun = AreaInfo.currentArea.ammoSettings.startingMeleeAmmo;
            } else {
                startingAmmoForGun = LevelInfo.currentGameMode.startingMeleeAmmo;
            }
        }
        // Example with starting ammo 160: 100 or less is "veryLow", up to about 145.45 is "low",
        // and anything above is "ok". With starting ammo 0, ammo of 0 or below reports "veryLow".
        if (v <= (startingAmmoForGun / 1.6f)) {
            return "veryLow";
        } else if (v <= (startingAmmoForGun / 1.1)) {
            return "low";
        } else {
            return "ok";
        }
    }

    /**
     * Checks primary slot 0, primary slot 1, pistol slot 0 and then melee. It returns the first
     * name whose ammo is "veryLow", or null if none is.
     */
    public static String getVeryLowGunName() {
        if(getPrimaryGun(0) != null && getGunAmmoLevel(getPrimaryGun(0).name).equals("veryLow")) return getPrimaryGun(0).name;
        if(getPrimaryGun(1) != null && getGunAmmoLevel(getPrimaryGun(1).name).equals("veryLow")) return getPrimaryGun(1).name;
        if(getPistolGun(0) != null && getGunAmmoLevel(getPistolGun(0).name).equals("veryLow")) return getPistolGun(0).name;
        if(getMeleeName() != null && getGunAmmoLevel(getMeleeName()).equals("veryLow")) return getMeleeName();
        return null;
    }
}
