/*
 * Runs the player's death. On entry it drops coins for the current combo, sets health to zero,
 * plays the die animation, removes any active effect and may lock the camera. When an animation
 * ends, the player is finished and reset. If lives remain, a respawn timer starts; otherwise a
 * death analytics event is sent. getNextState ticks that timer and, when it fires, restores health
 * and moves the player to a respawn point, but it never returns a next state. The manager calls
 * onHit before switching here, so knockedOut is already set when onEnter reads it.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.spawnpoints.Respawner;
import com.taltavik.newgameproject.Coin;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

public class PlayerStateDie extends PlayerStateMoveAbstract {
    /**
     * Respawn delay, advanced by player.entityTimeScale each frame. It is started only in
     * onAnimationEnd, and only when lives remain.
     */
    public Timer respawnTimer = new Timer(1.2f);
    /**
     * Set by the first event 169 so that later 169 events in the same death play no further sound;
     * onEnter resets it.
     */
    public boolean soundPlayed;
    /**
     * Every update releases and clears it, and onExit clears it again.
     */
    public Entity deathEntity;
    /**
     * Written by onHit just before the manager enters this state; onEnter locks the camera only
     * when it is true.
     */
    public boolean knockedOut;

    public PlayerStateDie(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        this.stateId = 8;
    }

    public PlayerState nextState() {
        return null;
    }

    @Override
    public void update() {
        if(exiting) return;
        exiting = true;
        // Releases any death entity and drops the reference on each update, before the base update
        // runs.
        if(deathEntity != null){
            deathEntity.releaseResources();
        }
        deathEntity = null;
        super.update();
        exiting = false;
    }

    @Override
    public void onEnter(PlayerState previousState) {

        // Coins are spawned from the combo before it is reset; in the reverse order the count
        // would always be 0.
        Coin.spawnCoinsWithCount(player.position, ScoreManager.getCombo());
        ScoreManager.setCombo(0);

        soundPlayed = false;
        player.health = 0;
        playDeathAnimation();

        // effectRemoved is set only when an effect was actually removed, so it marks a removal
        // caused by this death.
        if(player.activeEffect!=null) {
            player.removeActiveEffect();
            player.effectRemoved = true;
        }
        player.velocity.x = 0;
        // Locks only on a knockout and only if the camera is not already locked;
        // cameraLockedOnDeath records that this death made the lock.
        if (knockedOut && !CameraController.isLocked()) {
            player.cameraLockedOnDeath = true;
            CameraController.lockCamera();
        }
    }

    @Override
    public void onExit(PlayerState nextState) {
        deathEntity = null;
    }

    @Override
    public PlayerState getNextState() {
        // The timer advances only after onAnimationEnd has started it. On firing it is stopped so
        // it fires once. Health and maxHealth both become PlayerProfile.levelDuration, and the
        // player is placed at the point Respawner returns for it.
        if (respawnTimer.update(player.entityTimeScale)) {
            respawnTimer.stop();
            player.respawned = true;
            player.health = player.maxHealth = PlayerProfile.levelDuration;
            player.respawnAt(Respawner.getRespawnPoint(player));
            player.animation.update();
        }
        // nextState() returns null in every case, so this method never requests a transition.
        return nextState();
    }



    /**
     * Builds a PlayerDie event with coins, current level id, last unlocked level and the position
     * as "(x , y)"; lives is always "NA". Any exception while building or logging is caught and
     * only logged.
     */
    public final void sendDeathAnalytics() {
        try {
            // This local shadows the state's player field, so the position comes from
            // playerQuery's player.
            Entity player = ViewGameplay.playerQuery.getPlayer();

            DictionaryKeyValue params = new DictionaryKeyValue();
            params.put("lives", "NA");
            params.put("currency", "" + ScoreManager.getCoins());
            params.put("level", "" + LevelInfo.getCurrentLevel().getId());
            params.put("unlockedLevel", Integer.valueOf(LevelInfo.getLastUnlockedLevel()));
            params.put("playerPosition", "(" + player.position.x + " , " + player.position.y + ")");

            AnalyticsManager.logEvent("PlayerDie",  params, false);
        } catch (Exception e) {
            Debug.log("Error While Creating Analytics die Event");
        }
    }



    /**
     * An equipped gun is detached before the non-looping die animation is set. In that case the
     * animation is advanced twice and the gun animation refreshed.
     */
    public void playDeathAnimation(){
        boolean isHoldingGun=false;
        player.prepareAnimation();
        if (player.hasGunEquipped()){
            player.detachGun();
            isHoldingGun = true;
        }
        player.animation.setAnimation(Constants.Player.die, false, 1);
        if (isHoldingGun){
            player.animation.update();
            player.animation.update();
            player.gunAnimation.refresh();
        }
    }
    @Override
    public void onAnimationEnd(int animationId) {
        // No animationId check: the end of any animation while dying finishes and resets the
        // player.
        player.finishDeath();
        player.resetAfterDeath();

        // At zero lives the timer is never started, so getNextState never respawns and only the
        // analytics event is sent.
        if(PlayerProfile.getLives() > 0){
            respawnTimer.start();
        }else {
            sendDeathAnalytics();
        }
    }

    @Override
    public void onAnimationEvent(int animationId, float value, String eventName) {
        // Only the first event 169 plays a sound, with an id drawn by PlatformService.random(361,
        // 363).
        if(animationId == 169 && !soundPlayed){
            soundPlayed = true;
            SoundManager.playSoundLooped(PlatformService.random(361, 363), false);
        }
    }

    public void onHit(Entity enemy, int weaponType, boolean knockedOut){
        // Stored for onEnter, which the manager triggers right after this call.
        this.knockedOut = knockedOut;
        // Resolves the skeleton of the entity that fired the shot; the result is not used.
        if(enemy != null && enemy.typeId == 610){
            Entity bullet = enemy.bullet.source;
            if(bullet.typeId == 353){
                Entity cannon = bullet.parent;
                SpineSkeleton skeleton = null;
                switch (cannon.typeId){
                    case 432:
                        skeleton = cannon.animation.spineSkeleton;
                        break;
                    case -1:
                        cannon = bullet.previousParent;
                        if(cannon!=null)
                            switch (cannon.typeId){
                                case 432:
                                    skeleton = cannon.animation.spineSkeleton;
                                    break;
                            }
                        break;
                }

            }
        }
    }
}
