/*
 * Running state, id 3. Each getNextState call runs the base move-state checks first. It then
 * spawns a random dust particle at the "dust" bone once dustTimer has finished. It returns state 2
 * when the player's velocity is exactly zero on both axes. Animation events 10 and 11 go back to
 * the player, and all others are dropped.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.VFX;
import com.taltavik.platform.PlatformService;

public class PlayerStateRun extends PlayerStateMoveAbstract {

    public Timer dustTimer;
    public Bone dustEffect;

    // Guards against re-entrant calls
    public boolean inUpdate = false;


    public PlayerStateRun(Player player, PlayerStateManager playerStateController) {
        super(player, playerStateController);

        stateId = 3;

        dustEffect = player.animation.spineSkeleton.skeleton.findBone("dust");
        // The 0.4 timer is started once, here when the state is built, and not on each entry.
        dustTimer = new Timer(0.4f);
        dustTimer.start();
    }

    @Override
    public void update(){

        // Calls made while the base update runs return at once, so the base update runs once per
        // outer call.
        if(inUpdate) return;

        inUpdate = true;
        super.update();
        inUpdate = false;
    }

    @Override
    public void onEnter(PlayerState previousState) {

    }

    @Override
    public void onExit(PlayerState previousState) {

    }

    @Override
    public PlayerState getNextState() {

        // prepare this update frame
        prepareFrame();

        // Run super stuffs common to all move states
        PlayerState state;
        if((state = super.getNextState()) != null) return state;



        if(dustTimer.isFinished()) spawnDustVfx();

        // While the walk animation plays, the run VFX id is taken from the walk VFX id.
        if(player.animation.currentAnimation== Constants.Player.walkAnim) {
            player.runVfxId = player.walkVfxId;
        }

        return nextStateIfStopped();
    }

    public final void spawnDustVfx() {

        int dustVfxId = pickDustVfxId();
        Entity dustVfx = VFX.spawnOnPointAtScale(dustVfxId, dustEffect,false, 1, 2, player);
        // Sets the dust entity's z one below the player's; a null return from the spawn call is
        // skipped.
        if(dustVfx != null) dustVfx.z = player.z -1;
    }
    public final int pickDustVfxId()
    {
        // Values 1 to 5 map to particles 1 to 5, and any other value the call returns falls back
        // to particle 1.
        int val = PlatformService.randomRange(1, 6);
        if (val == 1)
        {
            return VFX.PLAYER_RUN_PARTICLE_1;
        }
        else if (val == 2)
        {
            return VFX.PLAYER_RUN_PARTICLE_2;
        }
        else if (val == 3)
        {
            return VFX.PLAYER_RUN_PARTICLE_3;
        }
        else if (val == 4)
        {
            return VFX.PLAYER_RUN_PARTICLE_4;
        }
        else if (val == 5)
        {
            return VFX.PLAYER_RUN_PARTICLE_5;
        }

        return VFX.PLAYER_RUN_PARTICLE_1;
    }

    public final void prepareFrame() {
    }

    /**
     * Exact zero is required, so even a tiny leftover velocity keeps the player in the run state.
     */
    public PlayerState nextStateIfStopped() {

        // player stopped moving?
        if( player.velocity.x == 0 &&
                player.velocity.y == 0) {

            return manager.getState(2);
        }

        return null;

    }

    @Override
    public void onAnimationEnd(int animID) {
    }

    @Override
    public void onAnimationEvent(int eventID, float trackTime, String data) {

        // forward supported events
        if(eventID == 10 || eventID == 11){
            player.forwardAnimationEvent(eventID, trackTime, data);
        }
    }
}
