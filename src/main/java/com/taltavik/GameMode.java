package com.taltavik;

/**
 * A way of playing, by id: 1001 the story, 1002 saviour, 1004 mercenary, 1005 boss areas (a side
 * pack with a bonus area), 1006 and 1007 side missions (side packs played in areas), 1008 boss
 * rush, 1009 time trial. name is the mode's key in the armory data. Its rules: lives and whether
 * the player's own lives count, limited ammo and the starting ammo in area mode, and the gun
 * powers under which the player's guns are weak (0: never).
 */
public class GameMode {

    public static final int DEFAULT_LIVES = 3;

    public int id;
    public String name;
    public int lives;
    public boolean useDefaultLives;
    public boolean limitedAmmo;
    public boolean isAreaMode;
    public boolean hasBonusArea;
    public boolean sidePackMode;
    public int startingPistolAmmo;
    public int startingPrimaryAmmo;
    public int startingMeleeAmmo;
    public float riflePower;
    public float pistolPower;
    public float meleePower;

    public GameMode(int id) {
        this.id = id;
        switch (id) {
            case 1001:
                name = "story";
                break;
            case 1002:
                name = "saviour";
                break;
            case 1004:
                name = "mercenary";
                break;
            case 1005:
                name = "bossAreas";
                break;
            case 1006:
                name = "sideMission";
                break;
            case 1007:
                name = "sideMission2";
                break;
            case 1008:
                name = "bossRush";
                break;
            case 1009:
                name = "timeTrial";
                break;
            default:
                name = String.valueOf(id);
                break;
        }
        initialize();
    }

    /**
     * Puts the mode's rules back to their start: the default lives, and the side-pack, area and
     * bonus-area flags of its id.
     */
    public void initialize() {
        lives = DEFAULT_LIVES;
        useDefaultLives = true;
        limitedAmmo = false;
        sidePackMode = id == 1005 || id == 1006 || id == 1007;
        isAreaMode = id == 1006 || id == 1007;
        hasBonusArea = id == 1005;
    }
}
