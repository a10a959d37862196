package com.taltavik.newgameproject.shop;

import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.player.guns.HammerGun;
import com.taltavik.newgameproject.player.guns.HomingGun;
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

    /**
     * The hammer and homing guns are their own classes (their constructors name the item ids);
     * a gun starts with the catalogue's ammunition, which its shots spend.
     */
    public static Gun buildGun(String id) {
        Gun gun;
        if (id.equals("hammerGun")) {
            gun = new HammerGun();
        } else if (id.equals("homingGun")) {
            gun = new HomingGun();
        } else {
            gun = new Gun(id, InformationCenter.getGunType(id));
        }
        if (InformationCenter.getGunType(id) != InformationCenter.MELEE && InformationCenter.getAmmo(id) > 0) {
            gun.ammo = (int) InformationCenter.getAmmo(id);
        }
        return gun;
    }
}
