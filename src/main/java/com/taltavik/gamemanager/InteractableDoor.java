/*
 * Runs a door that the player opens by walking up to it after a switch message unlocks it. A door
 * starts in STATE_INIT, and an "open" message moves it to STATE_CLOSED. Player contact reported
 * through onObjectCollision then toggles it between STATE_CLOSED and STATE_READY_TO_OPEN as the
 * player enters and leaves range. From STATE_READY_TO_OPEN, a player within 50 units on x, or
 * child event 621, calls triggerOpen, which activates the linked switch and enters STATE_OPENING,
 * where update pulls the player toward the door.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.SpineSkeleton;

public class InteractableDoor extends GameObject {

    public boolean playerInRange;

    public boolean wasPlayerInRange;

    private static final int STATE_INIT = 1, STATE_CLOSED = 2, STATE_READY_TO_OPEN = 3, STATE_OPENING = 4;

    public Switch_v2 switchToActivate;

    public static ConfigrationAttributes attributes;

    public int state;

    /**
     * Assets are loaded before the skeleton animation is built from them, and the collision shape
     * wraps that skeleton. The collision is updated after the closed animation is set, so its
     * shape matches the starting pose.
     */
    public InteractableDoor(EntityMapInfo mapInfo) {
        super(361, mapInfo);

        BitmapCacher.loadInteractableDoorAssets();
        animation = new SkeletonAnimation(this, BitmapCacher.interactableDoorResources);
        collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        collision.setLayer("onlyWithPlayer");
        loadAttributes();
        playClosedAnimation();
        collision.update();
        state = STATE_INIT;
    }

    /**
     * The attributes are static, so the CSV is read once and shared by every door; later calls
     * return at once.
     */
    public static void loadAttributes() {
        if (attributes != null) {
            return;
        }
        attributes = new ConfigrationAttributes("Configs/GameObjects/InteractableDoor.csv");
    }

    @Override
    public void update() {
        // Once opening, the player's x is pulled toward the door each frame until it is within 20
        // units. A player 15 units away is left alone, while one 30 units away is moved by
        // Utility.lerp with factor 0.1.
        if (state == STATE_OPENING) {
            Entity p = ViewGameplay.playerQuery.getPlayer();
            if (Math.abs(p.position.x - this.position.x) <= 20) {
            } else {
                p.position.x = Utility.lerp(p.position.x, position.x, 0.1f);
            }
        }
        // playerInRange is set by onObjectCollision during the frame, so these edge checks must run before
        // updateProximity() resets it.
        if (!wasPlayerInRange && playerInRange) {
            beginOpening();
        } else if (!playerInRange && wasPlayerInRange) {
            beginClosing();
        }
        updateProximity();
        animation.update();
        collision.update();
        collision.refreshBounds();
    }

    /**
     * Acts only in STATE_INIT, so repeated open messages are ignored. Clearing both range flags
     * means a player already standing at the door counts as a fresh entry on the next frame's edge
     * check.
     */
    public final void activateDoor() {
        if (state == STATE_INIT) {
            playerInRange = wasPlayerInRange = false;
            animation.setAnimation(Constants.INTERACTABLE_DOOR.doorCloseToOpenAnim, true, 1);
            collision.setLayer("onlyWithPlayer");
            state = STATE_CLOSED;
        }
    }

    public final void playClosedAnimation() {
        animation.setAnimation(Constants.INTERACTABLE_DOOR.doorCloseAnim, false, -1);
    }

    /**
     * Moves this frame's contact into wasPlayerInRange and clears playerInRange. onObjectCollision
     * sets it again only if the player still touches the door on the next frame.
     */
    public final void updateProximity() {
        wasPlayerInRange = playerInRange;
        playerInRange = false;
    }

    public final void beginClosing() {
        if (state == STATE_READY_TO_OPEN) {
            state = STATE_CLOSED;
            animation.setAnimation(Constants.INTERACTABLE_DOOR.doorOpenAnim, false, -1);
        }
    }

    public final void beginOpening() {
        if (state == STATE_CLOSED) {
            state = STATE_READY_TO_OPEN;
            animation.setAnimation(Constants.INTERACTABLE_DOOR.doorOpenClickableAnim, false, -1);
        }
    }

    @Override
    public boolean onObjectCollision(GameObject entity) {
        // Only typeId 100 counts as the player here, and the method always returns false.
        if (entity.typeId == 100) {
            playerInRange = true;
            if (state == STATE_READY_TO_OPEN) {
                openIfPlayerClose();
            }
        }
        return false;
    }

    public final void openIfPlayerClose() {
        // Only the horizontal distance is checked: a player 40 units away on x opens the door,
        // while one 50 units away does not.
        if (Math.abs(ViewGameplay.playerQuery.getPlayer().position.x - this.position.x) < 50) {
            triggerOpen(true);
        }
    }

    @Override
    public void onAnimationComplete(int animId) {
        // When the transition that activateDoor started with a loop count of 1 finishes,
        // doorOpenAnim takes over.
        if (animId == Constants.INTERACTABLE_DOOR.doorCloseToOpenAnim) {
            animation.setAnimation(Constants.INTERACTABLE_DOOR.doorOpenAnim, false, -1);
        }
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();
        // Resolves the linked switch by the name in the map's "switchToActivate" property.
        // triggerOpen calls this switch, so it must resolve to a Switch_v2 before the door can
        // open.
        String switchName = mapInfo.properties.get("switchToActivate");
        switchToActivate = (Switch_v2) PolygonMap.entitiesByName.get(switchName);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch g, Point cameraTopLeft) {
        SpineSkeleton.draw(g, animation.spineSkeleton.skeleton, cameraTopLeft);
        collision.draw(g, cameraTopLeft);
    }

    @Override
    public void onSwitchMessage(Switch_v2 aSwitch, String message, String value) {
        String afterLowercase = message.toLowerCase();
        if (afterLowercase.equals("open")) {
            activateDoor();
        }
    }

    /**
     * The switch is activated and the state set in every case; force only decides whether event
     * 619 reaches the player when the player is out of range.
     */
    public void triggerOpen(boolean force) {
        switchToActivate.activate();
        state = STATE_OPENING;
        if (playerInRange || force) {
            ViewGameplay.playerQuery.getPlayer().onChildEvent(619, this);
        }
    }

    @Override
    public void onChildEvent(int eventId, Entity other) {
        super.onChildEvent(eventId, other);
        if (eventId == 621) {
            triggerOpen(false);
        }
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 switch_v2, String message, float value) {
        String afterLowercase = message.toLowerCase();
        if (afterLowercase.equals("open")) {
            activateDoor();
        }
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onAnimationSpineEvent(int key, float eventTime, String eventName) {

    }

    @Override
    public void onAdditiveVFXRemoved(AdditiveVFX vfx, int animationId) {

    }

    @Override
    public void onTextEvent(String text) {

    }
}
