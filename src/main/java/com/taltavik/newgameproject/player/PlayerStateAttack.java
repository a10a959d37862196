package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.platform.ArrayList;

/**
 * Plays the attack animation on entry. When the animation fires its event, it plays the attack
 * effect, shakes the camera and deals 999 damage to each queued target, then empties the queue.
 * Targets are queued from outside through the static addAttackTarget. After the animation ends,
 * getNextState returns the manager's state 2; until then it returns null.
 */
public class PlayerStateAttack extends PlayerState {
    public boolean attackFinished;
    /**
     * Static list shared by all instances; each constructor replaces it with a new empty list, so
     * targets queued before the latest construction are dropped.
     */
    public static ArrayList<GameObject> attackTargets;

    public PlayerStateAttack(Player player, PlayerStateManager manager) {
        super(player, manager);
        stateId = 32;
        attackTargets = new ArrayList<>();
    }

    public static void addAttackTarget(GameObject obj){
        // Duplicates are ignored, so a target added twice before the event is damaged only once.
        if(!attackTargets.contains(obj))
            attackTargets.add(obj);
    }

    public static ArrayList<GameObject> getAttackTargets(){
        return attackTargets;
    }

    @Override
    public void onEnter(PlayerState oldState) {
        System.out.println("Attack -->In");
        attackFinished = false;
        this.player.animation.setAnimation(Constants.Player.attackAnim, true, 1);
        this.player.onAttackStart();
    }

    @Override
    public void onExit(PlayerState newState) {

    }

    @Override
    public PlayerState getNextState() {
        return getNextStateAfterAttack();
    }

    public PlayerState getNextStateAfterAttack(){
        if(attackFinished)
            return manager.getState(2);

        return null;
    }


    @Override
    public void onAnimationEnd(int animId) {
        attackFinished = true;
        System.out.println("Attack -->Complete");
    }

    @Override
    public void onAnimationEvent(int eventCode, float eventDuration, String eventName) {
        System.out.println("Attack -->Event");
        this.player.attackEffect.play();
        CameraController.shake(500, 20.0f, 0, true);
        this.player.onAttackHit();

        // Null entries are skipped, and only Enemy targets also pass through onEnemyHit.
        for (int j = 0; j < attackTargets.size(); j++) {
                GameObject enemy = attackTargets.get(j);
                if(enemy!=null){
                    enemy.takeDamageFrom(this.player, 999.0f);
                    if (enemy instanceof Enemy) this.player.onEnemyHit((Enemy) enemy);
                }
        }
        // Cleared after every event, so each event hits only the targets queued since the previous
        // one.
        attackTargets.clear();
    }

}
