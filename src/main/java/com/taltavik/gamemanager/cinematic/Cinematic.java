package com.taltavik.gamemanager.cinematic;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.platform.ArrayList;

/**
 * A timed script of the map. Each step ("line TIME TARGET ACTION ARGS..." in the map) calls
 * handleCinematicAction(ACTION, {ACTION, ARGS...}, this) on the entity named TARGET once TIME
 * seconds have passed since the start. The entities it drives get onCinematicStart when it starts,
 * onCinematicUpdate every step and onCinematicEnd when it ends. It starts when a switch sends it
 * "play", through CinematicManager.play, or with the map when the property "autoPlay" is true; at
 * its end it activates the switch named by the property "endSwitch".
 */
public class Cinematic extends Entity {
    public static final float STEP = 1.0F / 60.0F;

    public float[] times;
    public String[] targetNames;
    public String[][] actions;
    public float duration;
    public float elapsed;
    public int nextStep;
    public boolean playing;
    public ArrayList<Entity> targets = new ArrayList<Entity>();

    public Cinematic(EntityMapInfo mapInfo) {
        super(mapInfo);
        name = mapInfo.name;
        String[] lines = mapInfo.lines != null ? mapInfo.lines : new String[0];
        times = new float[lines.length];
        targetNames = new String[lines.length];
        actions = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            String[] parts = lines[i].split("\\s+");
            times[i] = Float.parseFloat(parts[0]);
            targetNames[i] = parts[1];
            actions[i] = new String[parts.length - 2];
            System.arraycopy(parts, 2, actions[i], 0, parts.length - 2);
            duration = Math.max(duration, times[i]);
        }
        duration = Float.parseFloat(mapInfo.properties.getOrDefault("duration", String.valueOf(duration)));
    }

    @Override
    public void setupEntitiesToDraw() {
        if (Boolean.parseBoolean(mapInfo.properties.getOrDefault("autoPlay", "false"))) {
            CinematicManager.play(this);
        }
    }

    /**
     * Starts from the beginning; the entities it names are looked up now.
     */
    public void start() {
        elapsed = 0;
        nextStep = 0;
        playing = true;
        targets.clear();
        for (int i = 0; i < targetNames.length; i++) {
            Entity target = PolygonMap.entitiesByName.get(targetNames[i]);
            if (target != null && !targets.contains(target)) {
                targets.add(target);
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).onCinematicStart();
        }
    }

    @Override
    public void update() {
        if (!playing) {
            return;
        }
        elapsed += STEP;
        while (nextStep < times.length && times[nextStep] <= elapsed) {
            Entity target = PolygonMap.entitiesByName.get(targetNames[nextStep]);
            if (target != null && actions[nextStep].length > 0) {
                target.handleCinematicAction(actions[nextStep][0], actions[nextStep], this);
            }
            nextStep++;
        }
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).onCinematicUpdate();
        }
        if (elapsed >= duration && nextStep >= times.length) {
            CinematicManager.finish(this);
        }
    }

    /**
     * Runs the steps not yet done, tells the entities it has ended and activates its end switch.
     */
    public void end() {
        if (!playing) {
            return;
        }
        while (nextStep < times.length) {
            Entity target = PolygonMap.entitiesByName.get(targetNames[nextStep]);
            if (target != null && actions[nextStep].length > 0) {
                target.handleCinematicAction(actions[nextStep][0], actions[nextStep], this);
            }
            nextStep++;
        }
        playing = false;
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).onCinematicEnd(this);
        }
        Entity endSwitch = PolygonMap.entitiesByName.get(mapInfo.properties.getOrDefault("endSwitch", ""));
        if (endSwitch instanceof Switch_v2) {
            ((Switch_v2) endSwitch).activate();
        }
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 sw, String message, float value) {
        if (message.equals("play") && value != 0) {
            CinematicManager.play(this);
        }
    }

    @Override
    public void onSwitchMessage(Switch_v2 sw, String message, String value) {
        if (message.equals("play")) {
            CinematicManager.play(this);
        }
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
    }

    @Override
    public boolean isInView(Rect rect) {
        return false;
    }
}
