package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameObject;

/**
 * Base of the boosters the player can get (magnet/shield, laser). Each frame runs the booster's
 * own step, updateBooster; onCollected tells it that the player has picked it up.
 */
public abstract class BoosterParent extends GameObject {

    public BoosterParent(int typeId, EntityMapInfo mapInfo) {
        super(typeId, mapInfo);
    }

    @Override
    public void updateAnimation() {
        updateBooster();
    }

    /**
     * The booster's own step of a frame; none by default.
     */
    public void updateBooster() {
    }

    /**
     * The player has picked the booster up; nothing by default.
     */
    public void onCollected() {
    }
}
