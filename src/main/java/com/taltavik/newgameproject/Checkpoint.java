package com.taltavik.newgameproject;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.collisions.CollisionBlender;
import com.taltavik.gamemanager.sound.MusicNode;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Trigger area that records a respawn point the first time it touches something on its collision
 * layer.
 */
public class Checkpoint extends GameObject {
    public boolean activated;
    public CheckpointInfo checkpointInfo;
    public boolean updating;

    public Checkpoint(EntityMapInfo mapInfo) {
        super(358, mapInfo);

        updating = false;

        // The collision is built from the map bounds and set to the onlyWithPlayer layer.
        this.collision = new CollisionBlender(this, mapInfo.bounds);
        this.collision.setLayer("onlyWithPlayer");
    }

    @Override
    public void onCreated() {
        // The object's edges are taken from the collision shape so the two stay in line.
        left = collision.getMinX();
        right = collision.getMaxX();

        top = collision.getMinY();
        bottom = collision.getMaxY();

    }

    @Override
    public void onSwitchFloat(Switch_v2 aSwitch, String name, float value) {
    }

    @Override
    public void onSpineEventFull(int trackId, float time, String event) {

    }

    @Override
    public boolean onObjectCollided(GameObject gameObject) {
        // Activates only once; later collisions leave ViewGameplay.checkpointInfo as it is. The
        // music playing at that moment is stored with it.
        if(!activated) {
            ViewGameplay.checkpointInfo = new CheckpointInfo(checkpointInfo);
            ViewGameplay.checkpointInfo.setMusic(MusicNode.getCurrent());
            activated = true;
        }
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onEvent(int event) {

    }

    @Override
    public void updateSelf() {
    }

    @Override
    public void onSelfUpdate() {
        super.onSelfUpdate();
    }

    public final void loadCheckpointInfo(DictionaryKeyValue<String, String> properties) {
        String activateSwitch = properties.get("checkpointSwitchToActivate");

        // A missing property gives an empty switch list; otherwise it is a comma-separated list of
        // switch names. The position is read at call time.
        if (activateSwitch == null) {
            checkpointInfo = new CheckpointInfo(new String[0], position.x, position.y);
        } else {
            checkpointInfo = new CheckpointInfo(activateSwitch.split(","), position.x, position.y);
        }
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        // Loaded here, after the base setup, so the position it stores is the placed position.
        loadCheckpointInfo(mapInfo.properties);
    }

    @Override
    public boolean isOutOfRect(Rect updateRect) {
        return super.isOutOfRect(updateRect);
    }

    @Override
    public void onLevelExit() {

    }

    @Override
    public void updateAnimation() {
    }

    @Override
    public void drawEntity(e_2 spriteBatch, Point cameraPos) {
        collision.draw(spriteBatch, cameraPos);
    }

    @Override
    public void drawOverlay(e_2 spriteBatch, Point cameraPos) {
        drawText(spriteBatch, "checkpoint: " + activated, 0, cameraPos);
    }

    @Override
    public void releaseResources() {
        // Guards against re-entry if super.releaseResources calls back into this method.
        if (updating) {
            return;
        }

        updating = true;

        super.releaseResources();

        updating = false;
    }
}
