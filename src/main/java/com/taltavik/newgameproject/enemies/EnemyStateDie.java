/*
 * Handles an enemy's death. On entry it faces the player, plays the die animation once, frees the
 * attack slot and plays the die sound, then plays one of four sounds at random and starts a death
 * timer scaled from 2. The enemy is pushed backwards, away from the way it faces.
 */
package com.taltavik.newgameproject.enemies;

import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.PlatformService;

public class EnemyStateDie extends EnemyState {
    public Timer deathTimer = new Timer(Timer.scaleDuration(2));

    public EnemyStateDie(int id, EnemyCustomAnim enemyAnim) {
        super(id, enemyAnim);
    }

    @Override
    public void onAnimComplete(int finishedAnimIndex) {
    }

    @Override
    public void onAnimEvent(int eventIndex, float time, String eventName) {
    }

    @Override
    public void onStateEnter(EnemyState exit) {
        enemyAnim.faceTowardPlayer();

        enemyAnim.animation.setAnimation(enemyAnim.dieAnimId, false, -1);
        enemyAnim.releaseAttackSlot();
        enemyAnim.playDieSound();
        // Setting movingDirection opposite to facingDirection makes the fixed velocity of (30,
        // -20) carry the body away from the player.
        enemyAnim.movingDirection = -enemyAnim.facingDirection;
        Point vel = enemyAnim.velocity;
        vel.x = 30;
        vel.y = -20;

        // Values 0 to 3 each pick one of the sounds 232 to 235; any other value plays nothing.
        int rand = PlatformService.randomInt(4);
        switch (rand) {
            case 0:
                SoundManager.playSoundLooped(232, false);
                break;
            case 1:
                SoundManager.playSoundLooped(233, false);
                break;
            case 2:
                SoundManager.playSoundLooped(234, false);
                break;
            case 3:
                SoundManager.playSoundLooped(235, false);
                break;
        }

        deathTimer.start();
    }

    @Override
    public void onStateExit(EnemyState exit) {

    }
}
