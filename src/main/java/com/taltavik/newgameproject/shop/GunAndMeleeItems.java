package com.taltavik.newgameproject.shop;

import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * The Gun object of every gun and melee item, by item id, built by ItemBuilder. One Gun exists
 * per id, so slot lists can find a gun again by identity.
 */
public class GunAndMeleeItems {
    public static DictionaryKeyValue<String, Gun> guns = new DictionaryKeyValue<>();

    /**
     * A gun released by clearStatic is built again on its next use.
     */
    public static Gun getGun(String id) {
        Gun gun = guns.get(id);
        if (gun == null) {
            gun = ItemBuilder.buildGun(id);
            guns.put(id, gun);
        }
        return gun;
    }

    /**
     * Releases every gun; called when gameplay is torn down.
     */
    public static void clearStatic() {
        Object[] built = guns.getAllValues();
        for (int i = 0; i < built.length; i++) {
            ((Gun) built[i]).release();
        }
        guns.clear();
    }
}
