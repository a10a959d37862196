/*
 * Flying movement state, id 121, built on the shared move-state logic. On entry it plays idle and
 * pins the target position to the current position. Each movement step then pushes the target down
 * by Player.flyDescentSpeed and pulls the position toward it. flyNextState returns null, so only
 * the base class's transitions leave this state.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.PlatformService;

public class PlayerStatePlaneFly extends PlayerStateMoveAbstract {

    public static int idleAnimId = PlatformService.getStringId("idle");

    // Guards against re-entrant calls
    public boolean inUpdate = false;

    public PlayerStatePlaneFly(Player player, PlayerStateManager manager) {
        super(player, manager);
        stateId = 121;
    }

    @Override
    public void update() {
        // Calls made while the base update runs return at once, so the base update runs once per
        // outer call.
        if(inUpdate) return;

        inUpdate = true;
        super.update();
        inUpdate = false;
    }

    @Override
    public void onEnter(PlayerState previousState) {

        // Set player animation
        player.animation.setAnimation(idleAnimId,false,-1);

        // Copying the current position keeps the first movement step from jumping toward a stale
        // target.
        player.targetPosition.x = player.position.x;
        player.targetPosition.y = player.position.y;
    }

    @Override
    public void onExit(PlayerState state) {
        // Only fly mode 1 has its speed scale set back to 1 on leaving.
        if(player.flyMode == 1) player.speedScale = 1;
    }

    @Override
    public PlayerState getNextState() {

        PlayerState state;
        if((state = super.getNextState()) != null) return state;

        return flyNextState();
    }

    public PlayerState flyNextState(){

        return null;
    }

    @Override
    public void applyMovement() {

        // Add constant gravity to have a gradual descent effect
        player.targetPosition.y += Player.flyDescentSpeed;

        // Move to targetPosition
        player.position.x = Utility.lerp(player.position.x,player.targetPosition.x, 1);
        player.position.y = Utility.lerp(player.position.y, player.targetPosition.y, 1);

    }

    @Override
    public void onAnimationEnd(int animID) {
    }

    @Override
    public void onAnimationEvent(int eventID, float trackTime, String data) {

    }

}
