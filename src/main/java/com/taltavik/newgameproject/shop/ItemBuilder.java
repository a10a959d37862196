package com.taltavik.newgameproject.shop;

import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Builds the objects behind the catalogue's weapons: a Gun for every primary gun, pistol and
 * melee item, kept in GunAndMeleeItems.
 */
public class ItemBuilder {

    /**
     * Called at start, before the catalogue is read: empties the gun table.
     */
    public static void init() {
        GunAndMeleeItems.guns = new DictionaryKeyValue<>();
    }

    /**
     * Called once the catalogue is loaded.
     */
    public static void buildItems() {
        for (int i = 0; i < InformationCenter.itemIds.size(); i++) {
            String id = InformationCenter.itemIds.get(i);
            if (isWeapon(InformationCenter.getGunType(id))) {
                GunAndMeleeItems.getGun(id);
            }
        }
    }

    public static boolean isWeapon(int type) {
        return type == InformationCenter.PRIMARY_GUN || type == InformationCenter.PISTOL || type == InformationCenter.MELEE;
    }

    public static Gun buildGun(String id) {
        return new Gun(id, InformationCenter.getGunType(id));
    }
}
