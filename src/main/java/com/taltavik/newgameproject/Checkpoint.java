/*
 * Marks a respawn point. A collision shape built from the map bounds, on the "onlyWithPlayer"
 * layer, stores this checkpoint's data in ViewGameplay.checkpointInfo the first time anything
 * collides with it, together with the current music name. setupEntitiesToDraw builds that data
 * from the map properties and the position at that moment, so it must run before any collision.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.collisions.CollisionBlender;
import com.taltavik.gamemanager.sound.MusicNode;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.DictionaryKeyValue;

public class Checkpoint extends GameObject {
    public boolean activated;
    public CheckpointInfo checkpointInfo;
    public boolean updating;

    public Checkpoint(EntityMapInfo mapInfo) {
        super(358, mapInfo);

        updating = false;

        this.collision = new CollisionBlender(this, mapInfo.bounds);
        this.collision.setLayer("onlyWithPlayer");
    }

    @Override
    public void updateBounds() {
        // Extents come from the collision shape rather than from the map entry.
        left = collision.getMinX();
        right = collision.getMaxX();

        top = collision.getMinY();
        bottom = collision.getMaxY();

    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 aSwitch, String name, float value) {
    }

    @Override
    public void onAnimationSpineEvent(int trackId, float time, String event) {

    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        // activated latches, so only the first collision saves. The global gets a newly
        // constructed CheckpointInfo rather than this checkpoint's own instance.
        if(!activated) {
            ViewGameplay.checkpointInfo = new CheckpointInfo(checkpointInfo);
            ViewGameplay.checkpointInfo.setMusic(MusicNode.getCurrentSoundName());
            activated = true;
        }
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationComplete(int event) {

    }

    @Override
    public void updateSelf() {
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }

    public final void loadCheckpointInfo(DictionaryKeyValue<String, String> properties) {
        // A comma-separated list of switch names; "a,b" gives {"a", "b"}, and a missing property
        // gives an empty array.
        String activateSwitch = properties.get("checkpointSwitchToActivate");

        if (activateSwitch == null) {
            checkpointInfo = new CheckpointInfo(new String[0], position.x, position.y);
        } else {
            checkpointInfo = new CheckpointInfo(activateSwitch.split(","), position.x, position.y);
        }
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        loadCheckpointInfo(mapInfo.properties);
    }

    @Override
    public boolean isInsideRect(Rect updateRect) {
        return super.isInsideRect(updateRect);
    }

    @Override
    public void onExit() {

    }

    @Override
    public void updateAnimation() {
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraPos) {
        collision.draw(spriteBatch, cameraPos);
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point cameraPos) {
        drawText(spriteBatch, "checkpoint: " + activated, 0, cameraPos);
    }

    @Override
    public void releaseResources() {
        // Guards against re-entry while the base release runs.
        if (updating) {
            return;
        }

        updating = true;

        super.releaseResources();

        updating = false;
    }
}
