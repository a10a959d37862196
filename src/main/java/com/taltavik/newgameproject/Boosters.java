package com.taltavik.newgameproject;

/**
 * Makes a booster by name, outside any map entry (its values come from the booster configs):
 * "Magnet" and "Shield" give the magnet booster (it carries the shield timer), "Laser" the laser
 * booster. Any other name gives null.
 */
public class Boosters {

    public static BoosterParent create(String name) {
        EntityMapInfo info = new EntityMapInfo();
        info.init();
        info.name = name;
        switch (name) {
            case "Magnet":
            case "Shield":
                return new MagnetBooster(0, info);
            case "Laser":
                return new LaserBooster(0, info);
            default:
                return null;
        }
    }
}
