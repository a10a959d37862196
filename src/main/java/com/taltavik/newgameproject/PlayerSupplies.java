/*
 * Holds static gun maps keyed by player id, plus a default map used when no player is given. init
 * must run before registering or looking up guns because it creates both maps, and deallocate
 * empties them.
 */
package com.taltavik.newgameproject;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.platform.DictionaryKeyValue;

public class PlayerSupplies {

    public static DictionaryKeyValue<Integer, DictionaryKeyValue<Integer, Gun>> gunsByPlayer;
    public static DictionaryKeyValue<Integer, Gun> defaultGuns;

    public static void initPlayerGuns(Player player) {
        registerPlayerGuns(player);
    }

    public static void init() {
        gunsByPlayer = new DictionaryKeyValue<Integer, DictionaryKeyValue<Integer, Gun>>();
        defaultGuns = createGunMap();
    }

    public static void setupPlayer(Player player) {
        initPlayerGuns(player);
    }

    public static void deallocate() {
        gunsByPlayer.clear();
        defaultGuns.clear();
    }

    public static DictionaryKeyValue<Integer, Gun> createGunMap() {
        return new DictionaryKeyValue<>();
    }

    /**
     * A null player reads the default map; the first registered player's entry is that same map
     * object, so guns placed there serve both lookups.
     */
    public static Gun getGun(Player player, int type) {
        if (player == null) {
            return defaultGuns.get(type);
        }

        return gunsByPlayer.get(player.playerId).get(type);
    }

    // the first registered player shares the default gun map
    public static void registerPlayerGuns( Player player) {
        if (gunsByPlayer.size() == 0) {
            gunsByPlayer.put(player.playerId, defaultGuns);
        } else {
            DictionaryKeyValue<Integer, Gun> gunsMap = createGunMap();
            gunsByPlayer.put(player.playerId, gunsMap);
        }
    }
}
