/*
 * Runs a chest that is not drawn until an "activate" switch message opens it. Opening settles the
 * power-up type (picked at random from the gun animations when isRandom), starts the spawn
 * animation and moves collision to the player-only layer. A Spine event on track 30 then enables
 * collision and the gun display. The first touch by an object with typeId 100 applies the power-up
 * once. A second skeleton displays the gun and follows the chest's "guns" bone on every update.
 */
package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ChestPowerUps extends GameObject {
    // Animation IDs
    public static int openAnimId = PlatformService.nameToId("open");
    public static int openIdleAnimId = PlatformService.nameToId("openIdle");
    public static int spawnAnimId = PlatformService.nameToId("spawn");

    // Components
    public SpineSkeleton gunSkeleton;
    public Bone gunsBone;

    // State flags
    public boolean collisionDisabled;
    public boolean collected;

    // Properties
    public boolean isRandom;
    /**
     * Name of a gun-skeleton animation, also matched by spawnPowerUp. When isRandom is true it
     * stays null until openChest rolls it.
     */
    public String powerUpType;

    public ChestPowerUps(EntityMapInfo mapInfo) {
        super(362, mapInfo);

        // Initialize resources
        BitmapCacher.loadChestPowerUp();
        BitmapCacher.loadChestGuns();
        SoundManager.loadPowerUpSound();

        animation = new SkeletonAnimation(this, BitmapCacher.chestPowerUpSkeleton);
        gunSkeleton = new SpineSkeleton(this, BitmapCacher.chestGunsSkeleton);

        loadSettings(mapInfo.properties);
        gunsBone = animation.spineSkeleton.skeleton.findBone("guns");

        collision = new CollisionAABB(this);
        visible = true;
        collisionDisabled = true;
        collected = false;

        collision.setLayer("ignoreCollisions");
    }

    @Override
    public void updateAnimation() {
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX());
        animation.update();
        collision.refreshBounds();

        // The gun skeleton copies the guns bone's world position and X scale after the chest
        // animation updates, so it uses that frame's bone.
        gunSkeleton.skeleton.getRootBone().setScale(gunsBone.getScaleX());
        gunSkeleton.skeleton.setX(gunsBone.getWorldX());
        gunSkeleton.skeleton.setY(gunsBone.getWorldY());
        gunSkeleton.update();
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        // The first pickup sets both flags together, so later collisions do nothing.
        if (collected || collisionDisabled) return false;

        if (gameObject.typeId == 100) {
            spawnPowerUp();
            collected = true;
            collisionDisabled = true;

            AdditiveVFX.spawn(AdditiveVFX.powerupTakenId, position.x, position.y, 1, this);
        }

        return false;
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onAnimationSpineEvent(int trackId, float time, String event) {
        if (trackId == 30) {
            collisionDisabled = false;
        }
    }

    @Override
    public void onSwitchMessage(Switch_v2 aSwitch, String name, String value) {
        if (name.equals("activate")) {
            openChest();
        }
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 aSwitch, String name, float value) {
        if (name.equals("activate")) {
            openChest();
        }
    }

    @Override
    public void drawEntity(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch spriteBatch, Point cameraPos) {
        // openChest clears visible, so the chest draws only after opening, and the gun shows only
        // once collision is enabled.
        if (!visible) {
            SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, cameraPos);
            if (!collisionDisabled)
                SpineSkeleton.draw(spriteBatch, gunSkeleton.skeleton, cameraPos);
            collision.draw(spriteBatch, cameraPos);
        }
    }

    @Override
    public void onAnimationComplete(int event) {
        // Chains the animations spawn, then open, then openIdle.
        if (event == spawnAnimId) {
            animation.setAnimation(openAnimId, true, 1);
        } else if (event == openAnimId) {
            animation.setAnimation(openIdleAnimId, true, -1);
        }
    }

    public void spawnPowerUp() {
        Entity player = ViewGameplay.playerQuery.getPlayer();

        // Only "smallHealth" (+1) and "fullHealth" (+2) change health. If health passes maxHealth,
        // maxHealth is raised to match, so 3 of 3 plus 1 gives 4 of 4. Any other type only plays
        // the sound.
        if(powerUpType.equals("smallHealth")){
            player.health += 1;
            if(player.health > player.maxHealth){
                player.maxHealth = player.health;
            }
        }else if(powerUpType.equals("fullHealth")){
            player.health += 2;
            if(player.health > player.maxHealth){
                player.maxHealth = player.health;
            }
        }

        SoundManager.playSoundAtVolume(222,1.0f,false);
    }

    public final String chooseRandomPowerUp() {
        Player player = ViewGameplay.playerQuery.getPlayer();
        String currentGun = player.getCurrentGunName();
        ArrayList<String> availableGuns = new ArrayList<>();

        // Collect the gun names from the gun skeleton's data
        for(Animation item : gunSkeleton.skeleton.getData().getAnimations()) {
            availableGuns.add(item.getName());
        }

        // Remove current gun from possible choices
        availableGuns.remove(currentGun);

        // Select random index and return corresponding gun
        int randomIndex = PlatformService.randomBelow(availableGuns.size());
        return availableGuns.get(randomIndex);
    }

    public final void openChest() {
        // Only the first activation acts, because visible is cleared below.
        if (!visible) return;

        rollRandomType();

        gunSkeleton.setAnimation(PlatformService.nameToId(powerUpType), true);
        visible = false;

        animation.setAnimation(spawnAnimId, false, 1);
        animation.update();
        animation.update();

        collision.setLayer("onlyWithPlayer");

    }

    public final void rollRandomType() {
        if (isRandom) {
            powerUpType = chooseRandomPowerUp();
        }
    }



    public final void loadSettings(DictionaryKeyValue<String, String> properties) {
        // Boolean.parseBoolean returns true only for "true", ignoring case. Otherwise the type is
        // fixed, read from "namespace" and defaulting to "pistol".
        isRandom = Boolean.parseBoolean(properties.getOrDefault("isRandom", "false"));

        if (!isRandom) {
            powerUpType = properties.getOrDefault("namespace", "pistol");
        }

    }
}
